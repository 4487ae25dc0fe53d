/*
 * Holds a tv show's detail JSON as Gson parses it, the series counterpart of MovieDetailResponse.
 * SaveAndAccesWatchlist copies its id, images, overview, popularity, votes, names and first air
 * date into a SearchResult when it refreshes a stored show entry. List fields start empty, so a
 * missing key leaves an empty list rather than null.
 */
package a.r.mywatchlist.moviedetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SerieDetailResponse {

    @SerializedName("backdrop_path")
    public String backdropPath;
    @SerializedName("created_by")
    public List<CreatedBy> createdBy = new ArrayList<CreatedBy>();
    @SerializedName("episode_run_time")
    public List<Integer> episodeRunTime = new ArrayList<Integer>();
    @SerializedName("first_air_date")
    public String firstAirDate;
    public List<Genre> genres = new ArrayList<Genre>();
    public String homepage;
    public Integer id;
    @SerializedName("in_production")
    public Boolean inProduction;
    public List<String> languages = new ArrayList<String>();
    @SerializedName("last_air_date")
    public String lastAirDate;
    public String name;
    public List<Network> networks = new ArrayList<Network>();
    @SerializedName("number_of_episodes")
    public Integer numberOfEpisodes;
    @SerializedName("number_of_seasons")
    public Integer numberOfSeasons;
    @SerializedName("origin_country")
    public List<String> originCountry = new ArrayList<String>();
    @SerializedName("original_language")
    public String originalLanguage;
    @SerializedName("original_name")
    public String originalName;
    public String overview;
    public Double popularity;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("production_companies")
    public List<ProductionCompany> productionCompanies = new ArrayList<ProductionCompany>();
    public List<Season> seasons = new ArrayList<Season>();
    public String status;
    /**
     * A String here, unlike the int type field on MovieDetailResponse, so the two classes read
     * this key differently.
     */
    public String type;
    @SerializedName("vote_average")
    public Double voteAverage;
    @SerializedName("vote_count")
    public Integer voteCount;

}
