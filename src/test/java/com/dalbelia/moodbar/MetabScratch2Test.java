package com.dalbelia.moodbar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelia.moodbar.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scratch (metab). Deleted before the report. */
@RunWith(RobolectricTestRunner.class)
public class MetabScratch2Test {
    @Test
    public void probe() throws Exception {
        FontsStyleActivity a = Robolectric.buildActivity(FontsStyleActivity.class).setup().get();
        ListView list = a.findViewById(com.chat.xb2023.R.id.listView1);
        System.out.println("PROBE children " + list.getChildCount() + " first " + list.getFirstVisiblePosition());
        java.util.Set<Object> before = new java.util.HashSet<>();
        for (int k = 0; k < list.getChildCount(); k++) before.add(list.getChildAt(k));
        for (int k = 0; k < 20; k++) { list.scrollListBy(100); shadowOf(Looper.getMainLooper()).idle(); }
        for (int k = 0; k < list.getChildCount(); k++) { TextView t = list.getChildAt(k).findViewById(com.chat.xb2023.R.id.dn_name); System.out.println("PROBE row " + t.getText() + " reused " + before.contains(list.getChildAt(k)) + " default " + (t.getTypeface()==Typeface.DEFAULT)); }
        System.out.println("PROBE after children " + list.getChildCount() + " first " + list.getFirstVisiblePosition());
        TextView last = list.getChildAt(16 - list.getFirstVisiblePosition()).findViewById(com.chat.xb2023.R.id.dn_name);
        System.out.println("PROBE last " + last.getText() + " default? " + (last.getTypeface() == Typeface.DEFAULT));
    }
}
