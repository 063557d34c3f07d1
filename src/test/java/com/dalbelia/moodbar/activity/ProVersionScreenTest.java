/*
 * Robolectric tests of ProVersionActivity, reached by tapping the VIP badge of the mood picker's
 * paid group on a host that has no Play billing service. The first test expects setup to answer
 * BILLING_UNAVAILABLE, no spinner, an empty price, no purchase flow on tap and membership still
 * off. The second forces setupComplete, runs the product query and expects the price to stay empty
 * and membership to stay off.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pro through Google Play, opened from the VIP badge of a sticker group; this host has no Play service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class ProVersionScreenTest {

    // Built anew before each test from the intent the badge tap starts.
    private ProVersionActivity pro;

    @Before
    public void openFromTheMoodPicker() {
        MainActivity main = MainScreens.startMain();
        // Row 1 is the paid group; its vip_purse tap starts the Pro screen, whose intent is reused
        // to build it with the same extras.
        MainScreens.row(MainScreens.openMoodPicker(main), 1).findViewById(R.id.vip_purse).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        pro = Robolectric.buildActivity(ProVersionActivity.class, started).setup().get();
        // Idling runs whatever the billing setup posted to the main looper before the assertions
        // read its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playAnswersBillingUnavailableAndNobodyBecomesAMember() {
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, pro.billingManager.setupResultCode);
        assertFalse("the spinner waits for nothing", pro.loadingDialog.isShowing());
        // An empty price text means no product details were shown.
        assertEquals("", ((TextView) pro.findViewById(R.id.tv_pro_price)).getText().toString());

        pro.findViewById(R.id.ll_purchase_pro).performClick();

        assertNull("no purchase flow starts", shadowOf(pro).getNextStartedActivity());
        assertFalse(pro.sp.isMember());
    }

    @Test
    public void aProductQueryAnsweredWithoutAListShowsNoPrice() {
        // Play had connected, then dropped: its answer to the product query is an error and a null list.
        pro.billingManager.setupComplete = true;
        // Forcing setupComplete lets the test call queryProductDetails as though setup had
        // succeeded.
        pro.queryProductDetails();

        assertEquals("", ((TextView) pro.findViewById(R.id.tv_pro_price)).getText().toString());
        assertFalse(pro.sp.isMember());
    }
}
