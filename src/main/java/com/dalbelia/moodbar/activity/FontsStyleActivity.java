/*
 * Lists the selectable fonts, drawing each row in its own font and putting a check mark on the
 * stored choice, and saves a tapped row as the app font. onCreate fills fontPaths and the row
 * labels; the adapter then draws each row by loading fontPaths at that row's position. A tap
 * stores that position as the font style, marks the font as user-chosen, broadcasts
 * ACTION_LANGUAGE_CAHNGE and closes the screen 200 ms later. BaseActivity.setContentView reads the
 * stored position as an index into its own font list, so the two lists share one order.
 */
package com.dalbelia.moodbar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.chat.xb2023.R;

import app.billing.SecurePrefs;

import java.util.ArrayList;
import java.util.List;

public class FontsStyleActivity extends SwipeActivity {
    /**
     * Kept in the same order as BaseActivity's list. Index 16 is the empty system entry and is
     * never loaded as an asset.
     */
    public List<String> fontPaths = new ArrayList<>();
    public SecurePrefs preferences;
    /**
     * Row that shows the check mark. It starts from the stored font style, which BaseActivity may
     * already have set from the device language.
     */
    public int selectedIndex;

    public static class FontItem {
        public String label;
        /**
         * Only the label is kept; the icon id is not stored.
         */
        public FontItem(String label, int iconResId) {
            this.label = label;
        }
        public String getLabel() {
            return label;
        }
    }
    public class FontStyleAdapter extends ArrayAdapter<FontItem> {
        public int layoutId;
        public FontStyleAdapter(Context context, int layout, List<FontItem> imageTitles) {
            super(context, layout, imageTitles);
            layoutId = layout;
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            final FontItem titles = getItem(i);
            FontStyleViewHolder holder;
            // A new row is inflated and its views are cached in a holder through setTag. A
            // recycled row reuses that holder instead of looking its views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                holder = new FontStyleViewHolder();
                holder.checkImage = convertView.findViewById(R.id.dn_image);
                holder.nameText = convertView.findViewById(R.id.dn_name);
                convertView.setTag(holder);
            } else {
                holder = (FontStyleViewHolder) convertView.getTag();
            }
            Typeface userFont;
            // Row 16 is the system entry. Every other row loads fontPaths at its own position,
            // so fontPaths needs an entry for each row. Set on every bind: a recycled row
            // still carries the font of the row it showed before.
            if (i == 16) {
                userFont = Typeface.DEFAULT;
            } else {
                userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(i));
            }
            holder.nameText.setTypeface(userFont);
            // Each redraw puts the check only on the row equal to selectedIndex and an empty
            // circle on every other row.
            if(selectedIndex==i){
                holder.checkImage.setBackgroundResource(R.drawable.ic_check_hook);
            }else{
                holder.checkImage.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            holder.nameText.setText(titles.getLabel());
            return convertView;
        }

        public class FontStyleViewHolder {
            public ImageView checkImage;
            public TextView nameText;
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        ListView listView = findViewById(R.id.listView1);
        preferences = SecurePrefs.getInstance(this);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            bar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        selectedIndex = preferences.getFontsStyle();
        setTitle(R.string.fonts_style);
        fontPaths.add("fonts/YSHaoShenTi-2.ttf");//ys  0
        fontPaths.add("fonts/851ShouShu-2.ttf");//851  1
        fontPaths.add("fonts/CeesHand-vKoA.ttf");//CeesHand  2
        fontPaths.add("fonts/QianTuBiFengShouXieTi-2.ttf");////QianTuBiFengShouXieTi    3
        fontPaths.add("fonts/SetoFont-1.ttf");// SetoFont  4
        fontPaths.add("fonts/THE_Oegyeinseolmyeongseo.ttf");//the  5
        fontPaths.add("fonts/WenCangShuFang-2.ttf");//WenCangShuFang   6
        fontPaths.add("fonts/Yozai-Medium.ttf");// YozaiMedium   7
        fontPaths.add("fonts/2157-font.otf");// 2157   8
        fontPaths.add("fonts/FeixxFont.ttf");// FeixxFont   9
        fontPaths.add("fonts/AmaticSC-Bold.ttf");// AmaticSCBold   10
        fontPaths.add("fonts/DancingScript-VariableFont_wght.ttf");// DancingScriptVari   11
        fontPaths.add("fonts/Mali-Medium.ttf");// MaliMedium   12
        fontPaths.add("fonts/Pacifico-Regular.ttf");// PacificoRegular   13
        fontPaths.add("fonts/PatrickHand-Regular.ttf");// PatrickHand   14
        fontPaths.add("fonts/SVN-Sofia.ttf");// SVNSofia   15
        fontPaths.add("");//system

