/*
 * Shows an account settings screen as a five-row list built from values read through sp, and turns
 * a tap on each row into an action: edit the username, edit the email, change the password,
 * confirm account deletion, or log out or in. Each edit that passes its local checks goes to one
 * of four request methods. Each of these puts its parameters into a TreeMap, passes them with a
 * fresh NonceGenerator.generate(16) value to RequestBuilder.buildParams, and posts the result with
 * NetworkUtil together with a Handler. That Handler dismisses the shared loadingDialog, reads the
 * numeric "msg" field of the reply and, on success, may write the new value through sp and rebuild
 * the list with reloadItems before notifying the adapter. Row positions come from the order in
 * which items are added, so the click branches depend on that order.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.adapter.ListAdapter;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.billing.Md5Helper;
import app.billing.NetworkUtil;
import app.billing.SettingItem;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the superclass for sp and loadingDialog, which are used here without being declared.
 */
public class AccountAndSecurityActivity extends SwipeActivity{

    /**
     * Rows given to the ListAdapter, in the order username, email, password, delete account, then
     * logout or login; onItemClick matches on these indexes, and reloadItems clears and refills
     * this same list before notifyDataSetChanged is called.
     */
    public ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * Holds the Handler of the latest changeEmail, changePassword or changeUsername call, and each
     * call replaces it; deleteAccount uses a local Handler instead.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        setSwipeAnyWhere(true);

        //actionbar 设置
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and in that case all
        // the bar styling is skipped.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // "#00000000" is ARGB with zero alpha, so both bars draw fully transparent over the
            // layout.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }


        setTitle(R.string.account_security);

        RecyclerView recyclerView = findViewById(R.id.rv);
        // 如果我们明确知道改变内容不会改变布局大小，那么就设置为true能提高性能。
        recyclerView.setHasFixedSize(true);
        //将LayoutManager 与 RecyclerView关联起来。
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //初始化数据列表
        if (sp.getUsername() != null) {
            // A null username becomes an empty string; the email row gets sp.getEmail() as is, and
            // the email dialog later calls equals on that value, so that branch expects it to be
            // non-null.
            items.add(new SettingItem(getString(R.string.username), sp.getUsername()));
        } else {
            items.add(new SettingItem(getString(R.string.username), ""));
        }

        items.add(new SettingItem(getString(R.string.email), sp.getEmail()));
        items.add(new SettingItem(getString(R.string.password), ""));
        items.add(new SettingItem(getString(R.string.delete_account), ""));

        // The fifth row's label reflects login state when the screen is created; position 4 checks
        // sp.isLoggedIn() again on each tap, so the action follows the current state.
        if (sp.isLoggedIn()) {
            items.add(new SettingItem(getString(R.string.logout), ""));
        } else {
            items.add(new SettingItem(getString(R.string.login), ""));
        }

        // Declared final so the dialog listeners can pass it into changeUsername and changeEmail,
        // whose handlers call notifyDataSetChanged on it after a successful update.
        final ListAdapter adapter = new ListAdapter(AccountAndSecurityActivity.this, items);
        recyclerView.setAdapter(adapter);

