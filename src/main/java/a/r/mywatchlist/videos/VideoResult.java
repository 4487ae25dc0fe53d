package a.r.mywatchlist.videos;

/**
 * Gson model of one video: its site (e.g. "YouTube"), type (e.g. "Trailer") and key on that site.
 */
public class VideoResult {

    private String key;
    private String site;
    private String type;

    public String getKey() {
        return key;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }

}
