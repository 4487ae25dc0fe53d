/*
 * Shows one page of the watchlist: the user's stored list of movies or TV shows in one grid, and a
 * fetched popular list of the same kind in a second grid. The type kept in the fragment arguments
 * decides which. onCreateView reads that type, init wires the views and adapters, then
 * setMyWatchlist loads the stored list and showPopular requests the popular one. The options menu
 * switches the stored grid between browsing, a delete mode and a watched-marking mode. The shared
 * flags and counters decide what a tap does and what the title says; accept saves and cancel
 * reverts.
 */
package a.r.mywatchlist;

import a.r.mywatchlist.activities.AboutActivity;
import a.r.mywatchlist.activities.DetailsActivity;
import a.r.mywatchlist.activities.SearchActivity;
import a.r.mywatchlist.helper.MyGridView;
import a.r.mywatchlist.mywatchlist.PopularGridAdapter;
import a.r.mywatchlist.mywatchlist.SaveAndAccesWatchlist;
import a.r.mywatchlist.mywatchlist.WatchListGridAdapter;
import a.r.mywatchlist.retrofit.API;
import a.r.mywatchlist.search.SearchResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Fragment containing the personal bucketlist and a popular list. The type specifies if the
 * fragment contains Movies or TvShows.
 */
public class BucketlistFragment extends Fragment {

    /**
     * Key under which newInstance stores the section number; onCreateView reads the type from
     * ARG_TYPE instead.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Argument key under which setType keeps the list type for a page that the system recreates.
     */
    private static final String ARG_TYPE = "type";

