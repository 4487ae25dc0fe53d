/*
 * Fills a grid with one cell per Cast entry, showing the member's name and, when a profile path
 * exists, a remote profile image. The constructor holds the given list directly, so the count and
 * the items follow whatever that list contains. getView reuses a recycled cell when one is passed
 * in and inflates a new one otherwise.
 */
package a.r.mywatchlist.moviedetail;

import a.r.mywatchlist.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CastAndrCrewGridAdapter extends BaseAdapter  {

    private final Context mContext;
    private final ArrayList<Cast> castGridItems;
    private Picasso picasso;

    public CastAndrCrewGridAdapter(Context c, ArrayList<Cast> castList) {

        mContext = c;
        castGridItems = castList;
        // One Picasso instance is taken from the context here and reused for every cell.
        picasso = Picasso.with(c);

    }

    @Override
    public int getCount() {
        return castGridItems.size();
    }

    @Override
    public Cast getItem(int position) {
        return castGridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so no row has a distinct id.
        return 0;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View gridView;

        if (convertView == null) {

            // With a null parent, the root's layout attributes from the XML are not resolved
            // against the grid.
            gridView = inflater.inflate(R.layout.cast_and_crew_list_adapter, null);

        } else {

            gridView = convertView;

        }

        final Cast castMemberLeft = castGridItems.get(position);
        ImageView profilePicture = (ImageView) gridView.findViewById(R.id.castAndCrewProfilePicture);
        TextView nameTextView = (TextView) gridView.findViewById(R.id.castAndCrewName);

        if(castMemberLeft.getProfilePath() != null) {

            // NO_CACHE and NO_STORE make Picasso neither read from nor write to its memory cache
            // for this request.
            picasso.load("http://image.tmdb.org/t/p/w500/" + castMemberLeft.getProfilePath())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(profilePicture);

        }

        nameTextView.setText(castMemberLeft.getName());

        return gridView;

    }
}
