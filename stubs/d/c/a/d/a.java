// Stand-in for the time picker library's CustomListener (not served): called once with the
// inflated custom layout, so the caller can wire its own buttons.
package d.c.a.d;

import android.view.View;

public interface a {
    void a(View view);
}
