/*
 * Immutable event holding one ActionBeanWrapper in a public final field that subscribers read
 * directly.
 */
package unnamed;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * Event posted by EventPostHelper.postActionEvent, carrying its action.
 */
public class ActionEvent {
    public final ActionBeanWrapper wrapper;

    public ActionEvent(ActionBeanWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
