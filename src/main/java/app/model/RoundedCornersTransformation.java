/*
 * Glide bitmap transformation that redraws each loaded image with rounded corners of one fixed
 * radius. transform passes the source to roundCorners, which paints it through a BitmapShader into
 * an ARGB_8888 bitmap of the same size. That bitmap comes from Glide's pool when a matching one is
 * free and is newly created otherwise. The radius is written into the disk cache key, so results
 * for different radii are cached apart.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 把图片绘制成圆角的Glide变换
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    // 图片的圆角弧度
    public float radius = 0f;

    public RoundedCornersTransformation(Context context, int radius) {
        // The int radius is widened to float, e.g. 12 becomes 12.0f.
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not consulted, so the result always has the source's width
        // and height.
        return roundCorners(pool, toTransform);
    }

    /**
     * 为图片设置圆角的具体算法
     */
    public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // A null source gives a null result, with no bitmap taken from the pool.
        if (source == null) return null;
        // 从之前获得Bitmap的pool，看看有没有可以被再利用的，这样不用每一次都new一个新的
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // 没有可复用的就新建一个
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader maps source pixels one to one onto the canvas, because the rectangle below
        // matches the source size exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // Only the rounded shape is painted. The corner areas outside it receive no drawing.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Class name plus radius forms the key, e.g. a radius of 12 appends 12.0. Changing the
        // class's package or name also changes every cached key.
        messageDigest.update(("app.model.RoundedCornersTransformation" + radius).getBytes(CHARSET));
    }

}
