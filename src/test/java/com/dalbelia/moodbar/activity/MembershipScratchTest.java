package com.dalbelia.moodbar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupWindow;

import app.billing.SecurePrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class MembershipScratchTest {
    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecurePrefs.instance = null;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ShadowPopupWindow.getLatestPopupWindow();
        RecyclerView tasks = popup.getContentView().findViewById(R.id.task_rv);
        tasks.measure(0,0); tasks.layout(0,0,1000,1000);
        System.out.println("tasks " + tasks.getAdapter().getItemCount()+ " vh4 " + tasks.findViewHolderForAdapterPosition(4));
        tasks.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = main.findViewById(R.id.rv_img_window);
        System.out.println("groups shown " + groups.isShown() + " vh1 " + groups.findViewHolderForAdapterPosition(1));
        TextView badge = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vip_purse);
        System.out.println("badge vis " + badge.getVisibility() + " shown " + badge.isShown());
        badge.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("next " + next);
        ProVersionActivity pro = Robolectric.buildActivity(ProVersionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("spinner " + pro.loadingDialog.isShowing() + " price '" + pro.priceText.getText() + "' setup " + pro.billingManager.setupComplete + " code " + pro.billingManager.setupResultCode + " vip " + pro.sp.isVip());
        pro.findViewById(R.id.ll_purchase_pro).performClick();
        System.out.println("after tap vip " + pro.sp.isVip() + " next " + shadowOf(pro).getNextStartedActivity());
    }
}
