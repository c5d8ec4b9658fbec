/*
 * Pairs a public room string with a list of son room strings through plain accessors.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.ArrayList;
import java.util.List;

public class PublicRoomsBeanForCommit {
    private String publicRoom;
    /**
     * Starts as an empty ArrayList, so getSonRooms returns a list callers can add to until
     * setSonRooms replaces it, including with null.
     */
    private List<String> sonRooms =  new ArrayList<>();

    public String getPublicRoom() {
        return publicRoom;
    }

    public void setPublicRoom(String publicRoom) {
        this.publicRoom = publicRoom;
    }

    public List<String> getSonRooms() {
        return sonRooms;
    }

    public void setSonRooms(List<String> sonRooms) {
        this.sonRooms = sonRooms;
    }
}
