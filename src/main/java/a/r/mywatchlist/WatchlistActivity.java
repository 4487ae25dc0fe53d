/*
 * Launcher screen that puts two BucketlistFragment pages, movies at position 0 and TV shows at 1,
 * into a ViewPager whose tabs take the adapter's page titles. Details screens opened from the
 * pages report back here, and onActivityResult hands those results on to the fragments.
 */
package a.r.mywatchlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Launcher screen: the watchlist and popular items, one page for movies and one for TV shows.
 */
public class WatchlistActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button opens the about screen (BucketlistFragment handles it).
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_watchlist);

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pages start details screens through this activity, so FragmentActivity does not
        // route those results to them.
        if (requestCode == Constants.MOVIES_REQUEST_CODE || requestCode == Constants.TV_SHOWS_REQUEST_CODE) {
            // Both pages receive every such result, whichever one started the details screen, so
            // telling them apart is left to the fragments.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page it has no fragment for. After recreation
     * it reattaches the saved fragments, so BucketlistFragment must keep the type set in getItem
     * itself, as aRecreatedScreenKeepsTheTypeOfEachPage checks.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 becomes the movies page and any other position the TV page; the number
            // passed is position + 1, so 1 or 2.
            BucketlistFragment fragment = BucketlistFragment.newInstance(position + 1);
            fragment.setType(position == 0 ? BucketlistFragment.MOVIES : BucketlistFragment.TV_SHOWS);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two cases that getItem and getPageTitle tell apart.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.movies : R.string.tv_shows);
        }
    }
}
