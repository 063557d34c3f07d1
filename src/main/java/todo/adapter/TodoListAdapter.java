package todo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.moodbar.model.TodoDataRecord;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;

import java.util.List;

public class TodoListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Stays null until setItems runs, and every read of it goes through this reference with no
     * null check.
     */
    public List<TodoDataRecord> items;
    public LayoutInflater inflater;
    /**
     * Used only to get the asset path of the title font.
     */
    public SecurePrefs config;

    public TodoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        config = SecurePrefs.getInstance(context);
    }

    /**
     * Keeps the list reference as given and calls no notifyDataSetChanged, so a list that is
     * already on screen only redraws when the caller notifies the adapter.
     */
    public void setItems(List<TodoDataRecord> items) {
        this.items = items;
    }

    //获取数据个数，此函数由方法决定内部如何实现
    @Override
    public int getCount() {
        // Throws NullPointerException if setItems has not run or was given null.
        return items.size();
    }

    //按索引读一行记录
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    //获取数据行ID，此函数由方法决定内部如何实现
    @Override
    public long getItemId(int i) {
        // The ID is just the position, so an item's ID changes whenever rows before it are added
        // or removed.
        return i;
    }

    /**
     * Holds the three child views so findViewById runs only when a row is inflated, not on every
     * bind.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView dataView;
        public ImageView imageView;
    }

    //生成每一个Item的内容（每一行），把数据填充进去
    //position是数据行索引号（0开始）
    //convertView可能重用已有的视图，如果非空，则可以重用，也可以取消不用
    //parent是父对象，比如是Listview
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent the inflater ignores the layout_ attributes on the item layout's
            // root, and the list sets default layout params instead.
            view = inflater.inflate(R.layout.item_listsimple, null);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(R.id.item_title);
            holder.dataView = view.findViewById(R.id.item_data);
            holder.imageView = view.findViewById(R.id.item_image);
            // The else branch reads the holder back from this tag; a convertView made anywhere
            // else would fail the cast there.
            view.setTag(holder);
            //字体
            Typeface typeface =  Typeface.createFromAsset(context.getAssets(), config.getWidgetFont());
            holder.titleView.setTypeface(typeface);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // A recycled row may still be dimmed, struck through or carry the title, icon and colour of
        // the item it showed before.
        holder.imageView.setAlpha(1f);
        // AND with the inverted flag clears only the strike-through bit and keeps the other paint
        // flags.
        holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.titleView.setText(items.get(position).getMooddescribe());
        holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
        // Resource 0 removes the background, so a recycled row loses the previous item's icon when
        // no case below sets one.
        holder.imageView.setBackgroundResource(0);
        {
            //把状态文字转换为状态码
            String k1 = "";
            // A null status leaves k1 as the empty string, which matches no inner case, so the row
            // keeps the defaults set above.
            if(items.get(position).getMoodreserve1()!=null) {
                switch (items.get(position).getMoodreserve1()) {
                    case "未完成":
                        k1 = "1";
                        break;
                    case "取消":
                        k1 = "3";
                        break;
                    case "迁移":
                        k1 = "4";
                        break;
                    case "进行中":
                        k1 = "0";
                        break;
                    case "完成":
                        k1 = "2";
                        break;
                    default:
                        // Any other text is passed through as is, so a record that already holds
                        // "2" is drawn the same way as one holding 完成.
                        k1 = items.get(position).getMoodreserve1();
                }
            }
            //按类型note[便签]、task[任务]、event[事件]、reservation和状态设置图标与文字
            if(items.get(position).getMoodffheight()!=null) {
                switch (items.get(position).getMoodffheight()) {
                    case "event":
                        // Events have no "0" (in progress) case, so that code leaves the row with
                        // the defaults set above.
                        switch (k1) {
                            case "2":
                                //完成
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.imageView.setBackgroundResource(R.drawable.event_complete);
                                //完成的事件透明度减低让图片看起来区别于总是在进行中的任务所以降低为0.3
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                //取消
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.imageView.setBackgroundResource(R.drawable.event_cancel);
                                //取消的事件透明度减低让图片看起来区别于总是在进行中的任务所以降低为0.3
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                // The OR adds strike-through to the flags already set; the reset
                                // above removes it again when the row is reused.
                                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "1":
                                //未完成
                                holder.imageView.setBackgroundResource(R.drawable.event_incomplete);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "4":
                                //迁移
                                holder.imageView.setBackgroundResource(R.drawable.forward);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //迁移的背景透明度减低让背景变暗,3种状态就不一样
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    case "note":
                        // Logs the title every time a note row is bound, including when the row
                        // scrolls back into view.
                        Log.i("moodDataRecordALLL12",""+items.get(position).getMooddescribe());
                        // Notes ignore the status code entirely and always get the same icon and
                        // normal colour.
                        holder.titleView.setText(items.get(position).getMooddescribe());
                        holder.imageView.setBackgroundResource(R.drawable.note);
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                        break;
                    case "task":
                        // Task is the only type with a case for "0" (进行中); it gets its own icon at
                        // full alpha.
                        switch (k1){
                            case "2":
                                //完成
                                holder.imageView.setBackgroundResource(R.drawable.task_complete);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //完成的事件透明度减低让图片看起来区别于总是在进行中的任务所以降低为0.3
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                //取消
                                holder.imageView.setBackgroundResource(R.drawable.task_cancel);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //取消的事件透明度减低让图片看起来区别于总是在进行中的任务所以降低为0.3
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "1":
                                //未完成
                                holder.imageView.setBackgroundResource(R.drawable.task_incomplete);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            // Only tasks reach this case, because events and reservations have no
                            // "0" branch.
                            case "0":
                                //进行中
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                holder.imageView.setBackgroundResource(R.drawable.task_inprogress);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                break;
                            // Moved tasks use the same forward icon, dimming and grey title as
                            // moved events and reservations, so the row does not show which type
                            // moved.
                            case "4":
                                //迁移
                                holder.imageView.setBackgroundResource(R.drawable.forward);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //迁移的背景透明度减低让背景变暗,3种状态就不一样
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    case "reservation":
                        // Reservations have no "0" case, so an in-progress reservation keeps the
                        // defaults: no icon and the normal colour.
                        switch (k1) {
                            case "4":
                                //迁移
                                holder.imageView.setBackgroundResource(R.drawable.forward);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //迁移的背景透明度减低让背景变暗,3种状态就不一样
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "2":
                                //完成
                                holder.imageView.setBackgroundResource(R.drawable.appointment_complete);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                //完成的事件透明度减低让图片看起来区别于总是在进行中的任务所以降低为0.3
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "1":
                                //未完成
                                holder.imageView.setBackgroundResource(R.drawable.appointment_incomplete);
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            // A cancelled reservation, like a cancelled event or task, is the only
                            // case that also strikes through the title.
                            case "3":
                                //取消
                                holder.titleView.setText(items.get(position).getMooddescribe());
                                holder.imageView.setBackgroundResource(R.drawable.appointment_cancel);
                                //取消的背景透明度减低让背景变暗,3种状态就不一样
                                holder.imageView.setAlpha(0.3f);
                                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray75));
                                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                        }
                        break;
                }
            }
        }
        // Returns either the new view or the recycled convertView, now filled for this position.
        return view;
    }

}
