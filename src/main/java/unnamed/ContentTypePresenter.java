/*
 * Maps each pager page to a content presenter. bindItem reads the page's content type from the
 * host's page list. For the seek bar, switch and single-choose types it casts the passed bean to
 * the matching subtype and registers a new presenter built from the host's context and dialog
 * config. Any other type goes to the base class's bindItem.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

public class ContentTypePresenter extends BaseContentTypePresenter {
    public ContentTypePresenter(ContentTypeHost host) {
        super(host);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, whatever the position.
        return "";
    }

    @Override
    public void bindItem(AbsContentTypeViewBean mBean, int position) {
        // The page bean at this position picks the branch, so mBean must be the subtype for that
        // page's content type or the cast throws ClassCastException.
        ContentViewPagerBean contentViewPagerBean = (ContentViewPagerBean) host.getPages().get(position);
        switch (contentViewPagerBean.getContentType()) {
            case TYPE_SEEKBAR:
                ContentTypeSeekBarBean seekBarBean = (ContentTypeSeekBarBean) mBean;
                host.addContentPresenter(
                        new SeekBarContentPresenter((Context) host.getContextRef().get(), seekBarBean, host.getDialogConfig()));
                break;
            case TYPE_SWITCH:
                ContentTypeSwitchBean switchBean = (ContentTypeSwitchBean) mBean;
                host.addContentPresenter(
                        new SwitchContentPresenter((Context) host.getContextRef().get(), switchBean, host.getDialogConfig()));
                break;
            case TYPE_SINGLECHOOSE:
                ContentTypeSingleChooseBean singleChooseBean = (ContentTypeSingleChooseBean) mBean;
                host.addContentPresenter(
                        new SingleChooseContentPresenter((Context) host.getContextRef().get(), singleChooseBean,
                                host.getDialogConfig()));
                break;
            default:
                super.bindItem(mBean, position);
                break;
        }

    }
}
