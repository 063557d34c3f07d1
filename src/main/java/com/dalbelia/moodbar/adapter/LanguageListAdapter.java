/*
 * Shows a list of language names, marks the row at selectedIndex with a green check, and lets a
 * tap on a name switch the app language. updateData sets the array and the selection, then
 * redraws. Each bound row stores its position as a tag on the name view. The click listener reads
 * that tag back, saves the choice through LanguageHelper, sends a broadcast and closes the hosting
 * activity. Only the first row shows its top rule, and only the last row shows its bottom rule.
 */
package com.dalbelia.moodbar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import app.billing.LanguageHelper;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public int selectedIndex = 0;
    public String[] languages;
    public Context context;

    public LanguageListAdapter (Context context){
        this.context = context;
    }

    public void updateData(String[] languages,int selectIndex){

        this.selectedIndex = selectIndex;
        this.languages = languages;
        this.notifyDataSetChanged();
    }




    @Override
    public int getItemCount() {
        // languages stays null until updateData runs, and until then the list shows no rows.
        return languages==null?0:languages.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LanguageViewHolder)holder).bind(languages[position],selectedIndex,position,getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // getItemViewType returns 1 for every position, so each holder is built by case 1.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.rv_viewholder_language_item,parent, false);
                LanguageViewHolder viewHolder =  new LanguageViewHolder(view);
                // The listener is attached once per holder rather than on every bind. It reads the
                // index from the tag that bind sets, so a recycled row reports the position it
                // currently shows.
                attachClickListener(view,viewHolder);
                return viewHolder;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public final void attachClickListener(View view, final LanguageViewHolder viewHolder){
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.i("lg_rl_ff","lg_rl_ff");
                    // The tag is the row index set in bind. The context must be an Activity for
                    // the finish call below, which closes the screen after the choice is saved and
                    // broadcast.
                    int index = (Integer)view.getTag();
                    LanguageHelper.setLanguage(context,index);
                    selectedIndex = index;
                    context.sendBroadcast(new Intent("ACTION_LANGUAGE_CAHNGE"));
                    LanguageListAdapter.this.notifyDataSetChanged();
                    ((Activity)context).finish();
                }catch (Exception e){

                }}
        });
    }




    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public View startLine;
        public TextView nameView;
        public View endLine;
        public ImageView flagView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.startLine = itemView.findViewById(R.id.start_line);
            this.nameView = itemView.findViewById(R.id.text);
            this.endLine = itemView.findViewById(R.id.end_line);
            this.flagView = itemView.findViewById(R.id.lg_img);
        }

        public void bind(String name,int selectIndex,int index,int count) {
            this.nameView.setText(name);
            this.nameView.setTag(index);
            if (index==0){
                this.startLine.setVisibility(View.VISIBLE);
            }else{
                this.startLine.setVisibility(View.GONE);
            }
            // count - 1 is the last index. With 5 languages, only index 4 shows the bottom rule;
            // with one language, row 0 shows both rules.
            if (count-1 == index){
                this.endLine.setVisibility(View.VISIBLE);
            }else{
                this.endLine.setVisibility(View.GONE);
            }
            if (index==selectIndex){
                this.flagView.setBackgroundResource(R.drawable.correct_green);
            }else{
                // Resource id 0 removes the background, which clears the check from a reused row
                // that was earlier the selected one.
                this.flagView.setBackgroundResource(0);
            }

        }


    }
}