    private MyGridView myListGridView;
    private MyGridView popularGridView;
    /**
     * The stored list shown in myListGridView; setMyWatchlist replaces it on each reload, and the
     * adapter and the position-based click handler index into it.
     */
    private ArrayList<SearchResult> currentItems;
    /**
     * Popular results, appended as they arrive; adapterPopular is built over this same list, so
     * notifying it shows the new entries.
     */
    private ArrayList<SearchResult> currentPopularItems;
    private SaveAndAccesWatchlist saveAndAccesWatchlist;
    /**
     * Rebuilt by each setMyWatchlist call, since that call replaces currentItems with a new list.
     */
    private WatchListGridAdapter adapterWatchlist;
    private PopularGridAdapter adapterPopular;
    private View rootView;
    private TextView emptyList;
    private RelativeLayout emptyListLayout;
    private Dialog dialog;
    private ImageButton addButton;
    /**
     * MOVIES or TV_SHOWS; picks the stored list, the popular request, the request code and the
     * analytics labels.
     */
    private int type;
    private ActionBar actionbar;
    /**
     * Kept from onCreateOptionsMenu together with inflater; null until then, which makes
     * inflateCorrectLayout do nothing.
     */
    private Menu menu;
    /**
     * Items selected in delete mode; each tap moves it by one, and accept or cancel resets it to
     * 0.
     */
    private int numberOfItemsToDelete = 0;
    /**
     * The delete action sets deleting and clears watched, the watched action does the reverse, and
     * accept or cancel clears the one in use; with both false, a tap opens details.
     */
    private boolean deleting;
    private boolean watched;
    private MenuInflater inflater;
    /**
     * Ids, as strings, of items whose watched flag was toggled an odd number of times since
     * watched mode began; cancel flips exactly these back.
     */
    private ArrayList<String> watchedStatusChangedIds;
    /**
     * Count of watched items shown in the title; recomputed in setMyWatchlist and on cancel, and
     * moved by one per tap in watched mode.
     */
    private int numberOfWatchedItems;
    public static final int MOVIES = 0;
    public static final int TV_SHOWS = 1;
    /**
     * Fetched from the application in setUserVisibleHint once the page is visible and attached.
     */
    private Tracker mTracker;
    /**
     * Logs an analytics event for the tap. When online it opens details for the tapped popular
     * item with a shared poster transition; offline it only shows a dismissable alert.
     */
    private final AdapterView.OnItemClickListener onPopularItemClickListener =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type == MOVIES){
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI Controls")
                        .setAction("Opened Details Popular Movies")
                        .build());
            }else{
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI Controls")
                        .setAction("Opened Details Popular Tv Shows")
                        .build());
            }
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                // Both grids stop reacting, so a second tap before the details screen appears
                // cannot start it again; onResume puts the listeners back.
                popularGridView.setOnItemClickListener(null);
                myListGridView.setOnItemClickListener(null);
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("searchResult",
                        currentPopularItems.get(position));
                ImageView posterView = (ImageView) view.findViewById(R.id.posterImageView);
                // Shares the tapped poster view under the name posterItem so the details screen
                // can animate it in.
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(getActivity(), posterView, "posterItem");
                intent.putExtra("posterPath",
                        currentPopularItems.get(position).posterPath);
                if (type == MOVIES) {
                    // Started through the host activity, so the result goes to the activity rather
                    // than straight to this fragment; the request code tells a movie page from a
                    // TV show page.
                    ActivityCompat.startActivityForResult(BucketlistFragment.this.getActivity(),
                            intent, Constants.MOVIES_REQUEST_CODE, options.toBundle());
                } else {
                    ActivityCompat.startActivityForResult(BucketlistFragment.this.getActivity(),
                            intent, Constants.TV_SHOWS_REQUEST_CODE, options.toBundle());
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet Connection");
                builder.setMessage("A internet connection is needed.");
                builder.setCancelable(true);
                builder.setPositiveButton("Oke",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    };

    /**
     * Creates a page holding only its section number; a TV show page also needs setType, otherwise
     * onCreateView reads 0 and shows movies.
     */
    public static BucketlistFragment newInstance(int sectionNumber) {
        BucketlistFragment fragment = new BucketlistFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getInt falls back to 0, which is MOVIES, when setType was never called.
        type = getArguments().getInt(ARG_TYPE);
        // The cast needs an AppCompatActivity host; the action bar is kept for the mode titles.
        actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        rootView = inflater.inflate(R.layout.bucketlist_fragment, container, false);
        // Makes the framework call onCreateOptionsMenu, which stores the menu that
        // inflateCorrectLayout rebuilds.
        setHasOptionsMenu(true);
        // A pager may have made this page visible before it was attached.
        setUserVisibleHint(getUserVisibleHint());
        // init must come first: setMyWatchlist needs the store, grid, empty text and add button it
        // sets up, and showPopular needs adapterPopular.
        init();
        setMyWatchlist();
        showPopular();
        return rootView;
    }

    /**
     * Resets the delete state, finds the views, attaches the click listeners and builds the
     * popular adapter over a new, empty list.
     */
    private void init() {
        numberOfItemsToDelete = 0;
        deleting = false;
        saveAndAccesWatchlist = new SaveAndAccesWatchlist(getActivity());
        popularGridView = (MyGridView) rootView.findViewById(R.id.gridviewPopular);
        myListGridView = (MyGridView) rootView.findViewById(R.id.gridviewMyList);
        myListGridView.setExpanded(true);
        popularGridView.setExpanded(true);
        myListGridView.setOnItemClickListener(onItemClickListener);
        popularGridView.setOnItemClickListener(onPopularItemClickListener);
        addButton = (ImageButton) rootView.findViewById(R.id.add_button);
        // Opens the search screen through the fragment's own startActivityForResult, so the
        // outcome reaches onActivityResult below.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MOVIES) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivityForResult(intent, Constants.MOVIES_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivityForResult(intent, Constants.TV_SHOWS_REQUEST_CODE);
                }
            }
        });
        currentItems = new ArrayList<>();
        currentPopularItems = new ArrayList<>();
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IndieFlower.ttf");
        emptyList = (TextView) rootView.findViewById(R.id.emptyList);
        emptyList.setTypeface(typeface);
        // Built once over currentPopularItems; showPopular fills that same list later.
        adapterPopular = new PopularGridAdapter(getActivity(), currentPopularItems);
        popularGridView.setAdapter(adapterPopular);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        this.menu = menu;
        this.inflater = inflater;
        // Picks the empty or non-empty menu from the stored list for this type.
        inflateCorrectLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The same search launch as the add button, with the request code chosen by type.
        if (id == R.id.action_add) {
            if (type == MOVIES) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(intent, Constants.MOVIES_REQUEST_CODE);
            } else {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(intent, Constants.TV_SHOWS_REQUEST_CODE);
            }
            return true;
        }

        // Enters delete mode: the menu becomes accept and cancel, and the title shows the running
        // count, which is 0 after init or after the last accept or cancel.
        if (id == R.id.action_delete) {
            deleting = true;
            watched = false;
            menu.clear();
            // Both modes use the same accept and cancel menu, inflated with the activity's
            // inflater.
            getActivity().getMenuInflater().inflate(R.menu.menu_my_list_deleting, menu);
            actionbar.setTitle(numberOfItemsToDelete + " " +
                    getResources().getString(R.string.items_to_delete));
            return true;
        }

        if (id == R.id.action_watched) {
            // A fresh id list each time, so cancel reverts only the toggles made in this session.
            watchedStatusChangedIds = new ArrayList<>();
            watched = true;
            deleting = false;
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.menu_my_list_deleting, menu);
            actionbar.setTitle(numberOfWatchedItems + " " +
                    getResources().getString(R.string.items_watched));
            return true;
        }

        //accept button confirms the deletions or the watched changes
        if (id == R.id.action_accept) {
            if (deleting) {
                // Removes each selected item from the store. setMyWatchlist then reloads the list
                // and adapter, and inflateCorrectLayout picks the menu by whether the stored list
                // is now empty.
                for (SearchResult itemToDelete : currentItems) {
                    if (itemToDelete.isSelected) {
                        saveAndAccesWatchlist.deleteFromWatchList(itemToDelete);
                    }
                }
                setMyWatchlist();
                inflateCorrectLayout();
                deleting = false;
                numberOfItemsToDelete = 0;
            } else {
                // Taps in watched mode already flipped isWatched on the items in currentItems, so
                // saving the whole list stores them before it is reloaded.
                saveAndAccesWatchlist.saveWatchList(currentItems);
                adapterWatchlist.notifyDataSetChanged();
                setMyWatchlist();
                inflateCorrectLayout();
                watched = false;
            }
            actionbar.setTitle(getString(R.string.title_activity_watchlist));
            return true;
        }

        if (id == R.id.action_cancel) {
            if (deleting) {
                // Only clears the selection marks; nothing in the store was changed.
                for (SearchResult resetItem : currentItems) {
                    resetItem.isSelected = false;
                }
                adapterWatchlist.notifyDataSetChanged();
                inflateCorrectLayout();
                deleting = false;
                numberOfItemsToDelete = 0;
            } else {
                // Flips back each item whose id was recorded and recounts. For example, A watched
                // and B not gives a count of 1; tapping B records it and makes the count 2, and
                // cancel unflips B so the recount gives 1 again.
                numberOfWatchedItems = 0;
                for (SearchResult itemToChange : currentItems) {
                    if (watchedStatusChangedIds.contains(String.valueOf(itemToChange.id))) {
                        itemToChange.isWatched = !itemToChange.isWatched;
                    }
                    if (itemToChange.isWatched) {
                        numberOfWatchedItems++;
                    }
                }
                adapterWatchlist.notifyDataSetChanged();
                inflateCorrectLayout();
                watched = false;
            }
            actionbar.setTitle(getString(R.string.title_activity_watchlist));
            return true;
        }

        // Opens the about screen, then still returns the superclass result.
        if (id == android.R.id.home) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the menu from the stored list rather than currentItems: a null or empty list gives
     * the empty-list menu, otherwise the non-empty one.
     */
    private void inflateCorrectLayout() {
        if (menu != null) {
            menu.clear();
            if (type == MOVIES) {
                if (saveAndAccesWatchlist.getCurrentMovieBucketlist() != null && saveAndAccesWatchlist.getCurrentMovieBucketlist().size() > 0) {
                    inflater.inflate(R.menu.menu_my_list_not_empty, menu);
                } else {
                    inflater.inflate(R.menu.menu_my_list_empty, menu);
                }
            } else {
                if (saveAndAccesWatchlist.getCurrentTvShowBucketlist() != null && saveAndAccesWatchlist.getCurrentTvShowBucketlist().size() > 0) {
                    inflater.inflate(R.menu.menu_my_list_not_empty, menu);
                } else {
                    inflater.inflate(R.menu.menu_my_list_empty, menu);
                }
            }
        }
    }

    //Set the current users watchlist in the gridview
    private void setMyWatchlist() {
        // Reloads from the store for this page's type; a null list becomes an empty one so the
        // count and adapter still work.
        if (type == MOVIES) {
            currentItems = saveAndAccesWatchlist.getCurrentMovieBucketlist();
        } else {
            currentItems = saveAndAccesWatchlist.getCurrentTvShowBucketlist();
        }
        if (currentItems == null) {
            currentItems = new ArrayList<>();
        }
        // Starts the watched count from the stored flags, the base that watched mode adjusts.
        numberOfWatchedItems = 0;
        for (SearchResult item : currentItems) {
            if (item.isWatched) {
                numberOfWatchedItems++;
            }
        }
        adapterWatchlist = new WatchListGridAdapter(getActivity(), currentItems);
        myListGridView.setAdapter(adapterWatchlist);
        // A non-empty list shrinks the add button to 40dp with the continue text; an empty list
        // enlarges it to 75dp with the start text.
        if (currentItems.size() > 0) {
            emptyList.setText(getString(R.string.continue_adding_now));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            (int) convertToPx(40.0F),
                            (int) convertToPx(40.0F));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addButton.setLayoutParams(params);
        } else {
            emptyList.setText(getString(R.string.start_adding_now));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            (int) convertToPx(75.0F),
                            (int) convertToPx(75.0F));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addButton.setLayoutParams(params);
        }
    }

    //show the popular list of the selected type Movies or TvShows
    private void showPopular() {
        // The answer may come after this page is detached, when getActivity() returns null.
        final Activity activity = getActivity();
        // Posts to the UI thread because views and adapters may only be changed there; results are
        // added to the list the popular adapter already holds.
        Action1<ArrayList<SearchResult>> result = new Action1<ArrayList<SearchResult>>() {
            @Override
            public void call(final ArrayList<SearchResult> popularResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (SearchResult resultItem : popularResult) {
                            currentPopularItems.add(resultItem);
                        }
                        adapterPopular.notifyDataSetChanged();
                        System.out.println("BucketlistFragment.run POPULAR " + type);
                    }
                });
            }
        };
        Action0 error = new Action0() {
            @Override
            public void call() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
        // The same callbacks serve both requests; only the endpoint differs by type.
        if (type == MOVIES) {
            API.getPopularMovies(result, error);
        } else {
            API.getPopularTvShows(result, error);
        }
    }

    //update watchlist when returning from another activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list and menu only on RESULT_OK and only while this page is visible to the
        // user.
        if (resultCode == Activity.RESULT_OK && getUserVisibleHint()) {
            setMyWatchlist();
            inflateCorrectLayout();
        }
    }

    /**
     * In delete mode a tap toggles selection, and in watched mode it toggles the watched flag.
     * Otherwise it logs an event and opens details like the popular grid does.
     */
    private final AdapterView.OnItemClickListener onItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (deleting) {
                        // Each toggle moves the count by one in the matching direction; the title
                        // uses the singular text only at exactly 1.
                        if (currentItems.get(position).isSelected) {
                            currentItems.get(position).isSelected = false;
                            numberOfItemsToDelete--;
                        } else {
                            currentItems.get(position).isSelected = true;
                            numberOfItemsToDelete++;
                        }
                        if (numberOfItemsToDelete == 1) {
                            actionbar.setTitle(numberOfItemsToDelete + " " +
                                    getResources().getString(R.string.item_to_delete));
                        } else {
                            actionbar.setTitle(numberOfItemsToDelete + " " +
                                    getResources().getString(R.string.items_to_delete));
                        }
                        adapterWatchlist.notifyDataSetChanged();
                    } else if (watched) {
                        // An id tapped twice leaves the list again, so it holds only items changed
                        // since the session began; for example, tapping item 7 adds "7", and
                        // tapping it again removes it.
                        if (watchedStatusChangedIds.contains(String.valueOf(currentItems.get(position).id))) {
                            watchedStatusChangedIds.remove(String.valueOf(currentItems.get(position).id));
                        } else {
                            watchedStatusChangedIds.add(String.valueOf(currentItems.get(position).id));
                        }
                        // The flag changes at once, so the grid shows it before accept saves it.
                        if (currentItems.get(position).isWatched) {
                            currentItems.get(position).isWatched = false;
                            numberOfWatchedItems--;

                        } else {
                            currentItems.get(position).isWatched = true;
                            numberOfWatchedItems++;
                        }
                        if (numberOfWatchedItems == 1) {
                            actionbar.setTitle(numberOfWatchedItems + " " +
                                    getResources().getString(R.string.item_watched));
                        } else {
                            actionbar.setTitle(numberOfWatchedItems + " " +
                                    getResources().getString(R.string.items_watched));
                        }
                        adapterWatchlist.notifyDataSetChanged();
                    } else {

                        if (type == MOVIES){
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("UI Controls")
                                    .setAction("Opened Details Bucketlist Movies")
                                    .build());
                        }else{
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("UI Controls")
                                    .setAction("Opened Details Bucketlist Tv Shows")
                                    .build());
                        }

                        // Online: both grids stop reacting, the tapped item and its poster path go
                        // to the details screen, and the request code follows the type.
                        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                            myListGridView.setOnItemClickListener(null);
                            popularGridView.setOnItemClickListener(null);
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putExtra("searchResult",
                                    currentItems.get(position));
                            ImageView posterView = (ImageView) view.findViewById(R.id.posterImageView);
                            ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(getActivity(), posterView, "posterItem");
                            intent.putExtra("posterPath",
                                    currentItems.get(position).posterPath);
                            if (type == MOVIES) {
                                ActivityCompat.startActivityForResult(BucketlistFragment.this.getActivity(),
                                        intent, Constants.MOVIES_REQUEST_CODE, options.toBundle());
                            } else {
                                ActivityCompat.startActivityForResult(BucketlistFragment.this.getActivity(),
                                        intent, Constants.TV_SHOWS_REQUEST_CODE, options.toBundle());
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("No Internet Connection");
                            builder.setMessage("A internet connection is needed.");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Oke",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            };

    /**
     * Converts density-independent pixels with the screen's display metrics; for example, 40dp at
     * density 2.0 gives 80.0, which callers truncate to int.
     */
    private float convertToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                r.getDisplayMetrics()
        );
    }

    /**
     * Kept in the arguments, which onCreateView reads to choose the stored list and the popular
     * request; the default 0 is MOVIES.
     */
    public void setType(int type) {
        this.type = type;
        // Needs arguments already set, as newInstance does, since getArguments returns null
        // otherwise.
        getArguments().putInt(ARG_TYPE, type);
    }

    private boolean firstView = true;

    /**
     * Sends a screen view each time the page becomes visible. It is skipped while unattached,
     * because getActivity is null then, and onCreateView repeats the call once attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            mTracker = ((WatchlistApplication) getActivity().getApplication()).getDefaultTracker();
            if (type == MOVIES){
                mTracker.setScreenName("Watchlist Movies");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }else{
                mTracker.setScreenName("Watchlist Tv Shows");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        myListGridView.setOnItemClickListener(onItemClickListener);
        popularGridView.setOnItemClickListener(onPopularItemClickListener);

    }
}
