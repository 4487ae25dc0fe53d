/*
 * Holds the app's shared values: service keys, the image and API base addresses, the preferences
 * file name, and the request codes that mark movie or TV show launches.
 */
package a.r.mywatchlist;

public class Constants {
     public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";
     public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
     public static final String IMAGE_URL = "http://image.tmdb.org/t/p/w500/";
     /**
      * The API's address; the system property mywatchlist.api.root points it elsewhere.
      */
     public static final String ROOT = System.getProperty("mywatchlist.api.root", "https://api.themoviedb.org/3");
     public static final String SHARED_PREFERENCES = "watchlist_preferences";
     public static final int MOVIES_REQUEST_CODE = 1000;
     public static final int TV_SHOWS_REQUEST_CODE = 1001;
}
