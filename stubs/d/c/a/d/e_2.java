// Stand-in for the time picker library's OnTimeSelectListener (not served): called with the
// picked date and the view the picker was shown for.
package d.c.a.d;

import android.view.View;

import java.util.Date;

public interface e_2 {
    void a(Date date, View v);
}
