// Stand-in for the image picker library's ImagePicker (not served): the same builder calls, and
// start(activity, requestCode) opens PickActivity, which hands on to the system's image picker
// and answers with the picked file's path in the result extra "selectItems" (ArrayList<String>).
package d.i.a.a;

import android.app.Activity;
import android.content.Intent;

public class a {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static a instance;

    private boolean showImage = true;
    private boolean showVideo = true;
    private int maxCount = 1;
    private boolean singleType;

    public static a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Camera entry: the system's picker offers its own sources, so nothing is kept. */
    public a e(boolean showCamera) {
        return this;
    }

    public a f(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public a g(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public a c(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public a d(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /** The loader draws the library's own grid; the system's picker needs none, so it is not kept. */
    public a b(d.i.a.a.h.b imageLoader) {
        return this;
    }

    public void h(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra(PickActivity.EXTRA_TYPE, showImage && showVideo && !singleType ? "*/*"
                : showVideo && !showImage ? "video/*" : "image/*");
        intent.putExtra(PickActivity.EXTRA_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
