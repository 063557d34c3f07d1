/*
 * Checks with Robolectric that LanguageHelper's numeric language choice reaches the configuration
 * of the next activity built, and that the device locale's region decides the number
 * getSavedLanguage returns.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import com.dalbelia.moodbar.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    @Test
    public void theChosenLanguageIsAppliedToTheNextScreen() {
        UserPrefs.getInstance(true);
        // Choice 3 is expected to come out as the language code "ja" on the activity built
        // afterwards.
        LanguageHelper.setLanguage(RuntimeEnvironment.getApplication(), 3);

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("ja", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void withNoSavedLanguageTheDevicesChineseIsChosen() {
        UserPrefs.getInstance(true);

        // Only the region differs between the two qualifiers: zh-rTW must give 2 and zh-rCN 1,
        // read again after each change.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals(2, LanguageHelper.getSavedLanguage());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals(1, LanguageHelper.getSavedLanguage());
    }
}
