/*
 * Plain data holder for one listed app: its icon URL, its package id and its display name, set
 * through setters and read by the splash list adapters.
 */
package pellazo.full.screen.video.status.Splash;

public class AppItem {
    private String iconUrl;
    /**
     * Package id that the adapters append to the Play Store details address when a tile is tapped.
     */
    private String packageId;
    private String name;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The value is not stored.
    public void setExtra(String extra) {
    }
}
