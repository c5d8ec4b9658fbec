/*
 * Finds a row's icon, title and subtitle views once per inflated row. A view the layout lacks is
 * null here, so binders must check before using it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a personal-info row; a row layout holds those it shows.
 */
public class IconItemHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subTitle;

    public IconItemHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_item_icon);
        title = itemView.findViewById(R.id.tv_item_title);
        subTitle = itemView.findViewById(R.id.tv_item_subtitle);
    }
}
