/*
 * Handles two web-page photo actions. takePhoto throttles and parses the JSON request, then opens
 * the camera, the album picker, or a two-item menu whose listener routes to one of those.
 * confirmUploadPhoto checks that a path lies under the cache directory and hands it to an upload
 * service built by reflection from a registered class name. The request's callback is kept in a
 * field that the menu, album and upload steps reply through, so each new request replaces it.
 * Camera and album screens are started with request codes 4001, 4002 and 4003.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlugin extends BaseUrlHandler {

    /**
     * Fully qualified name of a WebViewHook subclass with a public no-argument constructor;
     * uploadPhoto keeps at most one instance of it, created on the first upload.
     */
    public static String uploadServiceClass;//上传图片的service,需要外部注册
    /**
     * Class name of the activity started for multiple selection; while it is null, a multi-select
     * request is answered with an error instead.
     */
    public static String multiActivityClass;

    /**
     * Callback of the latest takePhoto or confirmUploadPhoto call; the menu listener, the
     * multi-select error and the upload service all reply through it.
     */
    public JsCallbackContext callback = null;
    public String photoPath = null;
    /**
     * Time in ms of the last takePhoto attempt, accepted or not, which parseParams uses for its
     * 1000 ms throttle.
     */
    public long lastClickTime = 0;
    public ActionMenuDialog actionDialog;
    public WebViewHook uploadService;
    public String[] menuItems = {"拍照", "从相册选择"};

    /**
     * Each dialog row is tagged with its label, so a tag equal to menuItems[0] means camera and
     * one equal to menuItems[1] means album; any other tag sends an empty error result.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);

            actionDialog.dismiss();
            if (menuItems[0].equals(v.getTag())) {
                // 拍照
                openSystemCamera();

            } else if (menuItems[1].equals(v.getTag())) {
                // 从相册中选择
                pickPhotoFromAlbum();
            } else {
                Logger.warn("Camera", "take photo cancel, and callback.");
                // response为空
                callback.sendError(new JsonResult());
            }
        }
    };

    public PhotoParams photoParams;

    @Override
    public boolean execute(String action, String params, JsCallbackContext callbackContext) {
        // Returns true for the two photo actions and false for any other action name.
        if ("takePhoto".equals(action)) {
            takePhoto(callbackContext, params);
        } else {
            if (!"confirmUploadPhoto".equals(action)) {
                return false;
            }
            confirmUploadPhoto(callbackContext, params);
            return true;
        }
        return true;
    }

    /**
     * Rejects a call that comes within 1000 ms of the previous one, and unreadable params (false).
     * The timestamp is updated even when a call is rejected, so calls every 500 ms are all
     * rejected after the first.
     */
    public final boolean parseParams(JsCallbackContext callbackContext, String params) {
        // A disabled handler refuses the call before the throttle time is updated, so a disabled
        // call doesn't start a new 1000 ms window.
        if (!enabled) {
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long sinceLastCall = currentTimeMillis - lastClickTime;
        lastClickTime = currentTimeMillis;
        if (sinceLastCall < 1000) {
            Logger.warn("Camera", "takePhoto, call this method too frequent,  " + sinceLastCall);
            return false;
        }

        // Stored before parsing so that the JSON error branch below can reply through it.
        callback = callbackContext;
        photoParams = new PhotoParams();
        try {
            JSONObject jSONObject = new JSONObject(params);
            // Missing keys take org.json defaults: type 1, maxSelect 0 and empty strings. An
            // absent mode therefore becomes "" rather than PhotoParams' "both", and the field
            // defaults 9 and "0" are replaced.
            photoParams.type = jSONObject.optInt("type", 1);
            photoParams.mode = jSONObject.optString("mode");
            photoParams.version = jSONObject.optString("v");
            photoParams.bizCode = jSONObject.optString("bizCode");
            photoParams.extraData = jSONObject.optString("extraData");
            photoParams.identifier = jSONObject.optString("identifier");
            photoParams.maxSelect = jSONObject.optInt("maxSelect");
            photoParams.multipleSelection = jSONObject.optString("mutipleSelection");
            photoParams.fromTakePhoto = true;
            // localUrl stays null unless the page supplies it, and openSystemCamera overwrites it
            // in any case.
            if (jSONObject.has("localUrl")) {
                photoParams.localUrl = jSONObject.optString("localUrl");
            }
        } catch (JSONException e) {
            Logger.error("Camera", "takePhoto fail, params: " + params);
            JsonResult jsonResult = new JsonResult();
            jsonResult.setReturnCode("TY_PARAM_ERR");
            callback.sendError(jsonResult);
            return false;
        }
        return true;
    }

    public synchronized void takePhoto(JsCallbackContext callbackContext, String params) {
        if (!parseParams(callbackContext, params)) {
            return;
        }

        // Only the exact strings camera and photo skip the menu; "both", "" or anything else shows
        // the dialog, whose choice calls the same two methods.
        if ("camera".equals(photoParams.mode)) {
            openSystemCamera();
        } else if ("photo".equals(photoParams.mode)) {
            pickPhotoFromAlbum();
        } else {
            actionDialog = new ActionMenuDialog(this.context, this.webView, this.menuItems, this.menuClickListener);
            actionDialog.show();
        }
    }

    public final void pickPhotoFromAlbum() {
        Logger.info("Camera", "start to pick photo from system album.");
        //兼容一下多选的情况单选照样传0
        if ("1".equals(photoParams.multipleSelection)) {
            Intent intent = new Intent();

            if (multiActivityClass == null) {
                JsonResult jsonResult = new JsonResult();
                jsonResult.putString("error", "multiActivityClass isn't regist");
                callback.sendError(jsonResult);
                return;
            }
            // maxSelect is 0 here when the request omitted it, because parseParams read it with
            // optInt.
            intent.putExtra("maxSelect", photoParams.maxSelect);
            intent.setClassName(this.context, multiActivityClass);
            // If the context isn't an Activity, no picker starts and the callback gets no reply.
            if (this.context instanceof Activity) {
                ((Activity) this.context).startActivityForResult(intent, 4003);
            }
        } else {
            // Single pick uses request code 4002, multi-pick 4003 and the camera 4001, so the
            // three flows return with distinct codes.
            Intent intent2 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (this.context instanceof Activity) {
                ((Activity) this.context).startActivityForResult(intent2, 4002);
            }
        }

    }

    public final void openSystemCamera() {
        Logger.info("Camera", "start to open system camera.");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The pseudo-URL carries the current time, so each capture gets a new localUrl and,
        // through its hash, a new file under the cache directory; for example, t=1000 and t=2000
        // give two different files.
        photoParams.localUrl = "http://127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
        photoPath = CacheManager.getInstance().getCacheDirectory(true) + File.separator + HashUtils.hashUrl(photoParams.localUrl);
        // The "output" extra asks the camera app to write the full-size image to photoPath.
        intent.putExtra("output", FileUris.fromFile(this.context, new File(photoPath)));
        if (this.context instanceof Activity) {
            ((Activity) this.context).startActivityForResult(intent, 4001);
        }
    }

    public synchronized void confirmUploadPhoto(JsCallbackContext callbackContext, String params) {
        // The field is replaced even though the errors below reply on callbackContext directly,
        // because uploadPhoto reads the field.
        callback = callbackContext;
        PhotoParams photoParams2 = new PhotoParams();
        try {
            JSONObject jSONObject = new JSONObject(params);
            // getString throws when path is absent, which leads to the TY_PARAM_ERR branch. This
            // action skips parseParams, so no throttle or enabled check applies.
            String path = jSONObject.getString("path");
            photoParams2.localUrl = path;
            photoParams2.identifier = jSONObject.optString("identifier");
            photoParams2.version = jSONObject.optString("v");
            photoParams2.bizCode = jSONObject.optString("bizCode");
            // Only paths that begin with the cache directory string are uploaded; a path under any
            // other folder is answered with TY_PARAM_ERR.
            if (path == null || !path.startsWith(CacheManager.getInstance().getCacheDirectory(true))) {
                callbackContext.sendError(new JsonResult("TY_PARAM_ERR"));
            } else {
                uploadPhoto(photoParams2);
            }
        } catch (JSONException ex) {
            Logger.error("Camera", "confirmUploadPhoto fail, params: " + params);
            JsonResult jsonResult = new JsonResult();
            jsonResult.setReturnCode("TY_PARAM_ERR");
            callbackContext.sendError(jsonResult);
        }
    }

    public final void uploadPhoto(PhotoParams cameraParams) {
        // The service is created only while the field is still null and a class name has been
        // registered.
        if (this.uploadService == null && uploadServiceClass != null) {
            try {
                Class<?> cls = Class.forName(uploadServiceClass);
                // A class that isn't a WebViewHook subtype is skipped without a log, leaving
                // uploadService null.
                if (!(cls == null || !WebViewHook.class.isAssignableFrom(cls))) {
                    this.uploadService = (WebViewHook) cls.newInstance();
                    // The new service is bound once to this handler's context and web view, before
                    // its first dispatch.
                    this.uploadService.onWebViewCreated(context, webView);
                }
            } catch (Exception ex) {
                // Any reflection or setup failure is only logged; the field stays null, so the
                // next upload tries again.
                Logger.error("Camera", "create upload service error: " + uploadServiceClass + ". " + ex.getMessage());
            }
        }
        // With no service, nothing is dispatched and the callback is not answered.
        if (this.uploadService != null) {
            this.uploadService.dispatch(cameraParams, callback);
        }
    }

    /**
     * Request state for one photo flow. takePhoto replaces it on each accepted call, while
     * confirmUploadPhoto builds its own instance and leaves every field it doesn't set at these
     * defaults.
     */
    public class PhotoParams {
        public String localUrl;
        // camera、photo 或 both
        public String mode = "both";
        public boolean fromTakePhoto;

        public String version;
        public int type;
        public String bizCode;
        public String extraData;
        public String identifier;
        public String multipleSelection = "0";
        public int maxSelect = 9;
    }
}
