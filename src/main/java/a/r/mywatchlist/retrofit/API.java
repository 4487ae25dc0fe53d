/*
 * Wraps a Retrofit 1 REST client for a movie and TV database and exposes static helpers that each
 * fetch one resource as an RxJava Observable and report back through callbacks. getInstance lazily
 * builds the shared DatabaseService from the OkHttpClient given earlier to setClient, and every
 * helper goes through that one service. Each helper creates an empty holder or list and fills it
 * in the onNext callback. It hands the holder to the result callback only on completion, and calls
 * the error callback instead on failure. The search and popular-list helpers also reshape results,
 * either dropping entries whose mediaType is not movie or tv or capping the list at four items,
 * and a comparator orders results by rating.
 */
package a.r.mywatchlist.retrofit;

import a.r.mywatchlist.Constants;
import a.r.mywatchlist.celebrity.CelebrityCredits;
import a.r.mywatchlist.celebrity.CelebrityImage;
import a.r.mywatchlist.celebrity.CelebrityInfo;
import a.r.mywatchlist.celebrity.CreditsResult;
import a.r.mywatchlist.celebrity.ImagesResult;
import a.r.mywatchlist.moviedetail.CreditsResponse;
import a.r.mywatchlist.moviedetail.MovieDetailResponse;
import a.r.mywatchlist.moviedetail.SeasonDetailResult;
import a.r.mywatchlist.moviedetail.SerieDetailResponse;
import a.r.mywatchlist.search.SearchAllResponse;
import a.r.mywatchlist.search.SearchResponseMovie;
import a.r.mywatchlist.search.SearchResult;
import a.r.mywatchlist.videos.VideoResponse;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Classe utilisée comme API pour réaliser les appels retrofit.
 */

public class API {

    // Service permettant d'effectuer les appels
    private static DatabaseService sService = null;

    // Classe cliente utilisée par retrofit
    private static OkHttpClient sClient = null;

