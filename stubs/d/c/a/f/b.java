// Stand-in for the time picker library's TimePickerView (not served): shows the caller's custom
// layout over the activity with one framework NumberPicker per chosen column (year, month, day,
// hours, minutes, seconds) and hands the picked date to the OnTimeSelectListener.
package d.c.a.f;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class b {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final d.c.a.b.a options;
    private final Context context;
    private final FrameLayout rootView;
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar shown;
    private final Calendar start;
    private final Calendar end;
    private View clickView;
    private boolean keyBackCancelable = true;

    public b(d.c.a.b.a options) {
        this.options = options;
        this.context = options.context;
        shown = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2100);
        if (start.after(end)) {
            start.setTimeInMillis(end.getTimeInMillis());
        }
        clamp(shown);

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(options.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.this.options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        View content = LayoutInflater.from(context).inflate(options.layoutRes, rootView, false);
        content.setClickable(true);
        content.setBackgroundColor(options.bgColor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, lp);
        if (options.customListener != null) {
            options.customListener.a(content);
        }
        LinearLayout holder = content.findViewById(context.getResources()
                .getIdentifier("timepicker", "id", context.getPackageName()));
        if (holder == null) {
            holder = new LinearLayout(context);
            rootView.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        holder.setOrientation(LinearLayout.HORIZONTAL);
        holder.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final String label = options.labels[i] == null ? "" : options.labels[i];
            final boolean month = FIELDS[i] == Calendar.MONTH;
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (month ? String.valueOf(value + 1) : String.format("%02d", value)) + label;
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(options.textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            final int index = i;
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    if (index < 2) {
                        // Keeps the day inside the new month instead of rolling over.
                        int day = shown.get(Calendar.DAY_OF_MONTH);
                        shown.set(Calendar.DAY_OF_MONTH, 1);
                        shown.set(FIELDS[index], newVal);
                        shown.set(Calendar.DAY_OF_MONTH, Math.min(day, shown.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        shown.set(FIELDS[index], newVal);
                    }
                    clamp(shown);
                    refresh();
                }
            });
            columns[i] = picker;
            holder.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each column's range from the range dates and the values above it, then its value. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : shown.getActualMinimum(field);
            int max = atEnd ? end.get(field) : shown.getActualMaximum(field);
            if (i == 0) {
                min = start.get(field);
                max = end.get(field);
            }
            NumberPicker picker = columns[i];
            if (picker != null) {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(shown.get(field));
                picker.setWrapSelectorWheel(false);
            }
            atStart = atStart && shown.get(field) == start.get(field);
            atEnd = atEnd && shown.get(field) == end.get(field);
        }
    }

    /** Shows the picker over the activity; v is handed back to the listener with the date. */
    public void u(View v, boolean withAnim) {
        clickView = v;
        if (rootView.getParent() != null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
        decor.addView(rootView);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackCancelable) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /** Hands the date now shown to the OnTimeSelectListener. */
    public void A() {
        if (options.timeSelectListener != null) {
            Date date = shown.getTime();
            options.timeSelectListener.a(date, clickView);
        }
    }

    /** Whether the back key closes the picker. */
    public void r(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