        //设置recyclerview监听器
        adapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Positions 0 to 4 match the five rows in the order they were added in onCreate.
                if (position == 0) {
                    //---------------------修改用户名dialog----------------------
                    View inputView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_inputview, null);
                    final EditText editText = inputView.findViewById(R.id.et_input);
                    // show() is chained onto the builder because AlertDialog buttons only exist
                    // once the dialog is shown, which is why getButton and the colors come after
                    // it.
                    final AlertDialog dialog = new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle(getString(R.string.username))
                            .setView(inputView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // An unchanged name sends no request, so pressing OK on the
                                    // untouched prefilled text does nothing; if sp.getUsername()
                                    // is null, equals returns false and even an empty field is
                                    // sent.
                                    if (!editText.getText().toString().equals(sp.getUsername())) {
                                        try {
                                            changeUsername(editText.getText().toString(), adapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null).show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);


                    //获取焦点 弹出软键盘
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    // Focus is requested before showSoftInput because the input method attaches to
                    // the focused view.
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);

                    // A null or empty stored name leaves the field blank; otherwise it is
                    // prefilled, and setSelection at the text length puts the cursor at the end so
                    // typing appends.
                    if (sp.getUsername() != null && !sp.getUsername().equals("")) {
                        editText.setText(sp.getUsername());
                        editText.setSelection(editText.getText().length());
                    }
                } else if (position == 1) {
                    //---------更改邮箱dialog----------
                    View inputView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_inputview, null);
                    final EditText editText = inputView.findViewById(R.id.et_input);
                    final AlertDialog dialog = new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle(getString(R.string.email))
                            .setView(inputView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Uses the same unchanged-value check as the username dialog;
                                    // the toast echoes the entered address before the request is
                                    // made.
                                    if (!editText.getText().toString().equals(sp.getEmail())) {
                                        Toast toast = Toast.makeText(getApplicationContext(), editText.getText().toString(), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();

                                        try {
                                            changeEmail(editText.getText().toString(), adapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null).show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);


                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);

                    // An empty stored email leaves the field blank; otherwise it is prefilled with
                    // the cursor moved to the end.
                    if (!sp.getEmail().equals("")) {
                        editText.setText(sp.getEmail());
                        editText.setSelection(editText.getText().length());
                    }

                } else if (position == 2) {
                    //---------更改密码dialog----------
                    View inputView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_password_inputview, null);
                    final EditText oldpassword = inputView.findViewById(R.id.et_oldpassword_input);
                    final EditText newpassword = inputView.findViewById(R.id.et_newpassword_input);
                    final EditText renewpassword = inputView.findViewById(R.id.et_newpassword_re_input);
                    final AlertDialog dialog = new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle(getString(R.string.password))
                            .setView(inputView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // If all three fields are empty, or only some are filled,
                                    // password_hint is shown. The further rules are checked only
                                    // when all three are filled: the new password must be 6 to 16
                                    // characters inclusive, must equal the confirmation, and must
                                    // differ from the old one.
                                    if (TextUtils.isEmpty(oldpassword.getText().toString()) && TextUtils.isEmpty(newpassword.getText().toString()) && TextUtils.isEmpty(renewpassword.getText().toString())) {
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (!TextUtils.isEmpty(oldpassword.getText().toString()) && !TextUtils.isEmpty(newpassword.getText().toString()) && !TextUtils.isEmpty(renewpassword.getText().toString())) {
                                        // The length check runs before the match check, so a
                                        // 5-character new password shows password_length_error
                                        // even if the confirmation matches it.
                                        if (newpassword.getText().toString().length() >= 6 && newpassword.getText().toString().length() <= 16) {
                                            if (!newpassword.getText().toString().equals(renewpassword.getText().toString())) {
                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.password_different, Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else if (newpassword.getText().toString().equals(oldpassword.getText().toString())) {
                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.password_same, Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                try {
                                                    // Reached only after every check passes; the account
                                                    // is named by the stored email from sp, not by any
                                                    // field in this dialog.
                                                    changePassword(sp.getEmail(), oldpassword.getText().toString(), newpassword.getText().toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.password_length_error, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null).show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    //获取焦点 弹出软键盘
                    oldpassword.setFocusable(true);
                    oldpassword.setFocusableInTouchMode(true);
                    oldpassword.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) oldpassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(oldpassword, 0);

                } else if (position == 3) {
                    // Deletion starts only from the positive button; cancel just closes the
                    // dialog.
                    AlertDialog dialog = new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle(getString(R.string.delete_sure))
                            .setMessage(getString(R.string.delete_msg))
                            .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        deleteAccount();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null).show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                } else if (position == 4) {
                    // When logged in, local account fields are cleared, MainActivity is opened,
                    // and finish() removes this screen so back does not return to it. When logged
                    // out, LoginActivity is opened and this screen stays on the stack.
                    if (sp.isLoggedIn()) {
                        Log.i("appdev", "onLogoutClick");
                        clearAccountInfo();
                        Intent intent = new Intent(ProjectApplication.getContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(ProjectApplication.getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // Shows the literal prefix followed by the tapped index, e.g. "长按2" for a long
                // press on the password row.
                Toast.makeText(AccountAndSecurityActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button enabled in onCreate arrives as android.R.id.home and just finishes the
        // activity; every other id is left to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //重新设置列表数据
    public final void reloadItems() {
        // Clearing first means the list ends with exactly five rows instead of gaining five more
        // on each call; the rows use the same rules as onCreate. Callers must call
        // notifyDataSetChanged afterwards for the RecyclerView to redraw.
        items.clear();
        if (sp.getUsername() != null) {
            items.add(new SettingItem(getString(R.string.username), sp.getUsername()));
        } else {
            items.add(new SettingItem(getString(R.string.username), ""));
        }
        items.add(new SettingItem(getString(R.string.email), sp.getEmail()));
        items.add(new SettingItem(getString(R.string.password), ""));
        items.add(new SettingItem(getString(R.string.delete_account), ""));
        if (sp.isLoggedIn()) {
            items.add(new SettingItem(getString(R.string.logout), ""));
        } else {
            items.add(new SettingItem(getString(R.string.login), ""));
        }
    }


    //修改邮箱
    @SuppressLint("HandlerLeak")
    public final void changeEmail(final String newEmail, final ListAdapter adapter) throws Exception {
        // The loading dialog shown here is dismissed in handleMessage, so it stays up until
        // NetworkUtil delivers a message to the handler.
        loadingDialog.show();
        //拼接请求参数
        TreeMap<String, Object> params = new TreeMap<>();
        // TreeMap orders its keys naturally, so these four come out as accessToken, newemail,
        // oldemail, userId no matter the insertion order.
        params.put("oldemail", sp.getEmail());
        params.put("newemail", newEmail);
        params.put("accessToken", sp.getAccessToken());
        params.put("userId", sp.getUserId());

        String nonce = NonceGenerator.generate(16);

        // The nonce made just above is passed together with the sorted params, so each request is
        // built with its own value.
        final ArrayList stringNameValuePairArrayList = RequestBuilder.buildParams(params, nonce);

        // Created from the dialog click on the UI thread, so handleMessage runs there and may
        // touch views. arg1 0 is treated as a connection failure and 1 as a reply whose obj is the
        // body string; any other value only dismisses the dialog.
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0:
                        Toast successToast = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                        successToast.setGravity(Gravity.CENTER, 0, 0);
                        successToast.show();
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        System.out.println(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt throws JSONException when "msg" is missing or not numeric,
                            // which lands in the catch and shows connect_error.
                            int resultCode = jsonObject.getInt("msg");

                            // 10055 stores the new email and redraws the list, 10057 shows
                            // email_exist, and any other code closes the loading dialog with no
                            // message.
                            if (resultCode == 10055) {//修改邮箱成功
                                Toast modify = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                modify.setGravity(Gravity.CENTER, 0, 0);
                                modify.show();

                                // sp is updated before reloadItems because the rows are rebuilt
                                // from sp, so the email row then shows newEmail.
                                sp.setEmail(newEmail);
                                reloadItems();
                                adapter.notifyDataSetChanged();

                            } else if (resultCode == 10057) {//邮箱已存在
                                Log.d("appdev", "fail");
                                Toast exist = Toast.makeText(AccountAndSecurityActivity.this, R.string.email_exist, Toast.LENGTH_SHORT);
                                exist.setGravity(Gravity.CENTER, 0, 0);
                                exist.show();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                }
            }
        };

        // The handler field is assigned before this call because it is the object passed here to
        // receive the reply.
        NetworkUtil.post(stringNameValuePairArrayList, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/modifyEmail.do", handler);
    }

    //修改密码
    @SuppressLint("HandlerLeak")
    public final void changePassword(String email, String oldPassword, String newPassword) throws Exception {
        loadingDialog.show();
        //拼接请求参数
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("email", email);
        // Both passwords are put in params as Md5Helper.md5 output, so the typed text itself never
        // goes into the request map.
        params.put("oldPassword", Md5Helper.md5(oldPassword));
        params.put("newPassword", Md5Helper.md5(newPassword));
        params.put("accessToken", sp.getAccessToken());
        params.put("userId", sp.getUserId());

        String nonce = NonceGenerator.generate(16);

        final ArrayList stringNameValuePairArrayList = RequestBuilder.buildParams(params, nonce);

        // Replaces any Handler left by an earlier request; its arg1 cases work the same way as in
        // changeEmail.
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0:
                        Toast successToast = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                        successToast.setGravity(Gravity.CENTER, 0, 0);
                        successToast.show();
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        System.out.println(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.getInt("msg");

                            // Success only shows a toast, because the password row always has an
                            // empty value and nothing needs storing. 10062 shows password_error,
                            // and any other code shows nothing.
                            if (resultCode == 10061) {//密码修改成功
                                Toast modify = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                modify.setGravity(Gravity.CENTER, 0, 0);
                                modify.show();

                            } else if (resultCode == 10062) {//原密码错误
                                Log.d("appdev", "password_error");
                                Toast exist = Toast.makeText(AccountAndSecurityActivity.this, R.string.password_error, Toast.LENGTH_SHORT);
                                exist.setGravity(Gravity.CENTER, 0, 0);
                                exist.show();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                }
            }
        };

        NetworkUtil.post(stringNameValuePairArrayList, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/modifyPassword.do", handler);
    }


    //修改用户名
    @SuppressLint("HandlerLeak")
    public final void changeUsername(final String username, final ListAdapter adapter) throws Exception {
        // Every Exception raised while building or posting the request is caught and printed here,
        // so none reaches the caller's catch even though the method declares throws Exception.
        try {
            loadingDialog.show();
            //拼接请求参数
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("username", username);
            params.put("email", sp.getEmail());
            params.put("accessToken", sp.getAccessToken());
            params.put("userId", sp.getUserId());

            String nonce = NonceGenerator.generate(16);

            final ArrayList stringNameValuePairArrayList = RequestBuilder.buildParams(params, nonce);

            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingDialog.dismiss();
                    switch (msg.arg1) {
                        case 0:
                            Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            String result = (String) msg.obj;
                            System.out.println(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int resultCode = jsonObject.getInt("msg");
                                // Only 10041 counts as success; any other code is just logged,
                                // with no toast to the user.
                                if (resultCode == 10041) {
                                    Toast success = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                    success.setGravity(Gravity.CENTER, 0, 0);
                                    success.show();

                                    //更新listview
                                    sp.setUsername(username);
                                    // reloadItems reads the name that was just stored through sp,
                                    // so after notifyDataSetChanged the first row shows the new
                                    // username.
                                    reloadItems();
                                    adapter.notifyDataSetChanged();

                                } else {
                                    Log.i("SettingActivity", "更改用户名失败。");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                            }
                    }
                }
            };

            NetworkUtil.post(stringNameValuePairArrayList, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/modifyUsername.do", handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除帐号
    public final void deleteAccount() throws Exception {
        // Sends only accessToken and userId. The nonce is created before the map here, which makes
        // no difference because both are passed to buildParams together.
        loadingDialog.show();

        String nonce = NonceGenerator.generate(16);

        //拼接请求参数
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accessToken", sp.getAccessToken());
        params.put("userId", sp.getUserId());
        ArrayList stringNameValuePairArrayList = RequestBuilder.buildParams(params, nonce);


        // Uses a local Handler, so the handler field keeps whatever the last edit request set. On
        // a connection failure (arg1 0) only a log line is written, so the loading dialog closes
        // with no message.
        Handler deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0://链接错误
                        Log.d("SettingActivity", "连接失败 connect error");
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        Log.d("SettingActivity", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.getInt("msg");
                            Log.d("SettingActivity", "msg: " + resultCode);
                            // 20301 clears the local account data, shows delete_success, opens
                            // MainActivity and finishes this screen; any other code shows
                            // delete_fail and stays here.
                            if (resultCode == 20301) {
                                Log.d("SettingActivity", "删除成功");

                                // Runs before MainActivity is started, so sp already reports
                                // logged out with empty fields when that screen opens.
                                clearAccountInfo();
                                Toast toast = Toast.makeText(AccountAndSecurityActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                                Intent intent = new Intent(AccountAndSecurityActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                Log.d("SettingActivity", "删除失败");
                                Toast toast = Toast.makeText(AccountAndSecurityActivity.this, getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        NetworkUtil.post(stringNameValuePairArrayList, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/deleteAccountKoreanPhrases.do", deleteHandler);
    }

    /**
     * Called by logout and by a successful deletion. It lowers the login flag and writes empty
     * strings rather than null to the token, account data, email and username.
     */
    public final void clearAccountInfo() {
        sp.setLoggedIn(false); //用户未登录
        sp.setAccessToken("");
        sp.setAccountData("");
        sp.setEmail("");
        sp.setUsername("");
    }


}
