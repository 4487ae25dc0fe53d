package a.r.mywatchlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchlistActivityTest {

    @Test
    public void startShowsBothPagesAndTheEmptyMoviesPage() {
        WatchlistActivity activity = Robolectric.setupActivity(WatchlistActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        View movies = pages.get(0).getView();
        assertEquals("Start adding now", ((TextView) movies.findViewById(R.id.emptyList)).getText().toString());
        assertEquals(View.VISIBLE, movies.findViewById(R.id.add_button).getVisibility());
    }
}
