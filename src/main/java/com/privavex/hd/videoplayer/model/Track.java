/*
 * Carries one video's fields between screens as a Parcelable. writeToParcel writes ten strings and
 * then one byte, and the Parcel constructor reads them back in the same order; CREATOR calls that
 * constructor when an extra is unpacked. The two must change together, because a field added to
 * only one of them shifts every later read. The title is stored through setTitle and read through
 * getName.
 */
package com.privavex.hd.videoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the lists, the menu and the player hand it on. The title is set by setTitle and read
 * by getName.
 */
public class Track implements Parcelable {
    private String id;
    private String title;
    private String path;
    private String type;
    private String thumbnailURL;
    private String duration;
    private String publisgedAt;
    private String channelId;
    private String channelTitle;
    /**
     * Set through setAlbumId and carried through parcels, but this class has no getter for it.
     */
    private String albumId;
    /**
     * MySql.initTrack sets this to true for rows whose type is "media".
     */
    private boolean video;

    public Track() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: id, title, path, type, thumbnailURL,
     * duration, publisgedAt, channelId, channelTitle, albumId, then the flag.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        path = in.readString();
        type = in.readString();
        thumbnailURL = in.readString();
        duration = in.readString();
        publisgedAt = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        albumId = in.readString();
        // The flag travels as one byte: 1 means true and 0 means false, so any nonzero byte reads
        // as true.
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(thumbnailURL);
        dest.writeString(duration);
        dest.writeString(publisgedAt);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(albumId);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            // Used when an array of Track is unpacked; the slots start as null and are filled
            // later.
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the field that setTitle writes; this class has no getTitle.
     */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublisgedAt() {
        return publisgedAt;
    }

    public void setPublisgedAt(String publisgedAt) {
        this.publisgedAt = publisgedAt;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
