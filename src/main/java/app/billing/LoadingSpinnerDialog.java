/*
 * Same transparent overlay and loading_layout as LoadingDialog. The message view is only held in a
 * local and never exposed, so the text shown is whatever the layout defines.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.xb2023.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingSpinnerDialog extends Dialog
{

    public AVLoadingIndicatorView loadingView;

    public LoadingSpinnerDialog(Context context, int themeResId)
    {
        super(context, themeResId);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.loading_layout);

        RelativeLayout loadingBGLayout = findViewById(R.id.loadingbg);

        loadingView = findViewById(R.id.avi);

        TextView messageView = findViewById(R.id.message);
    }


    @Override
    public void dismiss()
    {
        Log.i("LoadingDialog", "转圈移除");
        super.dismiss();
        loadingView.hide();
    }

    @Override
    public void show()
    {
        Log.i("LoadingDialog", "转圈加载");
        super.show();
        // The indicator starts after super.show() and stops after super.dismiss(), so it animates
        // only while the dialog is up.
        loadingView.show();
    }
}
