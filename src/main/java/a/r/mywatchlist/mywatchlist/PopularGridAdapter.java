/*
 * Fills a grid of posters from a list of SearchResult items, one cell per item. getView reuses a
 * recycled cell or inflates popular_list_adapter, clears the poster, then has Picasso load either
 * the remote poster or a local black placeholder. The title text is always hidden, so each cell
 * shows only an image.
 */
package a.r.mywatchlist.mywatchlist;

import a.r.mywatchlist.R;
import a.r.mywatchlist.search.SearchResult;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopularGridAdapter extends BaseAdapter  {

    private final Context mContext;
    private final ArrayList<SearchResult> watchlistGridItems;
    /**
     * Saturation 1 leaves colors unchanged and saturation 0 turns them gray; both filters come
     * from one ColorMatrix, each built right after its setSaturation call.
     */
    private final ColorMatrixColorFilter noFilter;
    private final ColorMatrixColorFilter grayFilter;

    /**
     * These fields hold the views of whichever cell getView bound last; each call overwrites them.
     */
    private TextView titleTextView;
    private ImageView watchedImageView;
    private ImageView posterImageView;

    public PopularGridAdapter(Context c, ArrayList<SearchResult> watchlist) {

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
        return 0;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View gridView;

        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the layout's root params without
            // adding the view, which the grid does itself.
            gridView = inflater.inflate(R.layout.popular_list_adapter, parent, false);
        } else {

            gridView = convertView;

        }

        titleTextView = (TextView) gridView.findViewById(R.id.tileTextViewWatchList);
        watchedImageView = (ImageView) gridView.findViewById(R.id.ivWatched);
        posterImageView = (ImageView) gridView.findViewById(R.id.posterImageView);

        titleTextView.setVisibility(View.GONE);

        // Clearing first drops the recycled cell's old poster, which also makes the null check
        // below pass, so a load always starts.
        posterImageView.setImageDrawable(null);

        if (watchlistGridItems.get(position).posterPath != null) {
            if(posterImageView.getDrawable() == null) {
                Picasso.with(mContext).load("http://image.tmdb.org/t/p/w500/" + watchlistGridItems.get(position).posterPath)
                        .into(posterImageView);
            }
        } else {

            Picasso.with(mContext).load(R.drawable.black_placeholder).into(posterImageView);

        }

        return gridView;

    }

}
