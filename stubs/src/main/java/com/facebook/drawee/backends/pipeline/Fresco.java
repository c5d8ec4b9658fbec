/* Stand-in for Fresco's entry point: builds the controller of an image address (see SimpleDraweeView). */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;

public final class Fresco {
    private Fresco() {
    }

    public static Builder newDraweeControllerBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Uri uri;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setAutoPlayAnimations(boolean autoPlay) {
            return this;
        }

        public AbstractDraweeController build() {
            return new AbstractDraweeController(uri == null ? null : uri.toString());
        }
    }
}
