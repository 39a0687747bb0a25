/*
 * Holds the pagination fields of a status list response, set one by one through setters. Only
 * lastPageUrl and nextPageUrl can be read back, so they are the only fields other code can act on.
 */
package models;

/** One page of a paginated status list, as the backend describes it. */
public class PageInfo {
    private String firstPageUrl;
    /**
     * The int fields start at 0 and the String fields at null until their setter runs, so an
     * unfilled instance reports no pages and no links.
     */
    private int from;
    private int lastPage;
    private String lastPageUrl;
    private String nextPageUrl;
    private String path;
    private int perPage;
    private String prevPageUrl;
    private int to;
    private int total;

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getLastPageUrl() {
        return lastPageUrl;
    }

    public void setLastPageUrl(String lastPageUrl) {
        this.lastPageUrl = lastPageUrl;
    }

    /**
     * Returns null until setNextPageUrl has been called with a value.
     */
    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setPrevPageUrl(String prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
