/*
 * Supplies one image fragment per entry of the given image list, so the page count is the list
 * size. FragmentStatePagerAdapter asks getItem only when it needs a new fragment for a page, and
 * each call builds a fresh fragment with the shared Picasso and the image at that position.
 */
package a.r.mywatchlist.celebrity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CelebrityImage> images;
    private Picasso picasso;

    public ImageViewPagerAdapter(final FragmentManager fm, final List<CelebrityImage> images, final Picasso picasso) {
        super(fm);
        this.images = images;
        this.picasso = picasso;
    }

    @Override
    public Fragment getItem(final int position) {
        ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment();
        // Picasso and the image are handed over through a setter, which also puts the image in the
        // fragment's arguments.
        imageViewPagerFragment.setPicassoAndImage(picasso, images.get(position));
        return imageViewPagerFragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
