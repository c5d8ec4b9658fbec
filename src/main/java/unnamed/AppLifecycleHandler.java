/*
 * Forwards app lifecycle changes to the web view as TY.Event.APP.Background or TY.Event.APP.Active
 * events with an empty JSON body; execute accepts every call and does nothing with it.
 */
package unnamed;

public class AppLifecycleHandler extends BaseUrlHandler {

    @Override
    public boolean execute(String url, String apiName, JsCallbackContext context) {
        return true;
    }

    @Override
    public void onBackground() {
        webView.getCallBackContext().fireEvent("TY.Event.APP.Background", "{}");
        super.onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        webView.getCallBackContext().fireEvent("TY.Event.APP.Active", "{}");
    }
}
