/*
 * Shows the detail screen for one movie or TV show that arrives as a serialized SearchResult
 * extra. onCreate binds the views and starts ad loading. It then fills the fields the search
 * result already holds and fires asynchronous API requests for trailers, credits and either movie
 * or show details. Each request callback switches to the UI thread before it touches views. The
 * options menu switches between add and delete by checking whether the item's id is in the stored
 * watchlist, and every change sets RESULT_OK for the caller. Tapping a cast member runs three
 * celebrity requests in sequence, each filling part of one Celebrity, and then opens
 * ProfileActivity while a progress dialog is shown.
 */
package a.r.mywatchlist.activities;

import a.r.mywatchlist.NetworkStatus;
import a.r.mywatchlist.R;
import a.r.mywatchlist.WatchlistApplication;
import a.r.mywatchlist.celebrity.Celebrity;
import a.r.mywatchlist.celebrity.CelebrityCredits;
import a.r.mywatchlist.celebrity.CelebrityImage;
import a.r.mywatchlist.celebrity.CelebrityInfo;
import a.r.mywatchlist.celebrity.KnownFor;
import a.r.mywatchlist.helper.MyGridView;
import a.r.mywatchlist.moviedetail.Cast;
import a.r.mywatchlist.moviedetail.CastAndrCrewGridAdapter;
import a.r.mywatchlist.moviedetail.CreditsResponse;
import a.r.mywatchlist.moviedetail.Episode;
import a.r.mywatchlist.moviedetail.MovieDetailResponse;
import a.r.mywatchlist.moviedetail.SeasonDetailResult;
import a.r.mywatchlist.moviedetail.SerieDetailResponse;
import a.r.mywatchlist.mywatchlist.SaveAndAccesWatchlist;
import a.r.mywatchlist.picasso.BlurTransform;
import a.r.mywatchlist.picasso.ColorTransformation;
import a.r.mywatchlist.retrofit.API;
import a.r.mywatchlist.search.SearchResult;
import a.r.mywatchlist.videos.VideoResponse;
import a.r.mywatchlist.videos.VideoResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import rx.functions.Action0;
import rx.functions.Action1;

public class DetailsActivity extends AppCompatActivity
{

    private LinearLayoutManager mLayoutManager;

    // Text views
    private TextView overviewTextView;
    private TextView movieScore;
    private TextView releaseDateTextView;
    private TextView seasonsTextView;
    private TextView episodesTextView;
    private TextView nextEpisodeTextView;
    private TextView voteCountTextView;
    private TextView genreTextView;
    private TextView tvShowDurationTextView;
    private TextView movieDurationTextView;
    private TextView durationTextView;

    private ImageView moviePosterImageView;
    private ImageView backdropImageView;
    private MyGridView castGridView;
    private LinearLayout episodesLayout;
    private LinearLayout seasonsLayout;
    private LinearLayout nextEpisodeLayout;

    private Picasso picasso;

    private SaveAndAccesWatchlist saveAndAccesWatchlist;
    /**
     * The item on display, set once in onCreate from the intent extra. Every request method reads
     * its id and mediaType, and the later code dereferences it without a check, so the intent must
     * carry it. A mediaType of exactly "movie" takes the movie branch; any other value takes the
     * TV branch.
     */
    private SearchResult currentMovieOrTvShow;
    /**
     * Rebuilt as a new list on each credits response and filled in the same order as the cast
     * grid.
     */
    private ArrayList<Integer> currentAddedCreditIds;

    /**
     * Assigned in onResume rather than onCreate, so the trailer click and the menu handlers that
     * send events depend on onResume having run first.
     */
    private Tracker mTracker;
    private Context mContext;
    /**
     * Kept from onCreateOptionsMenu so that inflateCorrectMenu can rebuild the menu after an add
     * or delete.
     */
    private Menu mMenu;

    /**
     * Shown when a cast member is tapped, and dismissed by whichever step ends the celebrity
     * request chain.
     */
    private ProgressDialog castLoadingDialog;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private ImageView trailerThumbnail;
    private ImageView playTrailer;
    private ProgressBar trailerLoadingBar;
    private RelativeLayout trailerLayout;
    /**
     * YouTube key of the first trailer found. It stays null when there is none, which hides the
     * trailer section and keeps the play icon hidden in onResume.
     */
    private String trailerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentMovieOrTvShow = (SearchResult) getIntent().getSerializableExtra("searchResult");

