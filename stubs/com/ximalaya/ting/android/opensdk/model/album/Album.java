// Stand-in for the Ximalaya open SDK's Album: one album of the stand-in catalogue, or one the app
// builds from a stored favourite (new Album() + setters). Parcelable because the app passes it in
// an Intent ("BUNDLE_KEY_ALBUM").
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    private long id;
    private String albumTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private long includeTrackCount;
    // Held for the stand-in catalogue's queries (filtering by category/tag, newest first, search).
    private long categoryId;
    private String tagNames;
    private String announcer;
    private long updatedAt;

    public Album() {
    }

    /** Used by the stand-in catalogue. */
    public Album(long id, String albumTitle, long categoryId, String tagNames, String announcer,
            long playCount, long includeTrackCount, long updatedAt, String coverBase) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.categoryId = categoryId;
        this.tagNames = tagNames;
        this.announcer = announcer;
        this.playCount = playCount;
        this.includeTrackCount = includeTrackCount;
        this.updatedAt = updatedAt;
        this.coverUrlSmall = coverBase + "_small.jpg";
        this.coverUrlMiddle = coverBase + "_middle.jpg";
        this.coverUrlLarge = coverBase + "_large.jpg";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getTagNames() {
        return tagNames;
    }

    public String getAnnouncerName() {
        return announcer;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(albumTitle);
        out.writeString(coverUrlSmall);
        out.writeString(coverUrlMiddle);
        out.writeString(coverUrlLarge);
        out.writeLong(playCount);
        out.writeLong(includeTrackCount);
        out.writeLong(categoryId);
        out.writeString(tagNames);
        out.writeString(announcer);
        out.writeLong(updatedAt);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album album = new Album();
            album.id = in.readLong();
            album.albumTitle = in.readString();
            album.coverUrlSmall = in.readString();
            album.coverUrlMiddle = in.readString();
            album.coverUrlLarge = in.readString();
            album.playCount = in.readLong();
            album.includeTrackCount = in.readLong();
            album.categoryId = in.readLong();
            album.tagNames = in.readString();
            album.announcer = in.readString();
            album.updatedAt = in.readLong();
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
