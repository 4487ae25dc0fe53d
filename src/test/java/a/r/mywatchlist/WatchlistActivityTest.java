/*
 * Checks the launcher screen against the popular lists served after Host.prepare(). Both pages
 * load four items each, a recreated screen keeps movies and shows on their own pages, and a
 * recycled grid cell asks Picasso for its new poster. A tap opens details under each page's
 * request code, and watchlist entries saved without a media type are completed from their details.
 */
package a.r.mywatchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.r.mywatchlist.activities.DetailsActivity;
import a.r.mywatchlist.search.SearchResult;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WatchlistActivityTest {

    private Application app;
    private ActivityController<WatchlistActivity> controller;
    private WatchlistActivity activity;
    private List<Fragment> pages;

    private void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the pages'
        // views exist before loaded() reads them.
        controller = Robolectric.buildActivity(WatchlistActivity.class).setup();
        loaded();
    }

    private void loaded() throws Exception {
        // Reread after every start or recreate, because recreate() replaces the activity instance
        // and its fragments.
        activity = controller.get();
        pages = activity.getSupportFragmentManager().getFragments();
        // Each popular list holds four items, so both counts at 4 mean both pages have finished
        // loading.
        Host.waitUntil(() -> popular(0).getCount() == 4 && popular(1).getCount() == 4);
    }

    @Before
    public void prepare() throws Exception {
        app = Host.prepare();
    }

    private GridView popular(int page) {
        return (GridView) pages.get(page).getView().findViewById(R.id.gridviewPopular);
    }

    private List<String> popularTitles(int page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popular(page).getCount(); i++) {
            SearchResult item = (SearchResult) popular(page).getAdapter().getItem(i);
            // Movies carry their title in title and shows in name, so page 1 reads name.
            titles.add(item.mediaType + ":" + (page == 0 ? item.title : item.name));
        }
        return titles;
    }

    @Test
    public void startShowsBothPagesWithTheEmptyListAndTheMostPopularItems() throws Exception {
        start();
        assertEquals(2, pages.size());
        View movies = pages.get(0).getView();
        // An empty watchlist shows this label and the add button.
        assertEquals("Start adding now", ((TextView) movies.findViewById(R.id.emptyList)).getText().toString());
        assertEquals(View.VISIBLE, movies.findViewById(R.id.add_button).getVisibility());
        assertEquals(List.of("movie:Night Harbor", "movie:The Glass Orchard", "movie:Iron Meridian",
                "movie:The Long Night"), popularTitles(0));
        assertEquals(List.of("tv:Harbor Town", "tv:Night Court Files", "tv:Nightwatch Academy",
                "tv:Blue Frontier"), popularTitles(1));
    }

    @Test
    public void aRecreatedScreenKeepsTheTypeOfEachPage() throws Exception {
        start();
        controller.recreate();
        // loaded() must run again to pick up the new activity, its fragments and their fresh
        // loads.
        loaded();
        assertEquals(List.of("tv:Harbor Town", "tv:Night Court Files", "tv:Nightwatch Academy",
                "tv:Blue Frontier"), popularTitles(1));
    }

    @Test
    public void aRecycledPopularCellLoadsThePosterOfItsNewItem() throws Exception {
        start();
        GridView grid = popular(0);
        View cell = grid.getAdapter().getView(0, null, grid);
        ((ImageView) cell.findViewById(R.id.posterImageView)).setImageDrawable(new ColorDrawable(Color.GRAY));
        // Clearing here leaves only the requests made while rebinding the cell.
        Host.PICTURES.clear();
        grid.getAdapter().getView(1, cell, grid);
        // Rebinding a cell that still shows item 0 must start a load of item 1's poster (116)
        // rather than keep the old image.
        assertTrue(Host.PICTURES.get(0).uri.toString().endsWith("/poster-116.jpg"));
    }

    @Test
    public void tappingAPopularItemOpensItsDetailsUnderThePagesRequestCode() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        for (int page = 0; page < 2; page++) {
            ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(page);
            GridView grid = popular(page);
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);

            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(DetailsActivity.class.getName(), started.intent.getComponent().getClassName());
            // Page 0 expects request code 1000 and page 1 expects 1001; item 1 is 116 on the
            // movies page and 201 on the TV page.
            assertEquals(page == 0 ? 1000 : 1001, started.requestCode);
            SearchResult item = (SearchResult) started.intent.getSerializableExtra("searchResult");
            assertEquals(page == 0 ? 116 : 201, item.id.intValue());
        }
    }

    @Test
    public void entriesStoredWithoutMediaTypeAreRefreshedFromTheirDetails() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the entries exist before the activity starts. Neither
        // entry has a mediaType, and 201 carries a numeric type instead.
        prefs.edit().putString("currentWatchlistJSON", "[{\"id\":116,\"isWatched\":true},{\"id\":201,\"type\":1}]").commit();
        start();
        Type listType = new TypeToken<List<SearchResult>>() { }.getType();
        // Parsed again on each call, since the app rewrites the preference as entries are
        // refreshed; the TypeToken subclass gives Gson the List<SearchResult> type.
        Supplier<List<SearchResult>> stored = () -> new Gson().fromJson(prefs.getString("currentWatchlistJSON", null), listType);
        Host.waitUntil(() -> stored.get().get(0).mediaType != null && stored.get().get(1).mediaType != null);

        SearchResult movie = stored.get().get(0);
        // The movie gains its title and vote count and keeps its isWatched flag.
        assertEquals("movie:The Glass Orchard:2100:true", movie.mediaType + ":" + movie.title + ":" + movie.voteCount + ":" + movie.isWatched);
        SearchResult show = stored.get().get(1);
        // The show gains its name, original name and vote count.
        assertEquals("tv:Night Court Files:Night Court Files:640", show.mediaType + ":" + show.name + ":" + show.originalName + ":" + show.voteCount);
    }
}
