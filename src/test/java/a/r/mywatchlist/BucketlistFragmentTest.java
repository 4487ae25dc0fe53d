/*
 * Drives the movies page of the watchlist screen through its menu. Delete mode selects items and
 * removes them on accept, watched mode toggles marks and saves them on accept, and cancel undoes
 * both. Each test first stores items through SaveAndAccesWatchlist, starts the activity, taps grid
 * cells and menu items, then reads the action bar title and the stored list.
 */
package a.r.mywatchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.r.mywatchlist.activities.AboutActivity;
import a.r.mywatchlist.mywatchlist.SaveAndAccesWatchlist;
import a.r.mywatchlist.search.SearchResult;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BucketlistFragmentTest {

    private SaveAndAccesWatchlist watchlist;
    private WatchlistActivity activity;

    @Before
    public void prepare() throws Exception {
        // The helper writes to the same application the activity will use, so items stored before
        // start() are the ones the pages load.
        watchlist = new SaveAndAccesWatchlist(Host.prepare());
    }

    private void store(int id, String mediaType, boolean watched) {
        SearchResult item = new SearchResult();
        item.id = id;
        item.mediaType = mediaType;
        item.title = "Title " + id;
        item.isWatched = watched;
        watchlist.addToWatchList(item);
    }

    /** Starts the app on a watchlist of three movies, the first watched, and one show. */
    private void startWithAList() throws Exception {
        store(101, "movie", true);
        store(116, "movie", false);
        store(201, "tv", false);
        store(117, "movie", false);
        // The movies page lists 101, 116 and 117 at positions 0, 1 and 2; 201 is a show, absent
        // from that grid but present in the stored list.
        start();
    }

    private void start() throws Exception {
        activity = Robolectric.setupActivity(WatchlistActivity.class);
        // Waiting for a non-empty toolbar menu ensures the menu items exist before any test calls
        // choose().
        Host.waitUntil(() -> menu().size() > 0);
    }

    private GridView myList() {
        // Fragment 0 is the movies page.
        return (GridView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gridviewMyList);
    }

    private void tap(int position) {
        // The cell view is built fresh from the adapter; the position passed picks the item.
        myList().performItemClick(myList().getAdapter().getView(position, null, myList()), position, 0);
    }

    private void choose(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private List<String> stored() {
        List<String> items = new ArrayList<>();
        for (SearchResult item : watchlist.getCurrentWatchList()) {
            // Items in stored order, with " watched" appended where marked, for example "101
            // watched".
            items.add(item.id + (item.isWatched ? " watched" : ""));
        }
        return items;
    }

    @Test
    public void deleteModeDeletesTheSelectionAndWatchedModeSavesTheMarks() throws Exception {
        startWithAList();
        choose(R.id.action_delete);
        tap(0);
        tap(2);
        assertEquals("2 items to delete", title());
        choose(R.id.action_accept);
        // 101 and 117 are gone, while the order and the TV item are kept; 101's watched mark
        // leaves with it.
        assertEquals(List.of("116", "201"), stored());
        assertEquals(1, myList().getCount());

        choose(R.id.action_watched);
        tap(0);
        // Only 116 remains, so tapping it gives one watched item and the singular word.
        assertEquals("1 item watched", title());
        choose(R.id.action_accept);
        assertEquals(List.of("116 watched", "201"), stored());
        assertEquals("My Watchlist", title());
    }

    @Test
    public void theTitlesCountTheSelectionAndTheWatchedItems() throws Exception {
        startWithAList();
        choose(R.id.action_delete);
        // Entering delete mode already sets the counting title, starting at zero.
        assertEquals("0 items to delete", title());
        tap(1);
        assertEquals("1 item to delete", title());
        tap(2);
        assertEquals("2 items to delete", title());
        // A second tap on the same cell deselects it.
        tap(1);
        assertEquals("1 item to delete", title());
        choose(R.id.action_cancel);

        choose(R.id.action_watched);
        tap(1);
        // The count includes 101, which was watched before the mode began, so one tap gives 2.
        assertEquals("2 items watched", title());
        tap(0);
        tap(1);
        // Tapping a watched item unmarks it, so unmarking 101 and 116 leaves 0.
        assertEquals("0 items watched", title());
    }

    @Test
    public void cancelDeletesNothingAndRevertsOnlyTheNetChanges() throws Exception {
        startWithAList();
        choose(R.id.action_delete);
        tap(0);
        choose(R.id.action_cancel);
        assertEquals(4, stored().size());
        // Cancel also clears the selection flag on the item.
        assertEquals(false, ((SearchResult) myList().getAdapter().getItem(0)).isSelected);

        choose(R.id.action_watched);
        tap(1);
        tap(1);
        tap(0);
        tap(2);
        choose(R.id.action_cancel);
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < myList().getCount(); i++) {
            marks.add(((SearchResult) myList().getAdapter().getItem(i)).isWatched);
        }
        // 116 was tapped twice and ends as it began; 101's unmarking and 117's marking are put
        // back, and the stored list never changed.
        assertEquals(List.of(true, false, false), marks);
        assertEquals(List.of("101 watched", "116", "201", "117"), stored());
    }

    @Test
    public void theMenuFollowsWhetherTheListIsEmpty() throws Exception {
        start();
        assertNotNull(menu().findItem(R.id.action_add));
        assertNull(menu().findItem(R.id.action_delete));
        // Finishing this activity lets the next start read the list again after one item is
        // stored.
        activity.finish();

        store(116, "movie", false);
        start();
        assertNotNull(menu().findItem(R.id.action_delete));
        assertNotNull(menu().findItem(R.id.action_watched));
    }

    @Test
    public void theHomeButtonOpensAbout() throws Exception {
        start();
        choose(android.R.id.home);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("My Watchlist keeps the movies and TV shows"));
    }
}
