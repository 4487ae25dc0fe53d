/*
 * Holds a person's cast and crew credits as two separate lists.
 */
package a.r.mywatchlist.celebrity;

import java.util.List;

public class CreditsResult {

    public List<CelebrityCredits> cast;
    public List<CelebrityCredits> crew;

}
