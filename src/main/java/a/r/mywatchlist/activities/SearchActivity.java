/*
 * Lets the user search by typing into the toolbar's SearchView: while online, each non-empty text
 * change sends a first-page query through API.searchAll and replaces the list with the results,
 * and empty text shows the recent searches from SaveRecentSearches instead. Scrolling near the end
 * of a result list asks for the next page, which is appended in place. currentSearchString,
 * currentSearchResults, currentPage and maximumPages are shared by the listeners and the network
 * callbacks, which compare them on arrival so that replies for a query or list no longer shown are
 * dropped. Analytics hits go through the application's Tracker, and a banner ad is loaded once in
 * onCreate.
 */
package a.r.mywatchlist.activities;

import a.r.mywatchlist.Constants;
import a.r.mywatchlist.NetworkStatus;
import a.r.mywatchlist.R;
import a.r.mywatchlist.WatchlistApplication;
import a.r.mywatchlist.retrofit.API;
import a.r.mywatchlist.search.SaveRecentSearches;
import a.r.mywatchlist.search.SearchAllResponse;
import a.r.mywatchlist.search.SearchRecyclerViewAdapter;
import a.r.mywatchlist.search.SearchResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class SearchActivity extends AppCompatActivity {

    private SearchRecyclerViewAdapter recyclerAdapter;
    /**
     * Fires on every keystroke, so each typed character starts its own first-page request, and
     * only the reply matching the latest text is applied.
     */
    final SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView carry on with its default submit handling after
            // the event is logged and the keyboard is hidden.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("UI Controls").setAction("Searched").build());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            if (NetworkStatus.getInstance(mContext).isOnline()) {
                if (!newText.isEmpty()) {
                    // Kept so that next-page requests repeat the same query, and so that replies
                    // for earlier queries are dropped.
                    currentSearchString = newText;
                    searchAll(newText);
                } else {
                    setNotSearchingList();
                }
            } else {
                // Offline, every text change, including clearing the box, opens a new dialog and
                // leaves the shown list untouched.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setTitle("No Internet Connection");
                builder1.setMessage("A internet connection is needed.");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Oke",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            return false;
        }
    };
    private RecyclerView searchResultRecyclerView;
    private TextView noSearchItems;
    private Activity mContext;
    private Tracker mTracker;
    private SearchView searchView;
    /**
     * Swiping is enabled only while recent searches are shown, and dragging to reorder is always
     * refused.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // Removal is left to the adapter, which is handed the RecyclerView as well as the
            // swiped holder.
            recyclerAdapter.onItemRemove(viewHolder, searchResultRecyclerView);
        }

        @Override
        public int getSwipeDirs(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

            if (isPreviousSearchResult) {
                // The default returns the LEFT | RIGHT directions given to the constructor. Search
                // results return 0, so they cannot be swiped.
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            return 0;
        }
    };
    private List<SearchResult> currentSearchResults;
    /**
     * currentPage and maximumPages are copied from the latest response and decide whether
     * scrolling requests another page. Leaving a search for the recent searches resets them.
     */
    private int currentPage;
    private String currentSearchString;
    private int maximumPages;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set while a next-page request is in flight so that repeated scroll events send only one.
     * Both callbacks clear it, including for replies that are then dropped.
     */
    private boolean searchingNextPage;
    /**
     * True while the list holds recent searches rather than results from the server. It decides
     * whether rows can be swiped.
     */
    private boolean isPreviousSearchResult;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_movie);
        mContext = this;
        searchResultRecyclerView = (RecyclerView) findViewById(R.id.searchResultsRecyclerView);
        noSearchItems = (TextView) findViewById(R.id.noSearchResultsTextView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.requestFocus();
        linearLayoutManager = new LinearLayoutManager(this);
        searchResultRecyclerView.setLayoutManager(linearLayoutManager);
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads ahead once the last visible row is within ten of the end. With 20 rows,
                // reaching index 10 gives 10 >= 20 - 10, so page currentPage + 1 is requested,
                // provided currentPage is still below maximumPages.
                if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerAdapter.getItemCount() - 10 && currentPage < maximumPages) {
                    searchNextPage();
                }

            }
        });
        searchResultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The SearchView is created later, in onCreateOptionsMenu, so it can still be null
                // here. Returning false lets the list scroll as usual.
                if (searchView != null) {
                    searchView.clearFocus();
                }
                return false;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(searchResultRecyclerView);
        noSearchItems.setText(getString(R.string.search_for_movies));
        mTracker = ((WatchlistApplication) getApplication()).getDefaultTracker();
        // Runs after mTracker is set, because the adapter it may build is given the tracker.
        setNotSearchingList();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_movie, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        if (null != searchView) {
            searchView.setOnQueryTextListener(onQueryTextListener);
        }

        searchView.requestFocus();
        // Expands the search box at once, so the user can type without tapping the icon first.
        searchView.setIconified(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // Handle item selection
        final int itemId = item.getItemId();
        if (itemId == R.id.search) {
            // The search item is handled by its action view, so selecting it is only consumed.
            result = true;
        } else if (itemId == android.R.id.home) {
            this.finish();
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a screen started with the movie or TV request code returns OK, the OK is passed on
        // to this activity's own caller with an empty intent.
        if ((requestCode == Constants.TV_SHOWS_REQUEST_CODE || requestCode == Constants.MOVIES_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
        }
    }

    /**
     * Replaces the whole list with the first page of results, building a new adapter each time. UI
     * work is posted with runOnUiThread, so the callbacks need not run on the main thread. A reply
     * for a query that is no longer the current one is dropped.
     */
    private void searchAll(final String searchString) {
        final Action1<SearchAllResponse> result = new Action1<SearchAllResponse>() {
            @Override
            public void call(final SearchAllResponse searchAllResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compared with equals against the field, so after setNotSearchingList
                        // sets it to null every pending reply is dropped.
                        if (!searchString.equals(currentSearchString)) {
                            return;
                        }
                        currentPage = searchAllResponse.page;
                        maximumPages = searchAllResponse.totalPages;
                        currentSearchResults = searchAllResponse.results;
                        if (currentSearchResults.size() > 0) {
                            noSearchItems.setVisibility(View.GONE);
                            // The adapter gets true only while later pages remain. Example: page 1
                            // of 3 gives true, page 1 of 1 gives false.
                            if (currentPage < searchAllResponse.totalPages) {
                                recyclerAdapter = new SearchRecyclerViewAdapter(mContext, currentSearchResults, mTracker, true, linearLayoutManager);
                            } else {
                                recyclerAdapter = new SearchRecyclerViewAdapter(mContext, currentSearchResults, mTracker, false, linearLayoutManager);
                            }
                            searchResultRecyclerView.setAdapter(recyclerAdapter);
                            isPreviousSearchResult = false;
                        } else {
                            // An empty first page keeps the previous adapter in place and only
                            // shows the not-found text above it.
                            noSearchItems.setVisibility(View.VISIBLE);
                            noSearchItems.setText(getString(R.string.no_movies_found));
                        }
                    }
                });
            }
        };

        final Action0 error = new Action0() {
            @Override
            public void call() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed search changes nothing in the list and only hides the keyboard.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
            }
        };

        API.searchAll(result, error, searchString);

    }

    /**
     * Appends the next page to the same list object the adapter holds, so calling
     * notifyDataSetChanged is enough. A page for a list that has been replaced since is dropped.
     */
    private void searchNextPage() {
        // The list as it was when the request left. It is compared by reference on arrival,
        // because searchAll and setNotSearchingList both put a new list in place.
        final List<SearchResult> searchResults = currentSearchResults;
        final Action1<SearchAllResponse> result = new Action1<SearchAllResponse>() {
            @Override
            public void call(final SearchAllResponse searchAllResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchingNextPage = false;
                        if (searchResults != currentSearchResults) {
                            return;
                        }
                        currentPage = searchAllResponse.page;
                        if (searchAllResponse.results.size() > 0) {
                            currentSearchResults.addAll(searchAllResponse.results);
                            if (currentPage >= searchAllResponse.totalPages) {
                                recyclerAdapter.setShowMoreAvailable(false);
                            }
                        } else {
                            // An empty page is treated as the last one, so the scroll listener
                            // stops asking even if totalPages promised more.
                            currentPage = maximumPages;
                            recyclerAdapter.setShowMoreAvailable(false);
                        }
                        // Needed because addAll changes the very list the adapter holds without
                        // telling it.
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        final Action0 error = new Action0() {
            @Override
            public void call() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchingNextPage = false;
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
            }
        };

        if (!searchingNextPage) {
            searchingNextPage = true;
            // Repeats currentSearchString, which searchAll set, and asks for the page after the
            // last one received.
            API.searchAllWithPaging(result, error, currentSearchString, currentPage + 1);
        }

    }

    private void setNotSearchingList() {
        // The left search's replies and pages are not wanted here.
        currentSearchString = null;
        maximumPages = 0;
        // A null from SaveRecentSearches is treated like no recent searches, which shows the
        // prompt text.
        currentSearchResults = SaveRecentSearches.getMostRecent();
        if (currentSearchResults == null) {
            currentSearchResults = new ArrayList<>();
        }
        if (currentSearchResults.size() > 0) {
            noSearchItems.setVisibility(View.GONE);
            // Recent searches are always built without more pages, and isPreviousSearchResult
            // turns swiping on for them.
            recyclerAdapter = new SearchRecyclerViewAdapter(mContext, currentSearchResults, mTracker, false, linearLayoutManager);
            searchResultRecyclerView.setAdapter(recyclerAdapter);
            isPreviousSearchResult = true;
        } else {
            noSearchItems.setVisibility(View.VISIBLE);
            noSearchItems.setText(getString(R.string.search_for_movies));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, and each resume sends one screen view named "Search".
        mTracker = ((WatchlistApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Search");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on the options menu having been created, because searchView is assigned there.
        searchView.clearFocus();
    }
}
