package com.dalbelia.moodbar.test;

import static android.content.ContentValues.TAG;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.model.TodoRemoteViewsFactory;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class MyRemoteAppWidget extends AppWidgetProvider {

    /**
     * Preferences holder, assigned at the start of updateWidget and onReceive; drawDateAndCount
     * reads the font asset path from it, so it must be set before any header is drawn.
     */
    public SecurePrefs settings;
    /**
     * Drawable id chosen from the stored background id by the onReceive branches that redraw the
     * header, then decoded into the header bitmap.
     */
    public int backgroundRes;

    /**
     * Forwards to drawDateAndCount on the given instance; the COLLECTION_VIEW_ACTION branch calls
     * it from inside its worker-thread lambda.
     */
    public static Bitmap renderBitmap(MyRemoteAppWidget myRemoteAppWidget, Bitmap src, String s, Context context) {
        return myRemoteAppWidget.drawDateAndCount(src, s, context);

    }
    /**
     * Returns a new bitmap of the same size as bitmap1 with two black 40 px strings drawn on it at
     * baseline y = 60: today's date at x = 60 and s near the right edge. The typeface is loaded
     * from the assets path held in settings on every call.
     */
    public final Bitmap drawDateAndCount(Bitmap bitmap1, String s, Context context) {
        int bitmapWidth = bitmap1.getWidth();
        // Drawing goes onto a fresh ARGB_8888 bitmap, because a bitmap returned by
        // BitmapFactory.decodeResource is immutable by default and cannot back a Canvas.
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmap1
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        Typeface tf = Typeface.createFromAsset(context.getAssets(), settings.getWidgetFont());
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(40);
        paint.setSubpixelText(true);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        // 画背景
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // Locale.UK keeps the English abbreviated weekday whatever the device language; a 5th that
        // is a Monday gives "Mon 05".
        String nowDate = new SimpleDateFormat("EEE dd", Locale.UK).format(new Date());
        // 画文字
        canvas.drawText(nowDate, 60, 60, paint);
        // Text is left-aligned, so s starts 80 px from the right edge and grows to the right; on a
        // 400 px wide bitmap a count of "3" starts at x = 320.
        canvas.drawText(s, bitmapWidth-80, 60, paint);

        return newBitmap;
    }


    /**
     * Builds the full view tree for one widget instance and pushes it with updateAppWidget. The
     * list content comes from the service bound here, the header from drawDateAndCount, and the
     * reload posted below later swaps in today's records and triggers a header redraw.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        // settings must be set before drawDateAndCount runs further down, which reads the font
        // from it.
        settings = SecurePrefs.getInstance(ProjectApplication.getContext());
        // 获取对应的widget视图
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);

        // 创建RemoteViewsService对应的Intent
        Intent svrIntent = new Intent(context, MyRemoteService.class);
        // 将appWidgetId赋值类添加到intent中，以便RemoteViewsService中能获取到appWidgetId
        svrIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes the intents for different widget ids
        // unequal under Intent.filterEquals, so each instance gets its own remote adapter binding
        // instead of sharing one.
        svrIntent.setData(Uri.parse(svrIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // 设置ListView的适配器对象
        remoteViews.setRemoteAdapter(R.id.widget_list, svrIntent);

        // After 100 ms this reloads today's records on a new thread, refreshes the list and has
        // the header redrawn with the new count.
        new Handler().postDelayed(new WidgetRefreshDelay(MyRemoteAppWidget.this, context), 100);
        // 初始化背景
        int res;
        // Maps stored background ids 0 to 6 onto seven header drawables. The same mapping appears
        // again in three onReceive branches, so adding a background means changing all four
        // switches.
        int backgroundId = settings.getBackgroundId();
        switch (backgroundId) {
            case 0:
                res = R.drawable.widget_bg_paper_small_corner;
                break;
            case 1:
                res = R.drawable.widget_bg_grid_small_corner;
                break;
            case 2:
                res = R.drawable.widget_bg_grid_blue_small_corner;
                break;
            case 3:
                res = R.drawable.widget_bg_dot_small_corner;
                break;
            case 4:
                res = R.drawable.widget_bg_orange_small_corner;
                break;
            case 5:
                res = R.drawable.widget_bg_strawberry_small_corner;
                break;
            case 6:
                res = R.drawable.widget_bg_sunflower_small_corner;
                break;
            default:
                res = 0;
                break;
        }
        // The count shown here is the size of the list loaded at this moment, which may be from an
        // earlier load; the reload posted above redraws the header once today's records are in.
        remoteViews.setImageViewBitmap(R.id.widget_img, drawDateAndCount(BitmapFactory.decodeResource(context.getResources(), res), TodoRemoteViewsFactory.todoRecords.size()+"", context));

        // 设置intent模板
        Intent clickIntentTemplate = new Intent(context, MyRemoteAppWidget.class);
        // Row taps, the header and the container all arrive in onReceive under the same
        // "clickAction" action.
        clickIntentTemplate.setAction("clickAction");
        clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The unique data keeps each instance's template a separate PendingIntent even though all
        // of them use request code 0.
        clickIntentTemplate.setData(Uri.parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // keeping the old ones.
        PendingIntent pendingIntentTemplate = PendingIntent
                .getBroadcast(context, 0, clickIntentTemplate,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Fill-in intents from list rows merge into this template, so row taps arrive in onReceive
        // as "clickAction". Merging needs a mutable PendingIntent.
        remoteViews.setPendingIntentTemplate(R.id.widget_list, pendingIntentTemplate);

        // 设置列表的点击事件触发
        Intent refreshIntent = new Intent(context, MyRemoteAppWidget.class);
        refreshIntent.setAction("clickAction");
        // This intent has no data, so it does not match the per-widget template above and gets its
        // own PendingIntent; nothing is filled in later, so it can be immutable.
        PendingIntent fillIntent2 = PendingIntent
                .getBroadcast(context, 0, refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The container and the header image both open the app through the same broadcast.
        remoteViews.setOnClickPendingIntent(R.id.widget_rl, fillIntent2);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_rl, fillIntent2);
        // A full update replaces this instance's whole view tree, including the adapter and click
        // intents set above.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * super.onReceive runs first so the standard widget broadcasts still reach onUpdate and the
     * other callbacks; the custom actions below are handled in addition.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i(TAG, "GridWidgetProvider onReceive : " + intent.getAction());
        // Appending "" turns a null action into the string "null", because a switch on a null
        // String would throw a NullPointerException.
        String action = intent.getAction() + "";
        // Loaded before the switch because the background and font branches read the background id
        // and drawDateAndCount reads the font.
        this.settings = SecurePrefs.getInstance(ProjectApplication.getContext());
        Log.i(TAG, "zeroTime+++++" + action);
        switch (action) {
            // 更新
            case "refresh": {
                // Reloads today's records into the shared list and refreshes every instance's
                // list, without redrawing the header.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyRemoteAppWidget.class);
                // The database query runs on a new thread so it does not block the main thread
                // that delivers this broadcast.
                new Thread(() -> {
                    // 清空数据
                    TodoRemoteViewsFactory.todoRecords.clear();
                    // 查询数据库 获得bean对象
                    List<TodoDataRecord> list = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao().queryTodosByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date()));
                    // Sorts ascending by id; records with equal ids are ordered by addnewtime
                    // parsed as a long.
                    Collections.sort(list, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                            if (o1.getId() == o2.getId()) {
                                return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                            }
                            return o1.getId() - o2.getId();
                        }
                    });
                    // Replaces the shared reference, so the list factory reads the new records
                    // when notifyAppWidgetViewDataChanged below makes it reload.
                    TodoRemoteViewsFactory.todoRecords = list;
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), R.id.widget_list);
                }).start();
                break;
            }
            // 启动应用
            case "clickAction": {
                // Opens the main activity by explicit component, with extra "type" set to "110".
                ComponentName componentName = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity");
                Intent intent1 = new Intent();
                intent1.setComponent(componentName);
                intent1.putExtra("type", "110");
                // FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver's context is not
                // an activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            }
            // 更新
            case "com.skywang.test.COLLECTION_VIEW_ACTION": {
                // Same reload as "refresh", followed on the same thread by a header redraw, so the
                // header count is read only after the new list is in place.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyRemoteAppWidget.class);
                new Thread(() -> {
                    // 清空数据
                    TodoRemoteViewsFactory.todoRecords.clear();
                    // 查询数据库 获得bean对象
                    List<TodoDataRecord> list = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao().queryTodosByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date()));
                    Collections.sort(list, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                            if (o1.getId() == o2.getId()) {
                                return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                            }
                            return o1.getId() - o2.getId();
                        }
                    });
                    TodoRemoteViewsFactory.todoRecords = list;
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), R.id.widget_list);
                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);
                    int backgroundId = settings.getBackgroundId();
                    switch (backgroundId) {
                        case 0:
                            backgroundRes = R.drawable.widget_bg_paper_small_corner;
                            break;
                        case 1:
                            backgroundRes = R.drawable.widget_bg_grid_small_corner;
                            break;
                        case 2:
                            backgroundRes = R.drawable.widget_bg_grid_blue_small_corner;
                            break;
                        case 3:
                            backgroundRes = R.drawable.widget_bg_dot_small_corner;
                            break;
                        case 4:
                            backgroundRes = R.drawable.widget_bg_orange_small_corner;
                            break;
                        case 5:
                            backgroundRes = R.drawable.widget_bg_strawberry_small_corner;
                            break;
                        case 6:
                            backgroundRes = R.drawable.widget_bg_sunflower_small_corner;
                            break;
                    }
                    // The decoded drawable is only the background; renderBitmap copies it and
                    // draws the date and count on the copy.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
                    remoteViews.setImageViewBitmap(R.id.widget_img, renderBitmap(MyRemoteAppWidget.this, bitmap, TodoRemoteViewsFactory.todoRecords.size()+"", context));
                    // A partial update draws the header on every instance of this provider and
                    // keeps the list adapter and click intents that updateWidget set.
                    mgr.partiallyUpdateAppWidget(mgr.getAppWidgetIds(new ComponentName(context, MyRemoteAppWidget.class)), remoteViews);
                }).start();
                break;
            }
            // 切换背景
            case "com.moodbar.test.BACKGROUND": {
                // Redraws only the header, on the receiving thread, using the current background
                // setting and the size of whatever list is loaded; the list itself is left as it
                // is.
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);
                int backgroundId = settings.getBackgroundId();
                switch (backgroundId) {
                    case 0:
                        backgroundRes = R.drawable.widget_bg_paper_small_corner;
                        break;
                    case 1:
                        backgroundRes = R.drawable.widget_bg_grid_small_corner;
                        break;
                    case 2:
                        backgroundRes = R.drawable.widget_bg_grid_blue_small_corner;
                        break;
                    case 3:
                        backgroundRes = R.drawable.widget_bg_dot_small_corner;
                        break;
                    case 4:
                        backgroundRes = R.drawable.widget_bg_orange_small_corner;
                        break;
                    case 5:
                        backgroundRes = R.drawable.widget_bg_strawberry_small_corner;
                        break;
                    case 6:
                        backgroundRes = R.drawable.widget_bg_sunflower_small_corner;
                        break;
                }
                remoteViews.setImageViewBitmap(R.id.widget_img, drawDateAndCount(BitmapFactory.decodeResource(context.getResources(), backgroundRes), TodoRemoteViewsFactory.todoRecords.size()+"", context));
                // A partial update changes only the header image on every instance and keeps the
                // adapter and click intents from updateWidget.
                mgr.partiallyUpdateAppWidget(mgr.getAppWidgetIds(new ComponentName(context, MyRemoteAppWidget.class)), remoteViews);
                break;
            }
            // 更换字体
            case "com.moodbar.test.FONTS": {
                // 更新用户更改后的设置（文字颜色、背景）
                // 更新ListView
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyRemoteAppWidget.class);
                // Makes every instance's list reload its rows so they are built again after the
                // settings change.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), R.id.widget_list);
                // 更新布局
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);
                // drawDateAndCount loads the typeface from settings on each call, so redrawing the
                // header applies the newly chosen font to the date and count.
                int backgroundId = settings.getBackgroundId();
                switch (backgroundId) {
                    case 0:
                        backgroundRes = R.drawable.widget_bg_paper_small_corner;
                        break;
                    case 1:
                        backgroundRes = R.drawable.widget_bg_grid_small_corner;
                        break;
                    case 2:
                        backgroundRes = R.drawable.widget_bg_grid_blue_small_corner;
                        break;
                    case 3:
                        backgroundRes = R.drawable.widget_bg_dot_small_corner;
                        break;
                    case 4:
                        backgroundRes = R.drawable.widget_bg_orange_small_corner;
                        break;
                    case 5:
                        backgroundRes = R.drawable.widget_bg_strawberry_small_corner;
                        break;
                    case 6:
                        backgroundRes = R.drawable.widget_bg_sunflower_small_corner;
                        break;
                }
                remoteViews.setImageViewBitmap(R.id.widget_img, drawDateAndCount(BitmapFactory.decodeResource(context.getResources(), backgroundRes), TodoRemoteViewsFactory.todoRecords.size()+"", context));
                // Partial update, so the list binding and click intents set in updateWidget stay
                // in place.
                mgr.partiallyUpdateAppWidget(mgr.getAppWidgetIds(new ComponentName(context, MyRemoteAppWidget.class)), remoteViews);
                break;
            }
        }

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Each updateWidget call posts its own delayed reload, so updating three instances reloads the
     * list three times.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }

    }
}
