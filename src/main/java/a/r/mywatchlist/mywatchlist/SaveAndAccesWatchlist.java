/*
 * Keeps the user's watchlist as one JSON array of SearchResult under a single SharedPreferences
 * key, and reads, adds, replaces and deletes entries in it. Every change reads the whole list from
 * storage, edits it in memory, serializes it with Gson and writes it back with a synchronous
 * commit. Reading also upgrades entries that lack a mediaType: it labels them in memory from their
 * type field and starts a detail request, whose success callback rebuilds the entry and writes it
 * back in place by id. The movie and tv show lists are filtered views of that one stored array.
 */
package a.r.mywatchlist.mywatchlist;

import a.r.mywatchlist.moviedetail.MovieDetailResponse;
import a.r.mywatchlist.moviedetail.SerieDetailResponse;
import a.r.mywatchlist.retrofit.API;
import a.r.mywatchlist.search.SearchResult;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

public class SaveAndAccesWatchlist {

    private SharedPreferences prefs;
    private final Gson gson = new Gson();

    private ArrayList<Integer> moviesToUpdate;
    private ArrayList<Integer> tvShowsToUpdate;

    public SaveAndAccesWatchlist(Context context) {
        prefs = context.getSharedPreferences("watchlist_preferences", Context.MODE_PRIVATE);

        moviesToUpdate = new ArrayList<Integer>();
        tvShowsToUpdate = new ArrayList<Integer>();
    }

    public void addToWatchList(SearchResult itemToAdd) {

        ArrayList<SearchResult> currentMovies = getCurrentWatchList();

        if(currentMovies == null){
            currentMovies = new ArrayList<SearchResult>();
        }

        // No id check is made, so adding an item whose id is already stored keeps both entries.
        currentMovies.add(itemToAdd);

        String currentMoviesJSON = gson.toJson(currentMovies);

        // commit writes synchronously before returning, so a following read sees the new list.
        prefs.edit().putString("currentWatchlistJSON", currentMoviesJSON).commit();
    }


    /**
     * Replaces stored entries by matching id and ignores items whose id is not stored, so it never
     * adds or removes entries. Example: stored [id 5, id 9] with argument [id 9 changed] gives [id
     * 5, id 9 changed].
     */
    public void saveWatchList(ArrayList<SearchResult> watchList) {

        ArrayList<SearchResult> currentItems = getCurrentWatchList();
        if(currentItems == null){
            currentItems = new ArrayList<SearchResult>();
        }

        for(SearchResult item : watchList) {

            // Each lookup reads storage again; the index lines up with currentItems because both
            // come from the same stored JSON with no write in between.
            int position = positionOfWatchedItemInCurrentList(item.id);
            if (position != -1) {
                currentItems.set(position, item);
            }

        }

        String currentMoviesJSON = gson.toJson(currentItems);

        prefs.edit().putString("currentWatchlistJSON", currentMoviesJSON).commit();

    }

    public ArrayList<SearchResult> getCurrentWatchList() {
        // Items without a mediaType: type 0 is a movie, anything else a tv show

        String currentMoviesJSON = prefs.getString("currentWatchlistJSON", null);

        // The TypeToken subclass keeps the generic element type, so Gson builds SearchResult
        // objects rather than generic maps.
        Type type = new TypeToken<ArrayList<SearchResult>>(){}.getType();

        // A missing key gives a null string, and Gson returns null for it, which the check below
        // turns into an empty list.
        ArrayList<SearchResult> currentWatchlist = gson.fromJson(currentMoviesJSON, type);

        if(currentWatchlist == null){
            currentWatchlist = new ArrayList<SearchResult>();
        }

        for(SearchResult result : currentWatchlist) {
            // The label set here lives only in memory; storage keeps the entry without a mediaType
            // until the detail request succeeds and updateResult writes the rebuilt entry. If a
            // request fails, the empty error action leaves storage as it was, so the next read
            // labels the entry and requests its details again.
            if(result.mediaType == null) {

                if(result.type == 0) {
                    result.mediaType = "movie";
                    replaceMovieResultInWatchlist(result.id, result.isWatched);
                } else {
                    result.mediaType = "tv";
                    replaceTvShowResultInWatchlist(result.id, result.isWatched);
                }

            }
        }

        return currentWatchlist;
    }

    /**
     * Writes one entry over the stored entry with the same id; when no stored entry has that id,
     * the list is written back unchanged.
     */
    private void updateResult(final SearchResult itemToUpdate) {

        ArrayList<SearchResult> currentItems = getCurrentWatchList();
        if(currentItems == null){
            currentItems = new ArrayList<SearchResult>();
        }

        int position = positionOfWatchedItemInCurrentList(itemToUpdate.id);
        if(position != -1) {
            currentItems.set(position, itemToUpdate);
        }

        String currentMoviesJSON = gson.toJson(currentItems);

        prefs.edit().putString("currentWatchlistJSON", currentMoviesJSON).commit();

    }

