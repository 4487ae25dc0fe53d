package a.r.mywatchlist.moviedetail;

/**
 * Gson model of the API's JSON. No field of it is read by the app yet.
 */
public class Network {
}
