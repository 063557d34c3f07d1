/*
 * Infers when the soft keyboard is shown or hidden from changes in the window's visible height,
 * and reports them to one listener. On each global layout the visible frame height is compared
 * with the last recorded one; the first layout only records a baseline.
 */
package app.billing;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *
 * @description 监听软键盘的状态
 *
 *
 */
public class SoftKeyboardWatcher {
    public View decorView;
    public OnSoftKeyboardChangeListener listener;
    /**
     * Pixel height of the visible frame at the last reported change; 0 means no baseline has been
     * recorded yet.
     */
    public int lastVisibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // Only changes over 200 px count; smaller ones are ignored and leave the baseline
                // unchanged. Example: with a baseline of 1920, the keyboard opens to 1100,
                // onKeyboardShown(820) fires and 1100 becomes the baseline; returning to 1920
                // fires onKeyboardHidden(820).
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    //两次统计不一样时再做处理
                    lastVisibleHeight = visibleHeight;
                }else if(visibleHeight - lastVisibleHeight>200){
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }

            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyboardChangeListener listener) {
        this.listener = listener;
    }


    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

}
