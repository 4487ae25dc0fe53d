/*
 * Holds the id, cast and crew of a credits response with plain getters and setters; both lists
 * start empty, so a response lacking either key leaves an empty list rather than null.
 */
package a.r.mywatchlist.moviedetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the credits of a movie or TV show.
 */
public class CreditsResponse {

    private Integer id;
    private List<Cast> cast = new ArrayList<Cast>();
    private List<Crew> crew = new ArrayList<Crew>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public void setCast(List<Cast> cast) {
        this.cast = cast;
    }

    public List<Crew> getCrew() {
        return crew;
    }

    public void setCrew(List<Crew> crew) {
        this.crew = crew;
    }

}
