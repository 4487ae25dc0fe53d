/*
 * Drives a RecyclerView of search results with an optional show-more row at the end. getItemCount
 * and getItemViewType together place that row one past the last result when mShowMoreAvailable is
 * true. onCreateViewHolder and onBindViewHolder pick the holder and the binding by that type.
 * Tapping a result opens DetailsActivity with a shared-element transition and moves the result to
 * the front of the recent searches stored by SaveRecentSearches. onItemRemove removes a row from
 * both the list and storage at once, and its snackbar UNDO puts the row back at the same index in
 * both.
 */
package a.r.mywatchlist.search;

import a.r.mywatchlist.R;
import a.r.mywatchlist.activities.DetailsActivity;
import a.r.mywatchlist.picasso.ColorTransformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: results use RESULT_ITEM, and the trailing extra row
     * uses SHOW_MORE.
     */
    private static final int RESULT_ITEM = 0;
    private static final int SHOW_MORE = 1;
    private final Activity mContext;
    /**
     * Shared with the caller. onItemRemove and its undo change it directly and report each change
     * with a notifyItem call.
     */
    private final List<SearchResult> mCurrentSearchResults;
    /**
     * Results removed by swipe whose undo has not been pressed; pressing undo takes the item back
     * out.
     */
    private final List<SearchResult> mItemsToDelete;
    private int width;
    private int height;
    private Calendar calendar;
    private SimpleDateFormat sdf;
    /**
     * Used to tell whether a restored row lies inside the fully visible range before scrolling to
     * it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * When true, the adapter reports one extra position for the show-more row.
     * setShowMoreAvailable changes it without notifying the RecyclerView.
     */
    private boolean mShowMoreAvailable;
    private boolean clicked;

    private Tracker mTracker;

    private float x1,x2;
    private float y1, y2;
    private Date startDate, endDate;

    public SearchRecyclerViewAdapter(Activity context, List<SearchResult> searchResults, Tracker tracker, boolean showMoreAvailable, LinearLayoutManager linearLayoutManager) {
        this.mContext = context;
        this.calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        this.mCurrentSearchResults = searchResults;
        this.mLinearLayoutManager = linearLayoutManager;
        mItemsToDelete = new ArrayList<>();
        this.mTracker = tracker;
        this.mShowMoreAvailable = showMoreAvailable;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen height is captured once here and used as the base for every result row's height.
        this.height = metrics.heightPixels;
        this.width = metrics.widthPixels;
    }

    /**
     * Expects the holder of a result row that is still bound, because its adapter position indexes
     * mCurrentSearchResults directly. A holder reporting NO_POSITION (-1) would make get throw.
     */
    public void onItemRemove(final RecyclerView.ViewHolder viewHolder, final RecyclerView recyclerView) {
        final int adapterPosition = viewHolder.getAdapterPosition();
        final SearchResult itemToDelete = mCurrentSearchResults.get(adapterPosition);
        int color;
        // getColor with a theme argument exists from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = mContext.getResources().getColor(R.color.text_color_white, mContext.getTheme());
        } else {
            color = mContext.getResources().getColor(R.color.text_color_white);
        }
        Snackbar snackbar = Snackbar.make(recyclerView, "SAVED SEARCH RESULT REMOVED", Snackbar.LENGTH_SHORT)
                .setActionTextColor(color)
                .setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo restores the item at the index it had when it was removed. That
                        // index must not exceed the list's current size.
                        mCurrentSearchResults.add(adapterPosition, itemToDelete);
                        notifyItemInserted(adapterPosition);

                        // Scrolls to the restored row when it is the first row or lies outside the
                        // fully visible range. For example, with rows 3 to 8 fully visible,
                        // restoring at 10 scrolls but restoring at 5 does not.
                        if (adapterPosition == 0)
                            recyclerView.scrollToPosition(adapterPosition);
                        else if (adapterPosition < mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() || adapterPosition > mLinearLayoutManager.findLastCompletelyVisibleItemPosition())
                            recyclerView.scrollToPosition(adapterPosition);
                        // Puts the item back into the stored list at the same index, mirroring the
                        // list insert above.
                        SaveRecentSearches.storeInMostRecentWithPosition(itemToDelete, adapterPosition);
                        mItemsToDelete.remove(itemToDelete);
                    }
                });
        snackbar.getView().setBackgroundColor(mContext.getResources().getColor(R.color.toolbar_color));
        snackbar.show();
        // The row and its stored entry are removed before any undo, so dismissing the snackbar
        // needs no further step.
        mCurrentSearchResults.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
        mItemsToDelete.add(itemToDelete);
        SaveRecentSearches.removeFromMostRecent(itemToDelete);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == RESULT_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_movie_list_adapter, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_movie_list_adapter_show_more, parent, false);
            viewHolder = new ShowMoreViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position < mCurrentSearchResults.size()) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Result rows are a sixth of the screen height captured at construction, in either
            // orientation; for example, 1920 pixels gives 320.
            viewHolder.mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 6.0)));

            int year = -1;
            // TV results carry their date in firstAirDate, movies in releaseDate.
            String date = mCurrentSearchResults.get(position).firstAirDate != null
                    ? mCurrentSearchResults.get(position).firstAirDate : mCurrentSearchResults.get(position).releaseDate;
            if (date != null) {
                Date d;
                try {
                    d = sdf.parse(date);
                    calendar.setTimeInMillis(d.getTime());
                    year = calendar.get(Calendar.YEAR);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String title = null;
            // Title, rating and images are set only when mediaType is present; otherwise a
            // recycled holder keeps what it last showed.
            if (mCurrentSearchResults.get(position).mediaType != null) {
                // "tv" results are titled by name, and all others by title.
                if (mCurrentSearchResults.get(position).mediaType.equals("tv")) {
                    if (mCurrentSearchResults.get(position).name != null) {
                        title = mCurrentSearchResults.get(position).name;
                    }
                } else {
                    if (mCurrentSearchResults.get(position).title != null)
                        title = mCurrentSearchResults.get(position).title;
                }

                // Year is -1 when there was no date or it failed to parse. Otherwise "2015-03-20"
                // shows as the title followed by (2015).
                if (year == -1) {
                    viewHolder.mMovieTitleTextView.setText(title);
                } else {
                    viewHolder.mMovieTitleTextView.setText(title + " (" + year + ")");
                }

                if (mCurrentSearchResults.get(position).voteAverage != null) {
                    viewHolder.mMovieItemRating.setText(String.format(mContext.getString(R.string.rating_one_decimal), mCurrentSearchResults.get(position).voteAverage));
                }

                Picasso picasso = Picasso.with(mContext);
                if (mCurrentSearchResults.get(position).backdropPath != null) {
                    picasso.load("http://image.tmdb.org/t/p/w500/" + mCurrentSearchResults.get(position).backdropPath).into(viewHolder.mItemBackground);
                    viewHolder.mItemBackground.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mItemBackground.setVisibility(View.INVISIBLE);
                }

                if (mCurrentSearchResults.get(position).posterPath != null) {
                    picasso.load("http://image.tmdb.org/t/p/w500/" + mCurrentSearchResults.get(position).posterPath).into(viewHolder.mMovieItemPoster);
                    viewHolder.mMovieItemPoster.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mMovieItemPoster.setVisibility(View.INVISIBLE);
                }

                // The star icon is tinted with rating_star_color through ColorTransformation on
                // each bind.
                picasso.load(R.drawable.ic_action_star).transform(new ColorTransformation(mContext.getResources().getColor(R.color.rating_star_color))).into(viewHolder.mRatingImageView);

                // A new listener is set on every bind and replaces the one left on a recycled
                // view.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // event tracking
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("UI Controls").setAction("Opened Details Search").build());
                        // Requests a garbage collection before the details screen starts; the
                        // runtime may treat this only as a hint.
                        System.gc();
                        // The row may have moved since it was bound, so its position is read now.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        // The whole SearchResult travels in the intent as a Serializable extra
                        // under the key searchResult.
                        intent.putExtra("searchResult", mCurrentSearchResults.get(adapterPosition));

                        Pair<View, String> p1 = Pair.create((View) viewHolder.mMovieItemPoster, "posterItem");
                        Pair<View, String> p2 = Pair.create((View) viewHolder.mMovieItemRating, "movieRating");
                        Pair<View, String> p3 = Pair.create((View) viewHolder.mRatingImageView, "movieRatingStar");
                        // Poster, rating text and star are animated as shared elements under the
                        // three transition names given.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, p1, p2, p3);

                        intent.putExtra("posterPath", mCurrentSearchResults.get(adapterPosition).posterPath);

                        // Started for a result with request code 1001, so the hosting activity's
                        // onActivityResult receives the reply.
                        ActivityCompat.startActivityForResult(mContext, intent, 1001, options.toBundle());
                        // Runs after the launch is requested and moves the tapped result to the
                        // front of the recent searches.
                        SaveRecentSearches.storeInMostRecent(mCurrentSearchResults.get(adapterPosition));

                    }
                });
            }
        } else {
            // Positions at or beyond the result count are the show-more row, which exists only
            // when mShowMoreAvailable is true.
            final ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) holder;

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;

            // Show-more row height is a tenth of the screen height in portrait and a fifth in
            // landscape; a 1920-pixel portrait screen gives 192.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showMoreViewHolder.mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 10.0)));
            } else {
                showMoreViewHolder.mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 5.0)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the show-more row: with 20 results the count is 21, and position
        // 20 is that row.
        if (mShowMoreAvailable) {
            return mCurrentSearchResults.size() + 1;
        } else {
            return mCurrentSearchResults.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = RESULT_ITEM;
        // Any position at or past the last result is the show-more row.
        if (position < mCurrentSearchResults.size()) {
        } else {
            viewType = SHOW_MORE;
        }

        return viewType;
    }

    private float convertToPx(float dp) {
        Resources r = mContext.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public void setShowMoreAvailable(boolean showMoreAvailable) {
        mShowMoreAvailable = showMoreAvailable;
    }

    /**
     * Looks up the row's child views once at creation, so binding does not repeat findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mItemBackground;
        public final ImageView mMovieItemPoster;
        public final TextView mMovieTitleTextView;
        public final ImageView mRatingImageView;
        public final TextView mMovieItemRating;

        public ItemViewHolder(View view) {
            super(view);
            this.mView = view;
            mItemBackground = (ImageView) mView.findViewById(R.id.movieItemBackground);
            mMovieItemPoster = (ImageView) mView.findViewById(R.id.movieItemPoster);
            mMovieTitleTextView = (TextView) mView.findViewById(R.id.movieTitleTextView);
            mRatingImageView = (ImageView) mView.findViewById(R.id.ratingImageView);
            mMovieItemRating = (TextView) mView.findViewById(R.id.movieItemRating);

        }

    }
    /**
     * Holds only the root view, because binding this row just sets its height.
     */
    public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public ShowMoreViewHolder(View view) {
            super(view);
            this.mView = view;
        }

    }
}
