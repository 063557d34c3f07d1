/*
 * Posted with a delay by the widget provider, it starts a new thread running ListRefreshTask with
 * this object's context.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;

public class WidgetRefreshDelay implements Runnable {

    public WidgetRefreshDelay(MyRemoteAppWidget instance, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new Thread(new ListRefreshTask(this)).start();
    }

    public final Context context ;
}
