/*
 * Tests two static parts of API. The first is the filter that drops person entries from a mixed
 * search list while keeping the others in order. The second is getCelebrityCredits, which runs
 * here after Host.prepare, hands its list to a success callback, and merges a person's cast and
 * crew credits.
 */
package a.r.mywatchlist.retrofit;

import static org.junit.Assert.assertEquals;

import a.r.mywatchlist.Host;
import a.r.mywatchlist.celebrity.CelebrityCredits;
import a.r.mywatchlist.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    private static SearchResult result(int id, String mediaType) {
        SearchResult item = new SearchResult();
        item.id = id;
        item.mediaType = mediaType;
        return item;
    }

    @Test
    public void searchKeepsMoviesAndShowsInOrderAndLeavesPersonsOut() {
        List<SearchResult> all = List.of(result(1, "movie"), result(2, "person"), result(3, "tv"), result(4, "person"));
        List<Integer> kept = new ArrayList<>();
        for (SearchResult item : API.filterPersonsFromSearchAllList(all)) {
            kept.add(item.id);
        }
        assertEquals(List.of(1, 3), kept);
    }

    @Test
    public void creditsTakeTheCastFirstThenCrewTitlesNotYetTaken() throws Exception {
        Host.prepare();
        AtomicReference<List<CelebrityCredits>> credits = new AtomicReference<>();
        // Cast of 116; crew of 101, 116 and 117.
        API.getCelebrityCredits(credits::set, Throwable::printStackTrace, 302);
        // The callback may come on a later turn, so the test waits until it has set the list.
        Host.waitUntil(() -> credits.get() != null);
        List<String> merged = new ArrayList<>();
        for (CelebrityCredits credit : credits.get()) {
            // A crew credit carries a job; a cast credit has none, so its character is shown
            // instead.
            merged.add(credit.id + " " + (credit.job == null ? credit.character : credit.job));
        }
        // 116 appears once, with its cast role; its crew entry is dropped as already taken, and
        // crew 101 and 117 follow in order.
        assertEquals(List.of("116 Gardener", "101 Director", "117 Writer"), merged);
    }
}
