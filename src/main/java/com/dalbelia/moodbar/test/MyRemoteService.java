package com.dalbelia.moodbar.test;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.model.TodoRemoteViewsFactory;

/**
 * Hands the widget's list (R.id.widget_list) its rows: today's to-dos from TodoRemoteViewsFactory.
 */
public class MyRemoteService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TodoRemoteViewsFactory(getApplicationContext(), intent);
    }
}
