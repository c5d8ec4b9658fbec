/*
 * A bridge component that tracks whether a page is showing for the first time. One action returns
 * the flag, another clears it, and any other action returns null.
 */
package unnamed;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

public class LifecycleStatusComponent implements INativeComponent {
    public boolean firstShow = true;
    @Override
    public Object execute(NativeComponentContext nativeComponentContext, int actionId, Object data) {
        // The flag starts true, and nothing here sets it back to true.
        if (actionId == R.id.lifecycle_status_is_first_show_action){
            return firstShow;
        } else if (actionId == R.id.lifecycle_status_first_show_off_action){
            firstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
