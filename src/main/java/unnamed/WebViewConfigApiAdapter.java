/*
 * Builds the web view config URL for an API request from the global base URL, the request's
 * params, and the app key and version.
 */
package unnamed;

import android.net.Uri;

import com.tuyasmart.stencil.component.webview.connect.api.IApiAdapter;

public class WebViewConfigApiAdapter implements IApiAdapter {

    public ApiRequest request;

    @Override
    public String formatUrl(ApiRequest request) {
        if (null == request) {
            return "";
        }
        // The request must be stored first, because buildConfigUrl reads this field rather than
        // taking it as an argument.
        this.request = request;
        String api = buildConfigUrl(GlobalConfig.getConfigBaseUrl());
        return api;
    }

    public final String buildConfigUrl(String baseUrl) {
        // A null or empty base gives "", the same as a null request.
        if (null == baseUrl || 0 >= baseUrl.length()) {
            return "";
        }
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendPath(request.getParam("biztype"));
        uriBuilder.appendPath("webview");
        uriBuilder.appendPath("config");
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(GlobalConfig.getParams().getAppKey());
        headerBuilder.append("-");
        headerBuilder.append(GlobalConfig.getParams().getAppVersion());
        headerBuilder.append("-");
        headerBuilder.append("1.0.0");
        // Data params are read by the keys "0" to size minus one. With appKey k, version 2 and
        // values a and b, the segment is "k-2-1.0.0-a-b".
        for (int i = 0, index = request.getDataParams().size(); i < index; i++) {
            headerBuilder.append("-");
            headerBuilder.append(request.getDataParam(String.valueOf(i)));
        }
        uriBuilder.appendPath(headerBuilder.toString());
        uriBuilder.appendPath(request.getParam("api"));
        return uriBuilder.toString();
    }

}
