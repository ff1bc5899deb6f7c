/*
 * Stand-in for android-gif-drawable's GifImageView: a plain ImageView. The real library decodes
 * gifs in a native Android library that cannot load on this host (Robolectric on the JVM).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
