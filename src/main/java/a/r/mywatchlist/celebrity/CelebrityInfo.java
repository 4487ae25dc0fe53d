/*
 * Holds a person's profile data mapped by Gson, and can take every field over from another
 * instance.
 */
package a.r.mywatchlist.celebrity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CelebrityInfo implements Serializable {
    public Boolean adult;
    @SerializedName("also_known_as")
    public List<Object> alsoKnownAs = new ArrayList<Object>();
    public String biography;
    public String birthday;
    public String deathday;
    public String homepage;
    public Integer id;
    public String name;
    @SerializedName("place_of_birth")
    public String placeOfBirth;
    @SerializedName("profile_path")
    public String profilePath;

    /**
     * Copies the references of all ten fields, so afterwards alsoKnownAs is the same list object
     * as in info. A null info throws NullPointerException.
     */
    public void setAllInfo(CelebrityInfo info) {
        this.adult = info.adult;
        this.alsoKnownAs = info.alsoKnownAs;
        this.biography = info.biography;
        this.birthday = info.birthday;
        this.deathday = info.deathday;
        this.homepage = info.homepage;
        this.id = info.id;
        this.name = info.name;
        this.placeOfBirth = info.placeOfBirth;
        this.profilePath = info.profilePath;
    }
}
