package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.LanguageHelper;
import app.billing.UserPrefs;

/** The language list stores the language tapped and closes. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void tappedLanguageIsStored() {
        UserPrefs.getInstance(true);
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text).performClick();

        assertEquals(3, LanguageHelper.getSavedLanguage());
        assertTrue(activity.isFinishing());
    }
}
