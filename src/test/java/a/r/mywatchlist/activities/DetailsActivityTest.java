/*
 * Opens the details screen either from a popular grid, as a user would, or from an intent holding
 * only an id and media type. Each test waits until the details, cast and trailer have loaded, then
 * checks what is shown: texts, hidden show or movie rows, pictures and their transformations, the
 * trailer's player or web fallback, the add and delete menu, a cast member's profile, and a
 * failing profile request. Pictures are checked through Host.PICTURES, which records every Picasso
 * request.
 */
package a.r.mywatchlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.r.mywatchlist.Host;
import a.r.mywatchlist.R;
import a.r.mywatchlist.WatchlistActivity;
import a.r.mywatchlist.moviedetail.Cast;
import a.r.mywatchlist.mywatchlist.SaveAndAccesWatchlist;
import a.r.mywatchlist.picasso.BlurTransform;
import a.r.mywatchlist.picasso.ColorTransformation;
import a.r.mywatchlist.retrofit.API;
import a.r.mywatchlist.search.SearchResult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private WatchlistActivity main;
    /**
     * Kept from fromPopular so a test can hand the details screen's result back to the main screen
     * under the same request.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void prepare() throws Exception {
        Host.prepare();
    }

    /** Opens the details of a popular item from the main screen, as a user would. */
    private DetailsActivity fromPopular(int page, int position) throws Exception {
        main = Robolectric.setupActivity(WatchlistActivity.class);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(page);
        // getFragments lists the pages in order, so the index is the page number.
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(page);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gridviewPopular);
        // Both popular lists hold four items, so waiting for the count makes the tapped position
        // exist.
        Host.waitUntil(() -> grid.getCount() == 4);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // Captures the intent and request code the grid started; the details activity is then
        // built from that same intent.
        started = shadowOf(main).getNextStartedActivityForResult();
        return loaded(Robolectric.buildActivity(DetailsActivity.class, started.intent).setup().get());
    }

    /** Opens the details of an item as a search result or a grid would hand it on. */
    private DetailsActivity open(int id, String mediaType) throws Exception {
        SearchResult item = new SearchResult();
        item.id = id;
        item.mediaType = mediaType;
        // Only id and mediaType are set, so everything else on screen must come from the details
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("searchResult", item);
        return loaded(Robolectric.buildActivity(DetailsActivity.class, intent).setup().get());
    }

    /** Waits for the details, the cast and the videos to have arrived. */
    private static DetailsActivity loaded(DetailsActivity activity) throws Exception {
        // mediaType must be set, because a null one would throw here; any type other than "movie"
        // is treated as a show.
        boolean tv = !((SearchResult) activity.getIntent().getSerializableExtra("searchResult")).mediaType.equals("movie");
        // Ready when the genre row is filled, a show's next-episode row is filled, the cast grid
        // has an adapter, and the trailer is either hidden or its thumbnail has been requested.
        Host.waitUntil(() -> text(activity, R.id.genre).length() > 0
                && (!tv || text(activity, R.id.nextEpisode).length() > 0)
                && ((GridView) activity.findViewById(R.id.gridview)).getAdapter() != null
                && (activity.findViewById(R.id.trailerLayout).getVisibility() == View.GONE || thumbnail() != null));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Request thumbnail() {
        for (Request request : Host.PICTURES) {
            // Resource requests have a null uri, so it is checked before its host is read.
            if (request.uri != null && request.uri.getHost().equals("img.youtube.com")) {
                return request;
            }
        }
        return null;
    }

    private static Request picture(String suffix) {
        for (Request request : Host.PICTURES) {
            if (request.uri != null && request.uri.toString().endsWith(suffix)) {
                return request;
            }
        }
        // A missing picture fails the test and names the suffix.
        throw new AssertionError("no picture " + suffix);
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void aMovieShowsItsDetailsTrailerAndCastWithPictures() throws Exception {
        // Popular movie 0 is 101, Night Harbor.
        DetailsActivity details = fromPopular(0, 0);
        assertEquals("Night Harbor", details.getTitle().toString());
        assertEquals("A harbor pilot finds a ship that is not on any list.", text(details, R.id.movieOverviewTextViewDetail));
        assertEquals("7.8", text(details, R.id.movieScoreTextViewDetail));
        assertEquals("1520", text(details, R.id.voteCount));
        assertEquals("Drama, Thriller", text(details, R.id.genre));
        assertEquals("112 min", text(details, R.id.duration));
        assertEquals("2019-03-14", text(details, R.id.releaseDate));
        // Rows that only a show fills must be gone on a movie.
        for (int tvOnly : new int[]{R.id.seasonsLayout, R.id.episodesLayout, R.id.nextEpisodeLayout, R.id.tvShowDuration}) {
            assertEquals(View.GONE, visibility(details, tvOnly));
        }
        // The video key nh-trailer appears in this thumbnail URL and in the player intents of
        // later tests.
        assertEquals("http://img.youtube.com/vi/nh-trailer/0.jpg", thumbnail().uri.toString());

        GridView cast = (GridView) details.findViewById(R.id.gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cast.getCount(); i++) {
            names.add(((Cast) cast.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("Ava Knight", "Mara Quinn", "Sam Oduya"), names);

        // The backdrop is blurred, and the poster is requested without any transformation, so
        // Picasso leaves its list null.
        assertTrue(picture("/backdrop-101.jpg").transformations.get(0) instanceof BlurTransform);
        assertNull(picture("/poster-101.jpg").transformations);
        // The star is a drawable resource, so it is found by resourceId rather than uri, and it is
        // tinted.
        Request star = Host.PICTURES.stream().filter(r -> r.resourceId == R.drawable.ic_action_star).findFirst().get();
        assertTrue(star.transformations.get(0) instanceof ColorTransformation);
    }

    @Test
    public void aShowShowsItsSeasonsEpisodesAndNextEpisode() throws Exception {
        // Popular show 1 is 201, Night Court Files.
        DetailsActivity details = fromPopular(1, 1);
        assertEquals("Night Court Files", details.getTitle().toString());
        assertEquals("Crime, Drama", text(details, R.id.genre));
        assertEquals("3", text(details, R.id.seasons));
        assertEquals("7", text(details, R.id.episodes));
        assertEquals("2018-09-20", text(details, R.id.releaseDate));
        assertEquals("45 min", text(details, R.id.duration));
        assertEquals("2099-09-24", text(details, R.id.nextEpisode));
        // A show hides the movie's duration row, the reverse of the movie test.
        assertEquals(View.GONE, visibility(details, R.id.movieDuration));
    }

    @Test
    public void missingDetailsShowNotAvailable() throws Exception {
        // A missing genre list gives the labelled "Genre: Not available", unlike the bare names
        // shown when genres are present.
        assertEquals("Genre: Not available", text(open(124, "movie"), R.id.genre));
        DetailsActivity undated = open(125, "movie");
        assertEquals("Not available", text(undated, R.id.duration));
        assertEquals("Not available", text(undated, R.id.releaseDate));
        // The same fallback applies to a show's duration, here for 203.
        assertEquals("Not available", text(open(203, "tv"), R.id.duration));
    }

    @Test
    public void theNextEpisodeMayComeFromTheSeasonBeforeButNoFurther() throws Exception {
        // The test's name gives the rule that a next episode may come from the season before but
        // no further; 202 shows one, while 204 and 203 show "Not available".
        assertEquals("2098-05-05", text(open(202, "tv"), R.id.nextEpisode));
        assertEquals("Not available", text(open(204, "tv"), R.id.nextEpisode));
        assertEquals("Not available", text(open(203, "tv"), R.id.nextEpisode));
    }

    @Test
    public void withoutAYouTubeTrailerTheTrailerIsHidden() throws Exception {
        // loaded() accepts a hidden trailer, so this test does not wait for a thumbnail.
        assertEquals(View.GONE, visibility(open(102, "movie"), R.id.trailerLayout));
    }

    @Test
    public void tappingTheThumbnailPlaysTheTrailer() throws Exception {
        DetailsActivity details = fromPopular(0, 0);
        details.findViewById(R.id.trailerThumbnail).performClick();
        Intent player = shadowOf(details).getNextStartedActivity();
        // Without activity checking, Robolectric records any started intent, so the first choice,
        // the player app's vnd.youtube intent, is what appears.
        assertEquals("vnd.youtube:nh-trailer", player.getDataString());
        assertEquals("com.google.android.youtube", player.getPackage());
    }

    @Test
    public void withoutThePlayerTheWatchPageOpensAndOfflineTheDialogShows() throws Exception {
        DetailsActivity details = open(101, "movie");
        // With checkActivities on, an intent that no installed app handles throws
        // ActivityNotFoundException, so the player intent fails and the test expects the watch
        // page in ShowSiteActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.trailerThumbnail).performClick();
        Intent site = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowSiteActivity.class.getName(), site.getComponent().getClassName());
        ShowSiteActivity page = Robolectric.buildActivity(ShowSiteActivity.class, site).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.youtube.com/watch?v=nh-trailer", shadowOf(webView).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkStatus.isOnline false, and the same tap then brings
        // up the offline dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details.findViewById(R.id.trailerThumbnail).performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void addingAndDeletingSwapTheMenuAndReloadTheMainScreen() throws Exception {
        // Popular movie 1 is 116, not yet stored.
        DetailsActivity details = fromPopular(0, 1);
        SaveAndAccesWatchlist watchlist = new SaveAndAccesWatchlist(details);
        shadowOf(details).clickMenuItem(R.id.action_add);
        assertEquals("Added to your watchlist", ShadowToast.getTextOfLatestToast());
        assertEquals(116, watchlist.getCurrentMovieBucketlist().get(0).id.intValue());
        assertNotNull(menu(details).findItem(R.id.action_delete));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // receiveResult calls the main screen's onActivityResult with the original request code,
        // which WatchlistActivity forwards to its pages; the movies page then shows one item and
        // its label changes.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        View movies = main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(1, ((GridView) movies.findViewById(R.id.gridviewMyList)).getCount());
        assertEquals("Continue adding", ((TextView) movies.findViewById(R.id.emptyList)).getText().toString());

        shadowOf(details).clickMenuItem(R.id.action_delete);
        assertEquals("Deleted from your watchlist", ShadowToast.getTextOfLatestToast());
        assertTrue(watchlist.getCurrentWatchList().isEmpty());
        assertNotNull(menu(details).findItem(R.id.action_add));
    }

    @Test
    public void theMenuOffersDeleteForAStoredItemAndAddForAnother() throws Exception {
        SearchResult stored = new SearchResult();
        stored.id = 117;
        stored.mediaType = "movie";
        // Stored through the application, so the details screen reads it from the same
        // preferences.
        new SaveAndAccesWatchlist(RuntimeEnvironment.getApplication()).addToWatchList(stored);
        assertNotNull(menu(open(117, "movie")).findItem(R.id.action_delete));
        assertNotNull(menu(open(116, "movie")).findItem(R.id.action_add));
    }

    @Test
    public void tappingACastMemberLoadsAndOpensTheirProfile() throws Exception {
        DetailsActivity details = fromPopular(0, 0);
        GridView cast = (GridView) details.findViewById(R.id.gridview);
        cast.performItemClick(cast.getAdapter().getView(0, null, cast), 0, 0);
        // A progress dialog shows while the person's data loads, and the profile opens only once
        // everything has arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Ready when a profile intent is queued and the dialog has been dismissed.
        Host.waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null
                && !ShadowDialog.getLatestDialog().isShowing());

        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        ProfileActivity profile = screen.get();
        assertEquals("Ava Knight", text(profile, R.id.name));
        assertEquals("Ava Knight is an English actress known for harbor thrillers.", text(profile, R.id.biography));
        assertEquals("1985-06-02", text(profile, R.id.birthday));
        assertEquals("Leeds, England, UK", text(profile, R.id.placeOfBirth));
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.imagesPager)).getAdapter().getCount());
        // ProfileActivity joins the credit titles with newlines.
        assertEquals("Night Harbor\nThe Glass Orchard", text(profile, R.id.credits));
        // The backdrop was requested once by the details screen and once more by the profile,
        // which got its path as an extra.
        assertEquals(2, Host.PICTURES.stream().filter(p -> p.uri != null && p.uri.toString().endsWith("/backdrop-101.jpg")).count());

        // After recreation the pager is rebuilt from the same intent extra.
        screen.recreate();
        assertEquals(2, ((ViewPager) screen.get().findViewById(R.id.imagesPager)).getAdapter().getCount());
    }

    /** Builds the API anew on the client, as the first request after a start does. */
    private static void buildApiOn(OkHttpClient client) throws Exception {
        API.setClient(client);
        // Nulling the private static sService makes API build its service again on the next
        // request, now with the new client; renaming that field breaks this helper.
        Field service = API.class.getDeclaredField("sService");
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void aProfileRequestThatFailsClosesTheLoadingDialog() throws Exception {
        DetailsActivity details = fromPopular(0, 0);
        OkHttpClient dropping = new OkHttpClient();
        dropping.networkInterceptors().add(chain -> {
            // Only person requests fail, so the loaded details and other calls still work.
            if (chain.request().urlString().contains("/person/")) {
                throw new IOException("connection dropped");
            }
            return chain.proceed(chain.request());
        });
        buildApiOn(dropping);
        try {
            GridView cast = (GridView) details.findViewById(R.id.gridview);
            cast.performItemClick(cast.getAdapter().getView(0, null, cast), 0, 0);
            // Passes only if the failure closes the dialog; otherwise waitUntil fails after 10
            // seconds.
            Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // API's client and service are static and outlive this test, so a plain client is
            // restored even when the test fails.
            buildApiOn(new OkHttpClient());
        }
    }
}
