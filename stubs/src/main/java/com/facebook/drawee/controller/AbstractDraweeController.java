/* Stand-in for Fresco's drawee controller: the image address a SimpleDraweeView shows. */
package com.facebook.drawee.controller;

public class AbstractDraweeController {
    private final String uri;

    public AbstractDraweeController(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
