/*
 * Stand-in for the gallery module's media item: a picture or video of the phone's gallery.
 */
package com.tuya.smart.gallery.bean;

import android.net.Uri;

public class GalleryBean {
    private Uri videoUri;
    private long duration;

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    /** Length of the video in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
