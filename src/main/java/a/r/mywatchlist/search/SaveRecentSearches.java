/*
 * Keeps a most-recent-first list of search results as one JSON array under the MOST_RECENT
 * preference key, using Gson. Each method that changes the list reads the whole array and rebuilds
 * it without entries that share the given id. It then places the given result, if any, and writes
 * the array back with a synchronous commit. Because entries are matched only by id, storing a
 * result again moves it rather than duplicating it.
 */
package a.r.mywatchlist.search;

import a.r.mywatchlist.helper.ApplicationContext;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SaveRecentSearches {
    private final Gson gson = new Gson();

    private SharedPreferences prefs;

    /**
     * Preference key that holds the JSON array. The static methods read it through
     * ApplicationContext's preferences, not through the prefs field set in the constructor.
     */
    static final String PREFS_RECENT = "MOST_RECENT";

    /**
     * Opens the private preferences file named watchlist_preferences and keeps it in prefs.
     */
    public SaveRecentSearches(Context context) {
        prefs = context.getSharedPreferences("watchlist_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Moves or adds the result to the front of the list. For example, stored ids [5, 9, 3] and a
     * result with id 9 give [9, 5, 3]. A missing key is treated as an empty list.
     */
    public static void storeInMostRecent(SearchResult searchResult) {
        Gson gson = new Gson();
        String json = ApplicationContext.getInstance().getPref().getString(PREFS_RECENT, null);
        ArrayList<SearchResult> recentSearchResults;
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SearchResult objects rather than maps.
            Type type = new TypeToken<ArrayList<SearchResult>>() {
            }.getType();
            recentSearchResults = gson.fromJson(json, type);
        } else {
            recentSearchResults = new ArrayList<>();
        }

        ArrayList<SearchResult> resultArray = new ArrayList<>();
        resultArray.add(searchResult);
        for (SearchResult result : recentSearchResults) {
            // Ids are compared as ints, so a result or stored entry with a null id throws
            // NullPointerException here.
            if (!(result.id.intValue() == searchResult.id.intValue())) {
                resultArray.add(result);
            }
        }

        String jsonToStore = gson.toJson(resultArray);
        // commit() writes synchronously on the calling thread, so the next read sees the new
        // array.
        ApplicationContext.getInstance().getPref().edit().putString(PREFS_RECENT, jsonToStore).commit();
    }

    /**
     * Reinserts a result at a given index, which is how a removal is undone. For example, stored
     * [5, 3] and id 9 at index 1 give [5, 9, 3].
     */
    public static void storeInMostRecentWithPosition(SearchResult searchResult, int adapterPosition) {
        Gson gson = new Gson();
        String json = ApplicationContext.getInstance().getPref().getString(PREFS_RECENT, null);
        ArrayList<SearchResult> recentSearchResults;
        if (json != null) {
            Type type = new TypeToken<ArrayList<SearchResult>>() {
            }.getType();
            recentSearchResults = gson.fromJson(json, type);
        } else {
            recentSearchResults = new ArrayList<>();
        }

        ArrayList<SearchResult> resultArray = new ArrayList<>();
        for (SearchResult result : recentSearchResults) {
            if (!(result.id.intValue() == searchResult.id.intValue())) {
                resultArray.add(result);
            }
        }
        // The index must lie between 0 and the filtered list's size, or ArrayList.add throws
        // IndexOutOfBoundsException.
        resultArray.add(adapterPosition, searchResult);

        String jsonToStore = gson.toJson(resultArray);
        ApplicationContext.getInstance().getPref().edit().putString(PREFS_RECENT, jsonToStore).commit();
    }

    /**
     * Returns null rather than an empty list when nothing is stored or after removeMostRecent,
     * because Gson maps a null string to null.
     */
    public static ArrayList<SearchResult> getMostRecent() {
        Gson gson = new Gson();
        String json = ApplicationContext.getInstance().getPref().getString(PREFS_RECENT, null);
        Type type = new TypeToken<ArrayList<SearchResult>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static void removeMostRecent() {
        ApplicationContext.getInstance().getPref().edit().remove(PREFS_RECENT).commit();
    }

    /**
     * Drops every stored entry with the result's id and writes the rest back in order. An unknown
     * id rewrites the array unchanged.
     */
    public static void removeFromMostRecent(SearchResult searchResult) {
        Gson gson = new Gson();
        String json = ApplicationContext.getInstance().getPref().getString(PREFS_RECENT, null);
        ArrayList<SearchResult> recentSearchResults;
        if (json != null) {
            Type type = new TypeToken<ArrayList<SearchResult>>() {
            }.getType();
            recentSearchResults = gson.fromJson(json, type);
        } else {
            recentSearchResults = new ArrayList<>();
        }

        ArrayList<SearchResult> resultArray = new ArrayList<>();
        for (SearchResult result : recentSearchResults) {
            if (!(result.id.intValue() == searchResult.id.intValue())) {
                resultArray.add(result);
            }
        }

        String jsonToStore = gson.toJson(resultArray);
        ApplicationContext.getInstance().getPref().edit().putString(PREFS_RECENT, jsonToStore).commit();
    }

}
