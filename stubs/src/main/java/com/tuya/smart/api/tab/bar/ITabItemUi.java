/* Stand-in for the SDK's tab-bar item: an icon and a title that follow the item's selected state. */
package com.tuya.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface ITabItemUi {
    void setTitle(String title);

    void setIconDrawables(Drawable normal, Drawable selected);

    void setTitleColors(int normal, int selected);

    View getContentView();

    ImageView getIconView();
}
