/*
 * Builds the language screen from a transparent action bar with an up arrow, a vertical
 * RecyclerView and a LanguageListAdapter. The adapter is filled with LanguageHelper.languageNames
 * and given the saved language alongside the list. The screen closes on the up arrow or on a right
 * swipe.
 */
package com.dalbelia.moodbar.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.adapter.LanguageListAdapter;
import com.chat.xb2023.R;

import app.billing.LanguageHelper;

/**
 * Language list opened from the settings screen. Tapping a language stores it, announces the
 * change and closes this screen (all done by LanguageListAdapter).
 */
public class LanguageActivity extends SwipeActivity {
    public LanguageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // With true, SwipeActivity finishes this screen on a right drag from any start point. The
        // drag must exceed 100 dp and be more than twice its vertical travel.
        setSwipeAnyWhere(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // "#00000000" has alpha 0, so both bars are fully transparent and the layout shows
            // through.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.language);

        RecyclerView rv = findViewById(R.id.rv_language);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageListAdapter(this);
        rv.setAdapter(adapter);
        // The adapter is attached before data arrives. The names and the saved choice are read
        // once, at creation.
        adapter.updateData(LanguageHelper.languageNames, LanguageHelper.getSavedLanguage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above. Finishing and returning true consumes
        // the tap.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
