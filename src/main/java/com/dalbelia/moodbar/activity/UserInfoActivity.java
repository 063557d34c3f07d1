/*
 * Shows a settings screen where a signed-in user edits their username, email and password, or
 * deletes their account. The work runs through a four-row RecyclerView list. A tap on a row opens
 * a dialog, and confirming it calls one of the request methods. Each request method puts the
 * values from sp plus the user's input into a TreeMap, signs it with RequestBuilder and a nonce,
 * and posts it with NetworkUtil to an endpoint. A Handler then reads the JSON "msg" code and
 * updates sp, reloads the list, or leaves the screen.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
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
import com.chat.xb2023.R;

import app.billing.LoadingSpinnerDialog;
import app.billing.Md5Helper;
import app.billing.NetworkUtil;
import app.billing.SettingItem;
import app.billing.security.NonceGenerator;
import app.billing.security.RequestBuilder;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on sp and setSwipeAnyWhere, which come from SwipeActivity, so every method here reads and
 * writes user data only through sp's getters and setters.
 */
public class UserInfoActivity extends SwipeActivity {

    /**
     * Backing list shared by reference with the ListAdapter built in onCreate. Its order
     * (username, email, password, delete) must match the position checks in onItemClick.
     */
    public ArrayList<SettingItem> settingItems = new ArrayList<>();

    /**
     * Assigned in onCreate. Every request method calls show() on it before sending, so those
     * methods need onCreate to have run first.
     */
    public LoadingSpinnerDialog loadingDialog;

    /**
     * Shared by changeEmail, changePassword and changeUsername. Each call replaces the previous
     * handler. deleteAccount uses a local Handler instead.
     */
    public Handler responseHandler;

    public UserInfoActivity() {
        //构建超时均为30秒的客户端，结果未被保存
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.build();
    }


    //清空本地保存的登录信息
    public final void clearSession() {
        // Sets the logged-in flag to false and empties the token, user id, email and username
        // through sp's setters. Only the successful delete path calls it.
        sp.setLoggedIn(false);
        sp.setAccessToken("");
        sp.setUserId("");
        sp.setEmail("");
        sp.setUsername("");
    }


