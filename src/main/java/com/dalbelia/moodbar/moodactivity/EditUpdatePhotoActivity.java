/*
 * Runs a screen that creates or edits one mood photo record: a date header, a description box with
 * alignment and time-insert buttons, an attached picture, and stickers laid over a content layout.
 * onCreate reads the intent. When editActivityMode is present it builds a new record dated from
 * addTime or beforeDay; otherwise a worker thread loads the record by imgId, and loadHandler
 * restores text, alignment, stickers, date and picture on the main thread. addSticker keeps
 * stickerInfos in step with the sticker views, and sticker edits and deletes find their entry by a
 * key cut from the view's toString. The confirm button set up in initMoodPanel writes
 * newPhotoRecord through dao on a background thread, inserting in create mode and updating
 * otherwise, then posts a ContentHolder event and finishes.
 */
package com.dalbelia.moodbar.moodactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

import app.billing.ImageSaver;
import app.billing.ResourceHelper;
import app.billing.SecurePrefs;
import app.billing.SoftKeyboardWatcher;
import app.database.RecordDao;
import app.db.entity.GroupItem;
import app.db.entity.ContentHolder;
import app.db.entity.PhotoRecord;
import app.db.entity.UrlRecord;
import app.model.group.ItemGroup;
import app.model.group.StickerPackLoader;
import app.model.ImgInfoModel;
import app.model.RoundedCornersTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the click listener for the toolbar buttons that bindAlignClickListeners
 * registers; onClick tells them apart by view id.
 */
public class EditUpdatePhotoActivity extends SwipeActivity implements OnClickListener {
    /**
     * Set in onCreate. Each use in this class runs on a worker thread: the url insert, photo
     * insert, update, delete and the queries.
     */
    public RecordDao dao;
    /**
     * Record id from the imgId extra, defaulting to 1 when absent. It is used to load, update and
     * delete the record and is also passed to setAcuPosition on update.
     */
    public int imgId = 0;
    public LinearLayout moodSelectLayout, moodSelectLayout1;

    /**
     * A single instance that the confirm button fills. In update mode its recordId is set to imgId
     * so the write targets the loaded row.
     */
    public PhotoRecord newPhotoRecord = new PhotoRecord();

    public List<MoodItem> moodItems;

    /**
     * Index of the chosen pack in the horizontal strip, 0 until a pack is tapped.
     * MoodHalfSelectAdapter highlights that row, and the inner sticker click uses it both to index
     * moodGroups and to treat pack 0 as free.
     */
    public int selectedMoodIndex;

    public TextView monthWeekText;
    public TextView yearMonthText;

    /**
     * addSticker loads each new sticker's nine values into baseMatrix; onEdit replaces
     * currentMatrix with the edited sticker's matrix.
     */
    public Matrix baseMatrix;
    public Matrix currentMatrix;

    /**
     * The same params object is handed to every sticker's addView, so its height is shared by all
     * of them. It starts as MATCH_PARENT both ways. The height becomes 885 in create mode and the
     * stored height plus 200 when a record loads. The text watcher and the post-pick delay raise
     * it later.
     */
    public RelativeLayout.LayoutParams stickerLayoutParams;

    public InnerImgAdapter innerAdapter;

    public RelativeLayout contentLayout;

    /**
     * Compact packs built in onCreate; a strip position from onMoodClick and selectedMoodIndex
     * both index into this list.
     */
    public List<ItemGroup> moodGroups;
    public GridLayoutManager innerLayoutManager;
    public RecyclerView innerRecycler;
    public ArrayList<View> stickerViews;

    /**
     * Epoch millis of the record's day. It stays 0 when neither addTime nor beforeDay sets it. On
     * insert it is written as text to both monthAndYear and monthAndWeek.
     */
    public long selectedDate = 0L;
    /**
     * Window dim level shared by the popup's fade-out and fade-in threads; both read and change it
     * only while holding the alphaHandler monitor.
     */
    public float alpha = 1.0f;

    public Intent intent;
    /**
     * Name of the chosen mood image, saved as moodImg. It comes from the adapterinnerimgId extra
     * in create mode, from the loaded record in edit mode, or from selectMood when a pack item is
     * tapped.
     */
    public String stickerId;
    /**
     * The editActivityMode extra. Non-null means a new record (insert on confirm); null means an
     * existing record (load by imgId, update on confirm).
     */
    public String editMode;
    public String beforeDay;
    public String bgColorName;
    public long addTime;

    /**
     * Parallel to the sticker views: each entry holds the image name, the nine matrix values and
     * the view key. The confirm button stores this list on the record.
     */
    public List<ImgInfoModel> stickerInfos = new ArrayList<>();

