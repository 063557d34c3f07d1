/*
 * Renders settings rows from SettingsModel entries, each with an icon, a title and an optional
 * subtitle. Taps and long presses are reported by position to a listener set through
 * setOnItemClickListener. The handlers are installed only when a listener is present at bind time,
 * so it should be set before the list is shown. A null list yields no rows.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import app.db.entity.SettingsModel;

import java.util.List;

/**
 * 设置项目的Adapter
 */

public class SettingsItemRVAdapter extends RecyclerView.Adapter<SettingsItemRVAdapter.SettingsViewHolder>{
    public Context context;
    /**
     * The list is held by reference and read on every bind and count, so edits to it show once the
     * adapter is told to refresh.
     */
    public List<SettingsModel> items;
    public ItemClickListener itemListener;

    public SettingsItemRVAdapter(Context context, List<SettingsModel> rvDatas) {
        this.context = context;
        this.items = rvDatas;
        Log.i("SettingsItemRVAdapter","rvDatas:"+rvDatas);
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingsViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // position is the index at bind time, captured by this listener.
                        itemListener.onItemClick(position);
                    } catch (Exception e) {
                        // Any exception from onItemClick is printed and the tap goes no further.
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(position);
                    // Returning false leaves the long press unconsumed, so a click may follow it.
                    return false;
                }
            });
        }
        // getImgId must return a drawable resource id, since it is used directly as the icon
        // background.
        holder.iconView.setBackgroundResource(items.get(position).getImgId());
        String title =items.get(position).getTitleText();
        String subtitle = items.get(position).getSubTitleText();
        Log.i("SettingsItemRVAdapter","position: "+position+", "+title);
        holder.titleView.setText(title);
        // A null subtitle clears the view's text.
        if (subtitle!=null){
            holder.subtitleView.setText(subtitle);
        } else {
            holder.subtitleView.setText("");
        }
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's context, and
        // attaches nothing to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_viewholder_settings_item,parent, false);
        return new SettingsViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items==null?0:items.size();
    }

    public void setOnItemClickListener(SettingsItemRVAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * This is an inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;
        public SettingsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_settings_title);
            subtitleView = itemView.findViewById(R.id.tv_settings_subtitle);
            iconView = itemView.findViewById(R.id.setting_img);
        }
    }

    public interface ItemClickListener {
        /**
         * May throw; the click handler in onBindViewHolder catches and prints the exception.
         */
        void onItemClick(int position) throws Exception;
        void onItemLongClick(int position);
    }
}
