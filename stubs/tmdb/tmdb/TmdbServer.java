// Stand-in for The Movie Database web API, which this machine can't reach: a small HTTP server on
// 127.0.0.1 that answers every path API.DatabaseService calls, computed from tmdb.json beside it.
package tmdb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TmdbServer {

    /** The system property that Constants.ROOT reads. */
    public static final String ROOT_PROPERTY = "mywatchlist.api.root";
    private static final int PAGE_SIZE = 20;

    private final JsonObject genres;
    private final Map<String, JsonArray> lists = new HashMap<>();

    private TmdbServer() {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                TmdbServer.class.getResourceAsStream("/tmdb.json"), StandardCharsets.UTF_8), JsonObject.class);
        genres = data.getAsJsonObject("genres");
        lists.put("movie", data.getAsJsonArray("movies"));
        lists.put("tv", data.getAsJsonArray("tv"));
        lists.put("person", data.getAsJsonArray("people"));
    }

    /**
     * Starts the server once per JVM and points the app's API root at it; returns that root.
     */
    public static synchronized String start() throws IOException {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null) {
            TmdbServer tmdb = new TmdbServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/3/", tmdb::handle);
            server.start();
            root = "http://127.0.0.1:" + server.getAddress().getPort() + "/3";
            System.setProperty(ROOT_PROPERTY, root);
        }
        return root;
    }

    /**
     * No api_key is checked here and the language parameter is ignored; TMDB's v3 API answers 401
     * to a request without a valid key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        JsonElement body;
        try {
            body = answer(exchange.getRequestURI().getPath().substring("/3/".length()).split("/"), query);
        } catch (NumberFormatException e) {
            body = null;
        }
        int status = 200;
        if (body == null) {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("status_code", 34);
            error.addProperty("status_message", "The resource you requested could not be found.");
            body = error;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to a path such as movie/101/videos, or null for an unknown one. */
    private JsonElement answer(String[] path, Map<String, String> query) {
        // A page below 1 gives empty results here, and any higher page is served, whereas TMDB
        // answers a page outside 1 to 500 with an error.
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        String kind = path[0];
        // person/popular gives 404 here, although TMDB serves that path.
        if (path.length == 2 && path[1].equals("popular") && !kind.equals("person")) {
            return page(matching(kind, ""), page, null);
        }
        if (kind.equals("search") && path.length == 2) {
            String text = query.containsKey("query") ? query.get("query").toLowerCase() : "";
            List<JsonObject> found = matching("movie", text);
            if (path[1].equals("multi")) {
                found.addAll(matching("tv", text));
                found.addAll(matching("person", text));
            } else if (!path[1].equals("movie")) {
                return null;
            }
            found.sort(BY_POPULARITY);
            return page(found, page, path[1].equals("multi") ? "" : null);
        }
        JsonObject item = path.length > 1 ? find(kind, Integer.parseInt(path[1])) : null;
        if (item == null) {
            return null;
        } else if (path.length == 2) {
            return kind.equals("person") ? person(item) : details(kind, item);
        }
        String part = path[2];
        if (path.length == 3 && part.equals("videos") && !kind.equals("person")) {
            return videos(item);
        } else if (path.length == 3 && part.equals("credits") && !kind.equals("person")) {
            return credits(item);
        } else if (path.length == 4 && part.equals("season") && kind.equals("tv")) {
            return season(item, Integer.parseInt(path[3]));
        } else if (path.length == 3 && part.equals("combined_credits") && kind.equals("person")) {
            return combinedCredits(item.get("id").getAsInt());
        } else if (path.length == 3 && part.equals("images") && kind.equals("person")) {
            return images(item);
        }
        return null;
    }

    private static final Comparator<JsonObject> BY_POPULARITY = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Double.compare(b.get("popularity").getAsDouble(), a.get("popularity").getAsDouble());
        }
    };

    /** Items of a kind whose title or name contains the text, most popular first. */
    private List<JsonObject> matching(String kind, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : lists.get(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (title(item).toLowerCase().contains(text)) {
                found.add(item);
            }
        }
        found.sort(BY_POPULARITY);
        return found;
    }

    private JsonObject find(String kind, int id) {
        JsonArray list = lists.get(kind);
        if (list != null) {
            for (JsonElement element : list) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String title(JsonObject item) {
        return (item.has("title") ? item.get("title") : item.get("name")).getAsString();
    }

    private String kindOf(JsonObject item) {
        for (Map.Entry<String, JsonArray> list : lists.entrySet()) {
            if (list.getValue().contains(item)) {
                return list.getKey();
            }
        }
        throw new IllegalArgumentException();
    }

    /** One page of 20; mediaType "" names each item's own media type, null leaves it out. */
    private JsonObject page(List<JsonObject> items, int page, String mediaType) {
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            JsonObject item = items.get(i);
            String kind = kindOf(item);
            JsonObject result = kind.equals("person") ? personSummary(item) : summary(kind, item);
            if (mediaType != null) {
                result.addProperty("media_type", kind);
            }
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.add("results", results);
        answer.addProperty("total_results", items.size());
        answer.addProperty("total_pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private static JsonObject summary(String kind, JsonObject item) {
        JsonObject result = item.deepCopy();
        for (String heavy : new String[]{"cast", "crew", "videos", "seasons", "runtime", "episode_run_time"}) {
            result.remove(heavy);
        }
        int id = item.get("id").getAsInt();
        result.addProperty(kind.equals("movie") ? "original_title" : "original_name", title(item));
        // Every summary gets original_language en and poster and backdrop paths built from the id,
        // where TMDB gives each title's own values.
        result.addProperty("original_language", "en");
        result.addProperty("poster_path", "/poster-" + id + ".jpg");
        result.addProperty("backdrop_path", "/backdrop-" + id + ".jpg");
        return result;
    }

    private JsonObject details(String kind, JsonObject item) {
        JsonObject result = summary(kind, item);
        result.remove("genre_ids");
        JsonArray genreList = new JsonArray();
        for (JsonElement genreId : item.getAsJsonArray("genre_ids")) {
            JsonObject genre = new JsonObject();
            genre.addProperty("id", genreId.getAsInt());
            genre.addProperty("name", genres.get(genreId.getAsString()).getAsString());
            genreList.add(genre);
        }
        result.add("genres", genreList);
        if (kind.equals("movie")) {
            result.add("runtime", item.get("runtime"));
            return result;
        }
        result.add("episode_run_time", item.get("episode_run_time"));
        JsonArray seasons = new JsonArray();
        int episodes = 0;
        String lastAirDate = null;
        for (int n = 1; n <= item.getAsJsonArray("seasons").size(); n++) {
            JsonObject season = season(item, n);
            season.remove("episodes");
            seasons.add(season);
            for (JsonElement airDate : item.getAsJsonArray("seasons").get(n - 1).getAsJsonArray()) {
                episodes++;
                lastAirDate = airDate.getAsString();
            }
        }
        result.add("seasons", seasons);
        result.addProperty("number_of_seasons", seasons.size());
        result.addProperty("number_of_episodes", episodes);
        result.addProperty("last_air_date", lastAirDate);
        return result;
    }

    private static JsonObject season(JsonObject show, int number) {
        JsonArray seasons = show.getAsJsonArray("seasons");
        if (number < 1 || number > seasons.size()) {
            return null;
        }
        int id = show.get("id").getAsInt() * 100 + number;
        JsonArray airDates = seasons.get(number - 1).getAsJsonArray();
        JsonArray episodes = new JsonArray();
        for (int e = 1; e <= airDates.size(); e++) {
            JsonObject episode = new JsonObject();
            episode.addProperty("id", id * 100 + e);
            episode.addProperty("episode_number", e);
            episode.addProperty("season_number", number);
            episode.addProperty("name", "Episode " + e);
            episode.add("air_date", airDates.get(e - 1));
            episodes.add(episode);
        }
        JsonObject season = new JsonObject();
        season.addProperty("id", id);
        season.addProperty("name", "Season " + number);
        season.addProperty("season_number", number);
        season.addProperty("episode_count", airDates.size());
        season.add("air_date", airDates.get(0));
        season.addProperty("poster_path", "/poster-" + id + ".jpg");
        season.add("episodes", episodes);
        return season;
    }

    private static JsonObject videos(JsonObject item) {
        JsonArray results = new JsonArray();
        JsonArray videos = item.has("videos") ? item.getAsJsonArray("videos") : new JsonArray();
        for (JsonElement element : videos) {
            JsonArray video = element.getAsJsonArray();
            JsonObject result = new JsonObject();
            result.addProperty("id", item.get("id").getAsInt() + "-" + results.size());
            result.add("type", video.get(0));
            result.add("site", video.get(1));
            result.add("key", video.get(2));
            result.addProperty("name", title(item) + " " + video.get(0).getAsString());
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", item.get("id"));
        answer.add("results", results);
        return answer;
    }

    private JsonObject credits(JsonObject item) {
        JsonObject answer = new JsonObject();
        answer.add("id", item.get("id"));
        for (String part : new String[]{"cast", "crew"}) {
            JsonArray members = new JsonArray();
            JsonArray credits = item.has(part) ? item.getAsJsonArray(part) : new JsonArray();
            for (int i = 0; i < credits.size(); i++) {
                JsonArray credit = credits.get(i).getAsJsonArray();
                JsonObject member = personSummary(find("person", credit.get(0).getAsInt()));
                members.add(withRole(member, part, credit, item, i));
            }
            answer.add(part, members);
        }
        return answer;
    }

    /** Adds the credit's id and the role: a cast member's character, a crew member's job. */
    private static JsonObject withRole(JsonObject entry, String part, JsonArray credit, JsonObject item, int index) {
        entry.addProperty("credit_id", credit.get(0) + "-" + item.get("id") + "-" + index);
        if (part.equals("cast")) {
            entry.add("character", credit.get(1));
        } else {
            entry.add("job", credit.get(1));
            entry.add("department", credit.get(2));
        }
        return entry;
    }

    private static JsonObject personSummary(JsonObject person) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "name", "popularity", "profile_path"}) {
            if (person.has(key)) {
                result.add(key, person.get(key));
            }
        }
        return result;
    }

    private static JsonObject person(JsonObject person) {
        JsonObject result = person.deepCopy();
        result.remove("images");
        // also_known_as is always empty here, unlike TMDB, which lists a person's other names.
        result.add("also_known_as", new JsonArray());
        return result;
    }

    /** The titles a person plays in or works on, as cast and as crew. */
    private JsonObject combinedCredits(int personId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", personId);
        for (String part : new String[]{"cast", "crew"}) {
            JsonArray entries = new JsonArray();
            for (String kind : new String[]{"movie", "tv"}) {
                for (JsonElement element : lists.get(kind)) {
                    JsonObject item = element.getAsJsonObject();
                    JsonArray credits = item.has(part) ? item.getAsJsonArray(part) : new JsonArray();
                    for (int i = 0; i < credits.size(); i++) {
                        JsonArray credit = credits.get(i).getAsJsonArray();
                        if (credit.get(0).getAsInt() != personId) {
                            continue;
                        }
                        JsonObject entry = summary(kind, item);
                        entry.addProperty("media_type", kind);
                        entries.add(withRole(entry, part, credit, item, i));
                    }
                }
            }
            answer.add(part, entries);
        }
        return answer;
    }

    private static JsonObject images(JsonObject person) {
        JsonArray profiles = new JsonArray();
        for (JsonElement element : person.getAsJsonArray("images")) {
            JsonArray image = element.getAsJsonArray();
            JsonObject profile = new JsonObject();
            profile.add("file_path", image.get(0));
            profile.add("width", image.get(1));
            profile.add("height", image.get(2));
            profile.addProperty("aspect_ratio", image.get(1).getAsDouble() / image.get(2).getAsDouble());
            profile.add("iso_639_1", null);
            profiles.add(profile);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", person.get("id"));
        answer.add("profiles", profiles);
        return answer;
    }
}