    /**
     * Receives a large-image path found by the thumbnail tap thread and shows it full screen over
     * the mood panel. A string containing "content" is skipped, so only plain file paths are
     * decoded.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String stringImg = String.valueOf(msg.obj);
            Log.i("stringImg", stringImg);

            if (!stringImg.contains("content")) {
                Bitmap bitmap = BitmapFactory.decodeFile(stringImg);
                bigImage.setImageBitmap(bitmap);
                bigImageLayout.setVisibility(View.VISIBLE);
                bigImageLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                moodSelectLayout1.setVisibility(View.GONE);
                bigImageLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        }
    };

    public String imageUrl;
    public EditText descriptionEdit;

    public ImageView moodListClose;

    public RecyclerView imgRecycler;

    public ArrayList<String> selectedPaths;
    public ImageView minImage;
    public ImageView bigImage;
    public RelativeLayout bigImageLayout;

    public boolean keyboardShown;
    public RelativeLayout innerContentLayout;
    public StickerViewEdit lastSticker, currentSticker;
    public RelativeLayout contentSon;
    public ReboundScrollView scrollView;
    public CardView moreSelectCard;
    public ShadowLayout cardShadow;

    public boolean editFocused;
    public ImageView boldButton;
    public ImageView alignButton;
    public ImageView stickerBaseImage;

    public RelativeLayout imageButton;

    public RelativeLayout alignLayout;
    public RelativeLayout boldLayout;

    public int cursorPos;
    public boolean boldToggled = false;

    public boolean rightAligned = false;
    public boolean centerAligned = false;
    public boolean leftAligned = true;


    public String alignMode;




    /**
     * Pads the picture onto a white canvas 120 px wider than its shorter side and 180 px taller
     * than that width, drawn at (60, 60). A 1000×1000 input gives a 1120×1300 canvas with 60 px
     * margins left, top and right and 240 px below. processPickedImage always passes the square
     * 1000×1000 output of decodeThumbnail.
     */
    public static Bitmap addFrame(Bitmap bitmap) {
        int minEdge = Math.min(bitmap.getWidth(), bitmap.getHeight());

        int frameWidth = minEdge + 120;
        int frameHeight = frameWidth + 180;

        Bitmap frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(frameBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawARGB(255, 255, 255, 255);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 60, 60, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(20, 120, 20, 150, paint);

        return frameBitmap;
    }

    /**
     * Runs on the main thread through alphaHandler. It writes the window's alpha attribute and
     * adds FLAG_DIM_BEHIND on each call.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Handles a chosen image path. A 1000×1000 center crop is framed, saved as PNG through
     * ImageSaver, and its Uri text becomes imageUrl and the thumbnail. The full-size original is
     * saved as JPEG by saveBitmap. The two paths are stored together as a UrlRecord so that a tap
     * on the thumbnail can find the large copy.
     */
    public final void processPickedImage(String imagePath) throws IOException {
        File file = new File(imagePath);
        Bitmap originalBitmap = decodeThumbnail(imagePath, 1000, 1000);

        Bitmap framedBitmap = addFrame(originalBitmap);
        Uri savedImageUri = ImageSaver.saveImage(EditUpdatePhotoActivity.this, framedBitmap, Bitmap.CompressFormat.PNG, 100, true);
        imageUrl = String.valueOf(savedImageUri);

        // String.valueOf turns a null Uri into the text null, which is non-empty, so the card is
        // hidden only when the Uri's text is empty.
        if (imageUrl.length() > 0) {
            cardShadow.setVisibility(View.VISIBLE);
        } else {
            cardShadow.setVisibility(View.GONE);
        }

        // skipMemoryCache makes Glide fetch this Uri again instead of reusing a cached bitmap for
        // it. The corners are rounded with radius 10, where loadHandler uses 5.
        Glide.with(EditUpdatePhotoActivity.this)
                .load(imageUrl)
                .placeholder(R.drawable.right_img)
                .override(650, 650)
                .error(R.drawable.right_img)
                .skipMemoryCache(true)
                .transform(new RoundedCornersTransformation(EditUpdatePhotoActivity.this, 10))
                .into(minImage);

        // Decoded with no sample size, so this is the full-resolution original that the thumbnail
        // tap later shows through imageHandler.
        Bitmap savedBitmap = BitmapFactory.decodeFile(imagePath);
        String savedImagePath = saveBitmap(savedBitmap);

        // The dao insert runs on a new thread, as every dao call in this class does. The thread
        // reads imageUrl when it runs, not when it was started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("displayImageRestore1", String.valueOf(imagePath));
                Log.i("displayImageRestore2", String.valueOf(savedImagePath));

                UrlRecord urlRecord = new UrlRecord();
                urlRecord.setBigImgUrl(savedImagePath);
                urlRecord.setMinImgUrl(imageUrl);
                urlRecord.setUrlTime(String.valueOf(System.currentTimeMillis()));
                dao.insertUrl(urlRecord);
            }
        }).start();

        // After 200 ms on the main thread, the current sticker is removed, the shared params
        // height is set to contentLayout's measured height at that moment, and the sticker is
        // added again with it. Other stickers hold the same params object and pick up the new
        // height on their next layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeView(currentSticker);
                stickerLayoutParams.height = contentLayout.getMeasuredHeight();
                Log.i("mContentRootViewD", String.valueOf(contentLayout.getMeasuredHeight()));

                if (currentSticker != null) {
                    contentLayout.addView(currentSticker, stickerLayoutParams);
                }
            }
        }, 200);
    }

    /**
     * Runs a provider query and returns the _data column of the first row. It returns null when
     * the query gives no cursor or no rows, and the cursor is closed in both cases.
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
     * Uses two decode passes. The first reads only the bounds. The second samples by the smaller
     * of the two integer ratios, clamped to at least 1, so both decoded sides stay at least the
     * requested size. A 4000×3000 file against 1000×1000 gives ratios 4 and 3, so inSampleSize is
     * 3, which the decoder rounds down to 2, giving 2000×1500 before the crop.
     */
    public final Bitmap decodeThumbnail(String filePath, int desiredWidth, int desiredHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        int widthScale = options.outWidth / desiredWidth;
        int heightScale = options.outHeight / desiredHeight;
        options.inSampleSize = widthScale < heightScale ? widthScale : heightScale;
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }

        Bitmap thumbnail = BitmapFactory.decodeFile(filePath, options);
        // The result is always exactly desiredWidth x desiredHeight, center-cropped.
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the intermediate bitmap, so only the
        // returned one may be used.
        return ThumbnailUtils.extractThumbnail(thumbnail, desiredWidth, desiredHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and returns the clock time as " HH:mm" with a leading
     * space, for example " 14:05". It returns an empty string when parsing fails. The Calendar
     * round trip leaves the parsed instant unchanged.
     */
    public final String formatTime(String timeDate) {
        Calendar calendarTime = Calendar.getInstance();
        String timeStr = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(timeDate);
            calendarTime.setTime(date);

            Date updatedDate = calendarTime.getTime();
            String newTimeDate = new SimpleDateFormat(" HH:mm", Locale.UK).format(updatedDate);
            timeStr = newTimeDate;
            Log.i("visibleItemCountsssc尾12", timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Same parse as formatTime, but returns the day number, the full English month name and the
     * four-digit year. It returns an empty string on a parse failure.
     */
    public final String formatDate(String timeDate) {
        Calendar calendarTime = Calendar.getInstance();
        String timeStr = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(timeDate);
            calendarTime.setTime(date);

            Date timeNew = calendarTime.getTime();
            String timeDateNew = new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(timeNew);
            timeStr = timeDateNew;
            Log.i("visibleItemCountsssc尾12", timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    // inner class to represent the image
    public class MoodItem {
        public int imageRes;
        public int nameRes;

        public MoodItem(int imageRes, int nameRes) {
            this.imageRes = imageRes;
            this.nameRes = nameRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getNameRes() {
            return nameRes;
        }
    }

    /**
     * Binds the pack strip, reports taps through OnMoodItemClickListener, and marks the row whose
     * position equals the activity's selectedMoodIndex.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.MoodViewHolder> {
        public List<MoodItem> moodList;
        public OnMoodItemClickListener itemClickListener;

        public MoodHalfSelectAdapter(List<MoodItem> moodList) {
            this.moodList = moodList;
        }

        // Inner class representing the ViewHolder
        public class MoodViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public LinearLayout itemLayout;

            public MoodViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.fruit_item);
                itemLayout = itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        @Override
        public MoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
            return new MoodViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MoodViewHolder holder, int position) {
            MoodItem moodItem = moodList.get(position);
            holder.iconView.setImageResource(moodItem.getImageRes());

            // A new listener capturing this position is set on every bind. The rebinds triggered
            // by notifyDataSetChanged keep the captured positions current.
            holder.itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMoodClick(position);
                    }
                }
            });

            // onMoodClick calls notifyDataSetChanged after changing selectedMoodIndex, so each row
            // is rebound. Only the new index gets shape_rand, and resource 0 clears the background
            // from the others.
            if (position == selectedMoodIndex) {
                Log.i("imageView", String.valueOf(selectedMoodIndex));
                holder.iconView.setBackgroundResource(R.drawable.shape_rand);
            } else {
                holder.iconView.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return moodList.size();
        }

        public void setOnItemImgClickListener(OnMoodItemClickListener listener) {
            itemClickListener = listener;
        }
    }

    public interface OnMoodItemClickListener {
        void onMoodClick(int position);
    }

    /**
     * Main-thread receiver for the fade threads started by the more-options popup. Only messages
     * with what == 1 are handled, and their obj must be a Float. The threads also lock on this
     * handler object while they change alpha.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BigDecimal bigDecimal = new BigDecimal(((Float) msg.obj).floatValue());
                // HALF_DOWN rounding at two decimals. A drifted 0.79999995 becomes 0.80 before it
                // reaches the window.
                BigDecimal backgroundAlpha = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                setWindowAlpha(backgroundAlpha.floatValue());
                Log.i("backgroundAlpha", String.valueOf(backgroundAlpha.floatValue()));
            }
        }
    };

    /**
     * Wires the full pack panel: its close button, the default packs in imgRecycler through
     * imgAdapter, and the screen's close and confirm buttons. onCreate calls it after the intent
     * has been read, so editMode is already set when confirm is pressed.
     */
    public void initMoodPanel() {
        moodSelectLayout = findViewById(R.id.mood_select_window_ll);
        moodListClose = findViewById(R.id.mood_list_closed);
        imgRecycler = findViewById(R.id.rv_img_window);

        moodListClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                moodSelectLayout.setVisibility(View.GONE);
                innerContentLayout.setVisibility(View.VISIBLE);
            }
        });

        sp.getThemeStyle();
        StickerPackLoader loader = new StickerPackLoader(this, imgRecycler);
        List<ItemGroup> groups = loader.buildDefaultPacks();

        GridLayoutManager gridManager = new GridLayoutManager(this, 1);
        imgRecycler.setLayoutManager(gridManager);

        // One-column grid in which each group row holds its own three-column grid of items; see
        // imgAdapter.
        imgAdapter groupAdapter = new imgAdapter(groups);
        imgRecycler.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();

        // Taps on a group's VIP label arrive here. Position 0 does nothing; any later group opens
        // ProVersionActivity.
        groupAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (position > 0) {
                    Intent intent = new Intent(EditUpdatePhotoActivity.this, ProVersionActivity.class);
                    startActivity(intent);
                }
            }
        });

        RelativeLayout closeLayout = findViewById(R.id.closed_img);
        RelativeLayout confirmLayout = findViewById(R.id.right_img);

        // Leaves without writing anything.
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // In both branches the write runs on a new thread, and finish() is called right after that
        // thread starts, not after the write ends. The thread reads the view and field values
        // itself when it runs.
        confirmLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Create mode: the record gets a new addNewTime of now, and its dates come from
                // selectedDate.
                if (editMode != null) {
                    Thread updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long time = System.currentTimeMillis();

                            if (descriptionEdit.getText() != null) {
                                newPhotoRecord.setMoodDescribe(descriptionEdit.getText().toString());
                            }

                            newPhotoRecord.setMoodImg(stickerId);
                            // The stored height is the layout height minus 200, and loadHandler
                            // adds 200 back. A 1400 px layout is stored as "1200" and restored as
                            // a 1400 px params height.
                            newPhotoRecord.setMoodFfHeight(String.valueOf(contentLayout.getHeight() - 200));
                            newPhotoRecord.setMonthAndYear(String.valueOf(selectedDate));
                            newPhotoRecord.setMoodReserve2(imageUrl);
                            Log.i("resolveUrl", "" + imageUrl);
                            newPhotoRecord.setMoodReserve5(alignMode);
                            newPhotoRecord.setMonthAndWeek(String.valueOf(selectedDate));
                            newPhotoRecord.setAddNewTime(String.valueOf(time));
                            // The boxed long is accepted by DateFormat.format as epoch millis. The
                            // resulting yyyy-MM-dd text goes both to setSelectMonth and to the
                            // record's date. With selectedDate at 0 it formats the epoch day in
                            // the local time zone.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String selectMonth = format.format(selectedDate);
                            sp.setSelectMonth(selectMonth);
                            newPhotoRecord.setImgInfoModels(stickerInfos);
                            newPhotoRecord.setDate(selectMonth);

                            Log.i("moodDataRecord1223", "商品详情3: " + newPhotoRecord.toString());

                            dao.insertPhoto(newPhotoRecord);
                            EventBus.getDefault().post(new ContentHolder("addnew"));
                        }
                    });
                    updateThread.start();
                 } else {
                    // Update mode needs the record loaded in onCreate. If the load has not
                    // finished or found nothing, the click returns here before finish(), so the
                    // screen stays open.
                    if (loadedRecord == null) {
                        return;
                    }
                    Thread insertThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long time = System.currentTimeMillis();
                            // Reusing imgId as the record id makes updatePhotos replace the loaded
                            // row.
                            newPhotoRecord.setRecordId(imgId);
                            newPhotoRecord.setModifyTime(String.valueOf(time));
                            newPhotoRecord.setMoodDescribe(descriptionEdit.getText().toString());
                            newPhotoRecord.setMoodReserve4(bgColorName);
                            Log.i("moodtagBgColor", String.valueOf(imgId));
                            sp.setAcuPosition(imgId);

                            newPhotoRecord.setMoodImg(stickerId);
                            // The original week, year, add time and date are copied from
                            // loadedRecord, so editing keeps the record on its first day.
                            // selectedDate is not used in this branch.
                            newPhotoRecord.setMonthAndWeek(loadedRecord.getMonthAndWeek());
                            newPhotoRecord.setMonthAndYear(loadedRecord.getMonthAndYear());
                            newPhotoRecord.setAddNewTime(loadedRecord.getAddNewTime());
                            newPhotoRecord.setMoodReserve2(imageUrl);
                            newPhotoRecord.setMoodReserve5(alignMode);
                            newPhotoRecord.setImgInfoModels(stickerInfos);
                            Log.i("resolveUrl1", String.valueOf(stickerInfos.size()));

                            newPhotoRecord.setMoodFfHeight(String.valueOf(contentLayout.getHeight() - 200));
                            Log.i("mContentRootView", String.valueOf(contentLayout.getHeight()));
                            Log.i("moodDataRecord1223", "商品详情3: " + newPhotoRecord.toString());

                            Resources resources = getResources();
                            String resourceName = resources.getResourceEntryName(R.drawable.ic_dinosaur_14);
                            Log.i("moodDataRecord1223", "商品详情3: " + resourceName);
                            int resourceId = resources.getIdentifier(resourceName, "drawable", "com.dalbelia.moodbar");
                            Log.i("moodDataRecord1223", "商品详情3: " + resourceId);

                            newPhotoRecord.setDate(loadedRecord.getDate());
                            dao.updatePhotos(newPhotoRecord);
                            EventBus.getDefault().post(new ContentHolder("update"));
                        }
                    });
                    insertThread.start();
                }
                finish();
            }
        });
    }
    /**
     * Reached when all three permissions are already held, when AndPermission grants them, and
     * from onRequestPermissionsResult. The chain started at d.i.a.a.a.a() receives a new
     * GlideImageLoader, and its last call receives this activity and 1.
     */
    public final void openGallery() {
        d.i.a.a.a.a().e(true).f(true).g(false).c(1).d(true).b(new GlideImageLoader()).h(this, 1);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 named by the current millis and returns the file
     * path. On Android Q and later the file goes to the first app-specific external dir for
     * moodbarImg, and an empty string is returned when there is none. Earlier versions use a
     * moodbarImg folder at the root of external storage. On either path the name is returned even
     * if the write throws.
     */
    public final String saveBitmap(Bitmap bitmap) throws IOException {
        String filePath;
        FileOutputStream fileOutputStream = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File[] externalFilesDirs = getExternalFilesDirs("moodbarImg");
            File storageDir = null;
            if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                storageDir = externalFilesDirs[0];
            }
            if (storageDir == null) {
                return "";
            }
            File fileToSave = new File(storageDir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            filePath = String.valueOf(fileToSave);
            try {
                fileOutputStream = new FileOutputStream(fileToSave);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            Log.i("pathpath", filePath);
            return filePath;
        } else {
            // mkdir creates only this one folder level, and a file left over with the same millis
            // name is deleted before a new empty one is created.
            String directoryPath = Environment.getExternalStorageDirectory() + "/moodbarImg";
            File file = new File(directoryPath);
            if (!file.exists()) {
                file.mkdir();
            }

            File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
            filePath = String.valueOf(imageFile);

            if (imageFile.exists()) {
                imageFile.delete();
            }

            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fileOutputStream = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // A null bitmap leaves the freshly created empty file in place, and its path is still
            // returned.
            if (bitmap == null) {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return filePath;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("pathpath", filePath);
            return filePath;
        }
    }

    /**
     * Offers Cancel or a jump to this app's system details page, where permissions can be changed.
     * NEW_TASK is added to the settings intent. Button colors are set after show() because an
     * AlertDialog's buttons exist only once it is shown.
     */
    public void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.need_permission))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                handlePickedIntent(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("selectItems");
            }

            // When data is null, selectedPaths keeps whatever an earlier result stored in it.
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void handlePickedIntent(Intent data) throws IOException {
        String imagePath = null;
        Uri imageUri = data.getData();

        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String documentId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // The document id has the form type:id, so "image:42" becomes the selection
                // "_id=42" against the external images table.
                String selection = MediaStore.Images.Media._ID + "=" + documentId.split(":")[1];
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                // Long.valueOf needs the whole document id to be digits; any other id throws
                // NumberFormatException, which the IOException handlers do not catch.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = queryImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }

        Log.i("resultCode13", imagePath);
        processPickedImage(imagePath);
    }

    /**
     * Hides the soft keyboard using the focused view's window token; nothing happens when no view
     * has focus.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bold:
            case R.id.button_bold_rl:
                Log.i("onClickonClick", String.valueOf(boldToggled));

                // 创建 SimpleDateFormat 对象并指定日期格式
                SimpleDateFormat sdf = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH);
                // 获取当前日期时间
                Date now = new Date(System.currentTimeMillis());
                String dateNow = sdf.format(now);

                Log.i("dateNow", dateNow);

                if (descriptionEdit.getText().toString() == "") {
                    descriptionEdit.setText(dateNow);
                } else {
                    // The insert position is the selection start, saved in cursorPos so that
                    // setDescriptionText can place the cursor after the inserted time.
                    cursorPos = descriptionEdit.getSelectionStart();
                    Editable editable = descriptionEdit.getText();
                    editable.insert(cursorPos, dateNow);
                    setDescriptionText(editable);
                }
                break;
            case R.id.button_align_right:
            case R.id.button_align_rl:
                // Each tap cycles left, then center, then right, then back to left. alignMode
                // holds "1", "2" or "3" for these, is saved as moodReserve5, and is restored by
                // loadHandler.
                if (leftAligned) {
                    rightAligned = false;
                    leftAligned = false;
                    centerAligned = true;
                    // LEFT 按钮为默认按钮
                    Log.i("setImageResource", "中");

                    alignButton.setImageResource(R.drawable.text_center);
                    descriptionEdit.setGravity(Gravity.CENTER);
                    alignMode = "2";
                } else if (rightAligned) {
                    leftAligned = true;
                    centerAligned = false;
                    rightAligned = false;

                    Log.i("setImageResource", "左");
                    alignButton.setImageResource(R.drawable.text_left);
                    descriptionEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    alignMode = "1";
                } else if (centerAligned) {
                    rightAligned = true;
                    leftAligned = false;
                    centerAligned = false;
                    Log.i("setImageResource", "右");

                    alignButton.setImageResource(R.drawable.text_right);
                    descriptionEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    alignMode = "3";
                }

                break;
            case R.id.button_image:
                // shouldShowRequestPermissionRationale is true after an earlier denial that was
                // not marked permanent. If it is true for camera or for write storage, the
                // settings dialog is shown at once and no request is made.
                boolean hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                Log.i("hasrefuse", String.valueOf(hasrefuse));

                boolean hasCamera2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!hasrefuse && !hasCamera2) {
                    // The non-short-circuit | checks all three permissions. The result is true
                    // when at least one of camera, read storage or write storage is not granted.
                    boolean isGrant = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

                    if (isGrant) {
                        // A grant opens the gallery. A denial shows the settings dialog only when
                        // AndPermission reports a permanent denial; otherwise nothing happens.
                        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(permissions -> openGallery()).onDenied(permissions -> {
                            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                                showPermissionDialog();
                            }
                        }).start();

                    } else {
                        openGallery();
                    }
                } else showPermissionDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        sp = SecurePrefs.getInstance(ProjectApplication.getAppContext());
        dao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        initKeyboardListener();

        monthWeekText = findViewById(R.id.month_week);
        yearMonthText = findViewById(R.id.year_month);
        moodSelectLayout1 = findViewById(R.id.mood_select_window_ll_1);


        descriptionEdit = findViewById(R.id.mooddescribe);
        // Grows the shared sticker params when text changes while a sticker exists. down is the
        // larger of 885 and the biggest translate-Y value (matrix index 5) among stickerInfos. If
        // contentSon is shorter than down + 250 the height becomes down + 250, otherwise
        // contentSon's height + 200. Stickers at Y 900 and 700 give down 900; contentSon at 1000
        // gives 1150, and at 1300 gives 1500.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != currentSticker ) {
                    float down = 885.0f;

                    for (ImgInfoModel stickModel : stickerInfos) {
                        if (stickModel.getInfo()[5] > down) down = stickModel.getInfo()[5];
                    }

                    if (contentSon.getMeasuredHeight() < down + 250 ) {
                        stickerLayoutParams.height = (int) down + 250;
                    } else {
                        stickerLayoutParams.height = contentSon.getMeasuredHeight() + 200;
                    }
                }


            }
        });

        ImageView btnOpenGallery = findViewById(R.id.img_view_add);

        // Same permission flow as the button_image case in onClick, run from the add-picture
        // button.
        btnOpenGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(EditUpdatePhotoActivity.this, Manifest.permission.CAMERA);
                Log.i("hasrefuse", String.valueOf(hasrefuse));

                boolean hasCamera2 = ActivityCompat.shouldShowRequestPermissionRationale(EditUpdatePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!hasrefuse && !hasCamera2) {
                    boolean isGrant = ContextCompat.checkSelfPermission(EditUpdatePhotoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(EditUpdatePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(EditUpdatePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

                    if (isGrant) {
                        AndPermission.with(EditUpdatePhotoActivity.this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(permissions -> openGallery()).onDenied(permissions -> {
                            if (AndPermission.hasAlwaysDeniedPermission(EditUpdatePhotoActivity.this, permissions)) {
                                showPermissionDialog();
                            }
                        }).start();
                    } else {
                        openGallery();
                    }
                } else {
                    showPermissionDialog();
                }
            }
        });


        minImage = findViewById(R.id.img_view_min);
        bigImage = findViewById(R.id.image_view_big);
        bigImageLayout = findViewById(R.id.image_view_big_rl);


        innerContentLayout = findViewById(R.id.content_ff);
        // This tap, and the taps on contentSon and scrollView_ff below, take the current sticker
        // out of edit mode and turn page scrolling back on, undoing what onEdit switched off.
        innerContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentSticker ) {
                    currentSticker.setInEdit(false);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        baseMatrix = new Matrix();
        currentMatrix = new Matrix();
        stickerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The order of these seven entries is the index that onMoodClick uses into moodGroups, and
        // index 0 is the free pack.
        moodItems.add(new MoodItem(R.drawable.happy, R.string.bubble_ghost));

        moodItems.add(new MoodItem(R.drawable.ic_daidai_0, R.string.cute_face));

        moodItems.add(new MoodItem(R.drawable.ic_dinosaur_0, R.string.dinosaur));

        moodItems.add(new MoodItem(R.drawable.ic_little_q0, R.string.little_q));

        moodItems.add(new MoodItem(R.drawable.ic_coke_0, R.string.blockhead));

        moodItems.add(new MoodItem(R.drawable.ic_monster_0, R.string.monster));

        moodItems.add(new MoodItem(R.drawable.ic_zoo_0, R.string.zoo));

        MoodHalfSelectAdapter moodAdapter = new MoodHalfSelectAdapter(moodItems);
        recyclerView.setAdapter(moodAdapter);

        // Stores the pack index, swaps its items into the sticker grid, and sets the labels. Pack
        // 0 or a member shows MoodBar FREE with text3 hidden; any other pack for a non-member
        // shows MoodBar VIP and text3. notifyDataSetChanged then moves the strip highlight.
        moodAdapter.setOnItemImgClickListener(new OnMoodItemClickListener() {
            @Override
            public void onMoodClick(int position) {
                selectedMoodIndex = position;
                innerAdapter.setData(moodGroups.get(position).getItems());
                innerRecycler.setLayoutManager(innerLayoutManager);

                TextView textView = findViewById(R.id.text1);
                TextView textView2 = findViewById(androidx.media.R.id.text2);
                TextView textView3 = findViewById(R.id.text3);

                boolean isPro = sp.isMember();
                if (!isPro) {
                    if (position == 0) {
                        // 处理position为0的情况
                        textView.setText("MoodBar FREE");
                        textView3.setVisibility(View.GONE);
                    } else {
                        // 处理position不为0的情况
                        textView.setText("MoodBar VIP");
                        textView3.setVisibility(View.VISIBLE);
                    }
                } else {
                    textView.setText("MoodBar FREE");
                    textView3.setVisibility(View.GONE);
                }

                textView2.setText(moodItems.get(position).getNameRes());
                moodAdapter.notifyDataSetChanged();

                innerRecycler.setAdapter(innerAdapter);
            }
        });

        stickerViews = new ArrayList<>();

        RelativeLayout closeMoodSelectButton = findViewById(R.id.closed_mood_select);
        closeMoodSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectLayout1.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);

                setSwipeAnyWhere(true);
            }
        });

        // contentDd near the end of onCreate finds this same R.id.content view and replaces this
        // listener with one that checks for null and also hides the keyboard.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSticker.setInEdit(false);
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });

        contentSon = findViewById(R.id.content_son);
        contentSon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentSticker ) {
                    currentSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });

        RelativeLayout scrollView1 = findViewById(R.id.scrollView_ff);
        scrollView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentSticker ) {
                    currentSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });



        RelativeLayout moodSelectLayout2 = findViewById(R.id.mood_select_min);
        // Hides the card and scrolls to the bottom now; the pack panel appears 100 ms later, and
        // swipe is switched off again at that point.
        moodSelectLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        moodSelectLayout1.setVisibility(View.VISIBLE);
                        setSwipeAnyWhere(false);
                    }
                }, 100);

                moreSelectCard.setVisibility(View.GONE);
                setSwipeAnyWhere(false);
                if (null != currentSticker ) {
                    currentSticker.setInEdit(false);
                }

                hideKeyboard();
                Log.i("mContentRootView", String.valueOf(contentLayout.getMeasuredHeight()));
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });




        moreSelectCard = findViewById(R.id.more_select_card_view);
        cardShadow = findViewById(R.id.cardView);

        View moreSelectImg = findViewById(R.id.more_select_img);
        // Opens the bottom popup with Cancel and Delete. While it shows, the window fades from 1.0
        // in 0.1 steps every 3 ms. Float drift gives 0.9, 0.79999995 and 0.69999995, which
        // alphaHandler rounds to 0.90, 0.80 and 0.70. On dismiss a second thread raises alpha by
        // 0.01 per step until it reaches at least 1.0, about thirty steps.
        moreSelectImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载设置弹出框的布局
                LayoutInflater inflater = getLayoutInflater();
                View moodSet = inflater.inflate(R.layout.set_popup_mood, null);
                // 创建弹出框
                final PopupWindow popupWindow = new PopupWindow(moodSet, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                moodSet.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        moreSelectCard.setVisibility(View.VISIBLE);
                    }
                });

                moodSet.findViewById(R.id.delete_mood_record).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        // The delete passes a record with only its id set. After the event is
                        // posted, finish() is called from this worker thread.
                        Thread deleteThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoRecord photo = new PhotoRecord();
                                photo.setRecordId(imgId);
                                dao.deletePhotos(photo);
                                EventBus.getDefault().post(new ContentHolder("update"));
                                finish();
                            }
                        });
                        deleteThread.start();
                    }
                });

                popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The loop test and the change to alpha are repeated inside the lock,
                            // so a value that passes the outer test is checked again before it is
                            // lowered.
                            synchronized (alphaHandler) {
                            if (alpha <= 0.75f) {
                                break;
                            }
                            Message message = alphaHandler.obtainMessage();
                            message.what = 1;
                            alpha -= 0.1f;
                            Log.i("backgroundAlpha1", String.valueOf(alpha));
                            message.obj = alpha;
                            alphaHandler.sendMessage(message);
                            }
                        }
                    }
                });
                thread1.start();

                popupWindow.showAtLocation(moodSet, Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Thread thread1 = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (true) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    synchronized (alphaHandler) {
                                    if (alpha >= 1.0f) {
                                        break;
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + alpha);
                                    Message message = alphaHandler.obtainMessage();
                                    message.what = 1;
                                    alpha += 0.01f;
                                    message.obj = alpha;
                                    alphaHandler.sendMessage(message);
                                    }
                                }
                            }
                        });
                        thread1.start();
                    }
                });
                moodSelectLayout1.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        // Today at 00:00:00.000. The beforeDay branch later calls calendar.set(year, month, day),
        // which changes only those three fields, so the result keeps midnight.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date time = calendar.getTime();

        intent = getIntent();
        imgId = intent.getIntExtra("imgId", 1);
        editMode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        String discribe = intent.getStringExtra("discribe");
        // The picture Uri text, later saved as moodReserve2 by both confirm paths.
        imageUrl = intent.getStringExtra("url");

        if (intent.getStringExtra("moodtagBgColor") != null) {
            bgColorName = intent.getStringExtra("moodtagBgColor");
        }

        addTime = intent.getLongExtra("addTime", 0L);

        Log.i("升级2", String.valueOf(addTime));

        scrollView = findViewById(R.id.reboundScrollView);
        scrollView.setScroll(true);
        // Pulling past the top closes the keyboard, the text toolbar and the pack panel and brings
        // back the card. Pulling past the bottom opens the pack panel.
        scrollView.setReboundListener(new ReboundScrollView.ReboundListener() {
            @Override
            public void onTopPulled() {
                hideKeyboard();
                alignLayout.setVisibility(View.GONE);
                boldLayout.setVisibility(View.GONE);
                descriptionEdit.clearFocus();
                moodSelectLayout1.setVisibility(View.GONE);
                moreSelectCard.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

            @Override
            public void onBottomPulled() {
                moodSelectLayout1.setVisibility(View.VISIBLE);
            }
        });

        // The alignment and time buttons are shown only while the description has focus. Gaining
        // focus also closes the pack panel and takes any sticker out of edit mode.
        descriptionEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("获得焦点1", "获得焦点1");
                    moodSelectLayout1.setVisibility(View.GONE);
                    alignLayout.setVisibility(View.VISIBLE);
                    boldLayout.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);
                    editFocused = true;
                    scrollView.setScroll(true);
                    if (null != currentSticker ) {
                        currentSticker.setInEdit(false);
                    }

                    keyboardShown = true;

                } else {
                    keyboardShown = false;
                    Log.i("失去焦点1", "失去焦点1");
                    editFocused = false;
                    alignLayout.setVisibility(View.GONE);
                    boldLayout.setVisibility(View.GONE);
                }
            }
        });

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });


        bigImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });

        bigImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });

        // Looks up the large copy of the current thumbnail. A worker thread scans every UrlRecord
        // and, for each whose small url equals imageUrl, sends the large path to imageHandler.
        minImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread thread2 = new Thread(new Runnable() {
                    public void run() {
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        msg.setData(data);

                        List<UrlRecord> records = dao.queryAllUrls();
                        if (records.size() > 0) {
                            for (UrlRecord record : records) {
                                Log.i("mContexturl", record.getBigImgUrl());

                                if (imageUrl.equals(record.getMinImgUrl())) {
                                    msg.obj = record.getBigImgUrl();
                                    imageHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                });
                thread2.start();
            }
        });

        // Create mode. The date comes from addTime or beforeDay, and the header is filled from
        // selectedDate right away instead of from a loaded record.
        if (null != editMode) {
            // String.valueOf turns a missing extra into the text null, not a null reference.
            stickerId = String.valueOf(intent.getStringExtra("adapterinnerimgId"));
            String editMode = intent.getStringExtra("editActivityMode");

            stickerLayoutParams.height = 885;

            if (null != editMode) {
                // Only this source value takes the date from the addTime extra. Otherwise
                // selectedDate comes from beforeDay when given, and stays 0 without it.
                if (editMode.equals("NewMoodSelectActivity")) {
                    selectedDate = addTime;
                } else {
                    if (null != beforeDay) {
                        // The year is read from characters 0 to 4, the month from 5 to 7, and the
                        // day from the last two characters, so beforeDay must be laid out like
                        // yyyy-MM-dd. The month is lowered by one because Calendar months start at
                        // 0.
                        int newYear = Integer.parseInt(beforeDay.substring(0, 4));
                        int newMonth = Integer.parseInt(beforeDay.substring(5, 7));
                        int newDate = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        calendar.set(newYear, newMonth - 1, newDate);
                        selectedDate = calendar.getTimeInMillis();
                    }
                }
            }

            // selectedDate is formatted to the text pattern that formatTime and formatDate parse
            // back.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStringNew = formatter.format(selectedDate);

            monthWeekText = findViewById(R.id.month_week);
            yearMonthText = findViewById(R.id.year_month);

            monthWeekText.setText(formatTime(dateStringNew));
            yearMonthText.setText(formatDate(dateStringNew));

        } else {
            // 更新表情显示框
            Thread thread2 = new Thread(new Runnable() {
                public void run() {
                    loadedRecord = dao.queryPhotoById(imgId);
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    msg.setData(data);
                    if (loadedRecord != null) {
                        loadHandler.sendMessage(msg);
                    }
                }
            });
            thread2.start();
        }

        initMoodPanel();

        RelativeLayout contentDd = findViewById(R.id.content);
        contentDd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
                hideKeyboard();
            }
        });

        descriptionEdit.clearFocus();
        hideKeyboard();

        // initViews finds the toolbar views that bindAlignClickListeners then registers, so the
        // two calls must stay in this order.
        initViews();
        bindAlignClickListeners();


        innerRecycler = findViewById(R.id.rv_img_inner7);
        StickerPackLoader packLoader = new StickerPackLoader(ProjectApplication.getAppContext(), innerRecycler);
        moodGroups = packLoader.buildCompactPacks();

        innerLayoutManager = new GridLayoutManager(this, 3);
        innerAdapter = new InnerImgAdapter();
        innerAdapter.setData(moodGroups.get(0).getItems());
        // Adding a sticker is allowed from pack 0 or for a member; any other case goes to
        // showUpdate. The starting matrix scales by 1.5 on both axes, sets translate-X to two
        // fifths of the screen width and translate-Y to 400 above contentLayout's measured bottom.
        // A 1080 px wide screen and a 1500 px layout give 432 and 1100.
        innerAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (selectedMoodIndex == 0|sp.isMember()) {
                    Log.i("RecyclerView", String.valueOf(moodGroups.get(selectedMoodIndex).getItems().get(position).getImageName()));

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float widthPixels = displayMetrics.widthPixels/5.0f;
                    int heightPixels = displayMetrics.heightPixels;

                    float[] values = new float[]{1.5f, 0, widthPixels * 2, 0, 1.5f, contentLayout.getMeasuredHeight() - 400, 0, 0, 1};

                    addSticker(values, contentLayout, moodGroups.get(selectedMoodIndex).getItems().get(position).getImageName());
                } else {
                    showUpdate();
                }
            }
        });

        // Starting labels match pack 0, the same state onMoodClick sets for position 0.
        TextView textView6 = findViewById(R.id.text1);
        TextView textView7 = findViewById(androidx.media.R.id.text2);
        TextView textView8 = findViewById(R.id.text3);
        textView8.setVisibility(View.GONE);
        textView6.setText("MoodBar FREE");
        textView7.setText(moodItems.get(0).getNameRes());

        //监听点击事件
        textView8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                upgrade();
            }
        });

        innerRecycler.setLayoutManager(innerLayoutManager);
        innerRecycler.setAdapter(innerAdapter);

    }

    /**
     * Stores the tapped item's image name as the record's mood image and closes the pack panel.
     */
    public final void selectMood(List<GroupItem> items,int position) {
        stickerId = String.valueOf(items.get(position).getImageName());
        moodSelectLayout.setVisibility(View.GONE);
        innerContentLayout.setVisibility(View.VISIBLE);
    }


