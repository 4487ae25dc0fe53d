package a.r.mywatchlist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, against the API stand-in, and saves a screenshot of the
 * watchlist screen to target/watchlist.png once the popular lists have loaded. Not a test:
 * run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.prepare();
        WatchlistActivity activity = Robolectric.setupActivity(WatchlistActivity.class);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        Host.waitUntil(() -> {
            for (Fragment page : pages) {
                if (((GridView) page.getView().findViewById(R.id.gridviewPopular)).getCount() == 0) {
                    return false;
                }
            }
            return true;
        });

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/watchlist.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/watchlist.png");
    }
}
