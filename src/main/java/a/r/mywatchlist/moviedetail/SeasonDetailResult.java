package a.r.mywatchlist.moviedetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one season of a TV show with its episodes.
 */
public class SeasonDetailResult {

    @SerializedName("air_date")
    public String airDate;
    public List<Episode> episodes = new ArrayList<Episode>();
    public Integer id;
    public String name;
    public String overview;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("season_number")
    public Integer seasonNumber;

}