/**
 * Item grid inside one group row of imgAdapter. Each image is looked up by its drawable name in
 * the com.dalbelia.moodbar package, and a tap passes the activity's imgRecycler as the parent.
 */
public class MoodImgAdapter extends RecyclerView.Adapter<MoodImgAdapter.ImgItemViewHolder> {

    public List<GroupItem> imgList = new ArrayList<>();

    public OnImgItemClickListener listener;

    public void setData(List<GroupItem> dataList) {
        imgList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ImgItemViewHolder holder, int position) {

        int id = getResources().getIdentifier(imgList.get(position).getImageName(),"drawable", "com.dalbelia.moodbar");

        holder.imageView.setImageResource(id);
        holder.nameText.setText(ResourceHelper.getStringResId(EditUpdatePhotoActivity.this, imgList.get(position).getTextName()));

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(imgRecycler,holder.itemView, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ImgItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_iteminner, parent, false);
        ImgItemViewHolder viewHolder = new ImgItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }

    public class ImgItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView imageView;
        public TextView nameText;

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            TextView iteView = itemView.findViewById(R.id.tv_name1);
            this.imageView =  itemView.findViewById(R.id.iv_img1);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.theme_rl1);
            this.nameText = itemView.findViewById(R.id.innner_mood_name);
        }
    }
}

