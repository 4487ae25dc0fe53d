package a.r.mywatchlist.moviedetail;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one cast member of a movie or TV show.
 */
public class Cast {

    private Integer id;
    private String name;
    @SerializedName("profile_path")
    private String profilePath;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePath() {
        return profilePath;
    }

}
