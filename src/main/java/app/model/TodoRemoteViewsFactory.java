package app.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.database.RecordDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 为小部件中的待办列表提供每一项的RemoteViews。
 */
public class TodoRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Supplies the package name, resources and assets used to build each item view.
     */
    public final Context context;
    /**
     * Source of the widget font asset path that is read in onDataSetChanged.
     */
    public SecurePrefs settings;
    /**
     * Null until onDataSetChanged first runs. Paint.setTypeface accepts null and then uses the
     * default font.
     */
    public Typeface typeface;

    /**
     * Static, so every factory in the process shares it. Loads replace the reference instead of
     * editing the list, and volatile makes each new list visible to the threads that call getCount
     * and getViewAt.
     */
    public static volatile List<TodoDataRecord> todoRecords = new ArrayList<>();

    public TodoRemoteViewsFactory(Context context, Intent intent) {
        settings = SecurePrefs.getInstance(context);
        this.context = context;
    }

    // 代码中把一段字符串换成imageview的图片
    public Bitmap createTextBitmap(String info, Context context, int textColor, boolean deleteLine) {
        Log.i("onDataSetChanged", "onDataSetChanged11");
        // Text longer than seven characters keeps its first three and last three around an
        // ellipsis, e.g. "abcdefghij" becomes "abc...hij". Seven characters or fewer stay whole.
        if (info.length() > 7) {
            info = info.substring(0, 3) + "..." + info.substring(info.length() - 3);
        }
        // Fixed 300x60 bitmap. ARGB_4444 uses two bytes per pixel, and text wider than 290 pixels
        // from the start x is clipped.
        Bitmap myBitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 绘制字体平滑度
        paint.setSubpixelText(true);
        // 自定义字体
        paint.setTypeface(typeface);
        // 绘制字体颜色
        paint.setColor(textColor);
        // 绘制字体透明度 (after setColor, which replaces the alpha)
        paint.setAlpha(110);
        // 绘制字体位图过滤,使位图在变形或旋转时更好看
        paint.setFilterBitmap(true);
        // 绘制字体的尺寸
        paint.setTextSize(40);
        // Only callers passing true, the cancelled entries, get strikethrough text.
        if (deleteLine) {
            paint.setStrikeThruText(true);
        }

        // 左对齐绘制文字
        paint.setTextAlign(Paint.Align.LEFT);
        float x = 10;
        // y is the baseline. With 40-pixel text, the glyphs sit in the upper part of the 60-pixel
        // height, leaving room below for descenders.
        float y = 40;
        myCanvas.drawText(info, x, y, paint);
        return myBitmap;
    }

    @Override
    public void onCreate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadTodayTodos();
            }
        }).start();
    }

    // Queries and sorts today's rows in a local list, then replaces the shared reference in one
    // assignment.
    private void loadTodayTodos() {
        RecordDao recordDao = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao();
        // Date key in yyyy-MM-dd form, in the device's default time zone, matched against the
        // stored records by queryTodosByDate.
        String nowStr = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        List<TodoDataRecord> loaded = recordDao.queryTodosByDate(nowStr); // 获取当天的待办数据
        Log.i("allTodoDataRecord1", String.valueOf(nowStr));
        Collections.sort(loaded, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                // Ascending id decides the order, e.g. id 3 before id 5. Equal ids fall back to
                // addnewtime, which must parse as a long or parseLong throws.
                if (o1.getId() == o2.getId()) {
                    return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                } else {
                    return o1.getId() - o2.getId();
                }
            }
        });
        todoRecords = loaded;
    }

    @Override
    public void onDestroy() {
        // Clears whichever list is currently shared, in place, so getCount returns 0 until the
        // next load.
        todoRecords.clear();
    }

    @Override
    public int getCount() {
        return todoRecords.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // The list can be swapped between getCount and this call, so a position outside the
        // current list yields null.
        if (position < 0 || position >= todoRecords.size()) {
            // 防止数组越界
            return null;
        }
        TodoDataRecord content = todoRecords.get(position);
        // RemoteViews相当于View，调用此对象的方法相当于调用View里面的方法
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.list_itlem);

        String reserve = "";
        String reserveN;
        // Status text becomes a code: 未完成 → 1, 完成 → 2, 取消 → 3, 迁移 → 4, 进行中 → 0. Values already in
        // code form pass through, and null becomes "", which matches no branch below.
        if (todoRecords.get(position).getMoodreserve1() != null) {
            // 中文状态转换为状态码，其它值原样保留
            switch (todoRecords.get(position).getMoodreserve1()) {
                case "未完成":
                    reserveN = "1";
                    break;
                case "完成":
                    reserveN = "2";
                    break;
                case "取消":
                    reserveN = "3";
                    break;
                case "迁移":
                    reserveN = "4";
                    break;
                case "进行中":
                    reserveN = "0";
                    break;
                default:
                    reserveN = todoRecords.get(position).getMoodreserve1();
                    break;
            }
        } else {
            reserveN = "";
        }

        // The type picks the icon family. event, task and reservation branch on the status code,
        // while note ignores it. Any other type or unmatched status leaves R.id.item and
        // R.id.imageItem as the layout defines them.
        if (todoRecords.get(position).getMoodffheight() != null) {
            switch (todoRecords.get(position).getMoodffheight()) {
                case "event":
                    // Open items (1) use main_bottom_bg text. Completed (2), cancelled (3) and
                    // forwarded (4) items use gray75_b, and only cancelled items get a
                    // strikethrough.
                    switch (reserveN) {
                        case "1":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.main_bottom_bg), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "3":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), true));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "2":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        // Forwarded entries use the same forward_gray icon for event, task and
                        // reservation alike.
                        case "4":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "note":
                    // Notes always use main_bottom_bg text and the note icon, whatever their
                    // status.
                    reserve = content.getMooddescribe();
                    rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.main_bottom_bg), false));
                    rv.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;
                case "task":
                    switch (reserveN) {
                        case "1":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.main_bottom_bg), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "3":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), true));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "2":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "4":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                        // Only task has an in-progress branch. It is drawn like an open item but
                        // with the task_inprogress icon.
                        case "0":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.main_bottom_bg), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                    }
                    break;
                case "reservation":
                    switch (reserveN) {
                        case "1":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.main_bottom_bg), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "3":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), true));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "2":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "4":
                            reserve = content.getMooddescribe();
                            rv.setImageViewBitmap(R.id.item, createTextBitmap(reserve, context, context.getResources().getColor(R.color.gray75_b), false));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
            }
        }


        // 设置点击时填充的intent
        Intent fillInIntent = new Intent();
        // Every row carries its description under the key content, including rows whose text and
        // icon were not set. The collection's pending intent template receives it when the row's
        // root view is clicked.
        fillInIntent.putExtra("content", content.getMooddescribe());
        rv.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // 只有1种视图类型
        return 1;
    }

    // 以位置作为条目id
    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift whenever the list is reloaded.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Position-based ids don't stay with a record across reloads, so they are declared
        // unstable.
        return false;
    }

    @Override
    public void onDataSetChanged() {
        Log.i("onDataSetChanged", "onDataSetChanged");
        // The font is read on every refresh, so a changed widget font shows at the next data
        // change. createFromAsset throws if the path names no asset.
        typeface = Typeface.createFromAsset(context.getAssets(), settings.getWidgetFont());
        // Unlike onCreate, this callback may do long work, so the query runs synchronously here
        // before the host reads the rows.
        loadTodayTodos();
    }

}