    /**
     * Fetches movie details asynchronously; only the success callback changes storage, keeping the
     * watched flag captured at call time and clearing the selection.
     */
    private void replaceMovieResultInWatchlist(final int id, final boolean isWatched) {

        Action1<MovieDetailResponse> result = new Action1<MovieDetailResponse>() {
            @Override public void call(MovieDetailResponse movieDetailResponse) {

                SearchResult searchResult = new SearchResult();
                searchResult.id = movieDetailResponse.id;
                searchResult.backdropPath = movieDetailResponse.backdropPath;
                searchResult.originalLanguage = movieDetailResponse.originalLanguage;
                searchResult.overview = movieDetailResponse.overview;
                searchResult.posterPath = movieDetailResponse.posterPath;
                searchResult.popularity = movieDetailResponse.popularity;
                searchResult.voteAverage = movieDetailResponse.voteAverage;
                searchResult.voteCount = movieDetailResponse.voteCount;
                searchResult.mediaType = "movie";
                searchResult.adult = movieDetailResponse.adult;
                searchResult.originalTitle = movieDetailResponse.originalTitle;
                searchResult.releaseDate = movieDetailResponse.releaseDate;
                searchResult.title = movieDetailResponse.title;
                searchResult.video = movieDetailResponse.video;
                searchResult.isSelected = false;
                searchResult.isWatched = isWatched;
                searchResult.type = 0;

                updateResult(searchResult);

            }
        };

        Action0 error = new Action0() {
            @Override
            public void call() {

            }
        };

        API.getMovieDetails(result, error, id);

    }

    /**
     * Follows the movie path but copies tv fields: name, originalName and firstAirDate take the
     * place of the title fields.
     */
    private void replaceTvShowResultInWatchlist(final int id, final boolean isWatched) {
        Action1<SerieDetailResponse> result = new Action1<SerieDetailResponse>() {
            @Override
            public void call(SerieDetailResponse serieDetailResponse) {

                SearchResult searchResult = new SearchResult();
                searchResult.id = serieDetailResponse.id;
                searchResult.backdropPath = serieDetailResponse.backdropPath;
                searchResult.originalLanguage = serieDetailResponse.originalLanguage;
                searchResult.overview = serieDetailResponse.overview;
                searchResult.posterPath = serieDetailResponse.posterPath;
                searchResult.popularity = serieDetailResponse.popularity;
                searchResult.voteAverage = serieDetailResponse.voteAverage;
                searchResult.voteCount = serieDetailResponse.voteCount;
                searchResult.mediaType = "tv";
                searchResult.originalName = serieDetailResponse.originalName;
                searchResult.firstAirDate = serieDetailResponse.firstAirDate;
                searchResult.name = serieDetailResponse.name;
                searchResult.isSelected = false;
                searchResult.isWatched = isWatched;
                // The rebuilt entry carries mediaType tv and type 0, so later reads classify it by
                // its mediaType, not by type.
                searchResult.type = 0;

                updateResult(searchResult);

            }
        };

        Action0 error = new Action0() {
            @Override
            public void call() {

            }
        };

        API.getTvShowDetails(result, error, id);
    }

    public ArrayList<SearchResult> getCurrentMovieBucketlist() {

        ArrayList<SearchResult> allItems = getCurrentWatchList();
        ArrayList<SearchResult> result = new ArrayList<>();

        if(allItems != null) {
            for (SearchResult item : allItems) {
                // getCurrentWatchList gives every entry a mediaType before returning, so this
                // comparison sees no null.
                if (item.mediaType.equals("movie")) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public ArrayList<SearchResult> getCurrentTvShowBucketlist() {

        ArrayList<SearchResult> allItems = getCurrentWatchList();
        ArrayList<SearchResult> result = new ArrayList<>();

        if(allItems != null) {
            for (SearchResult item : allItems) {
                if (item.mediaType.equals("tv")) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public void deleteFromWatchList(SearchResult itemToDelete) {

        ArrayList<SearchResult> currentMovies = getCurrentWatchList();

        if(currentMovies == null){
            currentMovies = new ArrayList<SearchResult>();
        }

        // Only the first entry with a matching id is removed; with no match the unchanged list is
        // still written back.
        for (int i = 0; i < currentMovies.size(); i++) {
            if (currentMovies.get(i).id.equals(itemToDelete.id)) {
                currentMovies.remove(i);
                break;
            }
        }

        String currentMoviesJSON = gson.toJson(currentMovies);

        prefs.edit().putString("currentWatchlistJSON", currentMoviesJSON).commit();

    }

    /**
     * Reads storage again and returns the first index whose id equals itemId, or -1 when none
     * does; the Integer id is unboxed for the comparison.
     */
    private int positionOfWatchedItemInCurrentList(int itemId) {

        ArrayList<SearchResult> currentItems = getCurrentWatchList();
        if(currentItems == null) {
            currentItems = new ArrayList<SearchResult>();
        }

        for (int i = 0; i < currentItems.size(); i++) {
            if (currentItems.get(i).id == itemId) {
                return i;
            }
        }

        return -1;
    }

}
