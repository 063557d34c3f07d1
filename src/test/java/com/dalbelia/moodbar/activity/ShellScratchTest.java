package com.dalbelia.moodbar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.dalbelia.moodbar.FrameworkTabHost.class)
public class ShellScratchTest {
    @Test
    public void t() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        System.out.println("XX after create children=" + c.get().tabhost.getTabWidget().getChildCount());
        c.start(); System.out.println("XX after start children=" + c.get().tabhost.getTabWidget().getChildCount());
        c.postCreate(null).resume(); System.out.println("XX after resume children=" + c.get().tabhost.getTabWidget().getChildCount());
        c.visible(); System.out.println("XX after visible children=" + c.get().tabhost.getTabWidget().getChildCount());
        MainActivity main = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX tabs=" + main.tabhost.getTabWidget().getTabCount() + " children=" + main.tabhost.getTabWidget().getChildCount() + " list=" + main.arrayList.size() + " cur=" + main.tabhost.getCurrentTabTag()+ " finishing=" + main.isFinishing());
        System.out.println("XX same host=" + (main.tabhost == main.findViewById(android.R.id.tabhost)) + " same tw=" + (main.tabhost.getTabWidget() == main.findViewById(android.R.id.tabs)) + " tw=" + main.tabhost.getTabWidget() + " cur=" + main.tabhost.getCurrentTab());
        main.tabhost.getTabWidget().getChildTabViewAt(2).performClick(); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX after click cur=" + main.tabhost.getCurrentTabTag() + " title=" + main.getTitle());
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) System.out.println("XX rcv " + w.broadcastReceiver + " ctx=" + w.context);
        System.out.println("XX receivers=" + shadowOf(app).getRegisteredReceivers().size());
    }
    static void dump(View v, String p) {
        System.out.println("XX " + p + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup && p.length() < 30) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), p + "  ");
    }
}
