/*
 * Stand-in for the gallery module's video picking: hands a tapped video to the listener that asked.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

public class VideoPickManager {
    private static final VideoPickManager INSTANCE = new VideoPickManager();
    private VideoPickListener listener;

    public interface VideoPickListener {
        void onVideoPick(GalleryBean video);
    }

    public static VideoPickManager getInstance() {
        return INSTANCE;
    }

    public VideoPickListener getListener() {
        return listener;
    }

    public void setListener(VideoPickListener listener) {
        this.listener = listener;
    }
}
