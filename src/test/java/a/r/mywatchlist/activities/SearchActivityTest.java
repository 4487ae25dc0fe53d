/*
 * Robolectric tests for SearchActivity, opened the way the app opens it: each test first sets up
 * WatchlistActivity, clicks its add button and builds SearchActivity from the intent that click
 * started. The helpers share the controller, activity and results list set in that setup. search
 * types into the toolbar SearchView and waits through Host.waitUntil for a reply, and open clicks
 * a row and then replays leaving the activity and coming back. The tests check rows, paging, the
 * offline dialog, the dropping of a late reply, and the recent searches kept in
 * SaveRecentSearches.
 */
package a.r.mywatchlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import a.r.mywatchlist.Host;
import a.r.mywatchlist.R;
import a.r.mywatchlist.WatchlistActivity;
import a.r.mywatchlist.search.SaveRecentSearches;
import a.r.mywatchlist.search.SearchResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Kept beside the activity so that open can drive its lifecycle after a row is clicked.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void openSearchFromTheAddButton() throws Exception {
        Host.prepare();
        WatchlistActivity main = Robolectric.setupActivity(WatchlistActivity.class);
        main.findViewById(R.id.add_button).performClick();
        // The intent the add button started, so SearchActivity receives whatever extras the app
        // puts on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its toolbar menu and
        // list exist before a test runs.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.searchResultsRecyclerView);
    }

    private void search(String query) throws Exception {
        // The adapter and the message are captured before typing, so the wait can tell a fresh
        // reply from the screen as it was.
        RecyclerView.Adapter before = list.getAdapter();
        CharSequence message = text(R.id.noSearchResultsTextView);
        // Passing false sets the text without submitting it, as typing would.
        searchView().setQuery(query, false);
        // Either change ends the wait, so it serves both a query that brings rows and one that
        // only changes the no-results message.
        Host.waitUntil(() -> list.getAdapter() != before || !text(R.id.noSearchResultsTextView).equals(message));
    }

    private SearchView searchView() {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
    }

    /** Scrolls to the end of the list and waits until it holds the given number of rows. */
    private void scrollToEndUntil(int rows) throws Exception {
        // Showing the last row is what asks for the next page; the wait needs the count to equal
        // rows exactly, so it does not end on an in-between count.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /** Turns the main looper for half a second, time enough for any reply still on its way. */
    private static void settle() throws Exception {
        // This is wall-clock time rather than looper turns, since a reply needs real time to
        // arrive.
        long until = System.currentTimeMillis() + 500;
        Host.waitUntil(() -> System.currentTimeMillis() > until);
    }

    private List<Integer> recentIds() {
        List<Integer> ids = new ArrayList<>();
        for (SearchResult item : SaveRecentSearches.getMostRecent()) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Opens the details of a row, then comes back as the user would; returns the id opened. */
    private int open(int position) {
        // The row must already be laid out, or findViewHolderForAdapterPosition gives null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Details must be started for a result, with request code 1001.
        assertEquals(1001, started.requestCode);
        // No DetailsActivity really runs, so this lifecycle round trip imitates leaving for it and
        // coming back.
        controller.pause().stop().restart().start().resume();
        // The opened id is read from the searchResult extra, which must hold a SearchResult.
        return ((SearchResult) started.intent.getSerializableExtra("searchResult")).id;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Title and rating are joined by a space; the title text already carries the year, as in
        // Night Harbor (2019) 7.8.
        return ((TextView) holder.itemView.findViewById(R.id.movieTitleTextView)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.movieItemRating)).getText();
    }

    @Test
    public void aQueryShowsMoviesAndShowsWithYearAndRating() throws Exception {
        search("harbor");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Night Harbor (2019) 7.8", row(0));
        assertEquals("Harbor Town (2021) 7.7", row(1));
    }

    @Test
    public void aQueryWithoutMoviesOrShowsSaysSoAndPersonsAreLeftOut() throws Exception {
        search("knight");
        // No row is expected for knight, so the message must show instead of results.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSearchResultsTextView).getVisibility());
        assertEquals("No movies found", text(R.id.noSearchResultsTextView));
    }

    @Test
    public void offlineTypingShowsTheNoConnectionDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed connectivity check report that the device is
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        searchView().setQuery("night", false);
        // No wait is needed here, because the dialog is expected as soon as the query is set.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No Internet Connection", dialog.getTitle().toString());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        search("e");
        // A first page of 20 rows plus one extra row; scrolling to that row then brings the count
        // to 25.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        scrollToEndUntil(25);
    }

    @Test
    public void aReplyToAnEarlierQueryIsDropped() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        searchView().setQuery("harbor", false);
        searchView().setQuery("night", false);
        // Runs the main looper a task at a time, until half a second after the reply for "night".
        long deadline = System.currentTimeMillis() + 10_000;
        long until = deadline;
        while (System.currentTimeMillis() < until) {
            // When the looper is idle, a short sleep lets replies from other threads be posted to
            // it.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            // Harbor's three rows may not show at any step, even briefly, since that reply belongs
            // to the older query.
            assertNotEquals("the rows for harbor", 3, rows);
            // The first time night's 21 rows appear, the deadline moves to half a second later,
            // which is still time to catch a late harbor reply.
            if (rows == 20 + 1 && until == deadline) {
                until = System.currentTimeMillis() + 500;
            }
        }
        // Night's rows must still stand at the end; if they never came within ten seconds, this
        // fails.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesOfAQueryThatWasLeftStayOutOfTheRecentSearches() throws Exception {
        search("e");
        // Opening the first row makes it a recent search, so clearing the query shows one row.
        open(0);
        searchView().setQuery("", false);
        // Gives any page request still running for e time to land, so the count is checked only
        // after it would have arrived.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        search("e");
        // Scrolling far past the end asks for the next page of e, and the query is cleared before
        // that page comes back; the page must not be added to the recent rows.
        list.scrollBy(0, 100000);
        searchView().setQuery("", false);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyPageEndsThePaging() throws Exception {
        search("night");
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        // The first reply for night holds 20 rows plus the extra row; the next page comes back
        // empty, so the extra row goes and 20 remain.
        scrollToEndUntil(20);
    }

    @Test
    public void openedResultsBecomeRecentSearchesThatCanBeSwipedAwayAndBroughtBack() throws Exception {
        search("harbor");
        assertEquals(101, open(0));
        assertEquals(207, open(1));
        // Opening 101 again moves it to the front without a second entry, so the store holds 101
        // and then 207.
        assertEquals(101, open(0));
        assertEquals(List.of(101, 207), recentIds());

        searchView().setQuery("", false);
        // An empty query shows the recent searches; the wait ends once the second row is laid out.
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The swipe comes from calling the callback directly; it removes row 0, which is 101, from
        // both the list and the store.
        activity.simpleItemTouchCallback.onSwiped(list.findViewHolderForAdapterPosition(0), 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of(207), recentIds());

        // The removal offers an action in a snackbar, and clicking it puts 101 back at its old
        // place.
        Host.waitUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of(101, 207), recentIds());

        // A RESULT_OK reply from details must be passed on as the search activity's own result.
        shadowOf(activity).receiveResult(new Intent(activity, DetailsActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void onlyRecentSearchesCanBeSwipedAndARowThatMovesUpOpensItsOwnItem() throws Exception {
        search("harbor");
        open(0);
        RecyclerView.ViewHolder live = list.findViewHolderForAdapterPosition(0);
        // Rows that come from a live query return no swipe directions.
        assertEquals(0, activity.simpleItemTouchCallback.getSwipeDirs(list, live));
        open(1);
        searchView().setQuery("", false);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertNotEquals(0, activity.simpleItemTouchCallback.getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));

        activity.simpleItemTouchCallback.onSwiped(list.findViewHolderForAdapterPosition(0), 0);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The recent order is 207 and then 101; after 207 is swiped away, 101 moves to row 0, and
        // opening that row must open 101, not the removed item.
        assertEquals(101, open(0));
    }
}
