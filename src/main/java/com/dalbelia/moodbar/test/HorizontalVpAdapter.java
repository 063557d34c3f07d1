/*
 * Backs a two-page pager for picking a widget font and a widget background. Every page inflates
 * the same layout holding both a font list and a three-column background grid, and
 * onBindViewHolder shows the fonts on page 0 and the backgrounds on page 1. Choosing an item is
 * allowed for members, or for index 0 for anyone; otherwise an upgrade dialog offers the
 * membership screen. An accepted choice updates the shared selection field, saves it to
 * SecurePrefs, posts an EventBus event and sends an explicit broadcast to the widget receiver. The
 * nested adapters read the outer fonts, backgrounds and selection fields directly.
 */
package com.dalbelia.moodbar.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.db.entity.NameHolder;
import app.db.entity.NumberHolder;
import app.db.entity.StringPair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalVpAdapter extends RecyclerView.Adapter<HorizontalVpAdapter.PanelViewHolder> {
    public List<StringPair> fonts = new ArrayList<>();
    public List<NumberHolder> backgrounds = new ArrayList<>();
    public SecurePrefs settings;
    /**
     * Selections shared by all pages and both nested adapters; they decide which row shows the
     * check icon and start from the values saved in SecurePrefs.
     */
    public int selectedFont;
    public int selectedBackground;
    public Context context;

    public class PanelViewHolder extends RecyclerView.ViewHolder {


        public NestedScrollView fontsScroll;
        public NestedScrollView backgroundsScroll;
        public RecyclerView imagesRecycler;
        public NestedListView fontsList;


        /**
         * Both lists are wired in every holder; onBindViewHolder only picks which scroll view is
         * visible.
         */
        public PanelViewHolder(View itemView) {
            super(itemView);
            Log.d("NetworkRequestAsyncTask", "GridWidgetProvider onReceive : " + itemView);
            fontsScroll = itemView.findViewById(R.id.fonts_nv);
            backgroundsScroll = itemView.findViewById(R.id.background_nv);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.ll_h_v);
            imagesRecycler = itemView.findViewById(R.id.rv_img);
            fontsList = itemView.findViewById(R.id.listView);
            // The adapter wraps the outer fonts list itself, so its rows are the fonts copied in
            // the constructor.
            final FontListAdapter fontListAdapter = new FontListAdapter(context, R.layout.dn_item, fonts);
            fontsList.setAdapter(fontListAdapter);
            fontsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            fontsList.setDividerHeight(0);
            fontListAdapter.notifyDataSetChanged();
            fontsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Non-members may only choose the first font. The non-short-circuit |
                    // evaluates both operands.
                    if (settings.isMember() | i == 0) {
                        selectedFont = i;
                        // The pair's second value is saved as the widget font, along with its
                        // index, before the event and broadcast go out to the other readers of
                        // these settings.
                        settings.setWidgetFont(fonts.get(i).getSecond());
                        settings.setFontsPosition(i);
                        EventBus.getDefault().post(new NameHolder("widgetFONTS"));
                        Intent intent = new Intent("com.moodbar.test.FONTS");//定义广播
                        intent.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                        context.sendBroadcast(intent);
                        // Redraws the rows so the check icon moves to the new selectedFont.
                        fontListAdapter.notifyDataSetChanged();
                    } else {
                        showUpgradeDialog();
                    }



                }
            });
            imagesRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            final BackgroundAdapter backgroundAdapter = new BackgroundAdapter();
            imagesRecycler.setAdapter(backgroundAdapter);
            backgroundAdapter.setOnItemClickListener(new OnBackgroundClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Same gate as fonts: members, or the first background.
                    if (settings.isMember() | position == 0) {
                        selectedBackground = position;
                        backgroundAdapter.notifyDataSetChanged();
                        // The background is saved by its list position, not by its drawable
                        // resource.
                        settings.setBackgroundId(position);
                        EventBus.getDefault().post(new NameHolder("widgetBACKGROUNDS"));
                        Intent intent = new Intent("com.moodbar.test.BACKGROUND");//定义广播
                        intent.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                        context.sendBroadcast(intent);
                    } else {
                        showUpgradeDialog();
                    }
                }
            });
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PanelViewHolder holder, int position) {
        // Only positions 0 and 1 exist, per getItemCount.
        if (position == 0) {
            holder.fontsScroll.setVisibility(View.VISIBLE);
            holder.backgroundsScroll.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.fontsScroll.setVisibility(View.GONE);
            holder.backgroundsScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public PanelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h_v, parent, false);
        return new PanelViewHolder(view);
    }

    /**
     * The lists are copied, so later changes to the caller's lists do not reach the adapters.
     */
    public HorizontalVpAdapter(Context context, List<StringPair> fonts, List<NumberHolder> backgrounds) {
        this.context = context;
        settings = SecurePrefs.getInstance(context);
        // Settings are loaded before the saved font and background positions are read from them.
        settings.load();
        this.fonts.clear();
        this.fonts.addAll(fonts);
        this.backgrounds.clear();
        this.backgrounds.addAll(backgrounds);
        this.selectedFont = settings.getFontsPosition();
        this.selectedBackground = settings.getBackgroundId();
    }
    public class FontListAdapter extends ArrayAdapter<StringPair> {

        public int layoutId;

        public FontListAdapter(Context context, int textViewResourceId, List<StringPair> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
        }

        /**
         * Rows are recycled through the view's tag; the typeface is set only when a row is first
         * inflated, while the check icon and the name are set on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final StringPair font = getItem(position);
            FontItemHolder holder;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                holder = new FontItemHolder();
                holder.image = view.findViewById(R.id.dn_image);
                holder.name = view.findViewById(R.id.dn_name);
                Typeface typeface;
                // Position 16 uses the system default typeface; every other position loads the
                // asset file named by its pair's second value.
                if (position == 16) {
                    typeface = Typeface.DEFAULT;
                } else {
                    AssetManager mgr = context.getAssets();
                    typeface = Typeface.createFromAsset(mgr, fonts.get(position).getSecond());
                }
                holder.name.setTypeface(typeface);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FontItemHolder) view.getTag();
            }
            if (selectedFont == position) {
                holder.image.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                holder.image.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }


            holder.name.setText(font.getFirst());
            return view;
        }

        public class FontItemHolder {
            public ImageView image;
            public TextView name;
        }
    }

    public void showUpgradeDialog() {
        AlertDialog mUpgradeDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.upgrage))
                .setMessage(context.getString(R.string.vip_des))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.upgrage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openMembership();
                    }
                }).create();
        mUpgradeDialog.show();
        // getButton is called after show() because AlertDialog creates its buttons only when
        // shown.
        mUpgradeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPink));
        mUpgradeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }
    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor is expected to
     * be an Activity.
     */
    public void openMembership() {
        Intent activityIntent = new Intent(context, ZhifubaoVipMembershipActivity.class);
        context.startActivity(activityIntent);
    }
    public interface OnBackgroundClickListener {
        void onItemClick(View v, int pos);
    }

    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        public OnBackgroundClickListener clickListener;

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull BackgroundViewHolder holder, final int position) {
            // The holder's value is used as a drawable resource id.
            holder.image.setImageResource(backgrounds.get(position).getValue());
            if (selectedBackground == position) {
                holder.checkImage.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                holder.checkImage.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            // The listener is set again on every bind, so it reports the position this holder was
            // last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.background_img_item, parent, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts the outer backgrounds list, which is empty rather than null after
            // construction.
            return backgrounds == null ? 0 : backgrounds.size();
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView checkImage;
            /**
             * Points to the same view as the inherited ViewHolder.itemView.
             */
            public View itemView;

            public BackgroundViewHolder(@NonNull View v) {
                super(v);
                itemView = v;
                checkImage = itemView.findViewById(R.id.checkImg);
                image = itemView.findViewById(R.id.iv_img);
                RelativeLayout relativeLayout = itemView.findViewById(R.id.theme_rl);
            }
        }

        /**
         * Set once by PanelViewHolder; clicks are ignored while it is null.
         */
        public void setOnItemClickListener(OnBackgroundClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
