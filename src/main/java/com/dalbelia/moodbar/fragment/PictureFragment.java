/*
 * Shows the bundled wallpapers in a two-column grid, and on a tap shows a full-screen preview that
 * lives in the host activity's layout. onCreate reads the preferences, takes the MainActivity and
 * calls initData, which fills the wallpaper list and the font path list. onCreateView inflates the
 * grid once and posts the adapter setup. For each cell, the adapter decodes a thumbnail from the
 * app's files directory and frames it with createCard in the font chosen in preferences. A tap
 * decodes the full drawable and watermarks it unless it is one of the first two items or the user
 * is a member. It writes the chosen resource id, and whether the image is unmarked, into
 * MainActivity fields.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;

import java.util.ArrayList;
import java.util.List;

public class PictureFragment extends Fragment {
    public RecyclerView recyclerView;
    public MainActivity mainActivity;
    public SecurePrefs config;
    public View rootView;
    public ImageView bigImageView;
    public RelativeLayout bigImageLayout;
    /**
     * Filled by initData. createCard indexes it directly with the stored font style, so its order
     * is part of the stored preference format.
     */
    public List<String> fontPaths = new ArrayList<>();
    /**
     * The adapter gets this same list object, so refilling it in initData changes what the grid
     * binds.
     */
    public List<WallpaperItem> wallpapers = new ArrayList<>();

    //制作卡片
    public Bitmap createCard(Bitmap paperMap, String paperName) {
        // Builds a white card with the photo drawn at a 20-pixel inset and room below it for a
        // centred gray title. A null photo yields the packaged fallback drawable instead.
        Bitmap bmp;
        if (paperMap != null) {
            //卡片尺寸设置
            int paper_dx = 20;
            // Card width is the photo's shorter side plus both insets. For a 420x580 thumbnail, pp
            // is 420, mm is 460 and the card is 460x710, since paper_dy adds 250.
            int pp = Math.min(paperMap.getWidth(), paperMap.getHeight());
            int paper_dy = 180 + 40 + 30;
            int mm = pp + paper_dx * 2;
            bmp = Bitmap.createBitmap(mm, mm + paper_dy, Bitmap.Config.ARGB_8888);
            //canvas是一块画布，背景也是
            Canvas canvas = new Canvas(bmp);
            //创建画笔
            Paint alphaPaint = new Paint();
            //抗锯齿
            alphaPaint.setAntiAlias(true);
            //画布背景色
            canvas.drawARGB(255, 255, 255, 255);
            alphaPaint.setColor(Color.WHITE);
            //把照片放到画布上
            canvas.drawBitmap(paperMap, paper_dx, paper_dx, alphaPaint);
            alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawRect(paper_dx / 2, paper_dx / 2, paper_dx / 2, paper_dx / 2, alphaPaint);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(40);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.GRAY);

            // The stored font style is used as an index into fontPaths. It must lie within the
            // list filled by initData, and the order of that list decides which font each stored
            // value picks. 16, the empty path, is the system font and has no asset.
            Typeface shoushuFont = config.getFontsStyle() == 16 ? Typeface.DEFAULT : Typeface.createFromAsset(mainActivity.getAssets(), fontPaths.get(config.getFontsStyle()));
            paint.setTypeface(shoushuFont);
            // The x coordinate centres the text on the card: 420/2+20 = 230, half of 460. The y
            // coordinate puts the baseline 90 pixels below the photo height, so 670 for a 580-high
            // photo, which still lies inside the 710-high card.
            canvas.drawText(paperName, paperMap.getWidth() / 2 + 20, paperMap.getHeight() + 10 + 80, paint);
        } else {
            // Reached when decodeThumbnail gives back null, for example when no file exists under
            // the item's title.
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.believe_thumb);
        }
        return bmp;
    }

    //图片加字
    public final Bitmap drawWatermark(Bitmap bmp) {
        //创建一个工作副本
        Bitmap mBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        //获取画布
        Canvas canvas = new Canvas(mBitmap);

        //创建画笔
        Paint paint = new Paint();
        // The font is loaded from assets on every call, and the watermark always uses this one
        // font whatever the stored style.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/851ShouShu-2.ttf");

        //文字颜色：透明度，RGB
        paint.setColor(Color.argb(80, 255, 255, 255));
        paint.setTypeface(typeface);
        //线粗细
        paint.setStrokeWidth(5);
        //文字大小
        paint.setTextSize(100);
        //居中对齐
        paint.setTextAlign(Paint.Align.CENTER);

        // The source pixels are copied before the skew is applied, so only the text drawn
        // afterwards is slanted.
        canvas.drawBitmap(bmp, 0, 0, null);
        //文字倾斜
        canvas.skew(0.2f, -0.8f);
        // Seven rows are drawn at baselines 400, 800 … 2800. On a shorter bitmap, the rows that
        // fall outside it are clipped.
        for (int i = 1; i < 8; i++) {
            canvas.drawText("MOODBAR VIP", 300, 400 * i, paint);//共7行
        }
        return mBitmap;
    }

    //制作缩略图
    public final Bitmap decodeThumbnail(String imgPath, int newWidth, int newHeight) {
        // 只读取图片信息，不解码像素
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so sizing a large file costs no
        // pixel memory.
        options.inJustDecodeBounds = true;
        // 得到图片大小
        BitmapFactory.decodeFile(imgPath, options);
        // 之后的解码读取像素
        options.inJustDecodeBounds = false;
        // 得到原图宽高 w h
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        // 计算缩放比
        int wScale = imgWidth / newWidth;
        // The smaller ratio is used so the decoded image stays at least as large as the target on
        // both sides. For 2000x3000 into 420x580, wScale is 4 and hScale is 5, so the sample size
        // is 4 and the image decodes to 500x750 before the centre crop.
        int hScale = imgHeight / newHeight;
        // 缩放比，只取小的即可
        int scale = wScale >= hScale ? hScale : wScale;
        // Integer division gives 0 when the image is smaller than the target, for example 300/420.
        // It also gives 0 when the bounds pass fails and reports -1. Both cases fall back to no
        // subsampling.
        if (scale <= 0) {
            scale = 1;
        }
        // The decoder may round this value down to a power of two, so the decoded size is only
        // approximate.
        options.inSampleSize = scale;
        // 解码大图,//需要生成缩略图的 bitmap 就在内存当中
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        //生成居中的缩略图
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public PictureFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // config and mainActivity must be set before initData and before any view work, because
        // onCreateView, the adapter and createCard all read them.
        config = SecurePrefs.getInstance(getContext());
        mainActivity = (MainActivity) getActivity();
        initData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is recreated the grid, the
        // overlay listeners and the adapter are set up only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wallpaper_fragment, container, false);

            TextView listTitle = rootView.findViewById(R.id.mood_img_msg_shop);


            recyclerView = rootView.findViewById(R.id.mood_rv_img_shop);
            //大图片浮窗设置
            bigImageLayout = mainActivity.findViewById(R.id.image_view_big_rl_paper);
            bigImageView = mainActivity.findViewById(R.id.image_view_big_paper);
            // A tap on either the overlay or its image hides the overlay again.
            bigImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回主界面
                    bigImageLayout.setVisibility(View.GONE);
                }
            });
            bigImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回主界面
                    bigImageLayout.setVisibility(View.GONE);
                }
            });


            final GridLayoutManager GrManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(GrManager);

            // The adapter is attached in a posted runnable, so it runs after the current message,
            // once the view has been returned and attached.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    WallpaperAdapter topAdapter = new WallpaperAdapter(wallpapers);
                    recyclerView.setAdapter(topAdapter);
                    topAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            // The full-size drawable is decoded fresh on every tap. The grid shows
                            // only file-based thumbnails.
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), WallpaperItem.getResId(wallpapers.get(position)));
                            mainActivity.imageResId = WallpaperItem.getResId(wallpapers.get(position));
                            //大图标调用
                            bigImageLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            bigImageLayout.setVisibility(View.VISIBLE);
                            //与保存按钮进行联动
                            ImageView imageView = mainActivity.findViewById(R.id.save_paper_IMG);
                            //前两张免费，其余非会员加水印
                            if (position == 1 | position == 0 | config.isMember()) {
                                // This tells the activity that the shown image carries no
                                // watermark, and the save button gets the plain background to
                                // match.
                                mainActivity.imageReady = true;
                                bigImageView.setImageBitmap(bmp);
                                //保存按钮背景放进去
                                imageView.setBackgroundResource(R.drawable.wallpaper_download);
                            } else {
                                // Non-members get a watermarked copy for the preview, the save
                                // flag is cleared, and the save button switches to its VIP
                                // background.
                                bigImageView.setImageBitmap(drawWatermark(bmp));
                                mainActivity.imageReady = false;
                                //保存按钮.setBackground
                                imageView.setBackgroundResource(R.drawable.wallpaper_download_vip);
                            }
                        }
                    });


                }
            });


        }

        // The activity's add button is hidden every time the view is handed out, including when
        // the cached rootView is reused.
        if (mainActivity != null) {
            View fab = mainActivity.findViewById(R.id.add_task);
            fab.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Pairs a display title with a drawable id. The adapter also uses the title as the thumbnail's
     * file name under the images directory.
     */
    public static class WallpaperItem {
        //datas
        public int resId;
        public String title;

        public WallpaperItem(String title, int resId, String path) {
            this.resId = resId;
            this.title = title;
        }

        public static int getResId(WallpaperItem one) {
            return one.resId;
        }

        public String getTitle() {
            return title;
        }
    }

    //数据加载
    public void initData() {
        // The list is cleared first so that a second onCreate does not append the wallpapers
        // twice.
        wallpapers.clear();
        config.getThemeStyle();

        // The insertion order here is the grid order, so good_night and good_night_my_love are the
        // two free positions.
        WallpaperItem one = new WallpaperItem(getResources().getString(R.string.good_night), R.drawable.good_night, "");
        wallpapers.add(one);
        one = new WallpaperItem(getResources().getString(R.string.good_night_my_love), R.drawable.good_night_my_love, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.cute_girls_day), R.drawable.cute_girls_day, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.cool_boys_day), R.drawable.cool_boys_day, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.chowhound_girl), R.drawable.chowhound_girl, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.fat_girl), R.drawable.fat_girl, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.this_is_life), R.drawable.this_is_life, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.so_what), R.drawable.so_what, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.cute_animal), R.drawable.cute_animal, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.hi_sweetheart), R.drawable.hi_sweetheart, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.believe), R.drawable.believe, "");
        wallpapers.add(one);

        one = new WallpaperItem(getResources().getString(R.string.always_believe), R.drawable.always_believe, "");
        wallpapers.add(one);

        // Indices 0 to 15 map stored font styles to asset files. Entry 16 is left empty and is
        // handled by the Typeface.DEFAULT branch in createCard.
        fontPaths.add("fonts/YSHaoShenTi-2.ttf");
        fontPaths.add("fonts/851ShouShu-2.ttf");
        fontPaths.add("fonts/CeesHand-vKoA.ttf");
        fontPaths.add("fonts/QianTuBiFengShouXieTi-2.ttf");
        fontPaths.add("fonts/SetoFont-1.ttf");
        fontPaths.add("fonts/THE_Oegyeinseolmyeongseo.ttf");
        fontPaths.add("fonts/WenCangShuFang-2.ttf");
        fontPaths.add("fonts/Yozai-Medium.ttf");

        fontPaths.add("fonts/2157-font.otf");
        fontPaths.add("fonts/FeixxFont.ttf");

        fontPaths.add("fonts/AmaticSC-Bold.ttf");
        fontPaths.add("fonts/DancingScript-VariableFont_wght.ttf");
        fontPaths.add("fonts/Mali-Medium.ttf");
        fontPaths.add("fonts/Pacifico-Regular.ttf");
        fontPaths.add("fonts/PatrickHand-Regular.ttf");
        fontPaths.add("fonts/SVN-Sofia.ttf");

        fontPaths.add("");

    }

    //将图片与控件进行绑定
    public class WallpaperAdapter extends
            RecyclerView.Adapter<WallpaperAdapter.ItemViewHolder> {

        /**
         * This is the fragment's own wallpapers list, not a copy.
         */
        public List<WallpaperItem> wallpaperItems;
        public BackgroundActivity.ItemClickListener onItemClickListener;


        public WallpaperAdapter(List<WallpaperItem> wallpaperItems) {
            this.wallpaperItems = wallpaperItems;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.wallpaper_item, parent, false);
            ItemViewHolder myViewHolder = new ItemViewHolder(itemView);
            return myViewHolder;
        }

        /**
         * 使每一列（item）的值绑定到ItemViewHolder对象的控件(View)上
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The bound position is captured in the click handler. onItemClickListener is set in
            // the same posted runnable right after setAdapter, so it is in place before any tap.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(recyclerView, holder.itemView, position);
                }
            });
            holder.nameText.setText(wallpaperItems.get(position).getTitle());
            // The thumbnail is read from files/images/<title> at 420x580 and then framed into a
            // 460x710 card.
            Bitmap thumbnail = decodeThumbnail(mainActivity.getFilesDir() + "/images/" + wallpaperItems.get(position).getTitle(), 420, 580);
            Bitmap pic_card = createCard(thumbnail, wallpaperItems.get(position).getTitle());

            // createCard always returns a card or the fallback drawable. A null could only come
            // from the fallback resource failing to decode.
            if (pic_card != null) {
                holder.picImage.setImageBitmap(pic_card);
            }
        }

        /**
         * 得到集合列表的长度
         */
        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the grid shows no cells instead of failing.
            return (wallpaperItems == null) ? 0 : wallpaperItems.size();
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView nameText;
            public RelativeLayout titleLayout;
            public ImageView picImage;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;


                // The click target is the title row, not the whole item view.
                titleLayout = itemView.findViewById(R.id.mood_title_rl);
                picImage = itemView.findViewById(R.id.picImg);
                nameText = itemView.findViewById(R.id.pic_name);
            }
        }

        /**
         * Every item shares this one listener, which receives the adapter position to look up in
         * wallpapers.
         */
        public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }
}
