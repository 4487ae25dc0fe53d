/*
 * Picasso transformation that blurs an image by shrinking each side to an eighth and scaling it
 * back with filtering; key() gives "blur8" so cached blurred copies stay apart from plain ones.
 */
package a.r.mywatchlist.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs an image by scaling it down and back up with filtering.
 */
public class BlurTransform implements Transformation {

    private static final int FACTOR = 8;

    public BlurTransform(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap small = Bitmap.createScaledBitmap(source,
                Math.max(1, source.getWidth() / FACTOR), Math.max(1, source.getHeight() / FACTOR), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // Math.max keeps small sides at 1 instead of 0. createScaledBitmap may return its input
        // when sizes match, as with a 1x1 source, so a bitmap is recycled only if it is not the
        // one returned.
        if (small != source && small != blurred) {
            small.recycle();
        }
        if (blurred != source) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        return "blur" + FACTOR;
    }
}
