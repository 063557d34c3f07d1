// Stand-in for the image picker library's ImageLoader (not served): how the picker would draw
// thumbnails. The stand-in picker hands on to the system's picker, which draws its own.
package d.i.a.a.h;

import android.widget.ImageView;

public interface b {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
