/*
 * Holds one status video as parsed from the backend's JSON. DisplayCategoryVideoListActivity fills
 * it through one setter per JSON field, and the grid reads it back through getters named for how
 * each value is used. Fields keep Java's defaults, 0 or null, until their setter runs, so a status
 * built from a partial reply reports zero counts and null URLs.
 */
package models;

public class StatusItem {
    private int statusId;
    private String statusName;
    private String statusDescription;
    private String statusUrl;
    private int categoryId;
    private int totalLike;
    private int totalView;
    private int totalDownload;
    private String statusSize;
    private int isPopular;
    private int isTrending;
    private String statusThumbnail;
    private String createdAt;

    /**
     * getId, getName, getVideoUrl and getThumbnailUrl return statusId, statusName, statusUrl and
     * statusThumbnail, whatever their names suggest.
     */
    public int getId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getVideoUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The three counts are stored exactly as received; nothing in this class changes them.
     */
    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalView() {
        return totalView;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public int getTotalDownload() {
        return totalDownload;
    }

    public void setTotalDownload(int totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setStatusSize(String statusSize) {
        this.statusSize = statusSize;
    }

    /**
     * isPopular and isTrending are int flags stored as given, without conversion to boolean.
     */
    public void setIsPopular(int isPopular) {
        this.isPopular = isPopular;
    }

    public void setIsTrending(int isTrending) {
        this.isTrending = isTrending;
    }

    public String getThumbnailUrl() {
        return statusThumbnail;
    }

    public void setStatusThumbnail(String statusThumbnail) {
        this.statusThumbnail = statusThumbnail;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
