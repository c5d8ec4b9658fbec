/*
 * Inflates a layout once and keeps its root. The context is held weakly so the part does not keep
 * its activity alive, and the view has no parent until it is added.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A part of a composed dialog (its header, content or footer): the view inflated from its layout.
 */
public class BaseDialog {
    public final WeakReference<Context> contextRef;
    public final View rootView;

    public BaseDialog(Context context, int layoutId) {
        contextRef = new WeakReference<>(context);
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }
}