        List<FontItem> imagestitles = new ArrayList<>();
        // Each insertion at index 7 or later pushes the system-font label back one place. After
        // the second add at 7 it sits at 8, and after the add at 15 it ends at 16, the row getView
        // draws with Typeface.DEFAULT. The labels then fill 17 rows, one for each fontPaths entry.
        imagestitles.add(0, new FontItem(getString(R.string.fonts_style6), R.drawable.ic_check_hook));
        imagestitles.add(1, new FontItem(getString(R.string.fonts_style0), R.drawable.ic_check_hook));
        imagestitles.add(2, new FontItem(getString(R.string.fonts_style1), R.drawable.ic_check_hook));
        imagestitles.add(3, new FontItem(getString(R.string.fonts_style2), R.drawable.ic_check_hook));
        imagestitles.add(4, new FontItem(getString(R.string.fonts_style3), R.drawable.ic_check_hook));
        imagestitles.add(5, new FontItem(getString(R.string.fonts_style4), R.drawable.ic_check_hook));
        imagestitles.add(6, new FontItem(getString(R.string.fonts_style5), R.drawable.ic_check_hook));
        imagestitles.add(7, new FontItem(getString(R.string.system_font), R.drawable.ic_check_hook));
        imagestitles.add(7, new FontItem(getString(R.string.fonts_style7), R.drawable.ic_check_hook));
        imagestitles.add(8, new FontItem(getString(R.string.fonts_style8), R.drawable.ic_check_hook));
        imagestitles.add(9, new FontItem(getString(R.string.fonts_style9), R.drawable.ic_check_hook));
        imagestitles.add(10, new FontItem(getString(R.string.fonts_style10), R.drawable.ic_check_hook));
        imagestitles.add(11, new FontItem(getString(R.string.fonts_style11), R.drawable.ic_check_hook));
        imagestitles.add(12, new FontItem(getString(R.string.fonts_style12), R.drawable.ic_check_hook));
        imagestitles.add(13, new FontItem(getString(R.string.fonts_style13), R.drawable.ic_check_hook));
        imagestitles.add(14, new FontItem(getString(R.string.fonts_style14), R.drawable.ic_check_hook));
        imagestitles.add(15, new FontItem(getString(R.string.fonts_style15), R.drawable.ic_check_hook));
        FontStyleAdapter adapter = new FontStyleAdapter(this, R.layout.dn_item, imagestitles);
        listView.setAdapter(adapter);
        // The visible check comes from selectedIndex in getView, not from the list's own checked
        // state.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDividerHeight(0);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The value 100 takes BaseActivity off its language-based default, so later
                // screens use the stored style.
                preferences.setFontsSet(100);
                // selectedIndex is updated and the list redrawn before the screen closes, so the
                // check moves to the tapped row.
                selectedIndex=i;
                adapter.notifyDataSetChanged();
                preferences.setFontsStyle(i);
                // finish runs 200 ms later through a Handler on the current (main) thread, which
                // leaves the redrawn list on screen briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                // ACTION_LANGUAGE_CAHNGE is the constant inherited from BaseActivity; it is sent
                // through the application context.
                getApplication().sendBroadcast(new Intent(ACTION_LANGUAGE_CAHNGE));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up-arrow press is consumed by finishing the activity and returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
