/*
 * Downloads one URL on whichever thread runs it and hands the body and response headers to a
 * WebListenerEx. run uses the registered network provider when one exists and accepts the URL,
 * otherwise a plain HTTP request with the given headers and redirects followed. Status 200 or 304
 * yields a body and a "response-code" header; any other status leaves the body null and sets the
 * SignalGate value to -1. The listener is called under a lock shared by all downloaders, then
 * cleared.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.connect.WebListenerEx;

import java.util.Map;

/**
 * 下载器
 */
public class ResDownloader implements Runnable {

    public static String TAG = "ResDownloader";

    /**
     * Shared by every instance, so listener callbacks from concurrent downloads never overlap.
     */
    public static Object LOCK = new Object();

	public WebListenerEx listener;
	public String url;
	public Map<String,String> headers;
	public SignalGate downloadStatus;

	public ResDownloader(String url, Map<String,String> headers, WebListenerEx listener, SignalGate downloadStatus, String userAgent) {
		this.listener = listener;
		this.url = url;
		this.headers = headers;
		this.downloadStatus = downloadStatus;
	}
	
	/**
	 * 标准http请求
	 */
	public final HttpResponse fetchHttp(String url) {
		HttpResponse response = new HttpResponse();
        final HttpRequest request = new HttpRequest(url);
        request.setHeaders(headers);
        request.setFollowRedirects(true);
        HttpConnector httpClient = new HttpConnector();
        HttpResult result = httpClient.execute(request);
        if (result != null) {
            response.headers = result.getHeaders();
            // The request URL is added to the returned header map under "url" for the listener.
            response.headers.put("url", url);
            response.statusCode = result.getStatusCode();
        }
        // A null result keeps statusCode at -1 and so lands in this error branch; 304 counts as
        // success.
        if (response.statusCode != 200 && response.statusCode != 304) {
            if (downloadStatus != null) {
                downloadStatus.value = -1;
            }
            Logger.info(TAG, "http error url : " + url + "httpCode:" + response.statusCode + "\n Header:" + response.headers);
        } else {
            response.headers.put("response-code", String.valueOf(response.statusCode));
            response.body = result.getBody();
        }
        return response;
	}
	
	/**
	 * 通过网络库请求，没有结果时走标准http请求
	 */
	public final HttpResponse fetchUrl(String url) {
		new HttpResponse();
        NetworkResponse networkResponse = NetworkProviders.getInstance().getProvider().fetch(GlobalConfig.context, url, headers, true, false, 1);
		if (networkResponse != null) {
			networkResponse.getStatusCode();
			throw null;
		}
		return fetchHttp(url);
	}
	
	@Override
	public void run() {
		long startMillis = System.currentTimeMillis();
		new HttpResponse();
		HttpResponse response;
		if (NetworkProviders.getInstance().getProvider() != null && NetworkProviders.getInstance().getProvider().canHandle(GlobalConfig.context, url)) {
			response = fetchUrl(url);
		} else {
			response = fetchHttp(url);
		}
		// Covers the fetch only, not the listener callback, and is used only for logging.
		long elapsedMillis = System.currentTimeMillis() - startMillis;
		synchronized (LOCK) {
			if (listener != null) {
				listener.onFinish(response.body, response.headers, 1, downloadStatus);
			}
		}
        listener = null;

        String httpType ="Http";
        if (!response.isHttp) {
            httpType = "Spdy";
        }
        if (Logger.isLogEnabled()) {
            Logger.info(TAG, "NetWorkType: " + httpType + "   url ：" + url + "   cost time: " + elapsedMillis);
        }

	}
	
	public class HttpResponse {
		public byte[] body = null;
		public int statusCode = -1;
		public Map<String,String> headers = null;
		public boolean isHttp = true;
	}
}
