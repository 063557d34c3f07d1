/*
 * Edits one text mood entry: a text field with drawable stickers placed and transformed over it, a
 * date and time header, a sticker picker, and save, discard and delete actions backed by
 * RecordDao. onCreate reads the intent. A non-null editActivityMode extra starts a new entry dated
 * from addTime or beforeDay. A null one loads the record with id imgId on a worker thread, and
 * loadHandler then restores its text, stickers, alignment and time on the main thread. Each
 * sticker goes through addSticker, which records its matrix values in stickerInfos; the sticker
 * callbacks keep that list in step as stickers move or are deleted. Saving copies the editor state
 * into draftRecord on a background thread, inserts or updates it, and posts a ContentHolder event
 * on EventBus.
 */
package com.dalbelia.moodbar.moodactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewEdit;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.GroupItem;
import app.db.entity.TextDataRecord;
import app.model.group.ItemGroup;
import app.model.group.StickerPackLoader;
import app.model.ImgInfoModel;
import app.billing.ResourceHelper;
import app.billing.SecurePrefs;
import app.billing.SoftKeyboardWatcher;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditUpdateTextActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Row id of the record being edited, read from the imgId extra (default 1). The update and
     * delete paths also use it as the record id.
     */
    public int imgId = 0;
    /**
     * Drawable name of the chosen mood image. It is set from the adapterinnerimgId extra, from a
     * loaded record, or by applyImgSelection, and saved as the record's mood image.
     */
    public String selectedImgId;
    public Intent intent;
    public RecordDao moodDao;
    public StickerViewEdit currentSticker;
    /**
     * Value of the addTime extra, 0 when absent. It becomes moodTime when the mode extra is
     * NewMoodSelectActivity.
     */
    public long addTime;
    /**
     * The seven entries of the horizontal category bar; a tap uses the same position to index
     * moodCategories, so the two lists line up by index.
     */
    public List<MoodItem> moodItems;
    public RecyclerView imgWindowList;
    public List<ItemGroup> moodCategories;
    public RelativeLayout contentLayout, contentSon, contentWrapper;
    /**
     * Record loaded in edit mode. It stays null in new-entry mode, and also until the query thread
     * finishes or when no record has the id.
     */
    public TextDataRecord currentRecord;
    /**
     * Index of the category chosen in the bar. Index 0 is the free category, and the bar
     * highlights the item at this index.
     */
    public int selectedMoodIndex;//心情的下标
    /**
     * One ImgInfoModel per sticker on screen, holding its drawable name, nine matrix values and a
     * key taken from the view's toString(). This list is what gets saved with the record.
     */
    public List<ImgInfoModel> stickerInfos = new ArrayList<>();
    /**
     * Year parsed from beforeDay. It is written to preferences through setSelectMonth when a new
     * entry is saved and stays 0 otherwise.
     */
    public int beforeYear = 0;
    public String beforeDay;
    /**
     * Epoch millis stamped on a new entry. It stays 0 unless set from addTime or from beforeDay.
     */
    public long moodTime = 0;
    //日期相关
    public TextView monthWeekText;
    public TextView yearMonthText;
    public LinearLayout moodSelectWindow, moodSelectPanel;
    public ReboundScrollView scrollView;
    /**
     * Single LayoutParams object that addSticker hands to every sticker. Its width is
     * MATCH_PARENT; its height is 390 for new entries, restored from the record in edit mode, and
     * grown in afterTextChanged.
     */
    public RelativeLayout.LayoutParams stickerLayoutParams;
    public RecyclerView innerRecycler;
    public StickerAdapter stickerAdapter;
    /**
     * Caret index where onClick inserted the time text; setTextAndCursor reads it to place the
     * caret.
     */
    public int cursorPosition;
    public CardView moreSelectCard;
    /**
     * Current window alpha. The popup-open thread steps it down and the dismiss thread steps it
     * back up; both change it only inside synchronized(alphaHandler).
     */
    public float backgroundAlpha = 1f;
    //背景颜色
    public String bgColor;
    public ImageView stickerImageView;
    /**
     * All sticker views added by addSticker; onDelete removes a sticker from this list.
     */
    public ArrayList<View> stickerViews;
    public ImageView moodListClose;
    public Matrix baseMatrix, stickerMatrix;
    /**
     * Non-null means a new entry is being created; null means the record with id imgId is being
     * edited.
     */
    public String editMode;
    public RelativeLayout boldLayout, alignLayout;
    public ImageView boldButton, alignButton;
    public EditText moodDescribeEdit;
    public boolean boldEnabled = false;
    /**
     * Exactly one of these three flags is true at any time. The align button cycles through them
     * in the order left, center, right.
     */
    public boolean leftAligned = true, rightAligned = false, centerAligned = false;
    public boolean isTextFocused;
    /**
     * Alignment code saved with the record: "1" is left, "2" is center, "3" is right. It stays
     * null until loadHandler or the align button sets it.
     */
    public String alignment;
    /**
     * One record object reused for both insert and update; the save handlers copy the editor
     * fields into it.
     */
    public TextDataRecord draftRecord = new TextDataRecord();
    public GridLayoutManager gridManager;
    public boolean editFocused;

    //实时更新背景透明度
    public Handler alphaHandler = new Handler() {
        // The Handler is built while the activity is constructed on the main thread, so these
        // messages run there and may change the window. A message with what == 1 carries the new
        // alpha as a Float in obj.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BigDecimal a1 = new BigDecimal((float) msg.obj);
                // HALF_DOWN rounding cuts the value to two decimals. The BigDecimal is built from
                // the exact binary float, so float drift such as 0.79999995 becomes 0.80 before it
                // is applied to the window.
                BigDecimal a2 = a1.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                float result = a2.floatValue();
                // Example: the third step of the opening thread sends about 0.6999999, which
                // rounds to 0.70, so the window settles at 0.7.
                setWindowAlpha(result);
                Log.i("backgroundAlpha", String.valueOf(result));
            }

        }
    };

    /**
     * Runs on the main thread after the query thread at the end of onCreate finds currentRecord.
     * The Message is empty, so all data comes from the currentRecord field.
     */
    @SuppressLint("HandlerLeak")
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The height must be set before the stickers are re-added, because addSticker gives
            // this same params object to each one. getMoodFfHeight holds, as a decimal string, the
            // content height captured at save time.
            stickerLayoutParams.height = Integer.parseInt(currentRecord.getMoodFfHeight());
            moodDescribeEdit.setText(currentRecord.getMoodDescribe());
            List<ImgInfoModel> imgInfoModels1 = currentRecord.getImgInfoModels();
            Log.i("resolveUrl11", String.valueOf(imgInfoModels1 == null ? 0 : imgInfoModels1.size()));
            // Cleared first because addSticker appends one entry for each sticker it restores;
            // without this, entries would be doubled.
            stickerInfos.clear();

            if (imgInfoModels1 != null) {
                for (ImgInfoModel imgInfoModel : imgInfoModels1) {
                    addStickerFor(EditUpdateTextActivity.this, imgInfoModel.getInfo(), getContentLayout(EditUpdateTextActivity.this), imgInfoModel.getImgId());
                }
            }
            Log.i("getExchangeEventMsg1122", String.valueOf(currentRecord.getMoodReserve5()));
            // Uses the same codes the align button writes. A null or unknown code leaves the text
            // at its default left alignment.
            if (currentRecord.getMoodReserve5() != null) {
                switch (currentRecord.getMoodReserve5()) {
                    case "1":
                        moodDescribeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        alignment = "1";
                        leftAligned = true;
                        centerAligned = false;
                        rightAligned = false;
                        alignButton.setImageResource(R.drawable.text_left);
                        break;
                    case "2":
                        moodDescribeEdit.setGravity(Gravity.CENTER);
                        alignment = "2";
                        leftAligned = false;
                        centerAligned = true;
                        rightAligned = false;
                        alignButton.setImageResource(R.drawable.text_center);
                        break;
                    case "3":
                        moodDescribeEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        alignment = "3";
                        leftAligned = false;
                        centerAligned = false;
                        rightAligned = true;
                        alignButton.setImageResource(R.drawable.text_right);
                        break;
                }
            }
            String monthAndYear = currentRecord.getMonthAndYear();
            Log.i("moodDataRecordL是·", "" + currentRecord.getAddNewTime());
            long realTime;
            // New entries store moodTime millis in monthAndYear. A value containing a dash cannot
            // be parsed as millis, so addNewTime is used in that case.
            if (monthAndYear.contains("-")) {
                realTime = Long.parseLong(currentRecord.getAddNewTime());
            } else {
                realTime = Long.parseLong(currentRecord.getMonthAndYear());
            }

            String date = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(date);
            // Formats the millis as a full timestamp that both helpers parse back; for example, a
            // time of 14:05 shows as " 14:05" in monthWeekText.
            String dateText = sdf.format(realTime);
            monthWeekText.setText(formatHourMinute(dateText));
            yearMonthText.setText(formatDayMonthYear(dateText));
            selectedImgId = currentRecord.getMoodImg();
        }
    };

    /**
     * These static accessors let the inner classes and anonymous listeners read fields of the
     * given activity; each one only returns the field.
     */
    public static StickerViewEdit getCurrentSticker(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.currentSticker;
    }

    public static RelativeLayout getContentLayout(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.contentLayout;
    }

    /**
     * All four SecurePrefs getters return the same sp instance that onCreate assigns.
     */
    public static SecurePrefs getPrefsForVip(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SecurePrefs getPrefsForCategory(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static RecyclerView getImgWindowList(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.imgWindowList;
    }

    public static RecyclerView getInnerRecycler(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.innerRecycler;
    }

    public static SecurePrefs getPrefsForClick(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SecurePrefs getPrefsForRecycler(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    /**
     * Forwards to addSticker on the given activity; loadHandler and the sticker grid use it.
     */
    public static void addStickerFor(EditUpdateTextActivity editUpdateTextActivity, float[] info, RelativeLayout layout, String imgId) {
        editUpdateTextActivity.addSticker(info, layout, imgId);
    }

    public final void measureViews() {
        float displayScale = getResources().getDisplayMetrics().density;
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. It does nothing when no
     * view has focus or the input manager is unavailable.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    //初始化按钮布局

    public final void bindFormatButtons() {

        // Each button and its surrounding layout both route to onClick, so a tap on either one
        // does the same thing. initFormatViews must have found these views first.
        alignButton.setOnClickListener(this);
        alignLayout.setOnClickListener(this);
        boldLayout.setOnClickListener(this);
        boldButton.setOnClickListener(this);
    }


    /**
     * Finds the format button views. onCreate calls this through setupFormatViews before
     * bindFormatButtons, which needs the views to exist.
     */
    public final void initFormatViews() {


        boldLayout = findViewById(R.id.button_bold_rl);

        boldButton = findViewById(R.id.button_bold);

        alignLayout = findViewById(R.id.button_align_rl);

        // The align button id is button_align_right; onClick handles it the same way as
        // button_align_rl.
        alignButton = findViewById(R.id.button_align_right);

        measureViews();
    }

    public final void setupFormatViews() {
        initFormatViews();
    }

    /**
     * Wires the full-screen image picker window and the header's close and save buttons. onCreate
     * calls it after contentWrapper and moodDescribeEdit are found, and the listeners here use
     * both.
     */
    public void setupMoodWindow() {
        moodSelectWindow = findViewById(R.id.mood_select_window_ll);
        moodListClose = findViewById(R.id.mood_list_closed);
        imgWindowList = findViewById(R.id.rv_img_window);
        moodListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectWindow.setVisibility(View.GONE);
                contentWrapper.setVisibility(View.VISIBLE);
            }
        });
        sp.reload();
        List<ItemGroup> itemGroups = new StickerPackLoader(this, imgWindowList).buildDefaultPacks();

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        imgWindowList.setLayoutManager(manager);

        imgAdapter adapter = new imgAdapter(itemGroups);

        imgWindowList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Reached only from the vipText click of an outer picker row. Any row after the first
        // opens ProVersionActivity.
        adapter.setOnItemClickListener((new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (position > 0) {
                    Intent intent = new Intent(EditUpdateTextActivity.this, ProVersionActivity.class);
                    startActivity(intent);
                }
            }
        }));
        RelativeLayout closeImgLayout = findViewById(R.id.closed_img);
        RelativeLayout rightImgLayout = findViewById(R.id.right_img);
        closeImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing anything.
                finish();
            }
        });
        rightImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New-entry path, which inserts a record. The thread reads views and fields
                // itself, and the finish below runs at once without waiting for it.
                if (editMode != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (moodDescribeEdit.getText() != null) {
                                draftRecord.setMoodDescribe(moodDescribeEdit.getText().toString());
                            }
                            //心情的图片记录
                            draftRecord.setMoodImg(selectedImgId);
                            // Stores the current content height as a string; loadHandler parses it
                            // back to size the stickers.
                            draftRecord.setMoodFfHeight(String.valueOf(getContentLayout(EditUpdateTextActivity.this).getHeight()));
                            Log.i("getHeight", String.valueOf(getContentLayout(EditUpdateTextActivity.this).getHeight()));
                            //记录日期
                            draftRecord.setMonthAndYear(String.valueOf(moodTime));
                            draftRecord.setReserve5Placeholder(alignment);
                            draftRecord.setMonthAndWeek(String.valueOf(moodTime));
                            draftRecord.setAddNewTime(String.valueOf(moodTime));
                            // Saves beforeYear to preferences; it is 0 unless the screen was
                            // opened with beforeDay.
                            sp.setSelectMonth("" + beforeYear);
                            draftRecord.setImgInfoModels(stickerInfos);

                            String date = "yyyy-MM-dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(date);
                            String dateText = sdf.format(moodTime);
                            draftRecord.setDate(dateText);
                            // Listeners receive "addnew" so they can refresh. The event is posted
                            // from this worker thread.
                            moodDao.insertText(draftRecord);
                            EventBus.getDefault().post(new ContentHolder("addnew"));
                        }
                    }).start();
                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is saved if the load query has not finished or found no
                            // record.
                            if (currentRecord == null) {
                                return;
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            // Using imgId as the id makes updateTexts overwrite the record that
                            // was loaded.
                            draftRecord.setId(imgId);
                            draftRecord.setModifyTime(String.valueOf(currentTimeMillis));
                            draftRecord.setMoodDescribe(moodDescribeEdit.getText().toString());
                            //背景颜色记录
                            draftRecord.setMoodReserve4(bgColor);
                            Log.i("moodtagBgColor", String.valueOf(imgId));
                            sp.setAcuPosition(imgId);
                            //心情的图片记录
                            draftRecord.setMoodImg(selectedImgId);
                            //记录日期
                            draftRecord.setMonthAndWeek(currentRecord.getMonthAndWeek());
                            draftRecord.setMonthAndYear(currentRecord.getMonthAndYear());
                            draftRecord.setAddNewTime(currentRecord.getAddNewTime());
                            draftRecord.setReserve5Placeholder(alignment);
                            draftRecord.setImgInfoModels(stickerInfos);
                            Log.i("resolveUrl1", String.valueOf(stickerInfos.size()));
                            draftRecord.setMoodFfHeight(String.valueOf(getContentLayout(EditUpdateTextActivity.this).getHeight()));
                            Log.i("mContentRootView", String.valueOf(getContentLayout(EditUpdateTextActivity.this).getHeight()));
                            Log.i("moodDataRecord1223", "商品详情3: " + draftRecord.toString());
                            // These lines only log a drawable's entry name and id; they do not
                            // change the saved record.
                            Resources resources = getResources();
                            String resEntryName = resources.getResourceEntryName(R.drawable.ic_dinosaur_14);
                            Log.i("moodDataRecord1223", "商品详情3: " +  resEntryName);
                            Log.i("moodDataRecord1223", "商品详情3: " +  resources.getIdentifier(resEntryName, "drawable", "com.dalbelia.moodbar"));
                            draftRecord.setDate(currentRecord.getDate());
                            moodDao.updateTexts(draftRecord);
                            EventBus.getDefault().post(new ContentHolder("update"));
                        }
                    }).start();
                }
                // Runs right after the save thread starts, on both paths.
                finish();
            }
        });
    }

    /**
     * Starts the image picker through the chained call, passing a GlideImageLoader and this
     * activity. onClick and onRequestPermissionsResult call it once camera and storage permissions
     * are held.
     */
    public final void openImagePicker() {
        d.i.a.a.a.a().e(true).f(true).g(false).c(1).d(true).b(new GlideImageLoader()).h(EditUpdateTextActivity.this, 1);

    }

    /**
     * Loads full and preview images from a URI string into an ImageView with Glide, and clears
     * Glide's in-memory cache on request.
     */
    public class GlideImageLoader implements d.i.a.a.h.b {

        @Override
        public void loadImage(ImageView imageView, String uri) {
            Glide.with(imageView.getContext()).load(uri).into(imageView);
        }

        @Override
        public void loadPreImage(ImageView imageView, String uri) {

            Glide.with(imageView.getContext()).load(uri).into(imageView);
        }

        @Override
        public void clearMemoryCache() {
            Glide.get(EditUpdateTextActivity.this).clearMemory();
        }
    }

    /**
     * Takes edit mode off the previous sticker and makes the given one current. The new sticker
     * also starts out of edit mode, and swiping and scrolling are re-enabled; onEdit turns them
     * off again when the user edits a sticker.
     */
    public final void selectSticker(StickerViewEdit sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }

        currentSticker = sticker;
        currentSticker.setInEdit(false);
        setSwipeAnyWhere(true);
        scrollView.setScroll(true);
    }

    /**
     * Sets the text again after an insert and puts the caret right after the 8-character time text
     * from onClick. Example: a caret at 5 before inserting "PM 03:07" gives selection 13, and a
     * caret at 0 gives 8.
     */
    public final void setTextAndCursor(Editable editable) {
        moodDescribeEdit.setText(editable);
        // 8 为插入的时间文本的长度
        if (cursorPosition != moodDescribeEdit.length() && cursorPosition > 0) {
            moodDescribeEdit.setSelection(cursorPosition + 8);
            return;
        }
        if (cursorPosition == 0) {
            moodDescribeEdit.setSelection(cursorPosition + 8);
        } else {
            // Otherwise the caret goes to the end of the text.
            moodDescribeEdit.setSelection(moodDescribeEdit.getText().length());
        }
    }

    /**
     * Shown when the system says a rationale is due for camera or storage. The positive button
     * opens this app's details page in system settings, where permissions can be granted by hand.
     */
    public void showPermissionDialog() {

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.need_permission))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).create();
        dialog.show();
        // Button -1 is the positive button and -2 the negative one. The colors are set after
        // show(), once the buttons exist.
        dialog.getButton(-1).setTextColor(getResources().getColor(R.color.colorPink));
        dialog.getButton(-2).setTextColor(Color.GRAY);
    }

    /**
     * Handles the time button, the align button and the image button; each button shares its case
     * with its wrapper layout.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_bold_rl:
            case R.id.button_bold: {
                Log.i("onClickonClick", String.valueOf(boldEnabled));
                //获取当前时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH);
                Date date = new Date(System.currentTimeMillis());
                String dateNow = simpleDateFormat.format(date);
                Log.i("dateNow", dateNow);

                if (moodDescribeEdit.getText().toString() == "") {
                    moodDescribeEdit.setText(dateNow);
                } else {
                    // Inserts at the selection start and keeps that index, so setTextAndCursor can
                    // move the caret past the inserted text.
                    cursorPosition = moodDescribeEdit.getSelectionStart();
                    Editable currentText = moodDescribeEdit.getText();
                    currentText.insert(cursorPosition, dateNow);
                    setTextAndCursor(currentText);

                }
            }
            break;
            //对齐按钮
            case R.id.button_align_rl:
            case R.id.button_align_right:
                // The cycle goes left to center, center to right, and right to left. The alignment
                // code follows each step and is saved with the record.
                if (leftAligned) {
                    rightAligned = false;
                    leftAligned = false;
                    centerAligned = true;
                    Log.i("setImageResource", "中");
                    alignButton.setImageResource(R.drawable.text_center);
                    moodDescribeEdit.setGravity(Gravity.CENTER);
                    alignment = "2";
                } else if (rightAligned) {
                    leftAligned = true;
                    centerAligned = false;
                    rightAligned = false;
                    Log.i("setImageResource", "左");
                    alignButton.setImageResource(R.drawable.text_left);
                    moodDescribeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    alignment = "1";
                } else if (centerAligned) {
                    rightAligned = true;
                    leftAligned = false;
                    centerAligned = false;
                    Log.i("setImageResource", "右");
                    alignButton.setImageResource(R.drawable.text_right);
                    moodDescribeEdit.setGravity( Gravity.CENTER | Gravity.END);
                    alignment = "3";
                }
                break;

                case R.id.button_image:
                // If a rationale is due for camera or storage, the settings dialog is shown
                // instead of asking for the permissions again.
                boolean permissionAsked3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);


                boolean permissionAsked1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.i("hasrefuse", String.valueOf(permissionAsked3));
                if (!permissionAsked3 && !permissionAsked1) {
                    //下面可以检查权限是否授权
                    boolean hasCameraPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED);
                    boolean hasCameraPermission1 = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED);
                    boolean hasCameraPermission2 = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED);
                    // If any of the three permissions is missing, all three are requested, and the
                    // picker opens only once they are granted. The non-short-circuit | evaluates
                    // all three flags.
                    if (hasCameraPermission | hasCameraPermission1 | hasCameraPermission2) {
                        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(permissions -> openImagePicker()).start();

                    } else {
                        openImagePicker();
                    }
                } else {
                    showPermissionDialog();
                }
                    break;
                default:
                    break;
        }
    }


    /**
     * Sets selectedImgId to the tapped item's drawable name, then closes the picker window and
     * shows the editor again.
     */
    public final void applyImgSelection(List<GroupItem> itemList, int position) {
        selectedImgId = String.valueOf(itemList.get(position).getImageName());
        moodSelectWindow.setVisibility(View.GONE);
        contentWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a sticker view from a drawable name and nine matrix values and adds it to layout
     * with the shared stickerLayoutParams. It then records the sticker in stickerInfos and
     * stickerViews and makes it current. info is laid out like android.graphics.Matrix values, so
     * index 2 is the x translation and index 5 the y translation.
     */
    public final void addSticker(float[] info, final RelativeLayout layout, String imgId) {
        final StickerViewEdit sticker = new StickerViewEdit(this, stickerImageView, info);
        // getIdentifier looks up the drawable by name in the app package and returns 0 if no
        // drawable has that name.
        sticker.setImageResource(getResources().getIdentifier(imgId,
                "drawable", "com.dalbelia.moodbar"));

        baseMatrix.setValues(info);
        // The text between the first '{' and the first " V" of the view's toString() is the key
        // that ties this view to its stickerInfos entry. onDelete and onEdit compute the key again
        // the same way.
        int indexBegin = sticker.toString().indexOf("{");
        int indexEnd = sticker.toString().indexOf(" V");
        String k = sticker.toString().substring(indexBegin + 1, indexEnd);
        stickerInfos.add(new ImgInfoModel(imgId, info, k));
        Log.i("setValues", Arrays.toString(info));
        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDelete() {
                // Removes the view and the stickerInfos entry that matches its key, then gives
                // swiping and scrolling back to the page.
                stickerViews.remove(sticker);
                layout.removeView(sticker);
                int indexBegin = sticker.toString().indexOf("{");
                int indexEnd = sticker.toString().indexOf(" V");
                String k = sticker.toString().substring(indexBegin + 1, indexEnd);
                for (int i = 0; i < stickerInfos.size(); i++) {
                    if (stickerInfos.get(i).getAr().equals(k)) {
                        stickerInfos.remove(stickerInfos.get(i));
                        break;
                    }
                }

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }

            @Override
            public void onEdit(StickerViewEdit stickerView) {
                // currentSticker is non-null here because addSticker always ends with
                // selectSticker. The previous sticker gets the content height and leaves edit mode
                // before the tapped one enters it. Swiping and scrolling are turned off so drags
                // go to the sticker.
                RelativeLayout content = findViewById(R.id.content);
                Log.i("stickerView111", String.valueOf(content.getMeasuredHeight()));
                currentSticker.setHeight(content.getMeasuredHeight());
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
                setSwipeAnyWhere(false);
                scrollView.setScroll(false);


                //设置监听返回matrix
                stickerMatrix = stickerView.getValue();
                // Copies the sticker's current matrix into nine floats and replaces its
                // stickerInfos entry, so the saved position follows the latest edit.
                float[] values = new float[9];
                stickerMatrix.getValues(values);
                Log.i("getValues", Arrays.toString(values));
                //更新属性
                int indexBegin = stickerView.toString().indexOf("{");
                int indexEnd = stickerView.toString().indexOf(" V");
                String k = stickerView.toString().substring(indexBegin + 1, indexEnd);
                for (int i = 0; i < stickerInfos.size(); i++) {

                    if (stickerInfos.get(i).getAr().equals(k)) {

                        stickerInfos.set(i, new ImgInfoModel(stickerInfos.get(i).getImgId(), values, stickerInfos.get(i).getAr()));
                        break;
                    }


                }
            }
        });
        Log.i(" 11height1", String.valueOf(stickerLayoutParams.height));

        // All stickers share this params object, so a later height change reaches every sticker
        // once layout runs again.
        layout.addView(sticker, stickerLayoutParams);
        stickerViews.add(sticker);

        selectSticker(sticker);
    }

    /**
     * Applies the alpha to this activity's window and sets FLAG_DIM_BEHIND. alphaHandler calls it
     * on the main thread.
     */
    public void setWindowAlpha(float bgAlpha) {
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Finds the views, wires the listeners, reads the intent to choose new-entry or edit mode, and
     * sets up the sticker grid. The SecurePrefs and DAO are fetched first because the listeners
     * and threads started below use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        sp = SecurePrefs.getInstance(ProjectApplication.getInstance());
        moodDao = AppDataBase.getInstance(ProjectApplication.getInstance()).getMoodDao();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        setupKeyboardListener();

        monthWeekText = findViewById(R.id.month_week);
        yearMonthText = findViewById(R.id.year_month);

        moodSelectPanel = findViewById(R.id.mood_select_window_ll_1);
        moodDescribeEdit = findViewById(R.id.mooddescribe);
        moodDescribeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private float maxP;

            @Override
            public void afterTextChanged(Editable s) {
                // Grows the shared sticker height as the text changes, but only once a sticker
                // exists. maxP starts at 185 and takes the largest y translation (index 5) of any
                // sticker. The height becomes the larger of maxP + 100 and the text container's
                // height + 100. Example: stickers at y 120 and 400 with a 350-tall container give
                // 500; a 600-tall container gives 700.
                if (getCurrentSticker(EditUpdateTextActivity.this) != null) {
                    Log.i(" 11height123", String.valueOf(stickerLayoutParams.height));
                    maxP = 185;
                    for (ImgInfoModel x : stickerInfos) {
                        if (x.getInfo()[5] > maxP) {
                            maxP = x.getInfo()[5];
                        }
                    }
                    Log.i(" 11height123maxP", String.valueOf(maxP));
                    if (contentSon.getMeasuredHeight() < maxP + 100) {
                        stickerLayoutParams.height = (int) maxP + 100;
                    } else {
                        stickerLayoutParams.height = contentSon.getMeasuredHeight() + 100;
                    }

                }
            }
        });

        contentWrapper = findViewById(R.id.content_ff);
        contentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentSticker(EditUpdateTextActivity.this) != null) {
                    getCurrentSticker(EditUpdateTextActivity.this).setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });


        contentLayout = findViewById(R.id.content);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int rootWidth = getContentLayout(EditUpdateTextActivity.this).getWidth();
                int rootHeight = getContentLayout(EditUpdateTextActivity.this).getHeight();

            }
        });

        moodItems = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        baseMatrix = new Matrix();
        stickerMatrix = new Matrix();
        stickerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Seven categories; the tap handler below indexes moodCategories with the same position.
        moodItems.add(new MoodItem(R.drawable.happy, R.string.bubble_ghost));
        moodItems.add(new MoodItem(R.drawable.ic_daidai_0, R.string.cute_face));
        moodItems.add(new MoodItem(R.drawable.ic_dinosaur_0, R.string.dinosaur));
        moodItems.add(new MoodItem(R.drawable.ic_little_q0, R.string.little_q));
        moodItems.add(new MoodItem(R.drawable.ic_coke_0, R.string.blockhead));
        moodItems.add(new MoodItem(R.drawable.ic_monster_0, R.string.monster));
        moodItems.add(new MoodItem(R.drawable.ic_zoo_0, R.string.zoo));
        MoodHalfSelectAdapter prevNexAdapter = new MoodHalfSelectAdapter(moodItems);
        recyclerView.setAdapter(prevNexAdapter);
        // Switches the sticker grid to the tapped category and updates the header. Members and
        // category 0 see the free label; other categories show the VIP label and the text3 upgrade
        // text. notifyDataSetChanged redraws the bar so the highlight moves to selectedMoodIndex.
        prevNexAdapter.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onImgItemClick(int position) {
                selectedMoodIndex = position;
                stickerAdapter.setItems(moodCategories.get(position).getItems());
                innerRecycler.setLayoutManager(gridManager);
                TextView textView = findViewById(R.id.text1);
                TextView textView1 = findViewById(androidx.media.R.id.text2);
                TextView textView2 = findViewById(R.id.text3);
                if (getPrefsForClick(EditUpdateTextActivity.this).isMember()) {
                    textView.setText("MoodBar FREE");
                    textView2.setVisibility(View.GONE);

                } else {
                    if (position == 0) {
                        textView.setText("MoodBar FREE");
                        textView2.setVisibility(View.GONE);
                    } else {
                        textView.setText("MoodBar VIP");
                        textView2.setVisibility(View.VISIBLE);
                    }
                }
                textView1.setText(moodItems.get(position).getNameRes());
                prevNexAdapter.notifyDataSetChanged();
                //更新底下的布局
                innerRecycler.setAdapter(stickerAdapter);
            }
        });
        //表情视图集
        stickerViews = new ArrayList<View>();
        RelativeLayout closed = findViewById(R.id.closed_mood_select);
        // Collapses the sticker panel back to the small card and allows swiping again.
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectPanel.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

        });

        // The same content view gets another click listener later in onCreate (mEnterRootView),
        // and that one replaces this one.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSticker.setInEdit(false);
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });

        contentSon = findViewById(R.id.content_son);
        contentSon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentSticker(EditUpdateTextActivity.this) != null) {

                    getCurrentSticker(EditUpdateTextActivity.this).setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        RelativeLayout scrollViewSon = findViewById(R.id.scrollView_ff);
        scrollViewSon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentSticker(EditUpdateTextActivity.this) != null) {

                    getCurrentSticker(EditUpdateTextActivity.this).setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        // bar显示与隐藏
        RelativeLayout mood_select_mini = findViewById(R.id.mood_select_min);
        // Opens the sticker panel. It hides the card, the keyboard and sticker edit mode, scrolls
        // to the bottom, and shows the panel 100 ms later through a main-thread Handler.
        mood_select_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    moodSelectPanel.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(false);
                }
            }, 100);
            moreSelectCard.setVisibility(View.GONE);
            setSwipeAnyWhere(false);
            if (getCurrentSticker(EditUpdateTextActivity.this) != null) {
                getCurrentSticker(EditUpdateTextActivity.this).setInEdit(false);
            }
            hideKeyboard();
            Log.i("mContentRootView", String.valueOf(getContentLayout(EditUpdateTextActivity.this).getMeasuredHeight()));
            scrollView.fullScroll(View.FOCUS_DOWN);

            }
        });
        moreSelectCard = findViewById(R.id.more_select_card_view);

        View moreSelection = findViewById(R.id.more_select_img);
        moreSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bottom popup offering cancel and delete. While it opens, a thread dims the
                // window, and its dismiss listener starts a thread that brightens the window
                // again.
                View contentView = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        moreSelectCard.setVisibility(View.VISIBLE);

                    }
                });
                contentView.findViewById(R.id.delete_mood_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // deleteTexts receives a record with only the id set, and imgId is
                                // that id.
                                TextDataRecord deleteRecord = new TextDataRecord();
                                deleteRecord.setId(imgId);
                                moodDao.deleteTexts(deleteRecord);
                                EventBus.getDefault().post(new ContentHolder("update"));
                                finish();
                            }
                        }).start();
                    }
                });
                mPopupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps down by 0.1 every 3 ms: 1.0 becomes 0.9, then 0.79999995, then
                        // about 0.6999999, after which the loop stops. The check inside the lock
                        // stops a step if the other thread has already crossed the limit.
                        while (backgroundAlpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (alphaHandler) {
                            if (backgroundAlpha <= 0.75f) {
                                break;
                            }
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            backgroundAlpha -= 0.1f;
                            Log.i("backgroundAlpha1", String.valueOf(backgroundAlpha));
                            msg.obj = backgroundAlpha;
                            alphaHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();

                mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Steps up by 0.01 every 3 ms until the value reaches 1; from
                                // about 0.70 this takes around 30 steps. Float drift can leave the
                                // last value a little above 1, which alphaHandler rounds to 1.00.
                                while (true) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    synchronized (alphaHandler) {
                                    if (backgroundAlpha >= 1f) {
                                        break;
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + backgroundAlpha);
                                    Message msg = alphaHandler.obtainMessage();
                                    msg.what = 1;
                                    backgroundAlpha += 0.01f;
                                    msg.obj = backgroundAlpha;
                                    alphaHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }).start();
                    }
                });

                // The panel and card stay hidden while the popup is open; the cancel button brings
                // the card back.
                moodSelectPanel.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        // Today at midnight, local time. The beforeDay branch below keeps these zeroed time fields
        // and changes only the date.
        Calendar cal = Calendar.getInstance();
        Date d = new Date();
        cal.setTime(d);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        intent = this.getIntent();
        // Defaults to 1 when the extra is absent.
        imgId = intent.getIntExtra("imgId", 1);
        editMode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        //MoodTag记录的背景颜色
        if (intent.getStringExtra("moodtagBgColor") != null) {
            bgColor = intent.getStringExtra("moodtagBgColor");
        }
        addTime = intent.getLongExtra("addTime", 0L);
        scrollView = findViewById(R.id.reboundScrollView);
        scrollView.setScroll(true);
        // Pulling past the top closes the keyboard, the format buttons and the sticker panel;
        // pulling past the bottom opens the panel.
        scrollView.setReboundListener(new ReboundScrollView.ReboundListener() {
            @Override
            public void onTopPulled() {
                hideKeyboard();
                alignLayout.setVisibility(View.GONE);
                boldLayout.setVisibility(View.GONE);
                moodDescribeEdit.clearFocus();
                moodSelectPanel.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

            @Override
            public void onBottomPulled() {
                moodSelectPanel.setVisibility(View.VISIBLE);
            }

        });
        // The format buttons are shown only while the text field has focus. Gaining focus also
        // closes the sticker panel and takes the current sticker out of edit mode.
        moodDescribeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("获得焦点1", "获得焦点1");
                    moodSelectPanel.setVisibility(View.GONE);
                    alignLayout.setVisibility(View.VISIBLE);
                    boldLayout.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);

                    editFocused = true;
                    scrollView.setScroll(true);
                    if (getCurrentSticker(EditUpdateTextActivity.this) != null) {

                        getCurrentSticker(EditUpdateTextActivity.this).setInEdit(false);
                    }
                    isTextFocused = true;
                } else {
                    isTextFocused = false;
                    Log.i("失去焦点1", "失去焦点1");
                    editFocused = false;
                    alignLayout.setVisibility(View.GONE);
                    boldLayout.setVisibility(View.GONE);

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
        Log.i("modeACmodeAC", String.valueOf(editMode));

        // In new-entry mode the image comes from the intent and the time from addTime or
        // beforeDay. Edit mode loads the record on a worker thread instead.
        if (editMode != null) {
            String img_id = intent.getStringExtra("adapterinnerimgId");
            // This local shadows the field and holds the same extra.
            String editMode = intent.getStringExtra("editActivityMode");
            //添加本次选择的心情图片
            selectedImgId = String.valueOf(img_id);
            // Fixed starting sticker height for a new entry; afterTextChanged may grow it later.
            stickerLayoutParams.height = 390;
            if (editMode != null) {
                if (editMode.equals("NewMoodSelectActivity")) {
                    moodTime = addTime;
                } else if (beforeDay != null) {
                    // beforeDay is read as yyyy-MM-dd: characters 0-3 are the year, 5-6 the month,
                    // and the last two the day. Calendar months start at 0, hence beforeMonth - 1.
                    beforeYear = Integer.parseInt(beforeDay.substring(0, 4));
                    int beforeMonth = Integer.parseInt(beforeDay.substring(5, 7));
                    int beforeDate = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                    cal.set(beforeYear, beforeMonth - 1, beforeDate);
                    // If the mode is not NewMoodSelectActivity and beforeDay is null, moodTime
                    // stays 0.
                    moodTime = cal.getTimeInMillis();
                }
            }
            String date = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(date);
            String dateText = sdf.format(moodTime);
            Log.i("visibleItemCountsss12s", dateText);
            monthWeekText = findViewById(R.id.month_week);
            yearMonthText = findViewById(R.id.year_month);
            monthWeekText.setText(formatHourMinute(dateText));
            yearMonthText.setText(formatDayMonthYear(dateText));
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query runs off the main thread, and loadHandler then restores the views
                    // on the main thread. If no record has this id, nothing is sent and the editor
                    // stays empty.
                    currentRecord = moodDao.queryTextById(imgId);
                    Message message = Message.obtain();
                    message.setData(new Bundle());
                    if (currentRecord != null) {
                        loadHandler.sendMessage(message);
                    }
                }
            }).start();

        }

        setupMoodWindow();
        RelativeLayout mEnterRootView = findViewById(R.id.content);
        // Replaces the click listener set earlier on the same content view; this one also hides
        // the keyboard.
        mEnterRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
                hideKeyboard();
            }
        });
        // The screen starts with the text field unfocused, so the format buttons stay hidden.
        moodDescribeEdit.clearFocus();
        hideKeyboard();
        setupFormatViews();
        bindFormatButtons();
        // 初始化 RecyclerView

        innerRecycler = findViewById(R.id.rv_img_inner7);
        // Categories for the sticker grid. Category 0 is shown first and is the one open to
        // non-members.
        moodCategories = new StickerPackLoader(ProjectApplication.getInstance(), innerRecycler).buildCompactPacks();
        // Three-column grid; the category tap handler sets it on innerRecycler again.
        gridManager = new GridLayoutManager(this, 3);
        stickerAdapter = new StickerAdapter();
        stickerAdapter.setItems(moodCategories.get(0).getItems());
        stickerAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A sticker is added for category 0 or for members; otherwise showUpdate is
                // called. Default placement is 1.5x scale on both axes, x at two fifths of the
                // screen width, and y 200 px above the content's measured bottom. Example: a 1080
                // px wide screen with 1500 px of content gives x 432 and y 1300.
                if (selectedMoodIndex == 0 | getPrefsForRecycler(EditUpdateTextActivity.this).isMember()) {
                    Log.i("RecyclerView", String.valueOf(moodCategories.get(selectedMoodIndex).getItems().get(position).getImageName()));
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float px = dm.widthPixels;
                    int py = dm.heightPixels;

                    float[] infos = new float[]{1.5f, 0, ((px / 5) * 2), 0, 1.5f, getContentLayout(EditUpdateTextActivity.this).getMeasuredHeight() - 200, 0, 0, 1};
                    addStickerFor(EditUpdateTextActivity.this, infos, EditUpdateTextActivity.getContentLayout(EditUpdateTextActivity.this), moodCategories.get(selectedMoodIndex).getItems().get(position).getImageName());
                } else {
                    showUpdate();
                }

            }
        });
        TextView textView = findViewById(R.id.text1);
        TextView textView1 = findViewById(androidx.media.R.id.text2);
        TextView textView2 = findViewById(R.id.text3);
        // Initial header for category 0: the free label is shown and the upgrade text is hidden.
        // Tapping that text calls upgrade.
        textView2.setVisibility(View.GONE);
        textView.setText("MoodBar FREE");
        textView1.setText(moodItems.get(0).getNameRes());
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();
            }
        });
        innerRecycler.setLayoutManager(gridManager);
        innerRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Watches the soft keyboard through SoftKeyboardWatcher; only the shown event does anything.
     */
    public final void setupKeyboardListener() {
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(EditUpdateTextActivity.this);
        softKeyboardWatcher.setOnSoftKeyBoardChangeListener(new SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {

            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

                // When the keyboard opens, the panel is hidden and the card comes back.
                moodSelectPanel.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * For request code 1, the picker opens when the first result is granted; otherwise a toast is
     * shown. An empty result array counts as denied, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    Toast.makeText(this, "你拒绝了", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns the time with a leading space, such as "
     * 14:05". It returns "" if parsing fails.
     */
    public final String formatHourMinute(String originalTimeText) {
        Calendar cal = Calendar.getInstance();
        String formattedDateTime = "";
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(originalTimeText));
            Date dd = cal.getTime();
            formattedDateTime = new SimpleDateFormat(" HH:mm", Locale.UK).format(dd);
            Log.i("visibleItemCountsssc尾12", formattedDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDateTime;
    }

    /**
     * Parses the same format and returns " dd MMMM yyyy" with a leading space. The UK locale
     * writes the month name out in English. It returns "" if parsing fails.
     */
    public final String formatDayMonthYear(String originalTimeText) {
        Calendar cal = Calendar.getInstance();
        String formattedDateTime = "";
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(originalTimeText));
            Date dd = cal.getTime();
            formattedDateTime = new SimpleDateFormat(" dd MMMM yyyy", Locale.UK).format(dd);
            Log.i("visibleItemCountsssc尾12", formattedDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDateTime;
    }

    /**
     * Sticker grid for the selected category. Each cell shows the drawable found by name and
     * passes its position to the listener set in onCreate, which adds the sticker.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        public BackgroundActivity.ItemClickListener itemClickListener;
        public List<GroupItem> items = new ArrayList<>();

        /**
         * Replaces the list reference and redraws. A null list shows no cells, because
         * getItemCount returns 0.
         */
        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
            StickerViewHolder holder = new StickerViewHolder(view);
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final StickerViewHolder holder, final int adapterPosition) {
            // The click handler keeps this bind position, and onCreate's listener uses the same
            // index into the category's item list.
            int imgId = getResources().getIdentifier(items.get(adapterPosition).getImageName(), "drawable", "com.dalbelia.moodbar");
            holder.imageView.setImageResource(imgId);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getInnerRecycler(EditUpdateTextActivity.this), holder.rootView, adapterPosition);

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView imageView;

            public StickerViewHolder(View view) {
                super(view);
                rootView = view;
                TextView nameText = view.findViewById(R.id.tv_name1);
                imageView = view.findViewById(R.id.iv_img1);
                RelativeLayout relativeLayout = view.findViewById(R.id.theme_rl1);

            }
        }


    }

    //设置按钮用到的辅助类
    public class MoodItem {
        /**
         * Image and name resource ids for one category in the bar.
         */
        public int imgRes;
        public int nameRes;

        public MoodItem(int imgRes, int nameRes) {
            this.imgRes = imgRes;
            this.nameRes = nameRes;
        }

        public int getImgRes() {
            return imgRes;
        }

        public int getNameRes() {
            return nameRes;
        }
    }

    /**
     * Horizontal bar of category icons. It highlights the icon at the activity's selectedMoodIndex
     * and reports taps by position.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.MoodViewHolder> {
        public OnItemImgClickListener itemImgClickListener;
        public List<MoodItem> moodItems;

        public MoodHalfSelectAdapter(List<MoodItem> moodItems) {
            this.moodItems = moodItems;
        }


        @Override
        public MoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
            MoodViewHolder holder = new MoodViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MoodViewHolder holder, final int position) {

            MoodItem moodItem = moodItems.get(position);
            int moodKind = moodItem.getImgRes();
            holder.moodImage.setImageResource(moodKind);
            holder.moodContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onImgItemClick(position);

                    }
                }
            });
            // Reads the activity field at bind time, so the ring moves to the new selection after
            // notifyDataSetChanged. Setting background 0 on the other icons clears any ring left
            // on recycled views.
            int position1 = selectedMoodIndex;
            if (position == position1) {
                Log.i("imageView", String.valueOf(position1));
                holder.moodImage.setBackgroundResource(R.drawable.shape_rand);
            } else {
                holder.moodImage.setBackgroundResource(0);
            }
        }


        @Override
        public int getItemCount() {
            return moodItems.size();
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemImgClickListener = listener;
        }

        public class MoodViewHolder extends RecyclerView.ViewHolder {
            public ImageView moodImage;
            public LinearLayout moodContainer;

            public MoodViewHolder(View view) {
                super(view);
                moodImage = view.findViewById(R.id.fruit_item);
                moodContainer = view.findViewById(R.id.fruit_item_ll);

            }
        }
    }

    /**
     * Tap callback of the category bar; it receives the category position.
     */
    public interface OnItemImgClickListener {
        void onImgItemClick(int position);
    }

    /**
     * Outer list of the picker window, with one row per ItemGroup: an icon, a title, a VIP label
     * and a nested three-column grid of the group's items. Items in row 0 can be picked by anyone
     * and the other rows only by members, who otherwise get showUpdate. The VIP label forwards to
     * the listener set in setupMoodWindow.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.OuterImgViewHolder> {
        public GridLayoutManager innerManager;
        public InnerImgAdapter innerAdapter;
        //由当前绑定的ViewHolder设置
        public RecyclerView innerRecycler;
        public BackgroundActivity.ItemClickListener itemClickListener;//点击事件
        public List<ItemGroup> moodList;

        public imgAdapter(List<ItemGroup> moodList) {
            this.moodList = moodList;
        }

        @Override
        @NonNull
        public imgAdapter.OuterImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_item_out, parent, false);
            OuterImgViewHolder holder = new OuterImgViewHolder(view);
            return holder;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final imgAdapter.OuterImgViewHolder holder, final int position) {
            final List<GroupItem> itemList = moodList.get(position).getItems();
            if (itemList != null) {
                // A new grid manager and inner adapter are made on every bind; these fields keep
                // only the last row bound.
                innerManager = new GridLayoutManager(EditUpdateTextActivity.this, 3);
                innerRecycler = holder.rootView.findViewById(R.id.rv_img_inner);
                innerRecycler.setLayoutManager(innerManager);
                innerAdapter = new InnerImgAdapter();
                setInnerItems(itemList);
                innerRecycler.setAdapter(innerAdapter);
                if (position == 0 | getPrefsForVip(EditUpdateTextActivity.this).isMember()) {
                    holder.vipText.setVisibility(View.GONE);
                }
                innerAdapter.setOnInnerClickListener(new OnInnerItemClickListener() {
                    @Override
                    public void onInnerItemClick(RecyclerView parent, View view, int position1) {
                        // Uses the outer row position, so items can be picked in row 0 or by
                        // members. applyImgSelection then stores the item name and closes the
                        // window.
                        if (getPrefsForCategory(EditUpdateTextActivity.this).isMember() | position == 0) {
                            applyImgSelection(itemList, position1);

                        } else {
                            showUpdate();
                        }
                    }
                });
            }
            // Looks up the row icon by drawable name in the app package.
            int imgId = getResources().getIdentifier(moodList.get(position).iconName, "drawable", "com.dalbelia.moodbar");

            holder.imageView.setImageResource(imgId);
            holder.titleText.setText(moodList.get(position).title);
            holder.vipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getImgWindowList(EditUpdateTextActivity.this), holder.rootView, position);

                    }
                }
            });
        }

        public void setInnerItems(List<GroupItem> itemList) {
            innerAdapter.setItems(itemList);
        }

        @Override
        public int getItemCount() {
            return moodList == null ? 0 : moodList.size();
        }

        public class OuterImgViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView titleText;
            public ImageView imageView;
            public TextView vipText;

            public OuterImgViewHolder(View view) {
                super(view);
                rootView = view;

                titleText = view.findViewById(R.id.mood_title);
                imageView = view.findViewById(R.id.mood_img);
                RelativeLayout setMoodLayout = view.findViewById(R.id.mood_rl1);
                // Creating a holder also sets the outer adapter's innerRecycler field;
                // onBindViewHolder sets it again.
                imgAdapter.this.innerRecycler = view.findViewById(R.id.rv_img_inner);
                vipText = view.findViewById(R.id.vip_purse);

            }
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }


    /**
     * Items of one picker row, each with an image and a name text resolved by resource name. Taps
     * go to the listener set by the outer adapter.
     */
    public class InnerImgAdapter extends RecyclerView.Adapter<InnerImgAdapter.InnerImgViewHolder> {
        public OnInnerItemClickListener innerClickListener;
        public List<GroupItem> items = new ArrayList<>();

        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public InnerImgAdapter.InnerImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_iteminner, parent, false);
            InnerImgAdapter.InnerImgViewHolder holder = new InnerImgAdapter.InnerImgViewHolder(view);
            return holder;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull InnerImgAdapter.InnerImgViewHolder holder, int position) {
            int imgId = getResources().getIdentifier(items.get(position).getImageName(), "drawable", "com.dalbelia.moodbar");
            holder.imageView.setImageResource(imgId);
            //根据名称获取字符串资源
            int stringResId = ResourceHelper.getStringResId(EditUpdateTextActivity.this, items.get(position).getTextName());
            holder.nameText.setText(stringResId);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (innerClickListener != null) {
                        // Reports the tap with the picker window list as parent and the bind
                        // position.
                        innerClickListener.onInnerItemClick(getImgWindowList(EditUpdateTextActivity.this), holder.rootView, position);

                    }
                }
            });

        }

        public void setOnInnerClickListener(OnInnerItemClickListener innerClickListener) {
            this.innerClickListener = innerClickListener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class InnerImgViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView imageView;
            public TextView nameText;

            public InnerImgViewHolder(View view) {
                super(view);
                rootView = view;
                TextView nameText = view.findViewById(R.id.tv_name1);
                imageView = view.findViewById(R.id.iv_img1);
                RelativeLayout relativeLayout = view.findViewById(R.id.theme_rl1);
                this.nameText = view.findViewById(R.id.innner_mood_name);

            }
        }


    }


    /**
     * Tap callback for items in a picker row; it receives the parent list, the cell view and the
     * position.
     */
    public interface OnInnerItemClickListener {
        void onInnerItemClick(RecyclerView parent, View view, int position);
    }
}