public interface OnImgItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position);
}

/**
 * Loads both normal and preview images with the same plain Glide request into the given view.
 * clearMemoryCache empties Glide's memory cache for this activity.
 */
public class GlideImageLoader implements d.i.a.a.h.b {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(EditUpdatePhotoActivity.this).clearMemory();
    }

}

/**
 * One row per ItemGroup. Each bind creates a fresh three-column grid and MoodImgAdapter for that
 * row. The gridManager, innerRecycler and imgInnerAdapter fields are overwritten on every bind, so
 * afterward they point at the last bound row.
 */
public class imgAdapter extends RecyclerView.Adapter<imgAdapter.GroupViewHolder> {
    public BackgroundActivity.ItemClickListener itemClickListener;
    public List<ItemGroup> groups;
    public GridLayoutManager gridManager;
    public RecyclerView innerRecycler;
    public MoodImgAdapter imgInnerAdapter;

    public imgAdapter(List<ItemGroup> groups) {
        this.groups = groups;
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        List<GroupItem> items = groups.get(position).getItems();

        if (items != null) {
            innerRecycler = holder.itemView.findViewById(R.id.rv_img_inner);
            gridManager = new GridLayoutManager(EditUpdatePhotoActivity.this,3);
            innerRecycler.setLayoutManager(gridManager);
            imgInnerAdapter =  new MoodImgAdapter();
            // setInnerData works on imgInnerAdapter, so it must run after the adapter is created
            // just above.
            setInnerData(items);
            innerRecycler.setAdapter(imgInnerAdapter);

            boolean isPro = sp.isMember();

            // The VIP label is hidden for the first group or for a member. Otherwise the label is
            // left as the layout declares it.
            if (position == 0 | isPro) {

                holder.vipText.setVisibility(View.GONE);
            }

            imgInnerAdapter.setListener(new OnImgItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int innerPosition) {
                    // An item tap selects the mood for a member or in the first group; otherwise
                    // it goes to showUpdate.
                    if (sp.isMember()|position == 0) {

                        selectMood(items, innerPosition);
                    } else {
                        showUpdate();
                    }

                }
            });
        }

        // The group's subtitle is used as a drawable name for the group image.
        int resId = getResources().getIdentifier(groups.get(position).subtitle,"drawable", "com.dalbelia.moodbar");

        holder.moodImage.setImageResource(resId);
        holder.titleText.setText(groups.get(position).title);

        //监听点击事件
        holder.vipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imgRecycler,holder.itemView, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_item_out, parent, false);
        return new GroupViewHolder(itemView);
    }

    public void setInnerData(List<GroupItem> logoList) {
            imgInnerAdapter.setData(logoList);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleText;
        public ImageView moodImage;
        public TextView vipText;

        public GroupViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.titleText = itemView.findViewById(R.id.mood_title);
            this.moodImage =  itemView.findViewById(R.id.mood_img);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.mood_rl1);
            // The constructor also writes the adapter's innerRecycler field, which the next bind
            // then overwrites.
            imgAdapter.this.innerRecycler = itemView.findViewById(R.id.rv_img_inner);
            this.vipText = itemView.findViewById(R.id.vip_purse);
        }
    }
    public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}

