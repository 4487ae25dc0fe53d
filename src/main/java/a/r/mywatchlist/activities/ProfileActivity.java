/*
 * Fills the profile screen from a Celebrity read out of the intent: a blurred backdrop when a path
 * is given, the text fields, a pager of the person's images, and the credit titles one per line.
 * One Picasso instance serves both the backdrop and the pager's adapter.
 */
package a.r.mywatchlist.activities;

import a.r.mywatchlist.R;
import a.r.mywatchlist.celebrity.Celebrity;
import a.r.mywatchlist.celebrity.CelebrityCredits;
import a.r.mywatchlist.celebrity.ImageViewPagerAdapter;
import a.r.mywatchlist.picasso.BlurTransform;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Profile of a person: info, images and credits, all fetched before this screen opens and passed
 * as the "celebrity" extra. The "backdropPath" extra is the backdrop of the title it came from.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The extra is required, because a missing one leaves celebrity null and the field reads
        // below fail. Since it is read from the intent, a recreated screen rebuilds the same
        // content.
        Celebrity celebrity = (Celebrity) getIntent().getSerializableExtra("celebrity");
        String backdropPath = getIntent().getStringExtra("backdropPath");
        Picasso picasso = Picasso.with(this);

        // Without a backdrop path, the image view stays as the layout defines it.
        if (backdropPath != null) {
            picasso.load("http://image.tmdb.org/t/p/w500/" + backdropPath).transform(new BlurTransform(this))
                    .into((ImageView) findViewById(R.id.backdropImageView));
        }
        ((TextView) findViewById(R.id.name)).setText(celebrity.info.name);
        ((TextView) findViewById(R.id.biography)).setText(celebrity.info.biography);
        ((TextView) findViewById(R.id.birthday)).setText(celebrity.info.birthday);
        ((TextView) findViewById(R.id.placeOfBirth)).setText(celebrity.info.placeOfBirth);

        ViewPager imagesPager = (ViewPager) findViewById(R.id.imagesPager);
        imagesPager.setAdapter(new ImageViewPagerAdapter(getSupportFragmentManager(), celebrity.images, picasso));

        // Titles are joined with newlines and trim drops the last one. For example, two credits
        // give "Night Harbor\nThe Glass Orchard", and no credits give an empty string.
        StringBuilder credits = new StringBuilder();
        for (CelebrityCredits credit : celebrity.credits) {
            credits.append(credit.getTitle()).append('\n');
        }
        ((TextView) findViewById(R.id.credits)).setText(credits.toString().trim());
    }
}
