/*
 * Builds the about screen as a list of setting rows and turns each tap into an action: opening a
 * web page, an email draft, the store listing, an in-app web page, or a purchase restore. The
 * static Counter.count decides whether three extra rows are shown, and the click handler reads the
 * same value to map tapped positions back to fixed action numbers. Restoring sends the stored
 * token and user id with a fresh nonce to the server. A Handler then receives the reply, decrypts
 * its data with that same nonce and stores the resulting membership flag before telling the user.
 */
package com.dalbelia.moodbar.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.adapter.ListAdapter;
import com.chat.xb2023.R;

import app.billing.Counter;
import app.billing.DeviceInfo;
import app.billing.NetworkUtil;
import app.billing.SettingItem;
import app.billing.security.AesCipher;
import app.billing.security.Base64Util;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends SwipeActivity {

    /**
     * Static wrapper that restores for the given activity; it rethrows whatever restorePurchase
     * throws, so the row click handler wraps it in a catch-all.
     */
    public static void restorePurchaseFor(final AboutActivity activity) throws Exception {
        activity.restorePurchase();
    }

    /**
     * Shows the loading dialog, then builds and sends the request; the reply arrives later in the
     * Handler, which dismisses the dialog for every message it receives.
     */
    public final void restorePurchase() throws Exception {
        loadingDialog.show();

        // The nonce is used twice, once when building the request and again as the key for
        // decrypting the reply, so it must live until the reply is handled.
        String nonce = NonceGenerator.generate(16);
        // A TreeMap keeps keys sorted, so RequestBuilder always iterates accessToken before
        // userId, whatever order they were put in.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accessToken", sp.getAccessToken());
        params.put("userId", sp.getUserId());
        ArrayList httpParams = RequestBuilder.build(params, nonce);

        final String finalNonce = nonce;
        // The no-argument Handler binds to the looper of the calling thread; since restore starts
        // from a row click, replies are handled on the main thread, where dialogs can be shown.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);

                loadingDialog.dismiss();
                // arg1 carries the send status: 0 only logs, 1 means message.obj holds the
                // response text, and any other value is ignored apart from closing the dialog.
                int code = message.arg1;
                if (code == 0) {
                    Log.d("SettingActivity", "连接失败 connect error");
                } else if (code == 1) {
                    String response = (String) message.obj;

                    Log.d("SettingActivity", response);
                    JSONObject jsonResult;
                    try {
                        jsonResult = new JSONObject(response);
                        int msg = jsonResult.getInt("msg");
                        Log.d("SettingActivity", "msg: " + msg);
                        // Only when msg equals 10008 does the reply carry encrypted data; any
                        // other msg value shows the failure dialog and leaves the stored
                        // membership unchanged.
                        if (msg == 10008) {
                            String encryptedData = jsonResult.getString("data");
                            // The data is AES-decrypted with this request's nonce, and the result
                            // is Base64 text that must be decoded before it parses as JSON.
                            String decryptedData = AesCipher.decrypt(encryptedData, finalNonce);
                            String data = Base64Util.decode(decryptedData);
                            JSONObject dataJson = new JSONObject(data);

                            int memberFlag = dataJson.getInt("memberFlag");
                            Log.i("SettingActivity", "memberFlag: " + memberFlag);
                            // Only a memberFlag of exactly 10006 sets membership to true; every
                            // other value clears it, so a successful restore can also revoke
                            // membership.
                            if (memberFlag == 10006) {
                                sp.setMember(true);

                                new AlertDialog.Builder(AboutActivity.this)
                                        .setTitle("提示")
                                        .setMessage("恢复购买成功！您已是会员！")
                                        .setNegativeButton("OK", null).show();
                            } else {
                                sp.setMember(false);

                                new AlertDialog.Builder(AboutActivity.this)
                                        .setTitle("提示")
                                        .setMessage("恢复购买成功！您不是会员！")
                                        .setNegativeButton("OK", null).show();
                            }
                        } else {
                            Log.d("SettingActivity", "重连失败");

                            new AlertDialog.Builder(AboutActivity.this)
                                    .setTitle("提示")
                                    .setMessage("网络连接失败失败！")
                                    .setNegativeButton("OK", null).show();
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, for example a missing msg, data or
                        // memberFlag key; the user then sees no dialog, just the dismissed loader.
                        e.printStackTrace();
                    }

                }
            }
        };

        // The request is sent to a fixed path under NetworkUtil's base URL, and the handler
        // receives the result.
        NetworkUtil.sendRequest(httpParams, NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/restorePurchase.do", handler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Lets the swipe gesture that closes this activity start anywhere on the screen, not just
        // at the edge.
        setSwipeAnyWhere(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A colour of #00000000 is fully transparent, so the action bar and split bar show the
            // layout behind them.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.about);

        RecyclerView rv = findViewById(R.id.rv);
        // The list contents are fixed once built, so the RecyclerView can skip re-measuring itself
        // when items change.
        rv.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv.setLayoutManager(lm);
        ArrayList<SettingItem> data = new ArrayList<>();
        data.add(new SettingItem(getString(R.string.feedback_and_help), ""));
        data.add(new SettingItem(getString(R.string.rate), ""));
        data.add(new SettingItem(getString(R.string.restore_purchase), ""));
        data.add(new SettingItem(getString(R.string.version), DeviceInfo.getVersionName(this)));
        // With Counter.count at 0 the list has eight rows, in positions 0 to 7; otherwise it has
        // five, because the privacy, agreement and contact rows are left out.
        if (Counter.count == 0) {
            data.add(new SettingItem(getString(R.string.privacy_policy), ""));
            data.add(new SettingItem(getString(R.string.user_registeration_agreement), ""));
            data.add(new SettingItem(getString(R.string.contact), " contact@mail.example"));
        }
        data.add(new SettingItem(getString(R.string.bili), ""));
        final ListAdapter adapter = new ListAdapter(this, data);
        rv.setAdapter(adapter);
        final AboutActivity context = this;
        adapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(int position) {
                Toast.makeText(AboutActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemClick(int position) {
                // Without the privacy, agreement and contact rows, the later rows sit three places earlier
                if (Counter.count != 0 && position >= 4) {
                    // For example, with Counter.count nonzero, tapping the last row gives position
                    // 4, which becomes 7 and opens the final link. Position 3, the version row, is
                    // below 4, is not shifted, and matches no branch, so tapping it does nothing.
                    position += 3;
                }
                if (position == 0) {
                    // The first row is feedback and help: it opens a help web page in the
                    // eight-row list, or an email draft to support in the five-row list.
                    if (Counter.count == 0) {
                        Uri uri = Uri.parse("http://www.help.example");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                        // body is prefilled with device brand, language, system version, model and
                        // app version to help with support.
                        Intent Email = new Intent(Intent.ACTION_SENDTO);
                        Email.setData(Uri.parse("mailto:support@mail.example"));
                        Email.putExtra(Intent.EXTRA_SUBJECT, "Moodbar");
                        Email.putExtra(Intent.EXTRA_TEXT, "\n\n" + "Brand: " + DeviceInfo.getBrand()
                                + "\nLanguage: " + DeviceInfo.getLanguage() + "\nSystemVersion: " + DeviceInfo.getSystemVersion()
                                + "\nSystemModel: " + DeviceInfo.getSystemModel() + "\nVersion: " + DeviceInfo.getVersionName(context));
                        startActivity(Email);
                    }
                } else if (position == 1) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Devices without an app that handles market URIs throw
                    // ActivityNotFoundException, which is turned into a short toast.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AboutActivity.this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 2) {
                    try {
                        // Restoring needs the stored token and user id, so users who are not
                        // logged in get a dialog that can open LoginActivity instead.
                        if (sp.isLoggedIn()) {
                            restorePurchaseFor(AboutActivity.this);
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                    .setTitle(context.getString(R.string.error))
                                    .setMessage(context.getString(R.string.login_first))
                                    .setNegativeButton(context.getString(R.string.cancel), null)
                                    .setPositiveButton(context.getString(R.string.login), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).show();
                            // getButton returns the dialog's buttons only after show() has built
                            // them, so the button colours are set after show().
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 4) {
                    // Positions 4 and 5 open WebActivity, with the webname extra choosing the
                    // privacy policy or the user registration page.
                    Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                    intent.putExtra("webname", "privacy");
                    startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                    intent.putExtra("webname", "userregister");
                    startActivity(intent);
                } else if (position == 6) {
                    // Position 6, the contact row, drafts an email with the same device details as
                    // the support email, but to the contact address.
                    Intent Email = new Intent(Intent.ACTION_SENDTO);
                    Email.setData(Uri.parse("mailto:contact@mail.example"));
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Moodbar");
                    Email.putExtra(Intent.EXTRA_TEXT, "\n\n" + "Brand: " + DeviceInfo.getBrand()
                            + "\nLanguage: " + DeviceInfo.getLanguage() + "\nSystemVersion: " + DeviceInfo.getSystemVersion()
                            + "\nSystemModel: " + DeviceInfo.getSystemModel() + "\nVersion: " + DeviceInfo.getVersionName(context));
                    startActivity(Email);
                } else if (position == 7) {
                    Uri uri = Uri.parse("https://space.bilibili.com/123456789/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is sent by the up arrow enabled in onCreate, and it finishes the
            // activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
