/*
 * Binds the avatar rows of a list. It claims only AvatarItemBean items and inflates the avatar
 * layout. TextItemDelegate binds the shared parts first, and then the icon view gets its picture.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * The avatar row: the user's head picture when there is one.
 */
public class PhotoDelegate extends TextItemDelegate<AvatarItemBean> {
    public PhotoDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_avatar;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        return item instanceof AvatarItemBean;
    }

    @Override
    public void onBindViewHolder(IconItemHolder holder, AvatarItemBean item) {
        super.onBindViewHolder(holder, item);
        // The icon view in this layout must be a drawee view, or the cast throws.
        SimpleDraweeView avatar = (SimpleDraweeView) holder.icon;
        // A null or empty URL shows the default avatar resource; otherwise the URL is parsed and
        // handed to the drawee view to load.
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            avatar.setActualImageResource(R.drawable.personal_default_avatar);
        } else {
            avatar.setImageURI(Uri.parse(item.getAvatarUrl()));
        }
    }
}