/**
 * Sticker grid under the pack strip. It shows the selected pack's items, and a tap reports the
 * position with the activity's innerRecycler as the parent.
 */
public class InnerImgAdapter extends RecyclerView.Adapter<InnerImgAdapter.StickerViewHolder> {

    public List<GroupItem> imgList = new ArrayList<>();
    public BackgroundActivity.ItemClickListener clickListener;

    public void setData(List<GroupItem> dataList) {
        imgList = dataList;
        notifyDataSetChanged();
    }
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {

        int id = getResources().getIdentifier(imgList.get(position).getImageName(),"drawable", "com.dalbelia.moodbar");

        holder.imageView.setImageResource(id);
        holder.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(innerRecycler,holder.rootView, position);
                }
            }
        });

    }
    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
        StickerViewHolder viewHolder = new StickerViewHolder(view);
        return viewHolder;
    }
    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public StickerViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            TextView nameText = rootView.findViewById(R.id.tv_name1);
            this.imageView =  rootView.findViewById(R.id.iv_img1);
            RelativeLayout relativeLayout = rootView.findViewById(R.id.theme_rl1);

        }
    }
    public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
        this.clickListener = listener;
    }
}
public final void initToolbarViews() {
    boldLayout = findViewById(R.id.button_bold_rl);
    boldButton = findViewById(R.id.button_bold);
    imageButton = findViewById(R.id.button_image);
    alignLayout = findViewById(R.id.button_align_rl);
    alignButton = findViewById(R.id.button_align_right);
   initDisplayMetrics();
}

