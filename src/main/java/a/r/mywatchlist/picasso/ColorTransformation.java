/*
 * Picasso transformation that draws the source through a SRC_IN color filter onto a new ARGB
 * bitmap, so every pixel takes the given color and keeps its own alpha.
 */
package a.r.mywatchlist.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.squareup.picasso.Transformation;

/**
 * Paints the opaque parts of an image in one color, e.g. to tint an icon.
 */
public class ColorTransformation implements Transformation {

    private final int color;

    public ColorTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        // Picasso's contract asks a transformation that returns a new bitmap to recycle its input.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The color is part of the key, so images tinted in different colors are cached apart.
        return "color" + color;
    }
}
