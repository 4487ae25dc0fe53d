/*
 * Tests SaveRecentSearches, a static store of opened results, by reading its contents back as ids,
 * newest first. Each test expects to begin from an empty store.
 */
package a.r.mywatchlist.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveRecentSearchesTest {

    private static SearchResult item(int id) {
        SearchResult item = new SearchResult();
        item.id = id;
        return item;
    }

    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (SearchResult item : SaveRecentSearches.getMostRecent()) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void anEmptyStoreHasNoRecentSearches() {
        // An empty store gives null rather than an empty list, and removeMostRecent empties it
        // again after one item has been stored.
        assertNull(SaveRecentSearches.getMostRecent());
        SaveRecentSearches.storeInMostRecent(item(1));
        SaveRecentSearches.removeMostRecent();
        assertNull(SaveRecentSearches.getMostRecent());
    }

    @Test
    public void theNewestComesFirstAndEachIdOnce() {
        SaveRecentSearches.storeInMostRecent(item(7));
        SaveRecentSearches.storeInMostRecent(item(3));
        SaveRecentSearches.storeInMostRecent(item(9));
        // Storing id 3 a second time moves it to the front instead of adding a second entry.
        SaveRecentSearches.storeInMostRecent(item(3));
        assertEquals(List.of(3, 9, 7), ids());
    }

    @Test
    public void anItemIsRemovedAndPutBackAtItsPlace() {
        SaveRecentSearches.storeInMostRecent(item(9));
        SaveRecentSearches.storeInMostRecent(item(3));
        SaveRecentSearches.storeInMostRecent(item(7));
        SaveRecentSearches.removeFromMostRecent(item(3));
        assertEquals(List.of(7, 9), ids());
        // Positions count in the newest-first list: putting 3 at position 1 in 7, 9 gives 7, 3, 9.
        SaveRecentSearches.storeInMostRecentWithPosition(item(3), 1);
        assertEquals(List.of(7, 3, 9), ids());
        // 9 is already stored, so placing it at 0 moves it there, giving 9, 7, 3 with no
        // duplicate.
        SaveRecentSearches.storeInMostRecentWithPosition(item(9), 0);
        assertEquals(List.of(9, 7, 3), ids());
    }
}
