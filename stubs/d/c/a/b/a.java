// Stand-in for the time picker library's TimePickerBuilder (not served): collects the options
// the app sets and builds the picker view (d.c.a.f.b), which uses the framework's NumberPicker.
package d.c.a.b;

import android.content.Context;

import java.util.Calendar;

public class a {

    public final Context context;
    public final d.c.a.d.e_2 timeSelectListener;
    public int layoutRes;
    public d.c.a.d.a customListener;
    // year, month, day, hours, minutes, seconds
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public int dividerColor = 0xFFd5d5d5;
    public int textSize = 18;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int outSideColor = 0;
    public int bgColor = 0xFFFFFFFF;
    public boolean outSideCancelable = true;

    public a(Context context, d.c.a.d.e_2 listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** Custom layout; it holds a LinearLayout with the id "timepicker" that receives the columns. */
    public a g(int layoutRes, d.c.a.d.a customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** Which columns show: year, month, day, hours, minutes, seconds. */
    public a k(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Labels after each column's values, in the same order as the type flags. */
    public a f(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Kept for the caller; the framework NumberPicker draws its own divider. */
    public a e(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public a c(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The date shown first. */
    public a d(Calendar date) {
        this.date = date;
        return this;
    }

    /** The range the columns may reach. */
    public a j(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Colour around the picker. */
    public a i(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    /** Colour behind the picker's columns. */
    public a b(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Whether a tap around the picker closes it. */
    public a h(boolean outSideCancelable) {
        this.outSideCancelable = outSideCancelable;
        return this;
    }

    public d.c.a.f.b a() {
        return new d.c.a.f.b(this);
    }
}
