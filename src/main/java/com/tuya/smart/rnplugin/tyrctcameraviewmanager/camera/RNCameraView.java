/*
 * A SurfaceView for React Native that shows a camera preview through CameraController and takes
 * pictures, which are saved as JPEG files. The flash, picture-size and facing setters store their
 * value and post to cameraReady, and so does surface creation. An observer tied to the current
 * activity then reopens the camera with the stored facing and reapplies flash and size.
 * takePicture2 queues React callbacks in pendingCallbacks. pictureCallback rotates and saves each
 * shot, restarts the preview, answers the oldest callback and starts the next capture while
 * requests remain. Without camera permission the constructor stops early, leaving cameraManager
 * null.
 */
package com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CameraController;
import unnamed.m9;
import unnamed.x4;

public class RNCameraView extends SurfaceView {
    /**
     * The four sizes are width by height; the observer accepts one only when pictureSize names it
     * exactly.
     */
    public static final Point SIZE_1920X1080 = new Point(1920, 1080);
    public static final Point SIZE_1280X720 = new Point(1280, 720);
    public static final Point SIZE_640X480 = new Point(640, 480);
    public static final Point SIZE_352X288 = new Point(352, 288);
    public CameraController cameraManager;
    public String flashMode;
    public String pictureSize;
    /**
     * Every post is true and the observer ignores the value; each post only makes it reapply all
     * current settings.
     */
    public final m9<Boolean> cameraReady = new m9<>();
    /**
     * -1 means setType has not been called, so the observer does not reopen the camera.
     */
    public int facing = -1;
    /**
     * FIFO of waiting picture requests; index 0 always belongs to the capture currently in
     * progress.
     */
    public ArrayList<Callback> pendingCallbacks=new ArrayList<>();

    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The back camera's image is turned 90 degrees and any other facing -90 degrees.
                Bitmap newBitmap = rotateBitmap(bitmap, facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : -90);
                File file = saveBitmapToCache(newBitmap);
                // The Android camera stops its preview after takePicture, so the preview is
                // restarted before anything else happens.
                camera.startPreview();
                if (file != null) {
                    String uri =Uri.fromFile(file).toString();
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("url",uri);
                    // capturing stays true only if another request is waiting. For example, with
                    // two queued callbacks, capturing stays true, the second capture starts at
                    // once and the first callback is answered.
                    capturing.getAndSet(pendingCallbacks.size()>1);
                    // the head of the queue belongs to this capture
                    if (pendingCallbacks.size()>1){
                        cameraManager.getCamera().takePicture(null,null,pictureCallback);
                    }
                    Callback callback=pendingCallbacks.get(0);
                    if(callback!=null){
                        pendingCallbacks.remove(callback);
                        callback.invoke(writableMap);
                    }
                }
            } catch (Exception e) {
                // On any failure the chain stops: only the oldest callback receives the error
                // code, and any other queued callbacks stay in the list.
                capturing.getAndSet(false);
                if (!pendingCallbacks.isEmpty()) {
                    Callback callback = pendingCallbacks.remove(0);
                    if (callback != null) {
                        callback.invoke("E_TAKE_PICTURE_FAILED", e.getMessage());
                    }
                }
            }
        }

    };

    /**
     * While true, takePicture2 only queues requests; pictureCallback then starts each following
     * capture.
     */
    public final AtomicBoolean capturing =new AtomicBoolean();

    public RNCameraView(Context context) {
        super(context);
        // If x4.a does not return PERMISSION_GRANTED for the camera permission, no controller,
        // observer or surface callback is set up.
        if (x4.a(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        cameraManager = new CameraController(context);
        // The observer is registered only when the current activity is a LifecycleOwner; otherwise
        // posts to cameraReady reopen nothing and apply no settings.
        if(((ThemedReactContext) getContext()).getCurrentActivity() instanceof LifecycleOwner){
            cameraReady.observe((LifecycleOwner) (((ThemedReactContext) getContext()).getCurrentActivity()), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if(cameraManager==null){
                        return;
                    }
                    if(facing !=-1){
                        try {
                            // The camera is fully released before being reopened on this surface
                            // with the new facing. An IOException is only logged, which can leave
                            // the camera closed.
                            cameraManager.stopPreview();
                            cameraManager.releasePreview();
                            cameraManager.releaseCamera();
                            cameraManager.openCamera(getHolder(),facing);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if(!TextUtils.isEmpty(flashMode) && cameraManager.isCameraOpened()){
                        // Flash "on" and "auto" apply only to the back camera, while "off" applies
                        // to any camera.
                        if ("on".equals(flashMode) && facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                            cameraManager.turnFlashOn();
                        }else if("off".equals(flashMode)){
                            cameraManager.turnFlashOff();
                        }else if("auto".equals(flashMode) && facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                            cameraManager.setFlashAuto();
                        }
                    }
                    if(!TextUtils.isEmpty(pictureSize) && cameraManager.isCameraOpened()){
                        List<Camera.Size> listPicSize= cameraManager.getCamera().getParameters().getSupportedPictureSizes();
                        List<Camera.Size> listPreviewSize= cameraManager.getCamera().getParameters().getSupportedPreviewSizes();
                        // A size is applied only if it appears in both the supported picture and
                        // preview lists. For example, "1280x720" is applied only when both lists
                        // contain 1280x720. A name that matches no size leaves the sizes
                        // unchanged, but parameters are still reapplied.
                        if ("1920x1080".equals(pictureSize) && hasSupportedSize(SIZE_1920X1080.x, SIZE_1920X1080.y,listPicSize) && hasSupportedSize(SIZE_1920X1080.x, SIZE_1920X1080.y,listPreviewSize)) {
                            cameraManager.setPictureSize(SIZE_1920X1080.x, SIZE_1920X1080.y);
                            cameraManager.setPreviewSize(SIZE_1920X1080.x, SIZE_1920X1080.y);
                        }else if("1280x720".equals(pictureSize) && hasSupportedSize(SIZE_1280X720.x, SIZE_1280X720.y,listPicSize) && hasSupportedSize(SIZE_1280X720.x, SIZE_1280X720.y,listPreviewSize)){
                            cameraManager.setPictureSize(SIZE_1280X720.x, SIZE_1280X720.y);
                            cameraManager.setPreviewSize(SIZE_1280X720.x, SIZE_1280X720.y);
                        }else if("640x480".equals(pictureSize) && hasSupportedSize(SIZE_640X480.x, SIZE_640X480.y,listPicSize) && hasSupportedSize(SIZE_640X480.x, SIZE_640X480.y,listPreviewSize)){
                            cameraManager.setPictureSize(SIZE_640X480.x, SIZE_640X480.y);
                            cameraManager.setPreviewSize(SIZE_640X480.x, SIZE_640X480.y);
                        }else if("352x288".equals(pictureSize) && hasSupportedSize(SIZE_352X288.x, SIZE_352X288.y,listPicSize) && hasSupportedSize(SIZE_352X288.x, SIZE_352X288.y,listPreviewSize)){
                            cameraManager.setPictureSize(SIZE_352X288.x, SIZE_352X288.y);
                            cameraManager.setPreviewSize(SIZE_352X288.x, SIZE_352X288.y);
                        }
                        cameraManager.applyParameters();
                        // Both supported-size lists are logged at error level on every pass.
                        for (Camera.Size size : cameraManager.camera.getParameters().getSupportedPreviewSizes()) {
                            L.e("preview",size.width+" "+size.height);
                        }
                        for (Camera.Size size : cameraManager.camera.getParameters().getSupportedPictureSizes()) {
                            L.e("picture",size.width+" "+size.height);
                        }
                    }
                }
            });
        }
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
               // The camera can open only once the surface exists, so creating the surface
               // triggers the observer.
               cameraReady.postValue(true);
            }



            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if(cameraManager!=null){
                    // The flash is turned off before the camera is released.
                    cameraManager.stopPreview();
                    cameraManager.releasePreview();
                    cameraManager.turnFlashOff();
                    cameraManager.releaseCamera();
                }
            }
        });
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        cameraReady.postValue(true);
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
        cameraReady.postValue(true);
    }

    public void setType(String type) {
        // Any value other than "front", including null, selects the back camera.
        facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        if ("back".equals(type)) {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }else if("front".equals(type)){
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        cameraReady.postValue(true);
    }

    public void takePicture2(Callback  callback) {
        // With no controller, for example because the permission was missing, the request fails at
        // once and nothing is queued.
        if(cameraManager==null){
            callback.invoke("E_TAKE_PICTURE_FAILED", "cameraManager is null");
            return;
        }
        if(capturing.get()){
            pendingCallbacks.add(callback);
        }else {
            pendingCallbacks.add(callback);
            cameraManager.getCamera().takePicture(null,null,pictureCallback);
        }
        // Set only after queueing, so a request arriving during a capture is queued but does not
        // start a second capture.
        capturing.getAndSet(true);
    }

    public boolean isCameraActive() {
        return cameraManager!=null ? cameraManager.isActive():false;
    }

    public final File saveBitmapToCache(Bitmap bitmap){
        File file=null;
        // Files go into a "temp" folder under the external cache directory. mkdir creates only
        // that last folder level.
        String dirPath= getContext().getExternalCacheDir().getAbsolutePath()+ File.separator+"temp";
        File dir=new File(dirPath);
        if(!dir.exists()){
            dir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", and the image is written at
        // JPEG quality 100.
        String fileName =dir.getAbsolutePath()+File.separator + System.currentTimeMillis() + ".jpg";
        try {
            // The File is assigned before the stream opens, so it is returned even if writing
            // fails; null is returned only if creating it throws.
            file =new File(fileName);
            FileOutputStream fos=new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static Bitmap rotateBitmap(Bitmap originalBitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap mBitmap=originalBitmap;
        try {
            // Filtering is on for the rotation. If creating the rotated bitmap throws, the
            // original bitmap is returned unrotated.
            mBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        } catch (Exception e) {

        }
        return mBitmap;
    }

    /**
     * Requires an exact width and height match, and returns false for a null or empty list.
     */
    public boolean hasSupportedSize(int w, int h,List<Camera.Size> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Camera.Size s : list) {
            if (s.width == w && s.height == h) {
                return true;
            }
        }
        return false;
    }
}
