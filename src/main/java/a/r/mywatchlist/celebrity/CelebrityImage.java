/*
 * Maps one profile image's size, file path and language from snake_case keys. The fragment sizes
 * pictures from aspectRatio.
 */
package a.r.mywatchlist.celebrity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CelebrityImage implements Serializable {
    @SerializedName("aspect_ratio")
    public Double aspectRatio;
    @SerializedName("file_path")
    public String filePath;
    public Integer height;
    @SerializedName("iso_639_1")
    public Object iso6391;
    public Integer width;

}
