/*
 * Contract taking an a listener, with two boolean checks, a long getter and a Timeline.
 */
package com.meizu.cloud.pushsdk.c.d;

import com.meizu.cloud.pushsdk.c.a.a;

import unnamed.Timeline;

public interface d {
    
    void a(a listener);
    
    boolean a();
    
    boolean a(long time);
    
    long c();
    
    Timeline d();
}
