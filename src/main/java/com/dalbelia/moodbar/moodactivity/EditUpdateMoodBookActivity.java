/*
 * Runs the screen for writing a new mood entry or editing a stored one: a description, a tag, a
 * mood image, one framed photo and movable stickers laid over the content area. onCreate reads the
 * launch Intent. When "editActivityMode" is present it prepares a new entry from the extras;
 * otherwise a worker thread loads the record by imgId and posts to handler, which fills the views
 * on the main thread. Edits collect in fields such as imageUrl, textAlignment, selectedImgName and
 * stickerInfos, and the save button set up in initMoodSelect copies them into pendingRecord,
 * inserts or updates it through moodDao, and announces the change on EventBus. Picked photos come
 * back through onActivityResult and are framed by processPickedImage, which stores the framed and
 * full-size paths together in a UrlRecord so a tap on the thumbnail can open the large copy.
 */
package com.dalbelia.moodbar.moodactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import cn.enjoytoday.shadow.ShadowLayout;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewEdit;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.GroupItem;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.db.entity.UrlRecord;
import app.model.ImgInfoModel;
import app.model.RoundedCornersTransformation;
import app.model.group.ItemGroup;
import app.model.group.StickerPackLoader;
import app.billing.ImageSaver;
import app.billing.ResourceHelper;
import app.billing.SecurePrefs;
import app.billing.SoftKeyboardWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditUpdateMoodBookActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Position of the chosen sticker pack tab. It indexes both moodItems and moodGroups, drives
     * the highlight in MoodHalfSelectAdapter, and decides whether a sticker tap is free (index 0)
     * or needs sp.isVip() to be true.
     */
    public int selectedMoodIndex;
    /**
     * One grid adapter shared by all pack tabs; a tab click swaps its item list instead of
     * creating a new adapter.
     */
    public StickerAdapter stickerAdapter;
    public RecyclerView innerImgRecycler;

    public EditText describeEdit;
    public EditText moodTagEdit;

    public ShadowLayout cardShadowLayout;
    /**
     * Sticker views currently on the content layout. onDeleteClick removes a sticker from this
     * list, and the delayed re-add in processPickedImage checks it so a deleted sticker is not put
     * back.
     */
    public ArrayList<View> stickerViews;
    /**
     * Paths returned under the "selectItems" extra; only the first one is processed.
     */
    public ArrayList<String> selectedPaths;
    public LinearLayout moodSelectListLayout;
    public LinearLayout moodSelectWindowLayout;
    /**
     * Day string for a new entry on another day. It is parsed by character position, so it has to
     * be in yyyy-MM-dd form.
     */
    public String beforeDay;
    /**
     * Database id of the record, read from the "imgId" extra with 1 as the default; used to load,
     * update and delete the row.
     */
    public int imgId = 0;
    public Intent launchIntent;
    /**
     * Null means a stored record is being edited; any value means a new entry is being written.
     * The save handler branches on this.
     */
    public String editMode;
    /**
     * Millisecond time from the launcher; it becomes selectedTime when the mode is
     * "NewMoodSelectActivity".
     */
    public long addTime;
    public RelativeLayout contentLayout;
    public RelativeLayout contentSonLayout;
    public ImageView minImageView;
    public ImageView bigImageView;
    public RelativeLayout bigImageLayout;
    public RelativeLayout contentFfLayout;
    public TextView yearMonthText;
    public TextView monthWeekText;
    public ReboundScrollView scrollView;
    public ImageView moodImageView;
    /**
     * The same params object is passed to every addView call for stickers, so its height is set
     * (850 for a new entry, the stored height on load, the text watcher, the delayed photo pass)
     * before stickers are added or re-added.
     */
    public RelativeLayout.LayoutParams contentLayoutParams;
    public List<MoodItem> moodItems;
    public List<ItemGroup> moodGroups;
    public ImageView stickerBgView;
    /**
     * Alignment code saved with the record: "1" left, "2" center, "3" right. handler maps it back
     * to gravity, the three flags and the button icon.
     */
    public String textAlignment;
    /**
     * Loaded with each new sticker's starting matrix values in addSticker.
     */
    public Matrix baseMatrix;
    public Matrix currentMatrix;
    public RecyclerView imgWindowRecycler;
    /**
     * Path of the framed thumbnail. It is saved with the record and is the key used to find the
     * full-size path among the stored UrlRecords.
     */
    public String imageUrl;
    public ImageView moodListCloseView;
    public RecordDao moodDao;

    /**
     * record flag when describe edit get focus
     **/
    public boolean describeFocused;
    /**
     * Set by the description field's focus listener and cleared by the tag field's.
     */
    public boolean tagFocused;
    public CardView moreSelectCard;

    public RelativeLayout alignButtonLayout;
    public ImageView alignButton;
    public TextView bgColorView1;
    public TextView bgColorView2;
    public TextView bgColorView3;
    public TextView bgColorView4;
    public TextView bgColorView5;
    public TextView bgColorView6;
    public TextView bgColorView7;
    public TextView bgColorView8;
    public ImageView boldButton;
    public RelativeLayout boldButtonLayout;
    public RelativeLayout imageButtonLayout;
    /**
     * Cursor position captured before the time text is inserted; placeCursor uses it because
     * setText resets the cursor.
     */
    public int selectionPos;
    /**
     * Sticker most recently selected or added. Tap handlers turn its edit mode off, and while it
     * is non-null the description watcher recomputes the content height.
     */
    public StickerViewEdit editingSticker;
    /**
     * Stored record loaded for editing. handler fills the screen from it, and the update branch of
     * save copies its unchanged fields. It stays null for a new entry.
     */
    public MoodRecord moodRecord;
    /**
     * alpha value of windows
     **/
    public float backgroundAlpha = 1f;
    /**
     * One entry per sticker on screen: drawable name, nine matrix values and the view key. It is
     * saved as the record's stickers, so it has to stay in step with stickerViews: addSticker
     * appends, onDeleteClick removes and onEdit overwrites the matrix.
     */
    public List<ImgInfoModel> stickerInfos = new ArrayList<>();
    /**
     * Millisecond time of a new entry; on insert it feeds mood time, select time and the
     * yyyy-MM-dd date.
     */
    public long selectedTime = 0;
    public GridLayoutManager innerGridManager;
    /**
     * Drawable name of the chosen mood image, saved as the record's image name.
     */
    public String selectedImgName;

    /**
     * Sticker re-added by the delayed layout pass in processPickedImage.
     */
    public StickerViewEdit lastAddedSticker;

    /**
     * start another page to choose image
     */
    public final void openImagePicker() {
        int REQUEST_SELECT_IMAGES_CODE = 1;
        // The chain ends in h(this, 1), so the result arrives in onActivityResult with request
        // code 1, where it is read as the "selectItems" string list. PreviewImageLoader is passed
        // in through b(...).
        d.i.a.a.a.a()
                .e(true)
                .f(true)
                .g(false)
                .c(1)
                .d(true)
                .b(new PreviewImageLoader())
                .h(this, REQUEST_SELECT_IMAGES_CODE);
    }

    /**
     * Implements d.i.a.a.h.b by sending both load methods through Glide into the given view, and
     * clears Glide's memory cache when asked to.
     */
    public class PreviewImageLoader implements d.i.a.a.h.b {

        @Override
        public void loadImage(ImageView imageView, String url) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        }

        @Override
        public void loadPreImage(ImageView imageView, String url) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {
            // The activity supplies the Glide context; Glide requires clearMemory to be called on
            // the main thread.
            Glide.get(EditUpdateMoodBookActivity.this).clearMemory();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current millisecond time and returns
     * its path. From Android 10 (Q) the file goes into the first app-specific external directory
     * for "moodbarImg"; earlier versions use a moodbarImg folder at the root of shared external
     * storage. The path is filled in before writing, so it is returned even when the write fails.
     * An empty string comes back only when Q or later has no app directory.
     */
    public final String saveBitmapToFile(Bitmap bitmap) throws IOException {
        String path = "";
        String saveImageDirecName = "moodbarImg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File[] mediaDirs = getExternalFilesDirs(saveImageDirecName);
            File fileDir = (mediaDirs != null && mediaDirs.length > 0) ? mediaDirs[0] : null;
            if (fileDir == null) {
                return path;
            }
            File image = new File(fileDir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            path = String.valueOf(image);
            FileOutputStream mForegroundOutputStream = null;
            try {
                mForegroundOutputStream = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mForegroundOutputStream);
                mForegroundOutputStream.flush();
            } catch (IOException e) {
                // ignore by now
            } finally {
                if (mForegroundOutputStream != null) {
                    try {
                        mForegroundOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } else {
            // mkdir creates only the last folder; the storage root itself already exists.
            File filePath = new File(Environment.getExternalStorageDirectory() + "/" + saveImageDirecName);
            if (!filePath.exists()) {
                filePath.mkdir();
            }
            File jpgFile = new File(filePath, System.currentTimeMillis() + ".jpg");
            path = String.valueOf(jpgFile);
            // A file with the same millisecond name is replaced: deleted, then created empty.
            if (jpgFile.exists()) {
                jpgFile.delete();
            }
            try {
                jpgFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            /* output stream of file */
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jpgFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A null bitmap leaves an empty file behind and still returns its path.
            if (bitmap == null) {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return path;
            }
            /* write bitmap to file */
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("pathpath", path);
        return path;
    }

    /**
     * Sets the alpha of this activity's whole window. The popup fade threads drive it through
     * mHandler with values from about 0.7 up to 1.
     */
    public void setWindowAlpha(float bgAlpha) {
        // set background alpha
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // add background alpha effect
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" string and keeps only hour and minute with a leading space;
     * a time part of 14:05:09 becomes " 14:05". On a parse failure the stack trace is printed and
     * an empty string is returned.
     */
    public final String formatTime(String date) {
        Calendar cale = null;
        cale = Calendar.getInstance();
        String str = "";

        Date parse = null;
        try {
            parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            cale.setTime(parse);
            Date time = cale.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" HH:mm", Locale.UK);
            str = simpleDateFormat.format(time);
            Log.i("visibleItemCountsssc尾12", str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Parses like formatTime but returns a two-digit day, the full English month name (UK locale)
     * and the four-digit year, separated by spaces. An unparsable string gives an empty result.
     */
    public final String formatDate(String date) {
        Calendar cale = null;
        cale = Calendar.getInstance();
        String str = "";

        Date parse = null;
        try {
            parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            cale.setTime(parse);
            Date time = cale.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            str = simpleDateFormat.format(time);
            Log.i("visibleItemCountsssc尾12", str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * handle updata alpha
     **/
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //To keep decimal places
                BigDecimal bd = new BigDecimal((float) msg.obj);
                // The float 0.9f is really 0.8999999762..., which rounds to 0.90, so drift from
                // the repeated float steps never reaches the window.
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                setWindowAlpha(bd.floatValue());
                Log.i("backgroundAlpha", String.valueOf(bd.floatValue()));
            }
        }
    };


    /**
     * Opening the keyboard hides the mood picker panel and brings the options card back.
     */
    public final void initKeyboardWatcher() {
        // onKeyboardHidden is empty, so the panel stays closed and the card stays visible after
        // the keyboard goes away.
        new SoftKeyboardWatcher(this).setOnSoftKeyBoardChangeListener(new SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int heightDifferent) {
            }

            @Override
            public void onKeyboardShown(int heightDifferent) {
                moodSelectWindowLayout.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Receives a full-size image path found by the thumbnail tap and shows it in the full-screen
     * overlay, closing the mood panel and the keyboard. Strings containing "content" are ignored,
     * because decodeFile takes only a plain file path.
     */
    public Handler mImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String stringImg = String.valueOf(msg.obj);
            Log.i("stringImg", stringImg);
            if (!stringImg.contains("content")) {
                Bitmap bitmap = BitmapFactory.decodeFile(stringImg);
                bigImageView.setImageBitmap(bitmap);
                bigImageLayout.setVisibility(View.VISIBLE);
                bigImageLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                moodSelectWindowLayout.setVisibility(View.GONE);
                bigImageLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        }
    };

    public boolean clickedFlag = false;

    /**
     * Exactly one of these is true at a time; they hold the current alignment so the align button
     * knows which step comes next. Left is the starting state.
     */
    public boolean rightAlignFlag = false;
    public boolean centerAlignFlag = false;
    public boolean leftAlignFlag = true;

    /**
     * Sends taps on the toolbar buttons and the eight color views to onClick. bindToolbarViews has
     * to run first, since these fields are null until then.
     */
    public final void setToolbarClickListeners() {
        imageButtonLayout.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        alignButtonLayout.setOnClickListener(this);
        boldButtonLayout.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        bgColorView1.setOnClickListener(this);
        bgColorView2.setOnClickListener(this);
        bgColorView3.setOnClickListener(this);
        bgColorView4.setOnClickListener(this);
        bgColorView5.setOnClickListener(this);
        bgColorView6.setOnClickListener(this);
        bgColorView7.setOnClickListener(this);
        bgColorView8.setOnClickListener(this);
    }

    /**
     * Looks up the toolbar views by id; onCreate reaches it through initToolbar just before
     * setToolbarClickListeners.
     */
    public final void bindToolbarViews() {
        boldButtonLayout = findViewById(R.id.button_bold_rl);
        boldButton = findViewById(R.id.button_bold);
        imageButtonLayout = findViewById(R.id.button_image);
        alignButtonLayout = findViewById(R.id.button_align_rl);
        alignButton = findViewById(R.id.button_align_right);
        bgColorView1 = findViewById(R.id.bg_color1);
        bgColorView2 = findViewById(R.id.bg_color2);
        bgColorView3 = findViewById(R.id.bg_color3);
        bgColorView4 = findViewById(R.id.bg_color4);
        bgColorView5 = findViewById(R.id.bg_color5);
        bgColorView6 = findViewById(R.id.bg_color6);
        bgColorView7 = findViewById(R.id.bg_color7);
        bgColorView8 = findViewById(R.id.bg_color8);
        initDisplayMetrics();
    }

    public final void initToolbar() {
        bindToolbarViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_bold:
            case R.id.button_bold_rl:
                Log.i("onClickonClick", String.valueOf(clickedFlag)
                );
                // Current time as AM/PM marker then 12-hour clock, e.g. "PM 03:45"; the English
                // locale keeps the marker in English letters.
                String dateStr = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis()));
                Log.i("dateNow", dateStr);

                if (describeEdit.getText().toString() == "") {
                    describeEdit.setText(dateStr);
                    break;
                } else {
                    // The insert goes in at the start of the selection, and that position is kept
                    // because placeCursor's setText would lose the cursor.
                    selectionPos = describeEdit.getSelectionStart();
                    Editable editable = describeEdit.getText();
                    editable.insert(selectionPos, dateStr);
                    placeCursor(editable);
                    break;
                }

            case R.id.button_align_rl:
            case R.id.button_align_right:
                // Each tap steps left → center → right → left. The break after each branch stops
                // the next check from firing on the state just set.
                if (leftAlignFlag) {
                    leftAlignFlag = false;
                    rightAlignFlag = false;
                    centerAlignFlag = true;
                    Log.i("setImageResource", "中");
                    alignButton.setImageResource(R.drawable.text_center);
                    describeEdit.setGravity(Gravity.CENTER);
                    textAlignment = "2";
                    break;
                }
                if (rightAlignFlag) {
                    leftAlignFlag = true;
                    centerAlignFlag = false;
                    rightAlignFlag = false;
                    Log.i("setImageResource", "左");
                    alignButton.setImageResource(R.drawable.text_left);
                    describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textAlignment = "1";
                    break;
                }
                if (centerAlignFlag) {
                    leftAlignFlag = false;
                    centerAlignFlag = false;
                    rightAlignFlag = true;
                    Log.i("setImageResource", "右");
                    alignButton.setImageResource(R.drawable.text_right);
                    describeEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    textAlignment = "3";
                    break;
                }
                break;

            case R.id.button_image:
                // shouldShowRequestPermissionRationale is true after an earlier denial without
                // never-ask-again; in that case the dialog sends the user to the app's settings
                // page instead of prompting again.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                boolean shouldShowRequestPermissionRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.i("hasrefuse", String.valueOf(shouldShowRequestPermissionRationale));
                if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale1) {
                    showPermissionDialog();//跳转到 应用信息界面
                } else {
                    //检测权限
                    boolean noCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                    boolean noReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    boolean noWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    // Any missing permission triggers a request, and the picker opens once it is
                    // granted.
                    if (noCameraPermission | noReadPermission | noWritePermission) {
                        //申请权限
                        AndPermission.with(this).runtime()
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(permissions -> openImagePicker())
                                .onDenied(permissions -> {
                                    // hasAlwaysDeniedPermission covers denials with
                                    // never-ask-again, where the system no longer prompts; other
                                    // denials do nothing here.
                                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                                        showPermissionDialog();
                                    }
                                })
                                .start();
                    } else {
                        openImagePicker();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Explains that a permission is needed and offers to open this app's system settings page,
     * where the permission can be granted by hand.
     */
    public void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.need_permission))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//取消
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //开启详细设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ACTION_APPLICATION_DETAILS_SETTINGS expects a package Uri for this app's
                        // own package.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create();
        dialog.show();
        // The dialog's buttons exist only after show(), so their colors are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    //用户选择了"拒绝"， 拒绝提醒
                    Toast.makeText(this, "你拒绝了", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                handlePickedUri(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("selectItems");
            }
            if (selectedPaths != null) {
                try {
                    processPickedImage(selectedPaths.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.i("resultCode1", selectedPaths.get(0));

        }

    }

    /**
     * Returns the DATA column, a file path, of the first row matching selection on the given Uri,
     * or null when the query gives no cursor or no rows. The cursor is closed either way.
     */
    public final String queryImagePath(Uri uri, String selection) {
        String imagePath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;

    }

    /**
     * Decodes the file near the target size, then crops it to exactly width × height. The first
     * decode reads only the bounds; the sample size is the smaller integer ratio, so neither side
     * drops below the target, and the decoder rounds it down to a power of two. Example: a
     * 2400×1800 file with 600×600 gives ratios 4 and 3, sample 3 rounded to 2, a 1200×900 decode,
     * then a centered 600×600 crop.
     */
    public final Bitmap decodeSampledBitmap(String picturePath, int width, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        options.inJustDecodeBounds = false;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        int inSampleSize = 1;

        if (outHeight > height || outWidth > width) {
            int widthRatio = outWidth / width;
            int heightRatio = outHeight / height;
            inSampleSize = Math.min(widthRatio, heightRatio);

        }
        // When only one side exceeds the target, the other ratio is 0 (700×300 against 600×600
        // gives 1 and 0); a zero sample is raised to 1, a full-size decode.
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        // extractThumbnail scales and center-crops to the target; OPTIONS_RECYCLE_INPUT frees the
        // intermediate bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;

    }

    /**
     * Draws the bitmap on a white frame with a wider bottom border.
     */
    public static Bitmap frameBitmap(Bitmap bitmap) {

        // The frame is sized from the shorter side. For the 600×600 bitmap processPickedImage
        // passes, len is 600, the output is 720 wide and 780 high, and the photo drawn at (60, 60)
        // leaves 60 pixels at the top and sides and 120 below.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int len = width <= height ? width : height;
        int CACHE = 60;
        int angle = 20;
        int gap = 10;

        width = len + CACHE * 2;
        height = len + CACHE * 2 + angle * 3;

        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The whole output is filled opaque white before the photo is drawn over it.
        canvas.drawARGB(255, 255, 255, 255);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, CACHE, CACHE, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        canvas.drawRect(angle, CACHE * 2, angle, CACHE * 2 + angle + gap, paint);


        return outBitmap;
    }

    /**
     * Colors the status and navigation bars of any activity on Android 5.0 and later. The
     * translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because the
     * color setters take effect only under those conditions.
     */
    public static void setSystemBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    /**
     * Turns one picked file path into the entry's photo. A 600×600 crop is framed to 720×780,
     * saved as a PNG through ImageSaver, and that path becomes imageUrl and is shown in the small
     * image view. The original file is decoded again at full size and saved as a JPEG by
     * saveBitmapToFile, and a UrlRecord stores both paths so the thumbnail tap can later find the
     * large copy.
     */
    public final void processPickedImage(String data) throws IOException {

        int w = 600;
        int h = 600;
        Bitmap bitmapImg = decodeSampledBitmap(data, w, h);
        String url = String.valueOf(ImageSaver.saveBitmap(EditUpdateMoodBookActivity.this, frameBitmap(bitmapImg), Bitmap.CompressFormat.PNG, 100, true));

        imageUrl = url;
        // An empty saved path hides the card that holds the thumbnail.
        if (url.length() > 0) {
            cardShadowLayout.setVisibility(View.VISIBLE);
        } else {
            cardShadowLayout.setVisibility(View.GONE);
        }
        // override(650, 650) fixes the decode size and skipMemoryCache makes this load read the
        // file instead of a cached bitmap; the same drawable serves as placeholder and error
        // image.
        Glide.with(EditUpdateMoodBookActivity.this).load(url).placeholder(R.drawable.right_img).override(650, 650)
                .error(R.drawable.right_img).skipMemoryCache(true).transform(new RoundedCornersTransformation(EditUpdateMoodBookActivity.this, 10)).into(minImageView);
        Bitmap bitmap = BitmapFactory.decodeFile(data);
        String imagePath = saveBitmapToFile(bitmap);
        // The insert runs on its own thread so the screen is not blocked, and nothing waits for it
        // to finish.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UrlRecord urlRecord = new UrlRecord();
                urlRecord.setBigImgUrl(imagePath);
                urlRecord.setMinImgUrl(imageUrl);
                urlRecord.setUrlTime(String.valueOf(System.currentTimeMillis()));
                moodDao.insertUrl(urlRecord);

            }
        }).start();


        // After 200 ms, once the new thumbnail has had time to lay out, the content height is
        // measured again and the last added sticker is re-added with params carrying that height.
        // It is put back only if it is still in stickerViews, so a sticker deleted in the meantime
        // stays gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeView(lastAddedSticker);
                contentLayoutParams.height = contentLayout.getMeasuredHeight();
                Log.i("mContentRootViewD", String.valueOf(contentLayout.getMeasuredHeight()));
                if (lastAddedSticker != null && stickerViews.contains(lastAddedSticker)) {
                    contentLayout.addView(lastAddedSticker, contentLayoutParams);
                }
            }
        }, 200);


    }

    public final void initDisplayMetrics() {
        float density = getResources().getDisplayMetrics().density;
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void handlePickedUri(@NonNull Intent data) throws IOException {
        Uri uri = data.getData();
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        Log.i("resultCode13", imagePath);
        processPickedImage(imagePath);
    }

    /**
     * Record filled by the save handler. For an update it carries imgId so the DAO writes over the
     * stored row; for an insert the id is left as constructed.
     */
    public MoodRecord pendingRecord = new MoodRecord();

    /**
     * Sets up the full mood-image list panel and the close and save buttons. The list is built
     * from its own local pack list (buildDefaultPacks), separate from the moodGroups field that
     * feeds the sticker grid. In rows after the first, a tap on the VIP label opens
     * ProVersionActivity.
     */
    public void initMoodSelect() {
        moodSelectListLayout = findViewById(R.id.mood_select_window_ll);
        moodListCloseView = findViewById(R.id.mood_list_closed);
        imgWindowRecycler = findViewById(R.id.rv_img_window);
        moodListCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the list brings the content area back, reversing what the mood image tap
                // hides.
                moodSelectListLayout.setVisibility(View.GONE);
                contentFfLayout.setVisibility(View.VISIBLE);
            }
        });
        sp.reload();
        List<ItemGroup> moodGroups = new StickerPackLoader(this, imgWindowRecycler).buildDefaultPacks();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        imgWindowRecycler.setLayoutManager(layoutManager);
        imgAdapter adapter1 = new imgAdapter(moodGroups);
        imgWindowRecycler.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        adapter1.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (position > 0) {
                    Intent intent1 = new Intent(EditUpdateMoodBookActivity.this, ProVersionActivity.class);
                    startActivity(intent1);
                }
            }
        });

        RelativeLayout closedImgs = findViewById(R.id.closed_img);
        RelativeLayout rightImg = findViewById(R.id.right_img);
        closedImgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null editMode means a stored record: it is updated in place.
                if (editMode == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The record loads on a worker thread; when it has not arrived or was
                            // not found, saving writes nothing.
                            if (moodRecord == null) {
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            sp.setImgId(imgId);
                            pendingRecord.setId(imgId);

                            pendingRecord.setMoodTime(moodRecord.getMoodTime());
                            pendingRecord.setSelectTime(moodRecord.getSelectTime());
                            pendingRecord.setDescribe(describeEdit.getText().toString());

                            pendingRecord.setTextStyle(moodRecord.getTextStyle());
                            pendingRecord.setBgColor(moodRecord.getBgColor());
                            pendingRecord.setImageUrl(imageUrl);
                            pendingRecord.setTag(moodTagEdit.getText().toString());
                            pendingRecord.setRemark("");
                            pendingRecord.setAlign(textAlignment);
                            pendingRecord.setCategory(moodRecord.getCategory());
                            pendingRecord.setImgName(selectedImgName);
                            pendingRecord.setUpdateTime(String.valueOf(currentTime));
                            // A record without a create time takes its select time instead.
                            if (moodRecord.getCreateTime() == null) {
                                pendingRecord.setCreateTime(moodRecord.getSelectTime());

                            } else {
                                pendingRecord.setCreateTime(moodRecord.getCreateTime());
                            }

                            pendingRecord.setStickers(stickerInfos);
                            // Stored as a string; handler parses it back into
                            // contentLayoutParams.height when the record is reopened.
                            pendingRecord.setContentHeight(String.valueOf(contentLayout.getHeight()));

                            pendingRecord.setDate(moodRecord.getDate());
                            moodDao.updateMoods(pendingRecord);
                            EventBus.getDefault().post(new ContentHolder("update"));

                        }
                    }).start();

                } else {
                    // New entry: mood and select time come from selectedTime, the create time is
                    // now, and the yyyy-MM-dd string becomes the record's date.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            if (describeEdit.getText() != null) {
                                pendingRecord.setDescribe(describeEdit.getText().toString());
                            }
                            pendingRecord.setTag(moodTagEdit.getText().toString());
                            pendingRecord.setImgName(selectedImgName);
                            pendingRecord.setContentHeight(String.valueOf(contentLayout.getHeight()));

                            pendingRecord.setMoodTime(String.valueOf(selectedTime));
                            pendingRecord.setImageUrl(imageUrl);
                            Log.i("resolveUrl", String.valueOf(imageUrl));
                            pendingRecord.setAlign(textAlignment);

                            pendingRecord.setSelectTime(String.valueOf(selectedTime));
                            pendingRecord.setCreateTime(String.valueOf(currentTime));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // SimpleDateFormat.format accepts a Number and reads it as epoch
                            // milliseconds.
                            String data = simpleDateFormat.format(Long.valueOf(selectedTime));

                            sp.setSelectMonth(data

                            );
                            pendingRecord.setStickers(stickerInfos);
                            pendingRecord.setDate(data);

                            moodDao.insertMood(pendingRecord);
                            EventBus.getDefault().post(new ContentHolder("addnew"));

                        }
                    }).start();

                }
                // Both branches write on worker threads, so this post and finish() happen at once
                // without waiting for the database.
                EventBus.getDefault().post(new ContentHolder("monthuMOOD"));
                finish();
            }
        });

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stored height goes into the shared params before stickers are added, because
            // every sticker's addView uses them.
            contentLayoutParams.height = Integer.parseInt(moodRecord.getContentHeight());
            String imgName = moodRecord.getImgName();
            // getIdentifier returns 0 for an unknown name, and a background resource of 0 clears
            // the background.
            int imgID1 = getResources().getIdentifier(imgName, "drawable", "com.dalbelia.moodbar");
            moodImageView.setBackgroundResource(imgID1);
            describeEdit.setText(moodRecord.getDescribe());
            moodTagEdit.setText(moodRecord.getTag());
            List<ImgInfoModel> stickerInfoRecords = new ArrayList<>();
            stickerInfoRecords = moodRecord.getStickers();
            stickerInfos.clear();
            if (stickerInfoRecords != null) {
                for (ImgInfoModel item : stickerInfoRecords) {
                    addSticker(item.getInfo(), contentLayout, item.getImgId());
                }
            }

            if (moodRecord.getAlign() != null) {
                String strAlign = moodRecord.getAlign();
                int selectItem = -1;

                // Maps the stored code to a case index. Any other value leaves selectItem at -1,
                // so the current alignment stays.
                switch (strAlign) {
                    case "1":
                        selectItem = 0;
                        break;
                    case "2":
                        selectItem = 1;
                        break;
                    case "3":
                        selectItem = 2;
                        break;
                }

                switch (selectItem) {
                    case 0:
                        describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        textAlignment = "1";
                        leftAlignFlag = true;
                        centerAlignFlag = false;
                        rightAlignFlag = false;
                        alignButton.setImageResource(R.drawable.text_left);
                        break;
                    case 1:
                        describeEdit.setGravity(Gravity.CENTER);
                        textAlignment = "2";
                        leftAlignFlag = false;
                        centerAlignFlag = true;
                        rightAlignFlag = false;
                        alignButton.setImageResource(R.drawable.text_center);

                        break;
                    case 2:
                        describeEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        textAlignment = "3";
                        leftAlignFlag = false;
                        centerAlignFlag = false;
                        rightAlignFlag = true;
                        alignButton.setImageResource(R.drawable.text_right);

                        break;
                }
            }
            // moodTime holds either epoch milliseconds or, when it contains "-", a formatted date.
            // In the second case the displayed time comes from createTime, or from selectTime when
            // createTime is null; a moodTime of digits only is parsed directly.
            String monthWeek = moodRecord.getMoodTime();
            Log.i("moodDataRecordL1", moodRecord.getCreateTime() + "");
            long motify = monthWeek.contains("-") ? moodRecord.getCreateTime() == null ? Long.parseLong(moodRecord.getSelectTime()) : Long.parseLong(moodRecord.getCreateTime()) : Long.parseLong(moodRecord.getMoodTime());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data = simpleDateFormat.format(Long.valueOf(motify));
            Log.i("moodDataRecordL1", data + "");

            monthWeekText.setText(formatTime(data));
            yearMonthText.setText(formatDate(data));
            // The photo card is shown only when the record has an image path.
            if (moodRecord.getImageUrl() != null) {
                cardShadowLayout.setVisibility(View.VISIBLE);
            } else {
                cardShadowLayout.setVisibility(View.GONE);
            }

            Glide.with(EditUpdateMoodBookActivity.this).load(moodRecord.getImageUrl()).override(650, 650)
                    .skipMemoryCache(true).transform(new RoundedCornersTransformation(EditUpdateMoodBookActivity.this, 5)).into(minImageView);
            selectedImgName = moodRecord.getImgName();
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mond_book);
        sp = SecurePrefs.getInstance(ProjectApplication.getContext());
        moodDao = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // "#00000000" is fully transparent, so the content shows through the action bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        initKeyboardWatcher();


        monthWeekText = findViewById(R.id.month_week);
        yearMonthText = findViewById(R.id.year_month);
        moodSelectWindowLayout = findViewById(R.id.mood_select_window_ll_1);
        describeEdit = findViewById(R.id.mooddescribe);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a sticker exists, each text change resizes the content so it covers both
                // the text and the lowest sticker. Index 5 of a 3×3 Android Matrix value array is
                // the y translation. The largest one, with 885 as a floor, plus 250 is the minimum
                // height. Example: a sticker at y 1000 with content_son measuring 900 gives 1250;
                // if content_son measures 1400, the height is 1600.
                if (editingSticker != null) {
                    Log.i(" 11height123", String.valueOf(contentLayoutParams.height));
                    float maxStickerVerticaPos = 885;
                    for (ImgInfoModel item : stickerInfos) {
                        if (item.getInfo()[5] > maxStickerVerticaPos) {
                            maxStickerVerticaPos = item.getInfo()[5];
                        }
                    }
                    contentSonLayout = findViewById(R.id.content_son);
                    float selfIterceptedHeight = 250;
                    Log.i(" 11height123maxP", String.valueOf(maxStickerVerticaPos));
                    if (contentSonLayout.getMeasuredHeight() < maxStickerVerticaPos + selfIterceptedHeight) {
                        contentLayoutParams.height = (int) (maxStickerVerticaPos) + (int) (selfIterceptedHeight);
                    } else {
                        contentLayoutParams.height = contentSonLayout.getMeasuredHeight() + 200;

                    }
                }
            }
        });
        cardShadowLayout = findViewById(R.id.cardView);

        minImageView = findViewById(R.id.img_view_min);
        bigImageView = findViewById(R.id.image_view_big);
        bigImageLayout = findViewById(R.id.image_view_big_rl);
        moodImageView = findViewById(R.id.moodimg);
        moodTagEdit = findViewById(R.id.moodTag);
        contentFfLayout = findViewById(R.id.content_ff);
        // Tapping empty content ends sticker editing and turns swipe-back and scrolling back on,
        // which onEdit had turned off.
        contentFfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });
        contentLayout = findViewById(R.id.content);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = contentLayout.getWidth();
                int height = contentLayout.getHeight();
            }
        });
        moodItems = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        baseMatrix = new Matrix();
        currentMatrix = new Matrix();
        // MATCH_PARENT in both directions until a height is set: 850 for a new entry, or the
        // stored value when a record loads.
        contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Seven pack tabs. onImgClick indexes moodGroups with the same position, so that list
        // needs at least as many groups.
        moodItems.add(new MoodItem(R.drawable.happy, R.string.bubble_ghost));
        moodItems.add(new MoodItem(R.drawable.ic_daidai_0, R.string.cute_face));
        moodItems.add(new MoodItem(R.drawable.ic_dinosaur_0, R.string.dinosaur));
        moodItems.add(new MoodItem(R.drawable.ic_little_q0, R.string.little_q));
        moodItems.add(new MoodItem(R.drawable.ic_coke_0, R.string.blockhead));
        moodItems.add(new MoodItem(R.drawable.ic_monster_0, R.string.monster));
        moodItems.add(new MoodItem(R.drawable.ic_zoo_0, R.string.zoo));
        MoodHalfSelectAdapter adapter = new MoodHalfSelectAdapter(moodItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemImgClickListener(new OnMoodImgClickListener() {
            @Override
            public void onImgClick(int position) {
                // Switching tabs refills the shared sticker adapter with that pack's items,
                // updates the header and notifies the tab adapter so the highlight follows
                // selectedMoodIndex.
                selectedMoodIndex = position;
                stickerAdapter.setItems(moodGroups.get(position).getItems());
                innerImgRecycler.setLayoutManager(innerGridManager);
                TextView moodTitle = findViewById(R.id.text1);
                TextView textView = findViewById(R.id.text2);
                TextView textView3 = findViewById(R.id.text3);
                // When sp.isVip() is false, only the first pack is labelled free and the upgrade
                // text is shown for the others; when it is true, every pack is labelled free.
                if (!sp.isVip()) {
                    if (position == 0) {
                        moodTitle.setText("MoodBar FREE");
                        textView3.setVisibility(View.GONE);
                    } else {
                        moodTitle.setText("MoodBar VIP");
                        textView3.setVisibility(View.VISIBLE);
                    }
                } else {
                    moodTitle.setText("MoodBar FREE");
                    textView3.setVisibility(View.GONE);
                }
                textView.setText(moodItems.get(position).getTitleRes());
                adapter.notifyDataSetChanged();
                innerImgRecycler.setAdapter(stickerAdapter);
            }
        });
        stickerViews = new ArrayList<>();
        RelativeLayout finishMoodSelect = findViewById(R.id.closed_mood_select);
        finishMoodSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moodSelectWindowLayout.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);

            }
        });
        // This listener is replaced later in onCreate, because the same content view gets a new
        // click listener and a view keeps only one.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingSticker.setInEdit(false);
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });
        RelativeLayout scrollFf = findViewById(R.id.scrollView_ff);
        scrollFf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });
        RelativeLayout selectHalfMood = findViewById(R.id.mood_select_min);
        selectHalfMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel appears 100 ms later, after the card is hidden and the keyboard is
                // asked to close; swipe-back is turned off both now and when the panel appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moodSelectWindowLayout.setVisibility(View.VISIBLE);
                        setSwipeAnyWhere(false);
                    }
                }, 100);

                moreSelectCard.setVisibility(View.GONE);
                setSwipeAnyWhere(false);
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                hideKeyboard();
                // Scrolls to the bottom, where the mood panel is shown.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        moreSelectCard = findViewById(R.id.more_select_card_view);
        findViewById(R.id.more_select_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a bottom popup with cancel and delete. One thread dims the window while
                // it opens and another brightens it back when it closes.
                View moreSelectWindow = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                PopupWindow moreSelectPop = new PopupWindow(moreSelectWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                moreSelectWindow.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreSelectPop.dismiss();
                        moreSelectCard.setVisibility(View.VISIBLE);
                    }
                });
                moreSelectWindow.findViewById(R.id.delete_mood_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreSelectPop.dismiss();
                        // Deleting needs only the id, so a bare MoodRecord carrying imgId is
                        // passed to deleteMoods.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MoodRecord moodRecord = new MoodRecord();
                                moodRecord.setId(imgId);
                                moodDao.deleteMoods(moodRecord);
                                EventBus.getDefault().post(new ContentHolder("update"));
                                finish();
                            }
                        }).start();
                    }
                });
                moreSelectPop.setAnimationStyle(R.style.ipopwindow_anim_style);
                moreSelectPop.setFocusable(true); // 点击空白区域消失
                moreSelectPop.setOutsideTouchable(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps down by 0.1 every 3 ms: 1.0 → 0.9 → 0.8 → about 0.7, where the
                        // check stops it. mHandler rounds each value to two decimals before
                        // applying it. The bound is checked again inside the lock, so the
                        // brightening thread running at the same time cannot make this loop pass
                        // it.
                        while (backgroundAlpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (mHandler) {
                            if (backgroundAlpha <= 0.75f) {
                                break;
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            backgroundAlpha -= 0.1f;
                            Log.i("backgroundAlpha1", String.valueOf(backgroundAlpha));
                            msg.obj = backgroundAlpha;// 更改屏幕背景阴影
                            mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
                moreSelectPop.showAtLocation(moreSelectWindow, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                moreSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //--backgroundAlpha灰色度---1在 无完全灰，0 全灰----/
                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Raises alpha by 0.01 every 3 ms until it reaches 1, about thirty
                                // steps from 0.7. The check sits inside the lock for the same
                                // reason as in the dimming loop.
                                while (true) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    synchronized (mHandler) {
                                    if (backgroundAlpha >= 1f) {
                                        break;
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + backgroundAlpha);
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 1;
                                    backgroundAlpha += 0.01f;
                                    msg.obj = backgroundAlpha;
                                    mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }).start();
                    }
                });
                // The panel and the options card stay hidden while the popup is open; cancel shows
                // the card again.
                moodSelectWindowLayout.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.GONE);

                hideKeyboard();

            }
        });

        // Milliseconds since local midnight: today's date at 00:00:00 is formatted, parsed back
        // and subtracted from now. The result is only logged.
        long timeMillis = System.currentTimeMillis();
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Date time = todayStart.getTime();
        String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        long motify1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data, new ParsePosition(0)).getTime();
        Log.i("升级",
                String.valueOf(timeMillis - motify1));
        launchIntent = getIntent();
        // Defaults: id 1, addTime 0; the string extras are null when absent.
        imgId = launchIntent.getIntExtra("imgId", 1);
        editMode = launchIntent.getStringExtra("editActivityMode");
        beforeDay = launchIntent.getStringExtra("beforeDay");
        launchIntent.getStringExtra("discribe");
        imageUrl = launchIntent.getStringExtra("url");
        addTime = launchIntent.getLongExtra("addTime", 0);

        scrollView = findViewById(R.id.reboundScrollView);

        scrollView.setScroll(true);
        // Pulling past the top closes the keyboard, the text toolbar and the mood panel and shows
        // the options card; pulling past the bottom opens the mood panel.
        scrollView.setReboundListener(new ReboundScrollView.ReboundListener() {
            @Override
            public void onTopPulled() {
                hideKeyboard();
                alignButtonLayout.setVisibility(View.GONE);
                boldButtonLayout.setVisibility(View.GONE);
                describeEdit.clearFocus();
                moodTagEdit.clearFocus();
                moodSelectWindowLayout.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

            @Override
            public void onBottomPulled() {
                moodSelectWindowLayout.setVisibility(View.VISIBLE);
            }
        });
        // Focus on the tag field closes the mood panel and ends sticker editing so typing is not
        // mixed with sticker drags.
        moodTagEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("获得焦点", "获得焦点");

                    moodSelectWindowLayout.setVisibility(View.GONE);
                    setSwipeAnyWhere(true);
                    scrollView.setScroll(true);
                    if (editingSticker != null) {
                        editingSticker.setInEdit(false);
                    }
                    tagFocused = false;
                }
            }
        });
        describeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("获得焦点1", "获得焦点1");

                    moodSelectWindowLayout.setVisibility(View.GONE);
                    // The time and align buttons are shown only while the description has focus,
                    // and are hidden again when it loses focus.
                    alignButtonLayout.setVisibility(View.VISIBLE);
                    boldButtonLayout.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);
                    describeFocused = true;
                    scrollView.setScroll(true);
                    if (editingSticker != null) {
                        editingSticker.setInEdit(false);
                    }
                    tagFocused = true;

                } else {
                    tagFocused = false;
                    Log.i("失去焦点1", "失去焦点1");

                    describeFocused = false;
                    alignButtonLayout.setVisibility(View.GONE);
                    boldButtonLayout.setVisibility(View.GONE);
                }
            }
        });
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });
        bigImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });
        minImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs on a worker thread and hands each stored large path whose
                // thumbnail path equals imageUrl to mImageHandler, which opens it on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.setData(new Bundle());
                        List<UrlRecord> items = moodDao.queryAllUrls();
                        if (items.size() > 0) {
                            for (UrlRecord item : items) {
                                Log.i("mContexturl", item.getBigImgUrl());
                                if (imageUrl.equals(item.getMinImgUrl())) {
                                    message.obj = item.getBigImgUrl();
                                    mImageHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }).start();

            }
        });
        // A new entry takes its mood image and tag from the "adapterinnerimgId" and
        // "adapterinnerimgName" extras and starts with a content height of 850.
        if (editMode != null) {
            String innerImgId = launchIntent.getStringExtra("adapterinnerimgId");
            String innerImgName = launchIntent.getStringExtra("adapterinnerimgName");
            String mode = launchIntent.getStringExtra("editActivityMode");
            selectedImgName = String.valueOf(innerImgId);
            contentLayoutParams.height = 850;

            if (mode != null) {
                // Entries from "NewMoodSelectActivity" use the time they were given; others use
                // beforeDay.
                if (mode.equals("NewMoodSelectActivity")) {
                    selectedTime = addTime;
                } else {
                    if (beforeDay != null) {
                        // Year from characters 0–3, month from 5–6, day from the last two
                        // characters.
                        int year = Integer.parseInt(beforeDay.substring(0, 4));
                        int month = Integer.parseInt(beforeDay.substring(5, 7));
                        int day = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        // The entry goes on the chosen day, at the current time of day.
                        Calendar chosenDay = Calendar.getInstance();
                        // Calendar months count from 0, hence month - 1.
                        chosenDay.set(year, month - 1, day);
                        selectedTime = chosenDay.getTimeInMillis();
                    }
                }
            }

            // If beforeDay is null, selectedTime stays 0 and the epoch is shown.
            String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selectedTime);

            monthWeekText = findViewById(R.id.month_week);
            yearMonthText = findViewById(R.id.year_month);
            monthWeekText.setText(formatTime(timeString));
            yearMonthText.setText(formatDate(timeString));

            int imgID1 = getResources().getIdentifier(innerImgId, "drawable", "com.dalbelia.moodbar");
            moodImageView.setBackgroundResource(imgID1);
            moodTagEdit.setText(ResourceHelper.getStringResId(this, innerImgName));

        } else {
            // Loads the stored record off the main thread and posts to handler only when a record
            // is found.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imgId1 = "" + imgId;
                    Log.i("resolveUrl11", String.valueOf(imgId1));
                    moodRecord = moodDao.queryMoodById(imgId);

                    Message message = Message.obtain();
                    message.setData(new Bundle());
                    Log.i("resolveUrl11", String.valueOf("" + moodRecord));
                    if (moodRecord != null) {
                        handler.sendMessage(message);

                    }
                }
            }).start();
        }


        initMoodSelect();

        // The same content view as the field. This listener replaces the earlier one and also
        // closes the keyboard.
        RelativeLayout contentLayout = findViewById(R.id.content);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
                hideKeyboard();
            }
        });
        // Tapping the mood image opens the full mood list in place of the content area and clears
        // focus from both text fields.
        moodImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectWindowLayout.setVisibility(View.GONE);
                moodSelectListLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                alignButtonLayout.setVisibility(View.GONE);
                boldButtonLayout.setVisibility(View.GONE);
                contentFfLayout.setVisibility(View.GONE);
                describeEdit.clearFocus();
                moodTagEdit.clearFocus();
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });


        moodTagEdit.clearFocus();
        describeEdit.clearFocus();
        hideKeyboard();

        initToolbar();
        setToolbarClickListeners();

        innerImgRecycler = findViewById(R.id.rv_img_inner7);
        // Pack list for the sticker grid, indexed by selectedMoodIndex; the first pack is shown
        // before any tab is tapped.
        moodGroups = new StickerPackLoader(ProjectApplication.getContext(), innerImgRecycler).buildCompactPacks();

        innerGridManager = new GridLayoutManager(this, 3);

        stickerAdapter = new StickerAdapter();

        stickerAdapter.setItems(moodGroups.get(0).getItems());
        stickerAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only the first pack is free; the others need sp.isVip() to be true, or
                // showUpdate runs. The single | evaluates both sides, so sp.isVip() is called on
                // every tap.
                if (selectedMoodIndex == 0 | sp.isVip()) {
                    Log.i("RecyclerView", String.valueOf(moodGroups.get(selectedMoodIndex).getItems().get(position).getImageName()));
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float width = dm.widthPixels;
                    int height = dm.heightPixels;
                    // Row-major 3×3 values for Matrix.setValues: scale 1.5 on both axes, x at two
                    // fifths of the screen width, y 400 pixels above the content's measured
                    // bottom. On a screen 1080 pixels wide with content measuring 1500, the
                    // sticker starts at (432, 1100).
                    float[] initValues = new float[]{
                            1.5f, 0, width / 5.0f * 2.0f,
                            0, 1.5f, contentLayout.getMeasuredHeight() - 400,
                            0, 0, 1
                    };
                    addSticker(initValues, contentLayout, moodGroups.get(selectedMoodIndex).getItems().get(position).getImageName());
                } else {
                    showUpdate();
                }
            }
        });

        TextView moodTitle = findViewById(R.id.text1);
        TextView textView = findViewById(R.id.text2);
        TextView textView3 = findViewById(R.id.text3);
        textView3.setVisibility(View.GONE);
        moodTitle.setText("MoodBar FREE");
        textView.setText(moodItems.get(0).getTitleRes());
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgrade();
            }
        });
        innerImgRecycler.setLayoutManager(innerGridManager);
        innerImgRecycler.setAdapter(stickerAdapter);


    }


    /**
     * Horizontal strip of pack icons. A tap reports the bound position to the listener, and the
     * item equal to selectedMoodIndex gets a highlight background.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.MoodViewHolder> {

        public OnMoodImgClickListener imgClickListener;
        public List<MoodItem> moodItems;

        public MoodHalfSelectAdapter(List<MoodItem> fruitList) {
            moodItems = fruitList;
        }

        public class MoodViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public LinearLayout itemLayout;


            public MoodViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.fruit_item);
                itemLayout = itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        @Override
        public MoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
            MoodViewHolder holder = new MoodViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MoodViewHolder holder, int position) {
            holder.imageView.setImageResource(moodItems.get(position).getDrawableRes());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgClickListener != null) {
                        imgClickListener.onImgClick(position);
                    }
                }
            });
            // The other items get background 0 because holders are recycled and would otherwise
            // keep an old highlight.
            if (position == selectedMoodIndex) {
                Log.i("imageView", String.valueOf(selectedMoodIndex));
                holder.imageView.setBackgroundResource(R.drawable.shape_rand);
            } else {
                holder.imageView.setBackgroundResource(0);

            }

        }


        @Override
        public int getItemCount() {
            return moodItems.size();
        }

        public void setOnItemImgClickListener(OnMoodImgClickListener clickAddListener) {
            this.imgClickListener = clickAddListener;
        }
    }


    /**
     * Pair of resource ids: the tab icon drawable and the pack title string shown in the header.
     */
    public class MoodItem {
        public int drawableRes;
        public int titleRes;

        public MoodItem(int drawableRes, int titleRes) {
            this.drawableRes = drawableRes;
            this.titleRes = titleRes;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }


    /**
     * Vertical list of mood-image groups, each row holding its own 3-column InnerImgAdapter grid.
     * Choosing an image in the first row, or in any row when sp.isVip() is true, applies it
     * through applyChosenImage; otherwise showUpdate runs. Each row's VIP label forwards taps to
     * itemClickListener.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.MoodGroupViewHolder> {

        public List<ItemGroup> groups;
        /**
         * innerAdapter, innerLayoutManager and innerRecycler refer to whichever row was bound
         * last; every bind replaces them.
         */
        public InnerImgAdapter innerAdapter;
        public BackgroundActivity.ItemClickListener itemClickListener;
        public GridLayoutManager innerLayoutManager;
        public RecyclerView innerRecycler;

        public imgAdapter(List<ItemGroup> moodGroups) {
            this.groups = moodGroups;
        }

        public class MoodGroupViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView moodImageView;
            public View rootView;
            public TextView vipView;

            public MoodGroupViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                titleView = itemView.findViewById(R.id.mood_title);
                moodImageView = itemView.findViewById(R.id.mood_img);
                RelativeLayout moodList = itemView.findViewById(R.id.mood_rl1);

                innerRecycler = itemView.findViewById(R.id.rv_img_inner);
                vipView = itemView.findViewById(R.id.vip_purse);

            }
        }


        @NonNull
        @Override
        public MoodGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_item_out, parent, false);
            MoodGroupViewHolder holder = new MoodGroupViewHolder(view);
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull MoodGroupViewHolder holder, int position) {
            // The sticker list of the row being bound, not of the row created last.
            innerRecycler = holder.itemView.findViewById(R.id.rv_img_inner);
            List<GroupItem> items = groups.get(position).getItems();

            if (items != null) {
                // Each bind makes a new grid manager and adapter, because one layout manager
                // cannot be attached to two RecyclerViews.
                innerLayoutManager = new GridLayoutManager(EditUpdateMoodBookActivity.this, 3);
                innerRecycler.setLayoutManager(innerLayoutManager);

                innerAdapter = new InnerImgAdapter();
                setInnerItems(items);

                innerRecycler.setAdapter(innerAdapter);

                // The VIP label is hidden on the first row, or on every row when sp.isVip() is
                // true.
                if (position == 0 | sp.isVip()) {
                    holder.vipView.setVisibility(View.GONE);
                }

                innerAdapter.setItemClickListener(new OnInnerImgClickListener() {
                    @Override
                    public void onInnerItemClick(RecyclerView parent, View view, int position1) {

                        // position is the row and position1 the item within it; the free check
                        // uses the row.
                        if ((sp.isVip()) | position == 0) {
                            applyChosenImage(items, position1);
                        } else {
                            showUpdate();
                        }
                    }
                });
            }
            // A group's subtitle holds the drawable name of its row icon.
            int moodImageId = getResources().getIdentifier(groups.get(position).subtitle, "drawable", "com.dalbelia.moodbar");
            holder.moodImageView.setImageResource(moodImageId);
            holder.titleView.setText(groups.get(position).title);
            holder.vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(imgWindowRecycler, holder.rootView, position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        /**
         * Fills the adapter created just before in onBindViewHolder; innerAdapter has to be
         * assigned before this call.
         */
        public void setInnerItems(List<GroupItem> items) {
            this.innerAdapter.setItems(items);
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }


    /**
     * Grid of mood images in one group. Each cell loads its drawable and label by name and reports
     * taps with its bound position.
     */
    public class InnerImgAdapter extends RecyclerView.Adapter<InnerImgAdapter.InnerImgViewHolder> {

        public List<GroupItem> items = new ArrayList<>();
        public OnInnerImgClickListener itemClickListener;

        public class InnerImgViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView imageView;
            public TextView nameView;

            public InnerImgViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                TextView tvName = itemView.findViewById(R.id.tv_name1);
                imageView = itemView.findViewById(R.id.iv_img1);
                RelativeLayout themeLayout = itemView.findViewById(R.id.theme_rl1);
                nameView = itemView.findViewById(R.id.innner_mood_name);
            }
        }


        @NonNull
        @Override
        public InnerImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_iteminner, parent, false);
            InnerImgViewHolder holder = new InnerImgViewHolder(view);
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull InnerImgViewHolder holder, int position) {
            int innerImgId = getResources().getIdentifier(items.get(position).getImageName(), "drawable", "com.dalbelia.moodbar");
            holder.imageView.setImageResource(innerImgId);
            // getStringResId turns the item's string name into text for the label.
            holder.nameView.setText(ResourceHelper.getStringResId(EditUpdateMoodBookActivity.this, items.get(position).getStringName()));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onInnerItemClick(imgWindowRecycler, holder.rootView, position);
                    }
                }
            });
        }

        /**
         * Replaces the list by reference and redraws every cell; a null list shows nothing, since
         * getItemCount then returns 0.
         */
        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setItemClickListener(OnInnerImgClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Sticker grid under the pack tabs; each cell draws its item's drawable by name. The listener
     * set in onCreate adds the sticker or runs showUpdate.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        public BackgroundActivity.ItemClickListener itemClickListener;
        public List<GroupItem> items = new ArrayList<>();

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView imageView;


            public StickerViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                TextView nameView = itemView.findViewById(R.id.tv_name1);
                imageView = itemView.findViewById(R.id.iv_img1);
                RelativeLayout rootView = itemView.findViewById(R.id.theme_rl1);
            }
        }


        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
            StickerViewHolder holder = new StickerViewHolder(view);
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
            int innerImgId = getResources().getIdentifier(items.get(position).getImageName(), "drawable", "com.dalbelia.moodbar");
            holder.imageView.setImageResource(innerImgId);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(innerImgRecycler, holder.rootView, position);
                    }
                }
            });

        }

        /**
         * Replaces the list by reference and redraws every cell; a null list shows an empty grid.
         */
        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Callback from the tab strip with the tapped tab's position.
     */
    public interface OnMoodImgClickListener {
        void onImgClick(int position);
    }

    /**
     * Callback from a group's image grid; the position is within that group, not the outer list.
     */
    public interface OnInnerImgClickListener {
        void onInnerItemClick(RecyclerView parent, View view, int position);
    }


    /**
     * Creates a sticker view placed by nine matrix values, records it in stickerInfos and
     * stickerViews, and adds it to the layout. The same key, the text between "{" and " V" in the
     * view's toString, is computed on add, delete and edit, so a stored entry can be matched back
     * to its view. Used for new stickers and for those restored by handler; each call ends by
     * making the sticker current through selectSticker.
     */
    public final void addSticker(final float[] values, final RelativeLayout layout, String imgName) {
        final StickerViewEdit sticker = new StickerViewEdit(this, stickerBgView, values);
        // getIdentifier returns 0 when no drawable has this name.
        int stickerDrawableId = getResources().getIdentifier(imgName, "drawable", "com.dalbelia.moodbar");
        sticker.setImageResource(stickerDrawableId);
        lastAddedSticker = sticker;
        baseMatrix.setValues(values);

        // the identity part of the view's toString() serves as the sticker key
        String ar = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V"));
        stickerInfos.add(new ImgInfoModel(imgName, values, ar));
        Log.i("setValues", Arrays.toString(values));


        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from both the list and the layout, then the first stored entry
                // with the same key, so the saved stickers match the screen.
                stickerViews.remove(sticker);
                layout.removeView(sticker);

                String ar = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V"));
                for (int i = 0; i < stickerInfos.size(); i++) {
                    if (stickerInfos.get(i).getAr().equals(ar)) {
                        stickerInfos.remove(stickerInfos.get(i));
                        break;
                    }

                }

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }

            @Override
            public void onEdit(StickerViewEdit stickerView) {
                // Ends editing on the previous sticker, after giving it the content's current
                // height, and starts it on the tapped one. Swipe-back and scrolling are turned off
                // so drags move the sticker, and the sticker's current matrix replaces its stored
                // values. editingSticker is non-null here because addSticker calls selectSticker
                // before the view can be tapped.
                RelativeLayout content = findViewById(R.id.content);
                Log.i("stickerView111", String.valueOf(content.getMeasuredHeight()));
                editingSticker.setHeight(content.getMeasuredHeight());
                editingSticker.setInEdit(false);
                editingSticker = stickerView;
                editingSticker.setInEdit(true);
                setSwipeAnyWhere(false);
                scrollView.setScroll(false);
                currentMatrix = stickerView.getValue();
                float[] values = new float[9];
                currentMatrix.getValues(values);
                Log.i("getValues", Arrays.toString(values));
                String ar = stickerView.toString().substring(stickerView.toString().indexOf("{") + 1, stickerView.toString().indexOf(" V"));
                for (int i = 0; i < stickerInfos.size(); i++) {
                    if (stickerInfos.get(i).getAr().equals(ar)) {
                        stickerInfos.set(i, new ImgInfoModel(stickerInfos.get(i).getImgId(), values, stickerInfos.get(i).getAr()));
                        break;
                    }
                }
            }
        });
        Log.i(" 11height1", String.valueOf(contentLayoutParams.height));


        // Added with the shared params, so the sticker takes whatever height they hold at this
        // moment.
        layout.addView(sticker, contentLayoutParams);

        stickerViews.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Applies a group item as the mood image: its drawable name becomes selectedImgName and the
     * mood image background, its string name fills the tag field, and the list panel closes back
     * to the content.
     */
    public final void applyChosenImage(List<GroupItem> items, int position1) {
        selectedImgName = String.valueOf(items.get(position1).getImageName());
        int imgID1 = getResources().getIdentifier(items.get(position1).getImageName(), "drawable", "com.dalbelia.moodbar");
        moodImageView.setBackgroundResource(imgID1);
        moodTagEdit.setText(ResourceHelper.getStringResId(EditUpdateMoodBookActivity.this, items.get(position1).getStringName()));
        moodSelectListLayout.setVisibility(View.GONE);
        contentFfLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Makes the sticker current without entering edit mode; edit mode starts only when onEdit
     * fires on a tap. Any previous sticker leaves edit mode first.
     */
    public final void selectSticker(StickerViewEdit sticker) {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }
        editingSticker = sticker;
        editingSticker.setInEdit(false);
        setSwipeAnyWhere(true);
        scrollView.setScroll(true);
    }

    /**
     * Closes the soft keyboard using the focused view's window token; nothing happens when no view
     * has focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
     */
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Puts the edited text back and moves the cursor just after the inserted time text. Example:
     * with the cursor at 5, the text fills 5 to 13 and the cursor lands at 13; from position 0 it
     * lands at 8.
     */
    public final void placeCursor(Editable editable) {

        describeEdit.setText(editable);
        // the inserted time text ("aa KK:mm") is 8 characters long
        if (selectionPos != describeEdit.length() && selectionPos > 0) {
            describeEdit.setSelection(selectionPos + 8);
        } else if (selectionPos == 0) {
            describeEdit.setSelection(selectionPos + 8);
        } else {
            describeEdit.setSelection(describeEdit.getText().length());
        }
    }

}
