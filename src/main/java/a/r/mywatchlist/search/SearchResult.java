/*
 * Gson model for one search hit, which may be a movie or a TV show; mediaType tells which. TV
 * entries are read through name and firstAirDate, and movies through title and releaseDate.
 * SerializedName maps the snake_case JSON keys to these fields, and SaveRecentSearches stores
 * results with the same mapping. Being Serializable lets a result travel as an intent extra.
 */
package a.r.mywatchlist.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {

    public Boolean adult;
    @SerializedName("backdrop_path")
    public String backdropPath;
    public Integer id;
    public String name;
    @SerializedName("original_language")
    public String originalLanguage;
    @SerializedName("original_name")
    public String originalName;
    public String overview;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("genre_ids")
    public List<Integer> genreIds = new ArrayList<Integer>();
    public Double popularity;
    @SerializedName("first_air_date")
    public String firstAirDate;
    public Boolean video;
    @SerializedName("vote_average")
    public Double voteAverage;
    @SerializedName("vote_count")
    public Integer voteCount;
    public String title;
    @SerializedName("original_title")
    public String originalTitle;
    @SerializedName("release_date")
    public String releaseDate;
    @SerializedName("origin_country")
    public List<Object> originCountry = new ArrayList<Object>();
    /**
     * isWatched, isSelected and type have no SerializedName, so Gson reads and writes them under
     * their field names.
     */
    public boolean isWatched;
    public boolean isSelected;
    public int type;


}
