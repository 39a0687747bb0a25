/*
 * Carries one status file path and its saved flag between screens inside an Intent, as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order: the path first, then saved as one byte.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

/** A status file: its path and whether a copy of it is in the saved folder. */
public class MediaItem implements Parcelable {
    private final String path;
    private boolean saved;

    public MediaItem(String path, boolean saved) {
        this.path = path;
        this.saved = saved;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any byte other than 0 reads back as
     * saved.
     */
    protected MediaItem(Parcel in) {
        path = in.readString();
        saved = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (saved ? 1 : 0));
    }

    /**
     * Parcel uses this to rebuild items, for example when a screen calls
     * getParcelableArrayListExtra.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
