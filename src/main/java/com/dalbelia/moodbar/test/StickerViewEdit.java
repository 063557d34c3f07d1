package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An editable sticker: one drawable drawn through a Matrix whose nine values come from the
 * caller (scaleX, skewX, transX, skewY, scaleY, transY, persp0, persp1, persp2). A finger on the
 * sticker moves it, a finger on the lower right handle or two fingers scale it, and a tap on the
 * upper left handle deletes it; the handles show while the sticker is in edit mode. After a tap,
 * move or scale the listener's onEdit gets the sticker, whose getValue() is the new transform.
 * toString() stays View's, since callers key stickers by its identity part.
 */
public class StickerViewEdit extends ImageView {

    public interface OperationListener {
        default void onDelete() {
        }

        /** The delete handle was tapped; by default this is onDelete(). */
        default void onDeleteClick() {
            onDelete();
        }

        default void onEdit(StickerViewEdit stickerView) {
        }
    }

    private static final float HANDLE_RADIUS_DP = 12;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private OperationListener operationListener;
    private boolean inEdit;

    private static final int NONE = 0, MOVE = 1, SCALE = 2, PINCH = 3, DELETE = 4;
    private int mode = NONE;
    private float lastX, lastY, startDistance;
    private final Matrix startMatrix = new Matrix();

    /**
     * @param bg     not drawn; the sticker draws only its own drawable
     * @param values the nine Matrix values of the sticker's transform
     */
    public StickerViewEdit(Context context, ImageView bg, float[] values) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        if (values != null && values.length >= 9) {
            matrix.setValues(values);
        }
        setImageMatrix(matrix);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = HANDLE_RADIUS_DP * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.parseColor("#FF9E9E9E"));
        deletePaint.setColor(Color.parseColor("#FFE53935"));
        scalePaint.setColor(Color.parseColor("#FF1E88E5"));
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Sets the height of the area the sticker lives in. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /** The current transform, as a copy. */
    public Matrix getValue() {
        return new Matrix(matrix);
    }

    /** The drawable's bounds after the transform, in view coordinates. */
    private RectF stickerBounds() {
        Drawable d = getDrawable();
        RectF r = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }

    private static boolean near(float x, float y, float cx, float cy, float radius) {
        float dx = x - cx, dy = y - cy;
        return dx * dx + dy * dy <= radius * radius * 2.25f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            RectF r = stickerBounds();
            canvas.drawRect(r, framePaint);
            canvas.drawCircle(r.left, r.top, handleRadius, deletePaint);
            canvas.drawCircle(r.right, r.bottom, handleRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = stickerBounds();
                if (inEdit && near(x, y, r.left, r.top, handleRadius)) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, r.right, r.bottom, handleRadius)) {
                    mode = SCALE;
                    startMatrix.set(matrix);
                    startDistance = distance(x, y, r.centerX(), r.centerY());
                } else if (r.contains(x, y)) {
                    mode = MOVE;
                } else {
                    mode = NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MOVE && event.getPointerCount() == 2) {
                    mode = PINCH;
                    startMatrix.set(matrix);
                    startDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE || mode == PINCH) {
                    RectF r = stickerBounds();
                    float distance = mode == SCALE ? distance(x, y, r.centerX(), r.centerY())
                            : distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (startDistance > 0 && distance > 0) {
                        matrix.set(startMatrix);
                        float scale = distance / startDistance;
                        RectF base = stickerBounds();
                        matrix.postScale(scale, scale, base.centerX(), base.centerY());
                    }
                }
                lastX = x;
                lastY = y;
                setImageMatrix(matrix);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP: {
                int endedMode = mode;
                mode = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (endedMode == DELETE) {
                    RectF r = stickerBounds();
                    if (near(x, y, r.left, r.top, handleRadius) && operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (endedMode != NONE && operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return mode != NONE;
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2, dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