    //删除账号
    public final void deleteAccount() throws Exception {
        // The spinner stays up until the handler below dismisses it, whichever arg1 branch is
        // taken.
        loadingDialog.show();
        //创建请求体
        String nonce = NonceGenerator.generate(16);
        // A TreeMap hands its keys to RequestBuilder.build in ascending string order, so here the
        // order is accessToken then userId, whatever order they were put in.
        TreeMap<String, Object> j = new TreeMap<>();
        j.put("accessToken", sp.getAccessToken());
        j.put("userId", sp.getUserId());
        ArrayList params = RequestBuilder.build(j, nonce);

        // The no-argument Handler binds to the calling thread's Looper. This method is reached
        // from a dialog click on the UI thread, so handleMessage runs there and can touch views
        // and start activities.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                // arg1 0 is treated as a connection failure with no body. Any arg1 other than 0 or
                // 1 does nothing beyond closing the spinner.
                if (msg.arg1 == 0) {
                    Log.d("UserInfoActivity", "连接失败 connect error");
                } else if (msg.arg1 == 1) {
                    String responseStr = (String) msg.obj;
                    Log.d("UserInfoActivity", responseStr);
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        // getInt throws JSONException if "msg" is missing or not numeric. That
                        // path reaches the catch below and shows connect_error instead of a
                        // result.
                        int code = responseJson.getInt("msg");
                        Log.d("UserInfoActivity", "msg: " + code);
                        // 20301 is the only code treated as success. Any other numeric code falls
                        // to the delete_fail toast.
                        if (code == 20301) {
                            Log.d("UserInfoActivity", "删除成功");
                            clearSession();
                            Toast toast = Toast.makeText(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.delete_success), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // The session is cleared before MainActivity starts, so the next
                            // screen sees the logged-out values. finish() removes this screen from
                            // the back stack.
                            Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Log.d("UserInfoActivity", "删除失败");
                            // Covers every code other than 20301, not only one specific failure
                            // code.
                            Toast toast = Toast.makeText(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        // Reached for bodies that are not valid JSON or that lack an integer
                        // "msg", for example an HTML error page.
                        e.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // Sends the signed params to the delete endpoint. The reply comes back later through the
        // local handler, so this method returns before the outcome is known.
        NetworkUtil.sendRequest(params,
                NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/deleteAccountKoreanPhrases.do",
                handler);
    }

    //修改邮箱
    @SuppressLint("HandlerLeak")
    public final void changeEmail(String newEmail, ListAdapter adapter) throws Exception {
        // Opened after the email dialog confirms a changed address. The old value comes from
        // sp.getEmail and the new one from the argument.
        loadingDialog.show();
        // Sorted key order sent to RequestBuilder: accessToken, newemail, oldemail, userId.
        TreeMap<String, Object> j = new TreeMap<>();
        j.put("oldemail", sp.getEmail());
        j.put("newemail", newEmail);
        j.put("accessToken", sp.getAccessToken());
        j.put("userId", sp.getUserId());
        ArrayList params = RequestBuilder.build(j, NonceGenerator.generate(16));

        // Overwrites any handler left from an earlier request in this activity, and each request
        // keeps its own instance through the sendRequest argument.
        responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Toast toast = Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (msg.arg1 == 1) {
                    String responseStr = (String) msg.obj;
                    System.out.println(responseStr);      //日志
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        int code = responseJson.getInt("msg");
                        // On 10055 the new email is passed to sp.setEmail before loadSettingItems,
                        // so the rebuilt email row shows the new address. notifyDataSetChanged
                        // then redraws the adapter, which shares settingItems.
                        if (code == 10055) {
                            Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            //保存新邮箱
                            sp.setEmail(newEmail);
                            //刷新列表数据
                            loadSettingItems();
                            // Needed because loadSettingItems only refills the list in place and
                            // does not tell the adapter.
                            adapter.notifyDataSetChanged();
                        } else if (code == 10057) {
                            // 10057 gets the email_exist toast. Any other code only closes the
                            // spinner and shows nothing.
                            Log.d("example_app", "fail");
                            Toast toast = Toast.makeText(UserInfoActivity.this, R.string.email_exist, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        NetworkUtil.sendRequest(params, NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/modifyEmail.do", responseHandler);
    }

    //修改密码
    @SuppressLint("HandlerLeak")
    public final void changePassword(String oldEmail, String oldMd5Hex, String newMd5Hex) throws Exception {
        // oldEmail is the value of sp.getEmail passed by the password dialog. The two password
        // arguments are the raw text typed into the dialog.
        loadingDialog.show();
        TreeMap<String, Object> j = new TreeMap<>();
        j.put("email", oldEmail);
        // Both passwords go through Md5Helper.md5 before they enter the map, so the typed text
        // itself is not put in the request.
        j.put("oldPassword", Md5Helper.md5(oldMd5Hex));
        j.put("newPassword", Md5Helper.md5(newMd5Hex));
        j.put("accessToken", sp.getAccessToken());
        j.put("userId", sp.getUserId());
        // Sorted key order: accessToken, email, newPassword, oldPassword, userId.
        ArrayList params = RequestBuilder.build(j, NonceGenerator.generate(16));

        responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    Toast toast = Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (msg.arg1 == 1) {
                    String responseStr = (String) msg.obj;
                    System.out.println(responseStr);      //日志
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        int code = responseJson.getInt("msg");
                        // On 10061 only a toast is shown. Nothing is written to sp and the list is
                        // not reloaded, since the password row always shows an empty value.
                        if (code == 10061) {
                            Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (code == 10062) {
                            // 10062 shows password_error. Other codes end silently after the
                            // spinner closes.
                            Log.d("example_app", "password_error");
                            Toast toast = Toast.makeText(UserInfoActivity.this, R.string.password_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        NetworkUtil.sendRequest(params, NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/modifyPassword.do", responseHandler);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the screen in this order: layout, action bar, spinner dialog, list, adapter and
        // click handling. loadingDialog is created here before any click can reach a request
        // method.
        setContentView(R.layout.activity_user_info);
        setSwipeAnyWhere(true);

        this.setTitle(R.string.setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);               // 设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);          // 返回键的"<"图标显示
            // "#00000000" has alpha 0, so both action bar backgrounds are fully transparent.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        //实例化菊花加载弹窗对象
        loadingDialog = new LoadingSpinnerDialog(this, 1);

        //设置recyclerView
        RecyclerView recyclerView = findViewById(R.id.rv_user_info);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter content changes,
        // which suits the four-row list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Logs the current username at startup.
        Log.d("example_app", "用户名" + sp.getUsername());

        //初始化RecyclerView列表项
        loadSettingItems();

        //创建recyclerView的Adapter
        final ListAdapter adapter = new ListAdapter(this, settingItems);
        // The adapter keeps the settingItems list itself, which is why later reloads clear and
        // refill it instead of creating a new list.
        recyclerView.setAdapter(adapter);

        //设置item点击事件
        adapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the row order in loadSettingItems: 0 username, 1 email, 2
                // password, 3 delete account.
                if (position == 0) {
                    //获取自定义的dialog布局
                    View dialogView = LayoutInflater.from(UserInfoActivity.this)
                            .inflate(R.layout.layout_dialog_inputview, null);
                    final EditText inputText = dialogView.findViewById(R.id.et_input);

                    //构建Dialog
                    final AlertDialog dialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.username))
                            .setView(dialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request is sent only when the text differs from
                                    // sp.getUsername(). Submitting the prefilled name unchanged
                                    // does nothing, but an emptied field differs and is still
                                    // sent.
                                    if (!inputText.getText().toString().equals(sp.getUsername())) {
                                        try {
                                            changeUsername(inputText.getText().toString() ,adapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    // AlertDialog.getButton returns null until the dialog has been shown, so the
                    // colors are applied after show().
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    //输入框获取焦点并且显示键盘
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // Focus is requested first so the soft keyboard opens against the input field.
                    // Flag 0 means a plain request with no extra options.
                    imm.showSoftInput(inputText, 0);

                    //设置初始文本
                    if (!sp.getUsername().equals("")) {
                        // Prefills the current name and moves the cursor to its end. For "Ann" the
                        // selection is set to 3, so typing appends to the name.
                        inputText.setText(sp.getUsername());
                        inputText.setSelection(inputText.getText().length());
                    }
                }

                else if (position == 1) {
                    //获取自定义的dialog布局
                    View dialogView = LayoutInflater.from(UserInfoActivity.this)
                            .inflate(R.layout.layout_dialog_inputview, null);
                    final EditText inputText = dialogView.findViewById(R.id.et_input);

                    //构建Dialog
                    final AlertDialog dialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.email))
                            .setView(dialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same rule as the username dialog. Unchanged text sends
                                    // nothing, and any other text, including empty, goes to
                                    // changeEmail.
                                    if (!inputText.getText().toString().equals(sp.getEmail())) {
                                        // Echoes the typed address in a long centered toast before
                                        // the request starts.
                                        Toast toast = Toast.makeText(getApplicationContext(), inputText.getText().toString(), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        try {
                                            changeEmail(inputText.getText().toString(), adapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    //输入框获取焦点并且显示键盘
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputText, 0);

                    //设置初始文本
                    if (!sp.getEmail().equals("")) {
                        inputText.setText(sp.getEmail());
                        inputText.setSelection(inputText.getText().length());
                    }
                }

                else if (position == 2) {
                    //获取自定义的dialog布局
                    View dialogView = LayoutInflater.from(UserInfoActivity.this)
                            .inflate(R.layout.layout_dialog_password_inputview, null);
                    final EditText oldPasswordInput = dialogView.findViewById(R.id.et_oldpassword_input);
                    final EditText newPasswordInput = dialogView.findViewById(R.id.et_newpassword_input);
                    final EditText newPasswordReInput = dialogView.findViewById(R.id.et_newpassword_re_input);

                    //构建dialog
                    final AlertDialog dialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.password))
                            .setView(dialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checks in this order: all three fields empty, then all three
                                    // filled, and otherwise a partial fill. Both the empty case
                                    // and the partial case show the password_hint toast.
                                    if (TextUtils.isEmpty(oldPasswordInput.getText().toString()) && TextUtils.isEmpty(newPasswordInput.getText().toString()) &&
                                            TextUtils.isEmpty(newPasswordReInput.getText().toString())) {
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (!TextUtils.isEmpty(oldPasswordInput.getText().toString()) && !TextUtils.isEmpty(newPasswordInput.getText().toString()) &&
                                            !TextUtils.isEmpty(newPasswordReInput.getText().toString())) {
                                        // Only the new password's length is checked, 6 to 16
                                        // inclusive. "abc12" (5) and a 17-character entry are
                                        // rejected, while "abc123" passes. The re-entry must equal
                                        // it, so it is bounded the same way.
                                        if (newPasswordInput.getText().toString().length() >= 6 && newPasswordInput.getText().toString().length() <= 16) {
                                            if (newPasswordInput.getText().toString().equals(newPasswordReInput.getText().toString())) {
                                                // A new password equal to the old one is refused
                                                // before any request, so changePassword runs only
                                                // for matching, in-range, changed passwords.
                                                if (newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())) {
                                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.password_same, Toast.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                } else {
                                                    try {
                                                        //向后端请求修改用户密码
                                                        changePassword(sp.getEmail(), oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                //两次输入的新密码不一致
                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.password_different, Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.password_length_error, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } else {
                                        // Reached when one or two of the three fields are filled,
                                        // for example old and new filled but the confirmation left
                                        // empty.
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    // No prefill here. Focus and the keyboard go to the old-password field, the
                    // first one the user must fill.
                    oldPasswordInput.setFocusable(true);
                    oldPasswordInput.setFocusableInTouchMode(true);
                    oldPasswordInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) oldPasswordInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(oldPasswordInput, 0);
                }
                else if (position == 3) {
                    // A confirmation step. Only the positive button calls deleteAccount, and
                    // cancel just closes the dialog.
                    AlertDialog deleteAccountDialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.delete_sure))
                            .setMessage(getString(R.string.delete_msg))
                            .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // deleteAccount can throw while building or sending the
                                        // request. The exception is printed and the screen stays
                                        // as it is.
                                        deleteAccount();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    // Colored after show() for the same getButton reason. The delete button uses
                    // colorAccent instead of the pink used by the edit dialogs.
                    deleteAccountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    deleteAccountDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // Shows a fixed prefix followed by the row index. A long press on the email row
                // shows the prefix followed by 1.
                Toast toast = Toast.makeText(UserInfoActivity.this, "长按" + position, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It closes this screen, and every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("HandlerLeak")
    public final void changeUsername(final String username, final ListAdapter adapter) throws Exception {
        // Exceptions from building the params or sending are caught and printed here, so they do
        // not reach the dialog's own catch.
        try{
            //向后端发起请求
            loadingDialog.show();
            TreeMap<String, Object> j = new TreeMap<>();
            // Sorted key order: accessToken, email, userId, username. "userId" sorts first because
            // 'I' comes before 'n'.
            j.put("username", username);
            j.put("email", sp.getEmail());
            j.put("accessToken", sp.getAccessToken());
            j.put("userId", sp.getUserId());
            ArrayList params = RequestBuilder.build(j, NonceGenerator.generate(16));

            responseHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingDialog.dismiss();
                    if(msg.arg1 == 0) {
                        Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    } else if(msg.arg1 == 1) {
                        String responseStr = (String)msg.obj;
                        System.out.println(responseStr);        //日志
                        try {
                            JSONObject responseJson = new JSONObject(responseStr);
                            int code = responseJson.getInt("msg");
                            // On 10041 the new name is passed to sp.setUsername before the list is
                            // rebuilt, so row 0 shows it after notifyDataSetChanged.
                            if(code == 10041) {
                                Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                //保存用户的新名字
                                sp.setUsername(username);
                                //刷新列表数据
                                loadSettingItems();
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other code is only logged. The user sees the spinner close
                                // with no toast.
                                Log.i("UserInfoActivity", "更改用户名失败。");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };

            NetworkUtil.sendRequest(params, NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/modifyUsername.do", responseHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化RecyclerView列表项
    public final void loadSettingItems() {
        // Clears the list and refills it in place to keep the reference the adapter holds. Callers
        // must still call notifyDataSetChanged to redraw.
        settingItems.clear();
        // A null username becomes an empty row value, so row 0 always has a value string.
        if (sp.getUsername() != null) {
            settingItems.add(new SettingItem(getString(R.string.username), sp.getUsername()));
        } else {
            settingItems.add(new SettingItem(getString(R.string.username), ""));
        }
        // The email is passed to the row as returned by sp.getEmail, with no null substitution
        // unlike the username.
        settingItems.add(new SettingItem(getString(R.string.email), sp.getEmail()));
        // The password and delete rows always carry an empty value. They exist to keep positions 2
        // and 3 for the click handler.
        settingItems.add(new SettingItem(getString(R.string.password), ""));
        settingItems.add(new SettingItem(getString(R.string.delete_account), ""));
    }


}
