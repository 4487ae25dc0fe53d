package a.r.mywatchlist.helper;

import a.r.mywatchlist.Constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application's context, given at app start, for code that has none of its own.
 */
public class ApplicationContext {

    private static final ApplicationContext instance = new ApplicationContext();
    private Context context;

    public static ApplicationContext getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences getPref() {
        return context.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }
}
