/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco's AARs need its native image pipeline started,
 * which the JVM build cannot load): an ImageView that keeps the image address it is given; the
 * stand-in loads nothing.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

public class SimpleDraweeView extends ImageView {
    private String uri;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        this.uri = uri;
    }

    public void setController(AbstractDraweeController controller) {
        this.uri = controller.getUri();
    }

    /** The address of the image shown. */
    public String getUri() {
        return uri;
    }
}
