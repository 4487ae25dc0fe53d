/*
 * Holds a movie's detail JSON as Gson parses it; fields without an annotation bind to the key
 * spelled like the field name. SaveAndAccesWatchlist copies a subset of these fields into a
 * SearchResult when it refreshes a stored movie entry.
 */
package a.r.mywatchlist.moviedetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailResponse {

    public Boolean adult;
    @SerializedName("backdrop_path")
    public String backdropPath;
    @SerializedName("belongs_to_collection")
    public BelongsToCollection belongsToCollection;
    public Integer budget;
    public List<Genre> genres = new ArrayList<Genre>();
    public String homepage;
    public Integer id;
    @SerializedName("imdb_id")
    public String imdbId;
    @SerializedName("original_language")
    public String originalLanguage;
    @SerializedName("original_title")
    public String originalTitle;
    public String overview;
    public Double popularity;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("production_companies")
    public List<Object> productionCompanies = new ArrayList<Object>();
    @SerializedName("production_countries")
    public List<Object> productionCountries = new ArrayList<Object>();
    @SerializedName("release_date")
    public String releaseDate;
    public Long revenue;
    public Integer runtime;
    @SerializedName("spoken_languages")
    public List<SpokenLanguage> spokenLanguages = new ArrayList<SpokenLanguage>();
    public String status;
    public String tagline;
    public String title;
    public Boolean video;
    @SerializedName("vote_average")
    public Double voteAverage;
    @SerializedName("vote_count")
    public Integer voteCount;

    /**
     * Not annotated, so Gson fills it only from a JSON key named type; without one it stays 0.
     */
    public int type;

}
