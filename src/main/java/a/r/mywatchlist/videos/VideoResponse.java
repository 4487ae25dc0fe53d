package a.r.mywatchlist.videos;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the videos of a movie or TV show.
 */
public class VideoResponse {

    public Integer id;
    public List<VideoResult> results = new ArrayList<VideoResult>();

}
