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
        for (int k = 0; k < 20; k++) { list.scrollListBy(100); shadowOf(Looper.getMainLooper()).idle();
          System.out.println("PROBE k " + k + " first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition() + " children " + list.getChildCount() + " h " + list.getHeight() + " rowh " + list.getChildAt(0).getHeight());
          TextView t = list.getChildAt(list.getChildCount()-1).findViewById(com.chat.xb2023.R.id.dn_name);
          System.out.println("PROBE   lastrow " + t.getText() + " default " + (t.getTypeface()==Typeface.DEFAULT));
        }
    }
}
