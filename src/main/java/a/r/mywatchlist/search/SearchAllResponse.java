/*
 * Gson model of one page of search results: the page number, its results, and the overall result
 * and page totals.
 */
package a.r.mywatchlist.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchAllResponse {

    public Integer page;
    public List<SearchResult> results = new ArrayList<>();
    @SerializedName("total_results")
    public Integer totalResults;
    @SerializedName("total_pages")
    public Integer totalPages;


}
