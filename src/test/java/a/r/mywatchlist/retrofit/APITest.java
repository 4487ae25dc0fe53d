package a.r.mywatchlist.retrofit;

import static org.junit.Assert.assertEquals;

import a.r.mywatchlist.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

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
}
