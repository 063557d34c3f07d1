/*
 * Checks that setVip on one SecurePrefs object shows as isMember on a separate instance made later
 * on the same context, so the flag outlives the object that wrote it.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {

    @Test
    public void aPurchaseKeptByOneInstanceIsMembershipForTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts false, so the later true can only come from setVip.
        assertFalse(new SecurePrefs(context).isMember());

        new SecurePrefs(context).setVip(true);

        assertTrue(new SecurePrefs(context).isMember());
    }
}
