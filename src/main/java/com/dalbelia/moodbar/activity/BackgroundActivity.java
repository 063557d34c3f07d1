/*
 * Shows a three-column grid of background thumbnails, marks the cell whose index is stored as the
 * theme style, and applies a skin when a cell is tapped. onCreate fills the skin-name list and
 * finds the grid before setupRecyclerView builds the adapter, because the tap handler reads both.
 * A tap goes from the view holder's click listener to the ItemClickListener set in
 * setupRecyclerView. That listener loads the skin named at the same index, stores the index and
 * rebinds every cell so the check mark moves. Thumbnails and skin names are matched only by list
 * position.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import app.billing.SecurePrefs;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

public class BackgroundActivity extends SwipeActivity {
    public RecyclerView recyclerView;
    public SecurePrefs preferences;
    /**
     * Grid position of the checked cell; read from preferences in setupRecyclerView and
     * overwritten on each tap.
     */
    public int selectedIndex = 0;
    /**
     * Skin names indexed like the thumbnail list, so tapping position 2 loads "vip". Filled in
     * onCreate.
     */
    public List<String> backgroundNames = new ArrayList<>();

    /**
     * Static accessor the adapter's click listener uses to hand the grid to
     * ItemClickListener.onItemClick.
     */
    public static RecyclerView getRecyclerView(BackgroundActivity activity) {
        return activity.recyclerView;
    }

    public static class BackgroundItem {
        public int resId;

        /**
         * Only the drawable id is kept; the string argument is not stored.
         */
        public BackgroundItem(String s, int backgroundResId) {
            resId = backgroundResId;
        }
    }
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        public List<BackgroundItem> items;
        public ItemClickListener listener;

        public BackgroundAdapter(final List<BackgroundItem> backgroundItems) {
            items = backgroundItems;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(final @NonNull BackgroundViewHolder holder, final int position) {
            holder.image.setImageResource(items.get(position).resId);
            // Every bind picks the check or the empty-circle drawable again, because a recycled
            // holder still shows the icon of the cell it held before.
            if(selectedIndex==position){
                holder.checkImage.setBackgroundResource(R.drawable.ic_check_hook);
            }else{
                holder.checkImage.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            // The listener is replaced on each bind with the position of that bind, and
            // notifyDataSetChanged rebinds every cell, so the position a tap reports matches the
            // cell on screen.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Taps arriving before setOnItemClickListener has run are ignored.
                     if (listener != null) {
                         listener.onItemClick(getRecyclerView(BackgroundActivity.this), holder.itemRoot, position);
                     }
                 }
             });
        }

        @Override
        public @NonNull BackgroundViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(BackgroundActivity.this)
                    .inflate(R.layout.background_img_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list reads as an empty grid instead of throwing.
            return (items == null ? 0 : items.size());
        }


        public void setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }



        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public View itemRoot;
            public ImageView checkImage;
            public ImageView image;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                checkImage= itemView.findViewById(R.id.checkImg);
                image= itemView.findViewById(R.id.iv_img);
                RelativeLayout theme_rl=itemView.findViewById(R.id.theme_rl);
            }
        }
    }

    public void setupRecyclerView() {
        // Needs preferences to be assigned first; onCreate does that before calling here. A stored
        // value outside 0–9 leaves no cell checked.
        selectedIndex = preferences.getThemeStyle();
        final List<BackgroundItem> items = new ArrayList<>();
        // Ten thumbnails in the same order as backgroundNames. A new entry needs a name at the
        // same index, or the tap handler's get call throws IndexOutOfBoundsException.
        items.add(new BackgroundItem("1", R.drawable.dot_paper));
        items.add(new BackgroundItem("2", R.drawable.bg_grid_thumb));
        items.add(new BackgroundItem("3", R.drawable.bg_grid_blue_thumb));
        items.add(new BackgroundItem("4", R.drawable.bg_dot_thumb));
        items.add(new BackgroundItem("5", R.drawable.bg_orange_thumb));
        items.add(new BackgroundItem("6", R.drawable.bg_strawberry_thumb));
        items.add(new BackgroundItem("7", R.drawable.bg_sunflower_thumb));
        items.add(new BackgroundItem("8", R.drawable.bg_dot_blue));
        items.add(new BackgroundItem("9", R.drawable.bg_dot_green));
        items.add(new BackgroundItem("10", R.drawable.bg_dot_pink));
        // Three columns, so the ten cells fill three full rows and a fourth row with one cell.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        final BackgroundAdapter backgroundAdapter = new BackgroundAdapter(items);
        recyclerView.setAdapter(backgroundAdapter);
        backgroundAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The skin is loaded first, then the index is persisted, then notifyDataSetChanged
                // redraws every check. Tapping the first cell (position 0) loads "night" and
                // stores 0.
                selectedIndex = position;
                SkinCompatManager.getInstance().loadSkin(backgroundNames.get(selectedIndex),1);
                preferences.setThemeStyle(position);
                backgroundAdapter.notifyDataSetChanged();
            }
        });
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        preferences = SecurePrefs.getInstance(this);
        ActionBar bar = this.getSupportActionBar();

        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            // A colour with zero alpha makes the bar and its split bar see-through.
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            bar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        setTitle(R.string.background_style);
        // Must be filled before any tap, since the click handler indexes this list by grid
        // position.
        backgroundNames.add("night");
        backgroundNames.add("grid");
        backgroundNames.add("vip");
        backgroundNames.add("paper");
        backgroundNames.add("orange");
        backgroundNames.add("strawberry");
        backgroundNames.add("sunflower");
        backgroundNames.add("blue");
        backgroundNames.add("green");
        backgroundNames.add("pink");
        // Assigned before setupRecyclerView, which sets the layout manager and adapter on it.
        recyclerView = findViewById(R.id.rv_img_dlALL);
        setupRecyclerView();
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
