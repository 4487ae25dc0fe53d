package a.r.mywatchlist.search;

/**
 * Gson model of a movie search page. No field of it is read by the app yet.
 */
public class SearchResponseMovie {
}
