/*
 * Shows a narrow left-anchored panel with three view modes (day, month and year labels) in a
 * one-column RecyclerView, and marks the stored mode with a check image. onCreate fills the font
 * path list and reads the saved mode into currentIndex before initViewModeList builds the adapter,
 * because onBindViewHolder reads both. Tapping a row saves its position through sp, posts a
 * ContentHolder carrying that row's label on the default EventBus and finishes the panel. A
 * BroadcastReceiver registered in onCreate finishes the panel and starts MainActivity on a system
 * locale change or on the custom language-change action.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.db.entity.ContentHolder;
import app.db.entity.PageState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ViewDataActivity extends BaseActivity {
    /**
     * Kept as a field so the adapter's click handler can pass it as the parent argument of the
     * item click listener.
     */
    private RecyclerView recyclerView;
    /**
     * Position of the selected mode; onBindViewHolder shows the check image only on the row whose
     * position equals it. It starts from sp in onCreate and changes on each tap.
     */
    private int currentIndex = 0;
    /**
     * The list order fixes what a stored mode means: position 0 is the day label, 1 the month
     * label and 2 the year label, so reordering these entries changes how an existing
     * sp.getViewMode() value is read.
     */
    private void initViewModeList() {
        List<PageState> items = new ArrayList<>();
        PageState pageState = new PageState();
        pageState.setLabel("日视图");
        items.add(pageState);
        PageState pageState1 = new PageState();
        pageState1.setLabel("月视图");
        items.add(pageState1);
        PageState pageState2 = new PageState();
        pageState2.setLabel("年视图");
        items.add(pageState2);
        recyclerView = this.findViewById(R.id.view_rv);
        // A span count of 1 makes the grid a single vertical column, one mode per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        ViewModeAdapter adapter = new ViewModeAdapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                sp.setViewMode(position);
                // currentIndex is updated before notifyDataSetChanged so the rebind moves the
                // check image to the tapped row.
                currentIndex = position;
                adapter.notifyDataSetChanged();
                EditUpdateMoodBookActivity.setSystemBarColors(ViewDataActivity.this, Color.parseColor("#00000000"),Color.parseColor("#ffffff"));
                Log.i("日视图", items.get(position).getLabel());
                // Each known label posts a ContentHolder with that same label for subscribers and
                // then closes the panel; an unmatched label keeps the panel open with the new mode
                // already saved.
                switch (items.get(position).getLabel()) {
                    case "日视图":
                        EventBus.getDefault().post(new ContentHolder("日视图"));
                        finish();
                        break;
                    case "月视图":
                        EventBus.getDefault().post(new ContentHolder("月视图"));
                        finish();
                        break;
                    case "年视图":
                        EventBus.getDefault().post(new ContentHolder("年视图"));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_data_activity);
        // Width is in pixels. With left gravity the activity appears as a 600-pixel panel along
        // the left edge instead of filling the screen.
        getWindow().getAttributes().width  = 600;
        getWindow().getAttributes().gravity = Gravity.LEFT;
        // A registration failure is only printed so the panel still opens; onDestroy already
        // tolerates a receiver that is not registered.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            // This custom action string is compared again in onReceive, so the filter and that
            // check must use exactly the same spelling.
            filter.addAction("ACTION_LANGUAGE_CAHNGE");
            registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Positions in this list are the font indices stored in sp: onBindViewHolder loads
        // fontPaths.get(sp.getFontIndex()), so entries 0 to 15 are asset files and inserting or
        // reordering entries changes which font a saved index selects.
        fontPaths.add("fonts/YSHaoShenTi-2.ttf");
        fontPaths.add("fonts/851ShouShu-2.ttf");
        fontPaths.add("fonts/CeesHand-vKoA.ttf");
        fontPaths.add("fonts/QianTuBiFengShouXieTi-2.ttf");
        fontPaths.add("fonts/SetoFont-1.ttf");
        fontPaths.add("fonts/THE_Oegyeinseolmyeongseo.ttf");
        fontPaths.add("fonts/WenCangShuFang-2.ttf");
        fontPaths.add("fonts/Yozai-Medium.ttf");
        fontPaths.add("fonts/2157-font.otf");
        fontPaths.add("fonts/FeixxFont.ttf");
        fontPaths.add("fonts/AmaticSC-Bold.ttf");
        fontPaths.add("fonts/DancingScript-VariableFont_wght.ttf");
        fontPaths.add("fonts/Mali-Medium.ttf");
        fontPaths.add("fonts/Pacifico-Regular.ttf");
        fontPaths.add("fonts/PatrickHand-Regular.ttf");
        fontPaths.add("fonts/SVN-Sofia.ttf");
        fontPaths.add("");
        // Read before initViewModeList so that the first bind already marks the saved mode.
        currentIndex = sp.getViewMode();
        initViewModeList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A finished panel must not restart the home screen on a later language or font change.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // not registered, or already unregistered in onReceive
        }
    }

    /**
     * Declared after onCreate but initialized with the instance, so the list exists before
     * onCreate appends to it.
     */
    private List<String>fontPaths = new ArrayList<>();
    /**
     * An inner, non-static class so it can read the activity's sp, currentIndex, fontPaths and
     * recyclerView directly.
     */
    public class ViewModeAdapter extends RecyclerView.Adapter<ViewModeAdapter.TagViewHolder> {
        private List<PageState> items;

        public ViewModeAdapter(List<PageState> items) {
            this.items = items;
        }

        private BackgroundActivity.ItemClickListener itemClickListener;

        public class TagViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView tagNameView;
            private ImageView tagImageView;
            private RelativeLayout taskItemLayout;

            public TagViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.tagNameView = itemView.findViewById(R.id.tagName);
                this.tagImageView = itemView.findViewById(R.id.tagImg);
                this.taskItemLayout = itemView.findViewById(R.id.task_item_rl);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
            Typeface tf;
            // index 16 is the empty last entry and stands for the system font
            if(sp.getFontIndex()==16){
                tf = Typeface.DEFAULT;
            }else {
                // A new Typeface is created from assets on every bind; an index beyond the list
                // would throw IndexOutOfBoundsException here.
                tf = Typeface.createFromAsset(getAssets(), fontPaths.get(sp.getFontIndex()));
            }
            holder.tagNameView.setText(items.get(position).getLabel());
            holder.tagNameView.setTypeface(tf);
            if (currentIndex == position) {
                holder.tagImageView.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                holder.tagImageView.setBackgroundResource(0);
            }
            // The click listener captures the position from bind time and forwards it with
            // recyclerView and the row view; the activity's handler uses only the position.
            holder.taskItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(recyclerView, holder.itemView, position);
                }
            });
        }

        @NonNull
        @Override
        public  TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but attachToRoot false, because
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(ProjectApplication.getContext()).inflate(R.layout.view_item_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so nothing is bound.
            return null == items ? 0 : items.size();
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.v("TAG", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
            // For either action the panel finishes, MainActivity starts, and the receiver
            // unregisters itself through the passed context; that is why the later unregister in
            // onDestroy has to catch IllegalArgumentException.
            if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED) ||
                    intent.getAction().equals("ACTION_LANGUAGE_CAHNGE")){
                finish();
                Intent me = new Intent(ViewDataActivity.this, MainActivity.class);
                startActivity(me);
                context.unregisterReceiver(mReceiver);
            }
        }
    };
}
