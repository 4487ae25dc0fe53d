package a.r.mywatchlist.moviedetail;

/**
 * Gson model of a genre; the details screen joins the names.
 */
public class Genre {

    private String name;

    public String getName() {
        return name;
    }

}
