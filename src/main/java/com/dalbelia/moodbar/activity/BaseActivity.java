/*
 * Prepares every screen before its layout is inflated: it applies the stored language to the
 * context and swaps in the skin-support delegate. In setContentView it also registers with
 * EventBus, styles the status bar and picks the app-wide font. The font comes from the device
 * language while no font has been chosen, and otherwise from the index FontsStyleActivity stored.
 * It is written into Typeface.MONOSPACE by reflection before the layout is set. onCreate must run
 * before setContentView because setContentView reads sp, and onDestroy undoes the EventBus
 * registration.
 */
package com.dalbelia.moodbar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.chat.xb2023.R;

import app.billing.LanguageHelper;
import app.billing.LoadingSpinnerDialog;
import app.billing.SecurePrefs;
import app.billing.StatusBarHelper;
import app.billing.UserPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {


    /**
     * Set to the activity that most recently ran setContentView. getLanguage reads it, so calling
     * getLanguage before any BaseActivity has set its layout throws NullPointerException.
     */
    public static BaseActivity app;
    public static final String ACTION_LANGUAGE_CAHNGE = "ACTION_LANGUAGE_CAHNGE";
    /**
     * Builds "language-country" from the first locale of app's configuration, for example "zh-TW"
     * or "en-US". With no country the result ends in a dash, such as "en-". Android N and later
     * read the locale list; older versions read the single locale field.
     */
    public static String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = app.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = app.getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + '-' + locale.getCountry();
    }
    public int AD_RESHOW_TIME = 5;
    public boolean canJump = false;
    public boolean needStartDemoList = true;
    @Nullable
    public ViewGroup container;
    @Nullable
    public ViewGroup bannerContainer;
    public String currentPosId;
    @Nullable
    public ViewGroup zoomOutView;
    public int adsShowTimes;
    public boolean loadAdOnly = false;
    public boolean showingAd = false;
    public TextView loadAdOnlyStatusTextView;

    public boolean isFullScreen = false;
    public Integer fetchDelay;
    public int minSplashTimeWhenNoAD = 3000;
    public long fetchSplashADTime = 0;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler handlerAd = new Handler(Looper.getMainLooper());
    public ImageView splashHolder;

    /**
     * Created in setContentView, so it is null until a layout has been set.
     */
    public LoadingSpinnerDialog loadingDialog;
    public static final String TAG = "BaseActivity";
    /**
     * Assigned in onCreate and read by setContentView for the font settings.
     */
    public SecurePrefs sp;

    public boolean isZoomOut = false;
    public boolean isSupportZoomOut = true;
    public boolean isZoomOutInAnother = false;


    private String getPosID() {
        TextUtils.isEmpty("YOUR_POS_ID");
        return "YOUR_POS_ID";
    }

    /**
     * Full screen width, with a height of width / 6.4. On a 1080-pixel-wide screen that is 1080 /
     * 6.4 = 168.75, rounded to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / (640 / 100f)));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's current configuration over the override and keeps only the
        // override's uiMode. A null override is passed on unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The stored language code, or -1 when none is saved, goes to LanguageHelper.wrapContext
        // before the base context is attached, so resources are resolved through the wrapped
        // context.
        int language = UserPrefs.getInstance().getInt("KEY_LANGUAGE", -1);
        Log.i(TAG, "attachBaseContext language = " + language);
        super.attachBaseContext(LanguageHelper.wrapContext(newBase, language));

    }
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // A delegate from the skin-support library, so views this activity inflates can be
        // restyled when SkinCompatManager loads a skin, as BackgroundActivity does.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setContentView, which dereferences sp.
        sp=SecurePrefs.getInstance(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setContentView; the check skips activities that never set
        // a layout.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow finishes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object e) {
    }

    //信息框提示
    public void showUpdate(){

        // Cancel only dismisses the dialog. The upgrade button dismisses it and opens the
        // membership screen through upgrade().
        AlertDialog dia = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upgrage))//设置对话框的标题
                .setMessage(getString(R.string.vip_des))//设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.upgrage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        upgrade();
                    }
                }).create();
        dia.show();

        // AlertDialog creates its buttons only once it is shown, so the colours are applied after
        // show().
        Button positive = dia.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.colorPink));
        Button negative = dia.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(Color.GRAY);

    }

    public void upgrade() {
        Intent vipActivity = new Intent(this, ZhifubaoVipMembershipActivity.class);
        startActivity(vipActivity);
    }
    public void setContentView(int layoutResID) {
        // The guard stops a second setContentView call from registering the same activity again,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        List<String> fontPaths = new ArrayList<>();
        Typeface userFont;
        StatusBarHelper.initStatusBar(this);
        StatusBarHelper.applyStatusBarColor(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // specify font here
        loadingDialog = new LoadingSpinnerDialog(this, 1);
        // Indices 0–15 are asset fonts and 16 is the system font. FontsStyleActivity stores its
        // row position as the font style, so this list must keep the same order as its fontPaths.
        fontPaths.add("fonts/YSHaoShenTi-2.ttf");//ys  0
        fontPaths.add("fonts/851ShouShu-2.ttf");//851  1
        fontPaths.add("fonts/CeesHand-vKoA.ttf");//CeesHand  2
        fontPaths.add("fonts/QianTuBiFengShouXieTi-2.ttf");////QianTuBiFengShouXieTi    3
        fontPaths.add("fonts/SetoFont-1.ttf");// SetoFont  4
        fontPaths.add("fonts/THE_Oegyeinseolmyeongseo.ttf");//the  5
        fontPaths.add("fonts/WenCangShuFang-2.ttf");//WenCangShuFang   6
        fontPaths.add("fonts/Yozai-Medium.ttf");// YozaiMedium   7
        fontPaths.add("fonts/2157-font.otf");// 2157   8
        fontPaths.add("fonts/FeixxFont.ttf");// FeixxFont   9
        fontPaths.add("fonts/AmaticSC-Bold.ttf");// AmaticSCBold   10
        fontPaths.add("fonts/DancingScript-VariableFont_wght.ttf");// DancingScriptVari   11
        fontPaths.add("fonts/Mali-Medium.ttf");// MaliMedium   12
        fontPaths.add("fonts/Pacifico-Regular.ttf");// PacificoRegular   13
        fontPaths.add("fonts/PatrickHand-Regular.ttf");// PatrickHand   14
        fontPaths.add("fonts/SVN-Sofia.ttf");// SVNSofia   15
        fontPaths.add("");//system
        // Must be set before getLanguage, which reads app.
        app = this;
        String language = getLanguage();
        Log.i("getLanguage1", language);
        // While the font setting is -5, the font follows the device language and that index is
        // stored as the style; FontsStyleActivity writes 100 here once a font is picked, and the
        // stored style is used from then on. For example, "zh-HK" gives 7, "zh-CN" 0, "ja-JP" 4,
        // "ko-KR" 5, "vi-VN" 14 and "en-US" 8.
        if (sp.getFontsSet() == -5) {
            if (language.contains("zh-")) {
                if (language.equals("zh-TW") | language.equals("zh-HK")) {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(7));
                    sp.setFontsStyle(7);
                } else {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(0));
                    sp.setFontsStyle(0);
                }
            } else {
                if (language.contains("ja")) {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(4));
                    sp.setFontsStyle(4);
                } else if (language.contains("ko")) {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(5));
                    sp.setFontsStyle(5);
                } else if (language.contains("vi")) {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(14));
                    sp.setFontsStyle(14);
                } else {
                    userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(8));
                    sp.setFontsStyle(8);
                }
            }
        } else {
            // Style 16 is the empty system entry, so it maps to Typeface.DEFAULT instead of
            // loading an empty asset path. Any other stored value is used directly as a list
            // index.
            if (sp.getFontsStyle() == 16) {
                userFont = Typeface.DEFAULT;
            } else {
                userFont = Typeface.createFromAsset(getAssets(), fontPaths.get(sp.getFontsStyle()));

            }
        }

        // Replaces the static Typeface.MONOSPACE, so code that reads it, this screen's layout
        // first, gets the chosen font. A missing or inaccessible field is only logged, and the
        // stock typeface stays.
        try {
            final Field staticField = Typeface.class
                    .getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            staticField.set(null, userFont);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs last, so the layout is inflated after the EventBus registration and the font swap.
        super.setContentView(layoutResID);
    }

}
