/*
 * Binds a list of SettingItem title and value pairs into rows inflated from one layout. Taps and
 * long presses on a row are forwarded, with the row's position, to an optional listener. Click
 * handlers are installed only when itemListener is already set at bind time, so the listener
 * should be set before rows are bound.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import app.billing.SettingItem;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

    public ItemClickListener itemListener;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView valueView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view);
            valueView = itemView.findViewById(R.id.text_value_view);
        }

        public void bind(SettingItem item) {
            titleView.setText(item.title);
            valueView.setText(item.value);
        }
    }

    /**
     * The list is held by reference. Changes to it appear only after the adapter is told to
     * refresh.
     */
    public final ArrayList<SettingItem> items;
    public final LayoutInflater inflater;

    public ListAdapter(Context context, ArrayList<SettingItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
        if (itemListener != null) {
            // position is captured when the row is bound. If items shift without a rebind, the
            // callback receives the index the row had at that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemListener.onItemClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(position);
                    // Returning false leaves the long press unconsumed, so the view can still
                    // deliver a click when the finger lifts.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.list_view_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ListAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position) throws Exception;

        void onItemLongClick(int position);
    }

    /**
     * Adds nothing to ItemClickListener, so an implementation of either interface can be passed to
     * setOnItemClickListener.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }
}
