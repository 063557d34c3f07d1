/*
 * Draws a rounded gradient bar of a color list with a draggable circular indicator, and reports
 * the color under the indicator to a listener. onLayout caches the padding, computes
 * gradientBounds through updateBounds, rebuilds the shader with setColors and reallocates both
 * bitmaps, in that order, since each step reads what the one before it set. onDraw repaints a
 * bitmap only when its dirty flag is set, then copies both bitmaps to the canvas. Touches move the
 * indicator along the orientation axis, and sampleColor reads the pixel under it from
 * gradientBitmap before the listener callbacks run. SavedState carries the indicator position, the
 * colors and the bitmaps across instance-state saves.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalbelia.moodbar.R;

public class ColorPickerView extends View {
    /**
     * gradientBounds is the bar's rectangle in view coordinates, written only by updateBounds;
     * indicatorBounds is recomputed on every draw from the indicator centre.
     */
    public final Rect gradientBounds = new Rect();
    public final Rect indicatorBounds = new Rect();
    public Orientation orientation;
    /**
     * onDraw repaints the matching bitmap only while its flag is true; drawGradient and
     * drawIndicator clear it, and setters and layout set it again.
     */
    public boolean gradientDirty = true;
    public boolean indicatorDirty = true;
    public boolean showIndicator;
    /**
     * Centre of the indicator in view coordinates; the constructors set both to Integer.MAX_VALUE
     * so onLayout can recognise an unplaced indicator and centre it.
     */
    public int indicatorX;
    public int indicatorY;
    public int indicatorRadius;
    public int[] colors = null;
    public int indicatorColor;
    public int selectedColor;
    /**
     * 1x1 placeholders give sampleColor and onDraw a bitmap before the first layout;
     * recreateBitmaps replaces both with sized ones.
     */
    public Bitmap gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public Bitmap indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Cached in onLayout: the top and left padding, and the right and bottom content edges
     * (measured size minus padding).
     */
    public int paddingTop;
    public int paddingLeft;
    public int contentRight;
    public int contentBottom;
    public final Paint gradientPaint;
    public final Paint indicatorPaint;
    public LinearGradient gradientShader;
    public OnColorPickerChangeListener changeListener;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }
    /**
     * Maps the indicator centre to a gradientBitmap pixel: along the orientation axis it takes the
     * offset from the bar's start, clamped at both ends, and across it the middle row or column.
     * Example, horizontal with gradientBounds (24, 25, 396, 45) and indicatorX 100: x = 100 - 24 =
     * 76 and y = (45 - 25) / 2 = 10.
     */
    public final int sampleColor() {
        int x = 1;
        int y = 1;
        if (orientation == Orientation.HORIZONTAL) {
            y = ((gradientBounds.bottom - gradientBounds.top)
                    / 2);
            if (indicatorX < gradientBounds.left) {
                x = 1;
            } else if (indicatorX > gradientBounds.right) {
                x = gradientBitmap.getWidth() -1;
            } else {
                x = (indicatorX - gradientBounds.left);
            }
        } else {
            x = ((gradientBounds.right - gradientBounds.left)
                    / 2);
            if (indicatorY < gradientBounds.top) {
                y = 1;
            } else if (indicatorY > gradientBounds.bottom) {
                y = gradientBitmap.getHeight() - 1;
            } else {
                y = (indicatorY - gradientBounds.top);
            }
        }
        // The result is kept in selectedColor because onTouchEvent passes that field, not the
        // return value, to onColorChanged.
        selectedColor = toArgb(gradientBitmap.getPixel(x, y));
        return selectedColor;
    }
    /**
     * Sizes the bar from the content area. Example, horizontal in a 420x70 view with no padding:
     * bounds = 70, step = 7, indicatorRadius = 24, inset = 10, giving gradientBounds (24, 25, 396,
     * 45), so the bar ends leave room for half the indicator.
     */
    public final void updateBounds() {
        int availableHeight = contentBottom - paddingTop;
        int availableWidth = contentRight - paddingLeft;
        // The short side is used unless the view's shape runs against the orientation; then a
        // sixth of the cross size is used instead, e.g. horizontal in 300x600 gives 300 / 6 = 50.
        int bounds = Math.min(availableWidth, availableHeight);
        if (orientation == Orientation.HORIZONTAL) {
            if (availableWidth <= availableHeight) {
                bounds = availableWidth / 6;
            }
        } else {
            if (availableWidth >= availableHeight) {
                bounds = availableHeight / 6;
            }
        }

        int step = (bounds / 9);
        indicatorRadius = step * 7 / 2;
        int inset = step * 3 / 2;

        int left;
        int top;
        int right;
        int bottom;
        if (orientation == Orientation.HORIZONTAL) {
            left = paddingLeft + indicatorRadius;
            right = contentRight - indicatorRadius;
            top = (getHeight() / 2) - inset;
            bottom = (getHeight() / 2) + inset;
        } else {
            top = paddingTop + indicatorRadius;
            bottom = contentBottom - indicatorRadius;
            left = (getWidth() / 2) - inset;
            right = (getWidth() / 2) + inset;
        }

        gradientBounds.set(left, top, right, bottom);
    }
    /**
     * Sizes come from gradientBounds and indicatorRadius, so this must follow updateBounds;
     * Bitmap.createBitmap throws when a width or height is zero or less, as a too-small view would
     * give.
     */
    public final void recreateBitmaps() {
        int gradientHeight = gradientBounds.height();
        int gradientWidth = gradientBounds.width();
        int size = indicatorRadius * 2;
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }
        gradientBitmap = Bitmap.createBitmap(gradientWidth, gradientHeight, Bitmap.Config.ARGB_8888);
        indicatorBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }
    /**
     * Paints the pill-shaped bar into gradientBitmap: the corner radius is half the cross size, so
     * the ends are round. A black fill goes first, so transparent or partly transparent colors in
     * the shader show over black rather than over what lies behind the view.
     */
    public final void drawGradient() {
        Canvas canvas = new Canvas(gradientBitmap);
        RectF gradientRect = new RectF(0, 0, gradientBitmap.getWidth(),
                gradientBitmap.getHeight());
        int radius;
        if (orientation == Orientation.HORIZONTAL) {
            radius = gradientBitmap.getHeight() / 2;
        } else {
            radius = gradientBitmap.getWidth() / 2;
        }
        gradientPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(gradientRect, radius, radius, gradientPaint);
        gradientPaint.setShader(gradientShader);
        canvas.drawRoundRect(gradientRect, radius, radius, gradientPaint);
        // The shader is removed because gradientPaint is also the paint onDraw uses to copy both
        // bitmaps.
        gradientPaint.setShader(null);
        gradientDirty = false;
    }
    /**
     * Eight stops for the default bar: black, then the hues in order, with red repeated at the
     * end.
     */
    public int[] defaultColors() {
        return new int[]{Color.rgb(0, 0, 0), Color.rgb(255, 0, 0),
                Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
                Color.rgb(0, 255, 255), Color.rgb(0, 0, 255),
                Color.rgb(255, 0, 255), Color.rgb(255, 0, 0)};
    }
    /**
     * The circle's radius is three pixels under half the bitmap size, so the 3-pixel gray shadow
     * stays inside the 2 * indicatorRadius bitmap.
     */
    public final void drawIndicator() {
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setShadowLayer(3, 0, 0, Color.GRAY);
        Canvas canvas = new Canvas(indicatorBitmap);
        canvas.drawCircle(indicatorRadius, indicatorRadius,
                indicatorRadius - 3, indicatorPaint);
        indicatorDirty = false;
    }
    /**
     * Both ends are exclusive along the orientation axis only. Example, paddingLeft 0,
     * indicatorRadius 24, contentRight 420: x from 25 to 395 is accepted, whatever y is.
     */
    public final boolean isInsideBounds(int x, int y) {
        if (orientation == Orientation.HORIZONTAL) {
            return !(x <= paddingLeft + indicatorRadius
                    || x >= contentRight - indicatorRadius);
        } else {
            return !(y <= paddingTop + indicatorRadius
                    || y >= contentBottom - indicatorRadius);
        }
    }
    public int getColor() {
        return sampleColor();
    }
    public int getIndicatorColor() {
        return indicatorColor;
    }
    public final int toArgb(int color) {
        return Color.argb(Color.alpha(color), Color.red(color),
                Color.green(color), Color.blue(color));
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (gradientDirty) {
            drawGradient();
        }
        // The bitmap was created at gradientBounds' size, so drawing it into that rectangle places
        // it without scaling.
        canvas.drawBitmap(gradientBitmap, null, gradientBounds, gradientPaint);
        if (showIndicator) {
            if (indicatorDirty) {
                drawIndicator();
            }
            // The indicator bitmap is drawn centred on indicatorX/indicatorY at its own 2 * radius
            // size.
            indicatorBounds.set(indicatorX - indicatorRadius, indicatorY
                    - indicatorRadius, indicatorX + indicatorRadius, indicatorY
                    + indicatorRadius);
            canvas.drawBitmap(indicatorBitmap, null, indicatorBounds,
                    gradientPaint);
        }
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        contentBottom = getMeasuredHeight() - getPaddingBottom();
        contentRight = getMeasuredWidth() - getPaddingRight();
        // Centres the indicator while it still holds the constructor's Integer.MAX_VALUE.
        if (indicatorX == indicatorY || indicatorY == Integer.MAX_VALUE) {
            indicatorX = getWidth() / 2;
            indicatorY = getHeight() / 2;
        }
        updateBounds();
        // setColors runs after updateBounds because the shader is built from gradientBounds; it
        // also sets gradientDirty, so the freshly allocated blank bitmap below is repainted on the
        // next draw.
        if (colors == null) {
            setColors(defaultColors());
        } else {
            setColors(colors);
        }
        recreateBitmaps();
        // The new indicator bitmap is blank, so it is marked for repainting.
        if (showIndicator) {
            indicatorDirty = true;
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getSuggestedMinimumWidth() + getPaddingLeft()
                    + getPaddingRight();// Suggested minimum size can be 0
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getSuggestedMinimumHeight() + getPaddingTop()
                    + getPaddingBottom();// Suggested minimum size can be 0
        }

        // Applied even to an EXACTLY spec, so the view measures at least 420x70 when horizontal
        // and 70x420 when vertical.
        int desiredWidth = orientation == Orientation.HORIZONTAL ? 420 : 70;
        int desiredHeight = orientation == Orientation.HORIZONTAL ? 70 : 420;
        width = Math.max(width, desiredWidth);
        height = Math.max(height, desiredHeight);
        setMeasuredDimension(width, height);
    }
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not written by onSaveInstanceState go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        indicatorX = savedState.indicatorX;
        indicatorY = savedState.indicatorY;
        colors = savedState.colors;
        gradientBitmap = savedState.gradientBitmap;
        // The indicator bitmap is taken from the state only when the indicator is shown, matching
        // onSaveInstanceState; both flags force a repaint.
        if (showIndicator) {
            indicatorBitmap = savedState.indicatorBitmap;
            indicatorDirty = true;
        }
        gradientDirty = true;
    }
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.indicatorX = indicatorX;
        savedState.indicatorY = indicatorY;
        savedState.gradientBitmap = gradientBitmap;
        savedState.colors = colors;
        if (showIndicator) {
            savedState.indicatorBitmap = indicatorBitmap;
        }
        return savedState;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. Outside the accepted range the indicator does not move, but
        // ACTION_UP still reports onColorPickEnd, so a drag released past the bar's end closes the
        // pick.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (!isInsideBounds(x, y)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && changeListener != null) {
                changeListener.onColorPickEnd(this);
            }
            return true;
        }

        // The cross coordinate is pinned to the view's centre, so the indicator only slides along
        // the bar.
        if (orientation == Orientation.HORIZONTAL) {
            indicatorX = x;
            indicatorY = getHeight() / 2;
        } else {
            indicatorX = getWidth() / 2;
            indicatorY = y;
        }
        // ACTION_DOWN reports start then the color; ACTION_UP reports end then the color; any
        // other action reports only the color. Without a listener no color is sampled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (changeListener != null) {
                changeListener.onColorPickStart(this);
                sampleColor();
                changeListener.onColorChanged(this, selectedColor);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (changeListener != null) {
                changeListener.onColorPickEnd(this);
                sampleColor();
                changeListener.onColorChanged(this, selectedColor);
            }
        } else {
            if (changeListener != null) {
                sampleColor();
                changeListener.onColorChanged(this, selectedColor);
            }
        }
        // Only the indicator position changed, so the gradient bitmap is not marked dirty.
        invalidate();
        return true;
    }
    /**
     * With null positions LinearGradient spaces the colors evenly from the bar's start to its end
     * along the orientation axis, and it needs at least two colors. The array is kept so that
     * onLayout and SavedState can rebuild the shader.
     */
    public void setColors(int... colors) {
        gradientShader = null;
        this.colors = colors;
        if (orientation == Orientation.HORIZONTAL) {
            gradientShader = new LinearGradient(gradientBounds.left,
                    gradientBounds.top, gradientBounds.right,
                    gradientBounds.top, colors, null, Shader.TileMode.CLAMP);
        } else {
            gradientShader = new LinearGradient(gradientBounds.left,
                    gradientBounds.top, gradientBounds.left,
                    gradientBounds.bottom, colors, null, Shader.TileMode.CLAMP);
        }
        gradientDirty = true;
        invalidate();
    }
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorDirty = true;
        invalidate();
    }
    public void setOnColorPickerChangeListener(
            OnColorPickerChangeListener changeListener) {
        this.changeListener = changeListener;
    }
    /**
     * Bounds, shader and bitmaps all depend on orientation, so a new layout is requested to
     * rebuild them in onLayout.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        indicatorDirty = true;
        gradientDirty = true;
        requestLayout();
    }
    public interface OnColorPickerChangeListener {

        /**
         * Notification that the color has changed
         */
        void onColorChanged(ColorPickerView view, int selectedColor);

        /**
         * Notification that color selection has started.
         */
        void onColorPickStart(ColorPickerView view);

        /**
         * Notification that color selection has ended.
         */
        void onColorPickEnd(ColorPickerView view);
    }

    /**
     * Fields are written in this order, and indicatorBitmap is always appended, possibly null.
     */
    public static class SavedState extends BaseSavedState {
        public int indicatorX;
        public int indicatorY;
        public Bitmap gradientBitmap;
        public Bitmap indicatorBitmap = null;
        public int[] colors;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads back in the order writeToParcel writes; indicatorBitmap comes back null when the
         * indicator was hidden at save time.
         */
        private SavedState(Parcel in) {
            super(in);
            indicatorX = in.readInt();
            indicatorY = in.readInt();
            gradientBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * Used by the framework to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(indicatorX);
            parcel.writeInt(indicatorY);
            parcel.writeParcelable(gradientBitmap, flags);
            parcel.writeIntArray(colors);
            parcel.writeParcelable(indicatorBitmap, flags);
        }
    }

    /**
     * This constructor reads no attributes: orientation stays null, so every orientation check
     * takes the vertical branch, showIndicator is false and indicatorColor is 0.
     */
    public ColorPickerView(Context context) {
        super(context);
        // Software layer so the indicator's shadow layer is rendered when drawing the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorX = indicatorY = Integer.MAX_VALUE;
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorX = indicatorY = Integer.MAX_VALUE;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ColorPickerView, defStyleAttr, 0);

        // Attributes are read by index: 0 is the indicator color (default white), 1 whether the
        // indicator is shown (default true), 2 the orientation, where 0 means horizontal and any
        // other value vertical.
        indicatorColor = a.getColor(0,
                Color.WHITE);

        orientation = a.getInteger(2, 0) == 0 ? Orientation.HORIZONTAL
                : Orientation.VERTICAL;


        showIndicator = a
                .getBoolean(1, true);

        a.recycle();
    }

}
