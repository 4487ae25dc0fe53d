/*
 * Binds SearchResult items to rows of an ArrayAdapter-backed list. getView reuses or inflates the
 * row layout and sizes it from the screen height and orientation. It then fills in the title with
 * the year, the rating, and the backdrop and poster images loaded through Picasso. One date format
 * and one calendar, created in the constructor, are shared by every getView call to pull the year
 * out of firstAirDate.
 */
package a.r.mywatchlist.search;

import a.r.mywatchlist.R;
import a.r.mywatchlist.picasso.ColorTransformation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchListAdapter extends ArrayAdapter {

    /**
     * This is the same list object handed to ArrayAdapter, so changes made through the adapter
     * show up here.
     */
    private final List<SearchResult> currentSearchResults;
    private final Context mContext;
    private SimpleDateFormat sdf;
    private Calendar calendar;

    public SearchListAdapter(Context context, int resource, List<SearchResult> searchResults) {
        super(context, resource, searchResults);
        this.currentSearchResults = searchResults;
        this.mContext = context;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the layout's root parameters are dropped; the fixed
            // height set below takes their place.
            convertView = layoutInflater.inflate(R.layout.search_movie_list_adapter, null);
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        // Row height is a fraction of the screen height. A 1920-pixel portrait screen gives 1920 /
        // 6.0 = 320 pixels, and a 1080-pixel landscape screen gives 1080 / 3.0 = 360.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 6.0)));
        } else {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 3.0)));
        }

        // Year stays -1 when firstAirDate is missing or fails to parse, and the title is then
        // shown without a year. For example, "2015-03-20" yields 2015. Only firstAirDate is read
        // here, not releaseDate.
        int year = -1;
        if (currentSearchResults.get(position).firstAirDate != null) {
            Date d = null;
            try {
                d = sdf.parse(currentSearchResults.get(position).firstAirDate);
                calendar.setTimeInMillis(d.getTime());
                year = calendar.get(Calendar.YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TextView rating = (TextView) convertView.findViewById(R.id.movieItemRating);
        TextView movieTitle = (TextView) convertView.findViewById(R.id.movieTitleTextView);

        String title = null;
        // Everything below runs only when mediaType is set. Otherwise the row is returned as
        // inflated, or as last bound if it was recycled.
        if (currentSearchResults.get(position).mediaType != null) {
            // "tv" results take their title from name; every other media type takes it from title.
            // A missing field leaves title null.
            if (currentSearchResults.get(position).mediaType.equals("tv")) {
                if (currentSearchResults.get(position).name != null) {
                    title = currentSearchResults.get(position).name;
                }
            } else {
                if (currentSearchResults.get(position).title != null)
                    title = currentSearchResults.get(position).title;
            }

            if (year == -1) {
                movieTitle.setText(title);
            } else {
                movieTitle.setText(title + " (" + year + ")");
            }

            // When voteAverage is null, the rating text view is left as it was.
            if (currentSearchResults.get(position).voteAverage != null) {
                // rating_one_decimal is a format string applied to the Double vote average.
                rating.setText(String.format(mContext.getString(R.string.rating_one_decimal) , currentSearchResults.get(position).voteAverage));
            }

            ImageView background = (ImageView) convertView.findViewById(R.id.movieItemBackground);

            ImageView poster = (ImageView) convertView.findViewById(R.id.movieItemPoster);
            ImageView ratingStar = (ImageView) convertView.findViewById(R.id.ratingImageView);

            // Backdrop and poster paths are appended to a fixed image base URL. Visibility is set in
            // both branches, because a recycled row may still show another result's images.
            Picasso picasso = Picasso.with(mContext);
            if (currentSearchResults.get(position).backdropPath != null) {
                picasso.load("http://image.tmdb.org/t/p/w500/" +currentSearchResults.get(position).backdropPath).into(background);
                background.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.INVISIBLE);
            }
            if (currentSearchResults.get(position).posterPath != null) {
                picasso.load("http://image.tmdb.org/t/p/w500/" +currentSearchResults.get(position).posterPath).into(poster);
                poster.setVisibility(View.VISIBLE);
            } else {
                poster.setVisibility(View.INVISIBLE);
            }

            // The star icon is tinted with rating_star_color through ColorTransformation on every
            // call.
            picasso.load(R.drawable.ic_action_star).transform(new ColorTransformation(mContext.getResources().getColor(R.color.rating_star_color))).into(ratingStar);
        }

        return convertView;
    }
}
