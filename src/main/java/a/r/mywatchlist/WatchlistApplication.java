package a.r.mywatchlist;

import a.r.mywatchlist.helper.ApplicationContext;
import a.r.mywatchlist.retrofit.API;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.OkHttpClient;

/**
 * Gives the app's context and the HTTP client to the code that needs them, and holds the
 * analytics tracker.
 */
public class WatchlistApplication extends Application {

    private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.getInstance().setContext(this);
        API.setClient(new OkHttpClient());
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }
}