public final void initViews() {
    initToolbarViews();
}

/**
 * One onClick in the activity serves all five views, each icon together with its wrapping layout.
 */
public final void bindAlignClickListeners() {
    imageButton.setOnClickListener(this);
    alignButton.setOnClickListener(this);
    alignLayout.setOnClickListener(this);
    boldLayout.setOnClickListener(this);
    boldButton.setOnClickListener(this);

}

public final void initDisplayMetrics() {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float density = displayMetrics.density;
    int widthPixels = 0;
    int heightPixels = 0;
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec (widthPixels, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec (heightPixels, View.MeasureSpec.UNSPECIFIED);
}

/**
 * Creates a sticker view from the nine matrix values and records an ImgInfoModel with the image
 * name, those values and a key. The key is the text between the first { and the first " V" of the
 * view's toString, which ties the view to its stickerInfos entry. onEdit rewrites that entry's
 * values and onDelete removes it. loadHandler uses this method to rebuild saved stickers.
 */
public final void addSticker(float[] values, final RelativeLayout contentLayout, String stickerImageName) {
    final StickerViewEdit sticker = new StickerViewEdit(EditUpdatePhotoActivity.this, stickerBaseImage, values);
    int stickerId = getResources().getIdentifier(stickerImageName, "drawable", "com.dalbelia.moodbar");
    sticker.setImageResource(stickerId);
    lastSticker = sticker;

    // baseMatrix receives the values, which are in android.graphics.Matrix order: index 2 is
    // translate-X and index 5 is translate-Y.
    baseMatrix.setValues(values);
    String data = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V" ));
    ImgInfoModel imgModel = new ImgInfoModel(stickerImageName, values, data);
    stickerInfos.add(imgModel);

    Log.i("setValues", Arrays.toString(values));
    sticker.setOperationListener(new StickerViewEdit.OperationListener() {
        @Override
        public void onDelete() {
            stickerViews.remove(sticker);
            contentLayout.removeView(sticker);
            String data = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V" ));

            // Only the first entry with a matching key is removed.
            for(int i=0; i<stickerInfos.size();i++){
                if(stickerInfos.get(i).getAr().equals(data)) {
                    stickerInfos.remove(stickerInfos.get(i));
                    break;
                }
            }

            setSwipeAnyWhere(true);
            scrollView.setScroll(true);
        }

        @Override
        public void onEdit(StickerViewEdit stickerViewEdit) {
            RelativeLayout contentView = findViewById(R.id.content);
            Log.i("stickerView111", String.valueOf(contentView.getMeasuredHeight()));
            currentSticker.setHeight(contentView.getMeasuredHeight());
            currentSticker.setInEdit(false);
            currentSticker = stickerViewEdit;
            currentSticker.setInEdit(true);
            setSwipeAnyWhere(false);
            scrollView.setScroll(false);
            currentMatrix = stickerViewEdit.getValue();

            float[] values = new float[9];
            currentMatrix.getValues(values);
            Log.i("getValues", Arrays.toString(values));

            String data = stickerViewEdit.toString().substring(stickerViewEdit.toString().indexOf("{") + 1, stickerViewEdit.toString().indexOf(" V" ));

            for(int i=0; i<stickerInfos.size();i++){
                if(stickerInfos.get(i).getAr().equals(data)){
                    // The entry is replaced with the sticker's current matrix values under the
                    // same name and key, so the saved record holds the moved position.
                    stickerInfos.set(i, new ImgInfoModel(stickerInfos.get(i).getImgId(), values, stickerInfos.get(i).getAr()));
                    break;
                }
            }
        }
    });

    Log.i(" 11height1", String.valueOf(stickerLayoutParams.height));
    // Added with the shared params, so this sticker takes whatever height they hold now and
    // follows later changes to them.
    contentLayout.addView(sticker, stickerLayoutParams);
    this.stickerViews.add(sticker);

    selectSticker(sticker);
}

/**
 * Makes the new sticker current but leaves it out of edit mode, and turns swipe and scroll back
 * on. A tap on the sticker enters edit through onEdit.
 */
public final void selectSticker(StickerViewEdit sticker) {
    if (null != this.currentSticker) {
        this.currentSticker.setInEdit(false);
    }

    this.currentSticker = sticker;
    sticker.setInEdit(false);
    setSwipeAnyWhere(true);
    scrollView.setScroll(true);
}

/**
 * setText moves the cursor, so it is placed again after the eight inserted characters. With length
 * 10 and the cursor at 4, the text grows to 18 and the cursor goes to 12. With the cursor at 10 it
 * goes to 18, the new end.
 */
public final void setDescriptionText(Editable editable) {
    descriptionEdit.setText(editable);
    if (cursorPos != descriptionEdit.length()&cursorPos>0) {
        // 来在中间
        descriptionEdit.setSelection(cursorPos + 8); // 设置光标移动到插入的文本后面
    } else if (cursorPos== 0) {
        descriptionEdit.setSelection(cursorPos + 8); // 设置光标移动到插入的文本后面
    } else {
        // 来在最后
        descriptionEdit.setSelection(descriptionEdit.getText().length());
    }
}

/**
 * Only a keyboard that opens triggers any action; a hidden keyboard is ignored.
 */
public final void initKeyboardListener() {
    SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(this);
    watcher.setOnSoftKeyBoardChangeListener(new  SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
        @Override
        public void onKeyboardHidden(int heightDiff) {
        }

        @Override
        public void onKeyboardShown(int heightDiff) {
            // Showing the keyboard always closes the mood panel and brings back the card.
            moodSelectLayout1.setVisibility(View.GONE);
            moreSelectCard.setVisibility(View.VISIBLE);
        }
    });
}
@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == 1) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            Toast.makeText(this, "你拒绝了", Toast.LENGTH_SHORT).show();
        }
    }
}

    /**
     * Set by the load thread in onCreate and read on the main thread by loadHandler and by the
     * confirm button. It stays null in create mode, until the load finishes, or when no record has
     * that id.
     */
    public PhotoRecord loadedRecord;
    @SuppressLint("HandlerLeak")
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            stickerLayoutParams.height = Integer.parseInt(loadedRecord.getMoodFfHeight()) + 200;

            descriptionEdit.setText(loadedRecord.getMoodDescribe());

            List<ImgInfoModel> moodImgList = new ArrayList<>();
            moodImgList = loadedRecord.getImgInfoModels();

            Log.i("resolveUrl11", String.valueOf(moodImgList == null ? 0 : moodImgList.size()));

            stickerInfos.clear();

            if (moodImgList != null) {
                for (final ImgInfoModel model : moodImgList) {
                    addSticker(model.getInfo(), contentLayout, model.getImgId());
                }
            }

            {
                // A record without a background name sets bgColorName to mood_title_green_bg,
                // which the update path writes back. With a name present, bgColorName keeps the
                // intent's value.
                if (loadedRecord.getMoodReserve4() != null && loadedRecord.getMoodReserve4().length() > 0) {
                    String bgEditColor = loadedRecord.getMoodReserve4();
                    int colors = getResources().getIdentifier(bgEditColor, "drawable", "com.dalbelia.moodbar");
                } else {
                    bgColorName = "mood_title_green_bg";
                }
            }
            Log.i("getExchangeEventMsg1122", String.valueOf(loadedRecord.getMoodReserve5()));

            if (loadedRecord.getMoodReserve5() != null) {

                // Restores the gravity, flags and icon for the saved alignment. Any other value
                // leaves the defaults, which are left alignment.
                switch (loadedRecord.getMoodReserve5()) {
                    case "1":
                        // 设置左对齐样式
                        descriptionEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        alignMode = "1";
                        leftAligned = true;
                        centerAligned = false;
                        rightAligned = false;
                        alignButton.setImageResource(R.drawable.text_left);
                        break;
                    case "2":
                        // 设置居中对齐样式
                        descriptionEdit.setGravity(Gravity.CENTER);
                        alignMode = "2";
                        leftAligned = false;
                        centerAligned = true;
                        rightAligned = false;
                        alignButton.setImageResource(R.drawable.text_center);
                        break;
                    case "3":
                        // 设置右对齐样式
                        descriptionEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        alignMode = "3";
                        leftAligned = false;
                        centerAligned = false;
                        rightAligned = true;
                        alignButton.setImageResource(R.drawable.text_right);
                        break;
                }
            }

            String weekAndYear = loadedRecord.getMonthAndYear();
            long dateTime;
            Log.i("moodDataRecordL1", "" + loadedRecord.getAddNewTime());
            // Records written by the confirm button hold millis in monthAndYear. A value
            // containing '-' is not millis, so the add time is formatted instead.
            if (weekAndYear.contains("-")) {
                dateTime = Long.parseLong(loadedRecord.getAddNewTime());
            } else {
                dateTime = Long.parseLong(loadedRecord.getMonthAndYear());
            }

            SimpleDateFormat newYear = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = newYear.format(dateTime);
            Log.i("moodDataRecordL1", "" + dateString);

            monthWeekText.setText(formatTime(dateString));
            yearMonthText.setText(formatDate(dateString));

            // The card is shown whenever moodReserve2 is non-null, even if it is empty.
            if (loadedRecord.getMoodReserve2() != null) {
                cardShadow.setVisibility(View.VISIBLE);
            } else {
                cardShadow.setVisibility(View.GONE);
            }

            Glide.with(EditUpdatePhotoActivity.this)
                    .load(loadedRecord.getMoodReserve2())
                    .override(650, 650)
                    .skipMemoryCache(true)
                    .transform(new RoundedCornersTransformation(EditUpdatePhotoActivity.this, 5))
                    .into(minImage);

            // Restored so that an update without a new pick writes the same mood image back.
            stickerId = loadedRecord.getMoodImg();
        }
    };
}
