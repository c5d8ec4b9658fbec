/*
 * Native component that lays a view full screen over the activity content and removes it again,
 * chosen by the action id passed to execute. The show action stores the view and the content
 * container that the hide action later uses, so hide needs an earlier show.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

/**
 * 全屏的view需要插在最顶层
 **/
public class FullPageComponent implements INativeComponent {
    public View pageView;
    public ViewGroup contentView;

    @Override
    public Object execute(NativeComponentContext nativeComponentContext, int type, Object object) {
        if (type == R.id.full_page_hide_action) {
            nativeComponentContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            contentView.removeView(pageView);

            nativeComponentContext.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            nativeComponentContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (type == R.id.full_page_show_action) {
            nativeComponentContext.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            nativeComponentContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


            // Only a portrait screen is turned to landscape; hide later hands orientation back to
            // the user.
            if (nativeComponentContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                nativeComponentContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            pageView = (View) object;
            contentView = nativeComponentContext.getActivity().findViewById(Window.ID_ANDROID_CONTENT);
            // Appended last to the content root with MATCH_PARENT (-1) width and height, so it
            // draws above the existing content.
            contentView.addView(pageView, -1,-1 );
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.full_page_component;
    }
}
