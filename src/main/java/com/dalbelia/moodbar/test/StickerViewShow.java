package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker as saved: one drawable drawn through a Matrix whose nine values come from the caller
 * (scaleX, skewX, transX, skewY, scaleY, transY, persp0, persp1, persp2). It takes no touches,
 * so taps reach the views behind it, except that in edit mode it shows a frame and a delete
 * handle at its upper left corner, whose tap goes to the listener's onDeleteClick().
 * toString() stays View's, since callers key stickers by its identity part.
 */
public class StickerViewShow extends ImageView {

    public interface OperationListener {
        void onDeleteClick();
    }

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private OperationListener operationListener;
    private boolean inEdit;
    private boolean deletePressed;

    /**
     * @param bg     not drawn; the sticker draws only its own drawable
     * @param values the nine Matrix values of the sticker's transform
     */
    public StickerViewShow(Context context, ImageView bg, float[] values) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        if (values != null && values.length >= 9) {
            matrix.setValues(values);
        }
        setImageMatrix(matrix);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.parseColor("#FF9E9E9E"));
        deletePaint.setColor(Color.parseColor("#FFE53935"));
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private RectF stickerBounds() {
        Drawable d = getDrawable();
        RectF r = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }

    private boolean onDeleteHandle(float x, float y) {
        RectF r = stickerBounds();
        float dx = x - r.left, dy = y - r.top;
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            RectF r = stickerBounds();
            canvas.drawRect(r, framePaint);
            canvas.drawCircle(r.left, r.top, handleRadius, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                deletePressed = inEdit && onDeleteHandle(event.getX(), event.getY());
                return deletePressed;
            case MotionEvent.ACTION_UP:
                if (deletePressed && onDeleteHandle(event.getX(), event.getY()) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                deletePressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                deletePressed = false;
                return true;
            default:
                return deletePressed;
        }
    }
}
