package com.dalbelia.moodbar;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric. Robolectric's default ShadowTabHost adds
 * each tab indicator to the TabHost instead of its TabWidget, so the tab bar stays empty and a tap
 * on a tab does nothing. Use with @Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class}).
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
