/*
 * Holds the list of profile images returned for one person.
 */
package a.r.mywatchlist.celebrity;

import java.util.List;

public class ImagesResult {

    public List<CelebrityImage> profiles;

}