        mContext = this;
        saveAndAccesWatchlist = new SaveAndAccesWatchlist(this);

        picasso = Picasso.with(this);

        // Order matters here. initView creates mInterstitialAd, which initAds then configures and
        // loads, and setMovieDetails writes into the views that initView bound.
        initView();
        initAds();
        setMovieDetails();
    }

    private void initView() {
        movieScore = (TextView) findViewById(R.id.movieScoreTextViewDetail);
        moviePosterImageView = (ImageView) findViewById(R.id.posterImageView);
        backdropImageView = (ImageView) findViewById(R.id.backdropImageView);
        ImageView ratingImageView = (ImageView) findViewById(R.id.ratingImageView);

        // Loads the star drawable through Picasso with a ColorTransformation, so the icon is
        // tinted with the rating color.
        picasso.load(R.drawable.ic_action_star).transform(new ColorTransformation(getResources().getColor(R.color.rating_star_color))).into(ratingImageView);

        overviewTextView = (TextView) findViewById(R.id.movieOverviewTextViewDetail);

        voteCountTextView = (TextView) findViewById(R.id.voteCount);
        durationTextView = (TextView) findViewById(R.id.duration);
        movieDurationTextView = (TextView) findViewById(R.id.movieDuration);
        tvShowDurationTextView = (TextView) findViewById(R.id.tvShowDuration);
        releaseDateTextView = (TextView) findViewById(R.id.releaseDate);
        genreTextView = (TextView) findViewById(R.id.genre);
        seasonsTextView = (TextView) findViewById(R.id.seasons);
        episodesTextView = (TextView) findViewById(R.id.episodes);
        episodesLayout = (LinearLayout) findViewById(R.id.episodesLayout);
        nextEpisodeTextView = (TextView) findViewById(R.id.nextEpisode);
        nextEpisodeLayout = (LinearLayout) findViewById(R.id.nextEpisodeLayout);
        seasonsLayout = (LinearLayout) findViewById(R.id.seasonsLayout);

        castGridView = (MyGridView) findViewById(R.id.gridview);
        castGridView.setExpanded(true);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        trailerThumbnail = (ImageView) findViewById(R.id.trailerThumbnail);
        // The thumbnail is the tap target. playTrailer is only an overlay icon, toggled by the
        // click handler and by onResume.
        trailerThumbnail.setOnClickListener(trailerOnClickListener);
        playTrailer = (ImageView) findViewById(R.id.playTrailer);
        trailerLayout = (RelativeLayout) findViewById(R.id.trailerLayout);
        trailerLoadingBar = (ProgressBar) findViewById(R.id.playTrailerProgress);

        mInterstitialAd = new InterstitialAd(this);
        // The listener is attached before any load is requested, so onAdLoaded sees the first
        // result.
        mInterstitialAd.setAdListener(interstitialAdListener);
    }

    private void initAds() {
        mAdView = (AdView) findViewById(R.id.adView);

        // Banner request. Devices registered as test devices receive test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F9E212FE94A2EE235E2C76C4CEBBE847").addTestDevice("84001ECA9EC1679985BEE6967E3FE0D3").build();
        mAdView.loadAd(adRequest);
        // The ad unit id must be set before requestNewInterstitial calls loadAd on the same
        // object.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_movie_details));
        requestNewInterstitial();
    }

    private void setMovieDetails()
    {
        // The trailer and credits requests start here, independently of the detail request started
        // below. Their callbacks may arrive in any order because each one writes only its own
        // views.
        getTrailers();
        getCredits();

        overviewTextView.setText(currentMovieOrTvShow.overview);

        // voteAverage is formatted with the pattern stored in the rating_one_decimal string
        // resource.
        movieScore.setText(String.format(getString(R.string.rating_one_decimal), currentMovieOrTvShow.voteAverage));

        voteCountTextView.setText(String.valueOf(currentMovieOrTvShow.voteCount));

        // Poster and backdrop paths are optional in the search result. When one is null its image
        // view keeps the layout's default content.
        if (currentMovieOrTvShow.posterPath != null)
        {
            picasso.load("http://image.tmdb.org/t/p/w500/" + currentMovieOrTvShow.posterPath).into(moviePosterImageView);
        }

        if (currentMovieOrTvShow.backdropPath != null)
        {
            // On API 18 and later the backdrop is blurred by BlurTransform and shown fully opaque.
            // Older devices get the unblurred image at half alpha instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                picasso.load("http://image.tmdb.org/t/p/w500/" + currentMovieOrTvShow.backdropPath).transform(new BlurTransform(this)).into(backdropImageView);
                backdropImageView.setAlpha(1.0f);
            }
            else
            {
                picasso.load("http://image.tmdb.org/t/p/w500/" + currentMovieOrTvShow.backdropPath).into(backdropImageView);
                backdropImageView.setAlpha(0.5f);
            }
        }

        // Movies use title and everything else uses name, matching the branch rule in getTrailers
        // and getCredits. mediaType must be non-null here.
        if (currentMovieOrTvShow.mediaType.equals("movie"))
        {
            setTitle(currentMovieOrTvShow.title);
            getMovieDetails();
        }
        else
        {
            setTitle(currentMovieOrTvShow.name);
            getTvShowDetails();
        }
    }

    /**
     * Plays the trailer when the device is online. Offline, it shows a cancelable dialog and
     * starts nothing.
     */
    private View.OnClickListener trailerOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (NetworkStatus.getInstance(mContext).isOnline())
            {
                // The spinner replaces the play icon while the player launches. onResume resets
                // both when the user comes back.
                trailerLoadingBar.setVisibility(View.VISIBLE);
                playTrailer.setVisibility(View.GONE);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI Controls")
                        .setAction("Play Trailer")
                        .build());
                // Plays whatever key the trailers callback stored in trailerKey.
                watchYoutubeVideo();
            }
            else
            {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setTitle("No Internet Connection");
                builder1.setMessage("A internet connection is needed.");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Oke",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog only informs, so its button just closes it.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

        }
    };

    private void watchYoutubeVideo()
    {
        try
        {
            // Tries the standalone YouTube player first, starting at 0 ms with autoplay on and
            // lightbox mode off.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", trailerKey, 0, true, false);
            startActivity(intent);
        }
        catch (ActivityNotFoundException ex)
        {
            // When no activity can handle the player intent, the watch URL for the same key opens
            // in the in-app ShowSiteActivity.
            Intent intent = new Intent(this, ShowSiteActivity.class);
            intent.putExtra("url", "http://www.youtube.com/watch?v=" + trailerKey);
            startActivity(intent);
        }
    }

    /**
     * Requests one interstitial. interstitialAdListener.onAdLoaded then decides whether to show
     * it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        mMenu = menu;
        // inflateCorrectMenu returns true in every branch, so the menu is always displayed.
        return inflateCorrectMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Starts as true so the add branch reports handled. The delete branch falls through to the
        // home check, and then to the final else, whose super call supplies the result.
        boolean handled = true;

        if (id == R.id.action_add) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI Controls")
                    .setAction("Details Add")
                    .build());
            // RESULT_OK with an empty intent tells the calling activity that the watchlist was
            // changed here.
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK,returnIntent);
            // Add movie to watchlist
            saveAndAccesWatchlist.addToWatchList(currentMovieOrTvShow);

            // Rebuilds the menu so the add action is replaced by delete.
            inflateCorrectMenu();

            Toast.makeText(mContext, getString(R.string.added_to_watchlist), Toast.LENGTH_SHORT).show();
        } else {
            if (id == R.id.action_delete) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI Controls")
                        .setAction("Details Delete")
                        .build());
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                // Delete movie from watchlist
                for (SearchResult searchResult : saveAndAccesWatchlist.getCurrentWatchList()) {
                    // Entries are matched by id value with equals, so any stored entry whose id
                    // equals the shown item's id takes this branch.
                    if (searchResult.id.equals(currentMovieOrTvShow.id)) {
                        saveAndAccesWatchlist.deleteFromWatchList(searchResult);
                        Toast.makeText(mContext, getString(R.string.deleted_from_watchlist), Toast.LENGTH_SHORT).show();

                        inflateCorrectMenu();
                    }
                }
            }

            // Up navigation finishes the activity with the shared-element return transition when
            // one is set.
            if (id == android.R.id.home) {
                supportFinishAfterTransition();
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    /**
     * Clears and re-inflates the menu. It shows the delete menu if any stored entry has the
     * current id, and the add menu otherwise, including when no watchlist is stored yet and the
     * getter returns null. mMenu must already be set by onCreateOptionsMenu.
     */
    private boolean inflateCorrectMenu() {
        mMenu.clear();
        if (saveAndAccesWatchlist.getCurrentWatchList() != null) {
            for (SearchResult searchResult : saveAndAccesWatchlist.getCurrentWatchList())
            {
                if (searchResult.id.equals(currentMovieOrTvShow.id))
                {
                    getMenuInflater().inflate(R.menu.menu_movie_details_delete, mMenu);
                    return true;
                }
            }
            getMenuInflater().inflate(R.menu.menu_movie_details_add, mMenu);
            return true;
        } else {
            getMenuInflater().inflate(R.menu.menu_movie_details_add, mMenu);
            return true;
        }
    }

    private void getTrailers() {
        Action0 getTrailersError = new Action0() {
            // On failure the soft keyboard is hidden and, as without a trailer, the section too.
            @Override
            public void call() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trailerThumbnail.setVisibility(View.GONE);
                        trailerLayout.setVisibility(View.GONE);
                    }
                });
            }
        };
        Action1<VideoResponse> getTrailersResult = new Action1<VideoResponse>() {
            @Override
            public void call(final VideoResponse videoResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Keeps the first result that is both on YouTube and of type Trailer. A
                        // teaser or a video on another site is skipped.
                        for (VideoResult result : videoResponse.results) {
                            if (result.getSite().equals("YouTube") && result.getType().equals("Trailer")) {
                                trailerKey = result.getKey();
                                break;
                            }
                        }

                        // With no match, trailerKey stays null and the whole trailer section is
                        // hidden, the same as on a failed request. A match builds the thumbnail
                        // URL from the thumbnail_link format and the key.
                        if (trailerKey != null) {
                            picasso.load(String.format(getString(R.string.thumbnail_link), trailerKey)).into(trailerThumbnail);
                        } else {
                            trailerThumbnail.setVisibility(View.GONE);
                            trailerLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        // Movies and shows use separate endpoints but share the same result and error callbacks.
        if (currentMovieOrTvShow.mediaType.equals("movie")) {
            API.getMovieTrailers(getTrailersResult, getTrailersError, currentMovieOrTvShow.id);
        } else {
            API.getTvShowTrailers(getTrailersResult, getTrailersError, currentMovieOrTvShow.id);
        }
    }

    private void getCredits() {
        // On failure no adapter is set, so the cast grid stays empty.
        Action0 getCreditsError = new Action0() {
            @Override
            public void call() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        };
        Action1<CreditsResponse> getCreditsResult = new Action1<CreditsResponse>() {
            @Override
            public void call(final CreditsResponse creditsResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cast members without a profile image are skipped, so grid positions
                        // index castToShow and not the raw cast list. For example, cast [A (no
                        // photo), B, C] shows B at position 0 and C at 1.
                        final ArrayList<Cast> castToShow = new ArrayList<>();
                        currentAddedCreditIds = new ArrayList<>();
                        for (Cast cast : creditsResponse.getCast()) {
                            if (cast.getProfilePath() == null) {
                                continue;
                            }
                            castToShow.add(cast);
                            currentAddedCreditIds.add(cast.getId());
                        }
                        CastAndrCrewGridAdapter adapter = new CastAndrCrewGridAdapter(mContext, castToShow);
                        castGridView.setAdapter(adapter);
                        castGridView.setFocusable(false);

                        castGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // This dialog is dismissed in openProfilePageAfterLoading, after
                                // all three celebrity requests have succeeded, or when one fails.
                                castLoadingDialog = ProgressDialog.show(DetailsActivity.this, "",
                                        "Loading. Please wait...", true);

                                // Starts the celebrity chain with the tapped member's id and an
                                // empty knownFor list. The id comes from castToShow, so the
                                // position matches the filtered grid.
                                getCelebrityInfo(castToShow.get(position).getId(), new ArrayList<KnownFor>());
                            }
                        });
                    }
                });
            }
        };

        if (currentMovieOrTvShow.mediaType.equals("movie")) {
            API.getMovieCredits(getCreditsResult, getCreditsError, currentMovieOrTvShow.id);
        } else {
            API.getTvShowCredits(getCreditsResult, getCreditsError, currentMovieOrTvShow.id);
        }
    }

    private void getMovieDetails() {
        // Failure only hides the soft keyboard. The detail fields keep their layout defaults.
        Action0 getMovieDetailsError = new Action0() {
            @Override
            public void call() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        };
        Action1<MovieDetailResponse> getMovieDetailsResult = new Action1<MovieDetailResponse>() {
            @Override
            public void call(final MovieDetailResponse movieDetailResponse) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Genres are joined with ", " and no trailing separator, so [Action,
                        // Drama] becomes "Action, Drama". An empty list shows the genre label
                        // followed by not_available.
                        if (movieDetailResponse.genres.size() <= 0) {
                            genreTextView.setText(getString(R.string.genre) + getString(R.string.not_available));
                        } else {
                            StringBuilder genres = new StringBuilder();
                            for (int i = 0; i < movieDetailResponse.genres.size(); i++) {
                                if (i == movieDetailResponse.genres.size() - 1) {
                                    genres.append(movieDetailResponse.genres.get(i).getName());
                                } else {
                                    genres.append(movieDetailResponse.genres.get(i).getName() + ", ");
                                }
                            }
                            genreTextView.setText(genres);
                        }
                        // runtime is in minutes and is shown with a suffix, so 120 becomes "120
                        // min". A null runtime shows not_available.
                        if (movieDetailResponse.runtime != null) {
                            durationTextView.setText(movieDetailResponse.runtime + " min");
                        } else {
                            durationTextView.setText(getString(R.string.not_available));
                        }

                        if (movieDetailResponse.releaseDate != null) {
                            releaseDateTextView.setText(movieDetailResponse.releaseDate);
                        } else {
                            releaseDateTextView.setText(getString(R.string.not_available));
                        }
                        // Hides the rows that apply only to shows. tvShowDurationTextView is
                        // hidden here, while movieDurationTextView stays visible for movies.
                        episodesLayout.setVisibility(View.GONE);
                        nextEpisodeLayout.setVisibility(View.GONE);
                        seasonsLayout.setVisibility(View.GONE);
                        tvShowDurationTextView.setVisibility(View.GONE);
                    }
                });

            }
        };

        API.getMovieDetails(getMovieDetailsResult, getMovieDetailsError, currentMovieOrTvShow.id);
    }

    private void getTvShowDetails()
    {
        Action0 getTvShowDetailsError = new Action0() {
            @Override
            public void call() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        };
        Action1<SerieDetailResponse> getTvShowDetailsResult = new Action1<SerieDetailResponse>()
        {
            @Override
            public void call(final SerieDetailResponse tvShowDetails)
            {
                ((Activity)mContext).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        // Uses the same join as the movie branch, so three genres give "A, B, C".
                        // Here an empty list shows only not_available, without the genre label.
                        String genres = "";
                        if (tvShowDetails.genres.size() <= 0)
                        {
                            genreTextView.setText(getString(R.string.not_available));
                        }
                        else
                        {
                            for (int i=0; i<tvShowDetails.genres.size(); i++)
                            {
                                if (i == tvShowDetails.genres.size() - 1)
                                {
                                    genres += tvShowDetails.genres.get(i).getName();
                                }
                                else
                                {
                                    genres += tvShowDetails.genres.get(i).getName() + ", ";
                                }
                            }
                            genreTextView.setText(genres);
                        }
                        if (tvShowDetails.numberOfSeasons != null)
                        {
                            seasonsTextView.setText(String.valueOf(tvShowDetails.numberOfSeasons));
                        }
                        else
                        {
                            seasonsTextView.setText(getString(R.string.not_available));
                        }

                        if (tvShowDetails.numberOfEpisodes != null)
                        {
                            episodesTextView.setText(String.valueOf(tvShowDetails.numberOfEpisodes));
                        }
                        else
                        {
                            episodesTextView.setText(getString(R.string.not_available));
                        }

                        if (tvShowDetails.firstAirDate != null)
                        {
                            releaseDateTextView.setText(tvShowDetails.firstAirDate);
                        }
                        else
                        {
                            releaseDateTextView.setText(getString(R.string.not_available));
                        }

                        // Only the first entry of episodeRunTime is shown, so [45, 60] gives "45
                        // min". A null or empty list shows not_available.
                        if (tvShowDetails.episodeRunTime != null && tvShowDetails.episodeRunTime.size() > 0)
                        {
                            durationTextView.setText(String.valueOf(tvShowDetails.episodeRunTime.get(0)) + " min");
                        }
                        else
                        {
                            durationTextView.setText(getString(R.string.not_available));
                        }

                        // Mirrors the movie branch by hiding the movie-only duration row.
                        movieDurationTextView.setVisibility(View.GONE);

                        // The next-episode search starts at the last season number. Without a
                        // season count, the next-episode text keeps its layout default.
                        if (tvShowDetails.numberOfSeasons != null)
                        {
                            getNextEpisode(tvShowDetails.numberOfSeasons, false);
                        }
                    }
                });
            }
        };

        API.getTvShowDetails(getTvShowDetailsResult, getTvShowDetailsError, currentMovieOrTvShow.id);
    }

    /**
     * Fetches season numberOfSeasons and shows the first future air date in it. If there is none,
     * it retries once with the previous season, and alreadyCheckedASeason limits the search to two
     * seasons. Example: with 5 seasons it checks season 5, then season 4, then shows
     * not_available. With 1 season it checks only season 1.
     */
    private void getNextEpisode(final int numberOfSeasons, final boolean alreadyCheckedASeason)
    {
        Action1<SeasonDetailResult> getNextEpisodeResult = new Action1<SeasonDetailResult>() {
            @Override
            public void call(final SeasonDetailResult seasonDetailResult)
            {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the list overload below, not this method recursively.
                        Episode nextEpisode = getNextEpisode(seasonDetailResult.episodes);

                        if (nextEpisode != null && nextEpisode.airDate != null)
                        {
                            nextEpisodeTextView.setText(nextEpisode.airDate);
                        }
                        else
                        {
                            // Season 1 has no earlier season to try, so a single-season show goes
                            // straight to not_available.
                            if (numberOfSeasons > 1)
                            {
                                if (alreadyCheckedASeason)
                                {
                                    nextEpisodeTextView.setText(getString(R.string.not_available));
                                }
                                else
                                {
                                    getNextEpisode(numberOfSeasons - 1, true);
                                }

                            }
                            else
                            {
                                nextEpisodeTextView.setText(getString(R.string.not_available));
                            }
                        }
                    }
                });
            }
        };

        // Errors are ignored, so the next-episode text keeps whatever it showed before.
        Action0 getNextEpisodeError = new Action0()
        {
            @Override
            public void call()
            {

            }
        };

        API.getTvShowSeasonDetails(getNextEpisodeResult, getNextEpisodeError, currentMovieOrTvShow.id, numberOfSeasons);
    }

    /**
     * Returns the first episode, in list order, whose yyyy-MM-dd air date parses to a time after
     * now. It returns null when there is none, including for an empty list. Dates parse to local
     * midnight, so an episode airing today already counts as past and is skipped.
     */
    private Episode getNextEpisode(List<Episode> episodes) {
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (Episode episode : episodes) {
            if (episode.airDate == null) {
                continue;
            }
            try {
                // A date that cannot be parsed is printed and skipped, and the search continues
                // with the next episode.
                if (sdf.parse(episode.airDate).getTime() > today.getTimeInMillis()) {
                    return episode;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Starts a chain of requests: info, then credits, then images, then ProfileActivity opens.
     * Each step fills one field of the same Celebrity. A failure at any step prints and closes the
     * loading dialog, so the chain stops there.
     */
    private void getCelebrityInfo(int id, List<KnownFor> knownFor) {

        // A new Celebrity is made for each tap. The callbacks capture it and pass it down the
        // chain, so each step adds one field to the same object.
        final Celebrity celebrity = new Celebrity();
        celebrity.id = id;
        celebrity.knownFor = knownFor;

        Action1<CelebrityInfo> infoResult = new Action1<CelebrityInfo>() {
            @Override
            public void call(CelebrityInfo celebrityInfo) {
                celebrity.info = celebrityInfo;

                // The credits request starts only after info has arrived, so the three requests
                // never overlap for one celebrity.
                getCelebrityCredits(celebrity);
            }
        };
        Action1<Throwable> infoError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                System.out.println("infoError");
                throwable.printStackTrace();
                // Dismissing here ends the chain, because the credits and images requests are only
                // started from the success callbacks.
                castLoadingDialog.dismiss();
            }
        };

        API.getCelebrityInfo(infoResult, infoError, celebrity.id);
    }

    /**
     * Second step of the chain. It stores the credits, then starts the images request.
     */
    private void getCelebrityCredits(final Celebrity celebrity) {



        Action1<ArrayList<CelebrityCredits>> creditsResult = new Action1<ArrayList<CelebrityCredits>>() {
            @Override
            public void call(ArrayList<CelebrityCredits> celebrityCredits) {
                celebrity.credits = celebrityCredits;

                getCelebrityImages(celebrity);
            }
        };
        Action1<Throwable> creditsError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                System.out.println("creditsError");
                throwable.printStackTrace();
                // A failed credits request ends the chain here. The info already stored in
                // celebrity is discarded with it.
                castLoadingDialog.dismiss();

            }
        };

        API.getCelebrityCredits(creditsResult, creditsError, celebrity.id);

    }

    /**
     * Third step of the chain. It stores the images and then opens the profile page.
     */
    private void getCelebrityImages(final Celebrity celebrity) {

        Action1<ArrayList<CelebrityImage>> imagesResult = new Action1<ArrayList<CelebrityImage>>() {
            @Override
            public void call(ArrayList<CelebrityImage> celebrityImages) {
                celebrity.images = celebrityImages;

                openProfilePageAfterLoading(celebrity);
            }
        };
        Action1<Throwable> imagesError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                System.out.println("imagesError");
                throwable.printStackTrace();
                // A failed images request closes the dialog, so ProfileActivity is never opened
                // for this tap.
                castLoadingDialog.dismiss();
            }
        };

        API.getCelebrityImages(imagesResult, imagesError, celebrity.id);
    }

    /**
     * Final step. It passes the filled Celebrity and the current item's backdrop path to
     * ProfileActivity. putExtra with an object needs Celebrity to be Serializable or Parcelable.
     */
    private void openProfilePageAfterLoading(Celebrity celebrity) {
        Intent intent = new Intent(mContext, ProfileActivity.class);
        intent.putExtra("celebrity", celebrity);
        intent.putExtra("backdropPath", currentMovieOrTvShow.backdropPath);
        mContext.startActivity(intent);
        // The dialog is closed only after startActivity has been called, so it covers the whole
        // loading time.
        castLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release the ad references.
        mInterstitialAd = null;
        mAdView = null;
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is fetched here, so each return to this screen, including the first display,
        // logs a screen view.
        mTracker = ((WatchlistApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Details");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Resets the trailer controls after returning from the player. The spinner is hidden, and
        // the play icon comes back only when a trailer key exists.
        trailerLoadingBar.setVisibility(View.GONE);
        if (trailerKey != null) {
            playTrailer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loaded interstitial on about one load in four. Otherwise the ad stays loaded and is
     * not shown.
     */
    private AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // nextInt(4) returns a value from 0 to 3, so only 0 shows the ad, a chance of 1 in 4.
            int nextInt = new Random().nextInt(4);
            System.out.println("nextInt = " + nextInt);
            // onDestroy drops the ad, and a load may finish after it.
            if (nextInt == 0 && mInterstitialAd != null) {
                mInterstitialAd.show();
            }
        }

        @Override
        public void onAdClosed() {
        }
    };
}
