/*
 * Holds one episode as Gson parses it from JSON, with each field bound to the snake_case key named
 * in its annotation.
 */
package a.r.mywatchlist.moviedetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Episode {

    @SerializedName("air_date")
    public String airDate;
    @SerializedName("crew")
    public List<Crew> crew = new ArrayList<Crew>();
    @SerializedName("episode_number")
    public Integer episodeNumber;
    @SerializedName("guest_stars")
    public List<GuestStar> guestStars = new ArrayList<GuestStar>();
    @SerializedName("name")
    public String name;
    @SerializedName("overview")
    public String overview;
    @SerializedName("id")
    public Integer id;
    @SerializedName("production_code")
    public Object productionCode;
    @SerializedName("season_number")
    public Integer seasonNumber;
    @SerializedName("still_path")
    public String stillPath;
    @SerializedName("vote_average")
    public Double voteAverage;
    @SerializedName("vote_count")
    public Double voteCount;

}
