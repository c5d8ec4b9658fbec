/*
 * Stand-in for the video cutter library's result listener: told once whether a clip was written.
 */
package com.tuya.smart.tuyasmart_videocutter.listener;

public interface MergeVideoListener {
    void onSuccess();

    void onFailure(int code);
}
