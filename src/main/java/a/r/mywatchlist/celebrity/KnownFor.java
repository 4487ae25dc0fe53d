package a.r.mywatchlist.celebrity;

import java.io.Serializable;

/**
 * Gson model of a title a person is known for. Serializable because Celebrity travels as an
 * Intent extra.
 */
public class KnownFor implements Serializable {
}