    /**
     * Initialize and returns the service to retrieve the movie database.
     *
     * @return a service initialized to retrieve the database.
     */
    public static DatabaseService getInstance() {
        // The service is built only once and later calls return the cached instance, so a client
        // passed to setClient after the first call never reaches the requests. sClient must
        // already be set here, because its interceptor list is read straight away.
        if (sService == null) {
            if (sClient.interceptors().size() > 0) {
                // Walks from the last index down to zero so that each removal never shifts an
                // entry still to be visited. With three interceptors it removes indices 2, 1 and
                // then 0, which leaves the list empty.
                for (int i = sClient.interceptors().size() - 1; i >= 0; i--) {
                    sClient.interceptors().remove(i);
                }
            }
            // Installs one interceptor that rebuilds the outgoing request with
            // newBuilder().build() and passes that copy down the chain. Because the list was
            // cleared just before, this is the only interceptor on the client when the service is
            // built.
            sClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request newRequest = chain.request().newBuilder()
                            .build();
                    return chain.proceed(newRequest);
                }
            });
            // Wraps the OkHttp client in the Retrofit 1 client adapter so the RestAdapter sends
            // its requests through sClient and through the interceptor added above.
            OkClient client = new OkClient(sClient);
            // Every annotated path in DatabaseService is resolved against Constants.ROOT. BASIC
            // logging records the method and URL of each request and the response status.
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Constants.ROOT)
                    .setClient(client)
                    .setLogLevel(RestAdapter.LogLevel.BASIC);
            RestAdapter restAdapter = builder.build();
            // Retrofit generates the DatabaseService implementation from its annotations. Each
            // method returns an Observable that sends its HTTP request when it is subscribed to,
            // not when the method is called.
            sService = restAdapter.create(DatabaseService.class);
        }

        return sService;
    }

    /**
     * Must be called before the first getInstance, which reads this client's interceptors.
     * Replacing the client afterwards does not rebuild the cached service.
     */
    public static void setClient(OkHttpClient client) {
        sClient = client;
    }

    //************************************************************************************************
    //******* CALLS TO API
    //************************************************************************************************

    public interface DatabaseService {

        String apiKey = "?api_key=YOUR_API_KEY";

        /**
         * GET: MOVIES
         */
        @GET("/movie/{id}" + apiKey)
        Observable<MovieDetailResponse> getMovieDetail(@Path("id") int id);

        @GET("/movie/{id}/videos" + apiKey)
        Observable<VideoResponse> getMovieTrailers(@Path("id") int id);

        @GET("/movie/{id}/credits" + apiKey)
        Observable<CreditsResponse> getMovieCredits(@Path("id") int id);

        /**
         * Returns a page in the same SearchAllResponse shape as the multi search. getPopularMovies
         * flattens that page into single items.
         */
        @GET("/movie/popular" + apiKey)
        Observable<SearchAllResponse> getPopularMovies();

        /**
         * GET: TV SHOW
         */
        @GET("/tv/{id}" + apiKey)
        Observable<SerieDetailResponse> getTvShowDetail(@Path("id") int id);

        @GET("/tv/{id}/videos" + apiKey)
        Observable<VideoResponse> getTvShowTrailers(@Path("id") int id);

        @GET("/tv/{id}/credits" + apiKey)
        Observable<CreditsResponse> getTvShowCredits(@Path("id") int id);

        /**
         * Both placeholders are substituted on their own, so the arguments (1399, 2) produce the
         * path /tv/1399/season/2.
         */
        @GET("/tv/{id}/season/{number}" + apiKey)
        Observable<SeasonDetailResult> getTvShowSeasonDetails(@Path("id") int id, @Path("number") int seasonNumber);

        @GET("/tv/popular" + apiKey)
        Observable<SearchAllResponse> getPopularTVshows();

        /**
         * GET: SEARCH
         */
        @GET("/search/movie" + apiKey)
        Observable<SearchResponseMovie> searchMovie(@Query("query") String elementToSearch);

        /**
         * The multi search endpoint can return movies, TV shows and people in one list, which is
         * why the helpers filter it with filterPersonsFromSearchAllList.
         */
        @GET("/search/multi" + apiKey)
        Observable<SearchAllResponse> searchAll(@Query("query") String elementToSearch);

        /**
         * Same endpoint as searchAll but with an added page parameter, so callers can fetch
         * results after the first page.
         */
        @GET("/search/multi" + apiKey)
        Observable<SearchAllResponse> searchAllWithPaging(@Query("query") String elementToSearch, @Query("page") int page);

        /**
         * GET: CELEBRITIES
         */
        @GET("/person/{id}" + apiKey)
        Observable<CelebrityInfo> getCelebrityInfo(@Path("id") int celebrityId);

        /**
         * The response holds separate cast and crew lists, which getCelebrityCredits merges into
         * one list.
         */
        @GET("/person/{id}/combined_credits" + apiKey)
        Observable<CreditsResult> getCelebrityCredits(@Path("id") int celebrityId);

        @GET("/person/{id}/images" + apiKey)
        Observable<ImagesResult> getCelebrityImages(@Path("id") int celebrityId);
    }

    // Date formats
    private static final SimpleDateFormat dailySdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final SimpleDateFormat monthlySdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    private static final SimpleDateFormat valueItemSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    /**
     * Get request to retrieve the details of a movie using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idMovie the movie id
     */
    public static void getMovieDetails(final Action1<MovieDetailResponse> result, final Action0 error,
                                       int idMovie) {

        // The holder is created before subscribing and captured by the callbacks. onNext copies
        // the response fields into it and onCompleted passes it on, so result is called once and
        // only after the stream has finished without error.
        final MovieDetailResponse detailResult = new MovieDetailResponse();

        Observable<MovieDetailResponse> o = API.getInstance().getMovieDetail(idMovie);

        // Subscribing is what sends the request. On failure the error callback runs instead of
        // result, and the Throwable itself is not forwarded to it.
        o.subscribe(new Action1<MovieDetailResponse>() {
            @Override
            public void call(MovieDetailResponse movieDetailResponse) {
                detailResult.adult = movieDetailResponse.adult;
                detailResult.backdropPath = movieDetailResponse.backdropPath;
                detailResult.belongsToCollection = movieDetailResponse.belongsToCollection;
                detailResult.budget = movieDetailResponse.budget;
                detailResult.genres = movieDetailResponse.genres;
                detailResult.homepage = movieDetailResponse.homepage;
                detailResult.id = movieDetailResponse.id;
                detailResult.imdbId = movieDetailResponse.imdbId;
                detailResult.originalLanguage = movieDetailResponse.originalLanguage;
                detailResult.overview = movieDetailResponse.overview;
                detailResult.originalTitle = movieDetailResponse.originalTitle;
                detailResult.popularity = movieDetailResponse.popularity;
                detailResult.posterPath = movieDetailResponse.posterPath;
                detailResult.voteAverage = movieDetailResponse.voteAverage;
                detailResult.releaseDate = movieDetailResponse.releaseDate;
                detailResult.runtime = movieDetailResponse.runtime;
                detailResult.title = movieDetailResponse.title;
                detailResult.voteCount = movieDetailResponse.voteCount;
                detailResult.video = movieDetailResponse.video;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                // If the stream completes without emitting anything, the caller receives the
                // holder with none of the copied fields set.
                result.call(detailResult);
            }
        });
    }

    /**
     * Get request to retrieve the trailers of a movie using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idMovie the movie id
     */
    public static void getMovieTrailers(final Action1<VideoResponse> result, final Action0 error,
                                        int idMovie) {

        // Only id and results are carried over, so the caller's VideoResponse holds the trailer
        // list and the id it belongs to.
        final VideoResponse videoResult = new VideoResponse();

        Observable<VideoResponse> o = API.getInstance().getMovieTrailers(idMovie);

        o.subscribe(new Action1<VideoResponse>() {
            @Override
            public void call(VideoResponse videoResponse) {
                videoResult.id = videoResponse.id;
                videoResult.results = videoResponse.results;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(videoResult);
            }
        });
    }

    /**
     * Get request to retrieve the credits of a movie using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idMovie the movie id
     */
    public static void getMovieCredits(final Action1<CreditsResponse> result, final Action0 error,
                                       int idMovie) {

        // Unlike the detail holders, credits are copied through getters and setters. The cast and
        // crew lists are handed over as whole objects, not item by item.
        final CreditsResponse creditsResult = new CreditsResponse();

        Observable<CreditsResponse> o = API.getInstance().getMovieCredits(idMovie);

        o.subscribe(new Action1<CreditsResponse>() {
            @Override
            public void call(CreditsResponse creditsResponse) {
                creditsResult.setId(creditsResponse.getId());
                creditsResult.setCast(creditsResponse.getCast());
                creditsResult.setCrew(creditsResponse.getCrew());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(creditsResult);
            }
        });
    }

    /**
     * Get request to retrieve the details of a TV show using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idSerie the serie id
     */
    public static void getTvShowDetails(final Action1<SerieDetailResponse> result, final Action0 error,
                                        int idSerie) {

        // Same pattern as getMovieDetails: fields are copied in onNext and the holder is delivered
        // in onCompleted. The season and episode counts come straight from the response.
        final SerieDetailResponse detailResult = new SerieDetailResponse();

        Observable<SerieDetailResponse> o = API.getInstance().getTvShowDetail(idSerie);

        o.subscribe(new Action1<SerieDetailResponse>() {
            @Override
            public void call(SerieDetailResponse serieDetailResponse) {
                detailResult.backdropPath = serieDetailResponse.backdropPath;
                detailResult.genres = serieDetailResponse.genres;
                detailResult.homepage = serieDetailResponse.homepage;
                detailResult.id = serieDetailResponse.id;
                detailResult.originalLanguage = serieDetailResponse.originalLanguage;
                detailResult.overview = serieDetailResponse.overview;
                detailResult.popularity = serieDetailResponse.popularity;
                detailResult.posterPath = serieDetailResponse.posterPath;
                detailResult.voteAverage = serieDetailResponse.voteAverage;
                detailResult.seasons = serieDetailResponse.seasons;
                detailResult.numberOfEpisodes = serieDetailResponse.numberOfEpisodes;
                detailResult.numberOfSeasons = serieDetailResponse.numberOfSeasons;
                detailResult.episodeRunTime = serieDetailResponse.episodeRunTime;
                detailResult.firstAirDate = serieDetailResponse.firstAirDate;
                detailResult.lastAirDate = serieDetailResponse.lastAirDate;
                detailResult.name = serieDetailResponse.name;
                detailResult.originalName = serieDetailResponse.originalName;
                detailResult.voteCount = serieDetailResponse.voteCount;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(detailResult);
            }
        });
    }

    /**
     * Get request to retrieve the trailers of a TV show using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idSerie the serie id
     */
    public static void getTvShowTrailers(final Action1<VideoResponse> result, final Action0 error,
                                         int idSerie) {

        final VideoResponse videoResult = new VideoResponse();

        Observable<VideoResponse> o = API.getInstance().getTvShowTrailers(idSerie);

        o.subscribe(new Action1<VideoResponse>() {
            @Override
            public void call(VideoResponse videoResponse) {
                videoResult.id = videoResponse.id;
                videoResult.results = videoResponse.results;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(videoResult);
            }
        });
    }

    /**
     * Get request to retrieve the credits of a TV show using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idSerie the serie id
     */
    public static void getTvShowCredits(final Action1<CreditsResponse> result, final Action0 error,
                                        int idSerie) {

        final CreditsResponse creditsResult = new CreditsResponse();

        Observable<CreditsResponse> o = API.getInstance().getTvShowCredits(idSerie);

        o.subscribe(new Action1<CreditsResponse>() {
            @Override
            public void call(CreditsResponse creditsResponse) {
                creditsResult.setId(creditsResponse.getId());
                creditsResult.setCast(creditsResponse.getCast());
                creditsResult.setCrew(creditsResponse.getCrew());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(creditsResult);
            }
        });
    }

    /**
     * Get request to retrieve the details of a TV show season using the Api.
     *
     * @param result        returned result to the caller
     * @param error         in case an error appear
     * @param idSerie the serie id
     * @param seasonNumber the season number
     */
    public static void getTvShowSeasonDetails(final Action1<SeasonDetailResult> result, final Action0 error,
                                        int idSerie, int seasonNumber) {

        // The season holder is filled with the air date, episodes, id, name, poster, overview and
        // number from the single response, then delivered when the stream completes.
        final SeasonDetailResult seasonDetailResult = new SeasonDetailResult();

        Observable<SeasonDetailResult> o = API.getInstance().getTvShowSeasonDetails(idSerie, seasonNumber);

        o.subscribe(new Action1<SeasonDetailResult>() {
            @Override
            public void call(SeasonDetailResult detailResult) {
                seasonDetailResult.airDate = detailResult.airDate;
                seasonDetailResult.episodes = detailResult.episodes;
                seasonDetailResult.id = detailResult.id;
                seasonDetailResult.name = detailResult.name;
                seasonDetailResult.posterPath = detailResult.posterPath;
                seasonDetailResult.overview = detailResult.overview;
                seasonDetailResult.seasonNumber = detailResult.seasonNumber;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The caller's error callback runs first, and only then is the stack trace
                // printed. If the callback throws, nothing is printed.
                error.call();
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(seasonDetailResult);
            }
        });
    }

    /**
     * Get request to get the movies and tv shows with a similar title using the Api.
     *
     * @param result      returned result to the caller
     * @param error       in case an error appear
     * @param searchElement the query text
     */
    public static void searchAll(final Action1<SearchAllResponse> result, final Action0 error,
                                 String searchElement) {

        // Holds the filtered copy of the response. The caller never receives the raw server
        // object.
        final SearchAllResponse searchResult = new SearchAllResponse();

        Observable<SearchAllResponse> o = API.getInstance().searchAll(searchElement);

        // debounce holds an emission until 400 ms pass with no newer one. onBackpressureLatest
        // keeps only the newest item if the subscriber falls behind.
        o.debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
        .subscribe(new Action1<SearchAllResponse>() {
            @Override
            public void call(SearchAllResponse searchAllResponse) {
                List<SearchResult> results = searchAllResponse.results;

                // Filter search result to remove celebrities
                results = filterPersonsFromSearchAllList(results);

                // Page and totals are copied as the server reports them, while results is the
                // filtered list. For example, a page of 20 items with 3 persons gives 17 results,
                // and totalResults keeps the server's count.
                searchResult.page = searchAllResponse.page;
                searchResult.totalPages = searchAllResponse.totalPages;
                searchResult.totalResults = searchAllResponse.totalResults;
                searchResult.results = results;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(searchResult);
            }
        });
    }

    /**
     * Get request to get next page movies and tv show with a similar title using the Api.
     *
     * @param result      returned result to the caller
     * @param error       in case an error appear
     * @param searchElement the query text
     */
    public static void searchAllWithPaging(final Action1<SearchAllResponse> result, final Action0 error,
                                 String searchElement, int page) {

        // No debounce is applied here, so each page is delivered as soon as its response
        // completes. The same person filter runs on every page.
        final SearchAllResponse searchResult = new SearchAllResponse();

        Observable<SearchAllResponse> o = API.getInstance().searchAllWithPaging(searchElement, page);

        o.subscribe(new Action1<SearchAllResponse>() {
            @Override
            public void call(SearchAllResponse searchAllResponse) {
                List<SearchResult> results = searchAllResponse.results;

                // Filter search result to remove celebrities
                results = filterPersonsFromSearchAllList(results);

                searchResult.page = searchAllResponse.page;
                searchResult.totalPages = searchAllResponse.totalPages;
                searchResult.totalResults = searchAllResponse.totalResults;
                searchResult.results = results;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Like searchAll, the caller's callback runs before the stack trace is printed,
                // and the callback gets no details of the failure.
                error.call();
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(searchResult);
            }
        });
    }



    /**
     * Get request to retrieve the popular movies using the Api.
     *
     * @param result      returned result to the caller
     * @param error       in case an error appear
     */
    public static void getPopularMovies(final Action1<ArrayList<SearchResult>> result, final Action0 error) {

        // Collects the items that pass through take, and is handed to the caller when the stream
        // completes.
        final ArrayList<SearchResult> searchResult = new ArrayList<>();

        Observable<SearchAllResponse> o = API.getInstance().getPopularMovies();

        // flatMap turns the single page response into a stream of its individual SearchResult
        // items, so the following take(4) counts items rather than responses and stops after the
        // fourth.
        o
        .flatMap(new Func1<SearchAllResponse, Observable<SearchResult>>() {   // Solution to only have search result
            @Override
            public Observable<SearchResult> call(SearchAllResponse searchAllResponse) {
                return Observable.from(searchAllResponse.results);
            }
        }).take(4).subscribe(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult searchResultItem) {
                // Each item is stamped as a movie. This is one of the two mediaType values that
                // filterPersonsFromSearchAllList keeps.
                searchResultItem.mediaType = "movie";
                searchResult.add(searchResultItem);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                // Runs once the fourth item has been taken or the page has run out. A page of 20
                // results yields 4 entries and a page of 3 yields 3.
                result.call(searchResult);
            }
        });
    }

    /**
     * Get request to retrieve the popular tv shows using the Api.
     *
     * @param result      returned result to the caller
     * @param error       in case an error appear
     */
    public static void getPopularTvShows(final Action1<ArrayList<SearchResult>> result, final Action0 error) {

        final ArrayList<SearchResult> searchResult = new ArrayList<>();

        Observable<SearchAllResponse> o = API.getInstance().getPopularTVshows();

        // Same flattening as getPopularMovies, so at most the first four TV shows of the page are
        // collected.
        o
                .flatMap(new Func1<SearchAllResponse, Observable<SearchResult>>() {   // Solution to only have search result
                    @Override
                    public Observable<SearchResult> call(SearchAllResponse searchAllResponse) {
                        return Observable.from(searchAllResponse.results);
                    }
                }).take(4).subscribe(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult searchResultItem) {
                // Each item is stamped as tv, whatever the popular endpoint sent, so later code
                // treats it as a show.
                searchResultItem.mediaType = "tv";
                searchResult.add(searchResultItem);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call();
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(searchResult);
            }
        });
    }

    /**
     * Filter to only keep movies and series for the search screen
     * @param results - search results containing all info
     * @return list of search results with only movies and series in list
     */
    public static List<SearchResult> filterPersonsFromSearchAllList(List<SearchResult> results) {
        // Builds a new list instead of editing the input, and keeps the relative order. For
        // example, [movie, person, tv] becomes [movie, tv], and an empty input gives an empty
        // list.
        List<SearchResult> result = new ArrayList<>();
        for (SearchResult resultItem : results) {
            // equals is called on each item's mediaType and matches exactly "tv" or "movie". Any
            // other value, including a different letter case, drops the item.
            if (resultItem.mediaType.equals("tv") || resultItem.mediaType.equals("movie")) {
                result.add(resultItem);
            }
        }
        return result;
    }

    // --------------  CELEBRITIES INFO
    public static void getCelebrityInfo(final Action1<CelebrityInfo> result,
                                        final Action1<Throwable> error, int celebrityId) {

        // Unlike the movie and TV helpers, the celebrity helpers pass the Throwable itself to
        // their error callback, so callers can inspect the failure.
        final CelebrityInfo info = new CelebrityInfo();

        Observable<CelebrityInfo> o = API.getInstance().getCelebrityInfo(celebrityId);

        o.subscribe(new Action1<CelebrityInfo>() {
            @Override
            public void call(CelebrityInfo celebrityInfo) {
                // Hands the received object to setAllInfo on the holder that was created before
                // the request, and that holder is what result receives.
                info.setAllInfo(celebrityInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call(throwable);
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(info);
            }
        });
    }

    /**
     * Merges a person's cast and crew credits into one list. Cast entries come first, then crew
     * entries whose id has not been seen yet.
     */
    public static void getCelebrityCredits(final Action1<ArrayList<CelebrityCredits>> result,
                                           final Action1<Throwable> error, int celebrityId) {

        final ArrayList<CelebrityCredits> credits = new ArrayList<>();

        Observable<CreditsResult> o = API.getInstance().getCelebrityCredits(celebrityId);

        o.subscribe(new Action1<CreditsResult>() {
            @Override
            public void call(CreditsResult celebrityCredits) {
                // Records every id already placed in credits, so crew entries for the same title
                // are added only once.
                ArrayList<Integer> idsAdded = new ArrayList<>();
                for (CelebrityCredits castCredit : celebrityCredits.cast) {
                    // Every cast entry with an id is kept. Repeated ids within the cast itself are
                    // not merged, because this loop does not check idsAdded.
                    if (castCredit.id != null) {
                        credits.add(castCredit);
                        idsAdded.add(castCredit.id);
                    }
                }
                for (CelebrityCredits crewCredit : celebrityCredits.crew) {
                    // A crew entry needs a title and an id not yet added. For example, cast ids 10
                    // and 20 plus crew (20, A), (30, B), (30, C) give 10, 20, 30. contains
                    // compares Integer values with equals by a linear scan.
                    if (crewCredit.getTitle() != null) {
                        // Add only film we aren't already counting
                        if (!idsAdded.contains(crewCredit.id)) {
                            credits.add(crewCredit);
                            idsAdded.add(crewCredit.id);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call(throwable);
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(credits);
            }
        });
    }

    public static void getCelebrityImages(final Action1<ArrayList<CelebrityImage>> result,
                                          final Action1<Throwable> error, int celebrityId) {

        final ArrayList<CelebrityImage> images = new ArrayList<>();

        Observable<ImagesResult> o = API.getInstance().getCelebrityImages(celebrityId);

        o.subscribe(new Action1<ImagesResult>() {
            @Override
            public void call(ImagesResult celebrityImages) {
                // profiles is first copied into a new ArrayList, and all of its images are then
                // appended to the holder list that result receives.
                images.addAll(new ArrayList<>(celebrityImages.profiles));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.call(throwable);
            }
        }, new Action0() {
            @Override
            public void call() {
                result.call(images);
            }
        });
    }

    //*************************************************************************************************
    //******* Comparators used
    //*************************************************************************************************

    /**
     * Compare item with the voteAverage attribute.
     */
    public static class RatingComparator implements Comparator<SearchResult> {
        /**
         * Swapping the arguments gives a descending order by voteAverage. An 8.1 item sorts before
         * a 6.5 item, and equal averages compare as 0, so a stable sort keeps their order.
         */
        @Override
        public int compare(SearchResult result1, SearchResult result2) {
            return result2.voteAverage.compareTo(result1.voteAverage);
        }
    }


}
