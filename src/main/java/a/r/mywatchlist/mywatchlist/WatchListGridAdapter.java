/*
 * Fills the watchlist grid, one cell per SearchResult, showing a poster or, when there is no
 * poster path, a black placeholder with the item's title. An item's isSelected flag turns its
 * poster gray and partly transparent, or its placeholder title red, and its isWatched flag shows a
 * watched badge. getView reuses recycled cells, so every branch sets the filter, alpha, title
 * visibility and badge visibility again rather than relying on the cell's earlier state.
 */
package a.r.mywatchlist.mywatchlist;

import a.r.mywatchlist.R;
import a.r.mywatchlist.search.SearchResult;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WatchListGridAdapter extends BaseAdapter  {

    private final Context mContext;
    private final ArrayList<SearchResult> watchlistGridItems;
    private final ColorMatrixColorFilter noFilter;
    private final ColorMatrixColorFilter grayFilter;

    /**
     * These hold the views of the cell bound last; setPosterImageViewAlpha acts on
     * posterImageView, so it must run after getView assigns that field.
     */
    private TextView titleTextView;
    private ImageView watchedImageView;
    private ImageView posterImageView;

    public WatchListGridAdapter(Context c, ArrayList<SearchResult> watchlist) {

        mContext = c;
        watchlistGridItems = watchlist;

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1);
        noFilter= new ColorMatrixColorFilter(cm);

        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);

    }

    @Override
    public int getCount() {
        return watchlistGridItems.size();
    }

    @Override
    public SearchResult getItem(int position) {
        return watchlistGridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View gridView;

        if (convertView == null) {

            // attachToRoot false lets the layout's root params use the parent without adding the
            // cell; the grid adds it itself.
            gridView = inflater.inflate(R.layout.watchlist_list_adapter, parent, false);
        } else {

            gridView = convertView;

        }

        titleTextView = (TextView) gridView.findViewById(R.id.tileTextViewWatchList);
        watchedImageView = (ImageView) gridView.findViewById(R.id.ivWatched);
        posterImageView = (ImageView) gridView.findViewById(R.id.posterImageView);

        // Clearing drops the recycled poster, so the null check below passes and a load starts for
        // every cell with a poster path.
        posterImageView.setImageDrawable(null);

        // FIT_START scales the poster to fit inside the view and aligns it to the top-left corner.
        posterImageView.setScaleType(ImageView.ScaleType.FIT_START);
        // isSelected drives both the gray poster in this branch and the red title in the
        // placeholder branch.
        final boolean posterGrayScaled = watchlistGridItems.get(position).isSelected;

        if (watchlistGridItems.get(position).posterPath != null) {
            if(posterImageView.getDrawable() == null) {
                Picasso.with(mContext).load("http://image.tmdb.org/t/p/w500/" + watchlistGridItems.get(position).posterPath)
                        .into(posterImageView);
            }
            if (!posterGrayScaled) {
                posterImageView.setColorFilter(noFilter);
                setPosterImageViewAlpha(1);
            } else {
                posterImageView.setColorFilter(grayFilter);
                setPosterImageViewAlpha(0.7f);
            }

            // There is an image, so don't show the name
            titleTextView.setVisibility(View.GONE);

        } else {

            Picasso.with(mContext).load(R.drawable.black_placeholder).into(posterImageView);
            // The placeholder is never grayed; a selected item shows its title in red instead.
            posterImageView.setColorFilter(noFilter);
            setPosterImageViewAlpha(1);

            // No poster path, so display the name or title in the text view
            String name;
            // mediaType must be set for this comparison; getCurrentWatchList fills it for stored
            // entries.
            if(watchlistGridItems.get(position).mediaType.equals("movie")) {
                name = watchlistGridItems.get(position).title;
            } else {
                name = watchlistGridItems.get(position).name;
            }

            if (!posterGrayScaled) {
                titleTextView.setText(name);
                titleTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            } else {
                titleTextView.setText(name);
                titleTextView.setTextColor(mContext.getResources().getColor(R.color.red_to_delete));
            }
            titleTextView.setVisibility(View.VISIBLE);
        }

        if (watchlistGridItems.get(position).isWatched) {
            watchedImageView.setVisibility(View.VISIBLE);
        } else {
            watchedImageView.setVisibility(View.GONE);
        }

        return gridView;

    }

    /**
     * Both branches map a fraction from 0 to 1 onto the view's opacity; for example 0.7f becomes
     * 255 × 0.7, about 178.5, truncated to 178 on the int path, while 1 becomes 255.
     */
    private void setPosterImageViewAlpha(float alpha) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // API 11+
            posterImageView.setAlpha(alpha);
        } else {
            // API 10 and older only take an int alpha
            posterImageView.setAlpha((int) (255f * alpha));
        }
    }

}
