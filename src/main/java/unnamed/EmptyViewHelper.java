/*
 * Fills an empty-state layout with an icon, a description and an optional action label, and
 * resolves the icon through theme attributes. Each show* method ends up in
 * showEmptyViewWithOptions. That method reads the attributes, calls applyEmptyContent to set the
 * image and text, and then decides whether the action label is shown. Views are looked up by fixed
 * ids inside the given layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EmptyViewHelper {
    public static void showEmptyView(Context context, View emptyView, String dec) {
        showEmptyViewWithOptions(context, emptyView, -1, dec, false, -1, -1);
    }

    /**
     * A resId of -1 leaves the image unchanged. If the layout has no iv_none_data view, the method
     * returns before the text is set. An empty dec keeps the current text.
     */
    public static void applyEmptyContent(Context context, View emptyView, int resId, String dec) {
        ImageView iv_none_data;
        if (resId != -1) {
            iv_none_data = emptyView.findViewById(R.id.iv_none_data);
            if (iv_none_data == null) {
                return;
            }
            iv_none_data.setImageDrawable(context.getResources().getDrawable(resId));
        }
        if (!TextUtils.isEmpty(dec)) {
            ((TextView) emptyView.findViewById(R.id.tv_none_content)).setText(dec);
        }
    }

    public static void showStyledEmptyView(Context context, View emptyView, int res, String dec, int style, int funtion) {
        showEmptyViewWithOptions(context, emptyView, res, dec, false, style, funtion);
    }

    public static void showEmptyViewWithOptions(Context context, View emptyView, int resId, String dec, boolean showBtn, int index, int stringResId) {
        int tempid = -1;
        int tempid2;
        // resId and index are used as attribute ids and resolved against the theme. Slot 0 is
        // resId, slot 1 is the default icon_none_content, and slot 2 is the index flag.
        TypedArray a = context.obtainStyledAttributes(
                new int[]{resId, R.attr.icon_none_content, index});
        // A resolved resId attribute takes priority. Otherwise the themed default icon is used, or
        // -1, which leaves the image unchanged.
        if (resId != -1) {
            tempid = a.getResourceId(0, -1);
        }
        tempid2 = a.getResourceId(1, -1);
        if (tempid != -1) {
            applyEmptyContent(context, emptyView, tempid, dec);
        } else {
            applyEmptyContent(context, emptyView, tempid2, dec);
        }

        TextView textView = emptyView.findViewById(R.id.tv_empty_func);

        // The action label is shown when showBtn is true, or when stringResId is set and the index
        // attribute resolves to true. In every other case it is hidden.
        if (stringResId != -1 || showBtn) {
            if (a.getBoolean(2, false) || showBtn) {
                textView.setText(stringResId);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        // The TypedArray must be recycled once all reads are done, so this stays last.
        a.recycle();
    }

    public static void showEmptyViewWithIcon(Context context, View emptyView, int resId, String dec) {
        showStyledEmptyView(context, emptyView, resId, dec, -1, -1);
    }

    /**
     * Returns the default display's width in pixels, read through the activity's window manager.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
