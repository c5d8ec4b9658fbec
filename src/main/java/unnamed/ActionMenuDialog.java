/*
 * Each row's tag tells the shared listener which row was tapped. Item rows carry their own text,
 * and the cancel row carries null, so the listener must handle a null tag. Rows do not dismiss the
 * dialog, and setCancelable(false) stops the back key from doing so, so the listener must close it
 * itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A menu of a page's actions over its web view: one row per item, tagged with the item, then a
 * cancel row; a click on any row goes to the listener.
 */
public class ActionMenuDialog extends Dialog {

    public ActionMenuDialog(Context context, TuyaWebView webView, String[] items, View.OnClickListener listener) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        for (String item : items) {
            menu.addView(row(context, item, item, listener));
        }
        menu.addView(row(context, context.getString(R.string.web_menu_cancel), null, listener));
        setContentView(menu);
        setCancelable(false);
    }

    private static TextView row(Context context, String text, String tag, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // The padding is 16 dp in pixels, cut to an int. At density 2.0 that gives 32 px, and at
        // density 1.5 it gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setTag(tag);
        row.setOnClickListener(listener);
        return row;
    }
}
