/*
 * Groups a person's details, credits, known-for entries and images under one id, serializable as a
 * whole.
 */
package a.r.mywatchlist.celebrity;

import java.io.Serializable;
import java.util.List;

public class Celebrity implements Serializable {

    public CelebrityInfo info;
    public int id;
    public List<CelebrityCredits> credits;
    public List<KnownFor> knownFor;
    public List<CelebrityImage> images;

}
