/*
 * Stand-in for the gallery module's picture picking state: the pictures chosen so far.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickManager {
    private static final GalleryPickManager INSTANCE = new GalleryPickManager();
    private final List<GalleryBean> selected = new ArrayList<>();

    public static GalleryPickManager getInstance() {
        return INSTANCE;
    }

    public int getSelectedCount() {
        return selected.size();
    }
}
