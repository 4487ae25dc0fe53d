/*
 * Maps one credit entry of a person, with Gson filling the snake_case keys into fields through
 * SerializedName, and gives it a single display title.
 */
package a.r.mywatchlist.celebrity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CelebrityCredits implements Serializable {
    public Boolean adult;
    public String character;
    @SerializedName("credit_id")
    public String creditId;
    public String department;
    public String job;
    public String name;
    @SerializedName("original_name")
    public String originalName;
    public String title;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("original_title")
    public String originalTitle;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("release_date")
    public String releaseDate;
    public Integer id;

    /**
     * Picks the first non-null of title, originalTitle, name and originalName. A TV credit with
     * only name set returns that name, and null comes back when all four are missing.
     */
    public String getTitle() {
        String title;
        if (this.title != null) {
            title = this.title;
        } else if (originalTitle != null) {
            title = originalTitle;
        } else if (name != null) {
            title = name;
        } else if (originalName != null) {
            title = originalName;
        } else {
            title = null;
        }
        return title;
    }

}
