/*
 * Drives a device or group info panel: it reads its target from the launching Intent, loads menu
 * entries, and lets the user rename the target, move it to a room, or change its icon. Icon
 * changes run through activities. A chooser dialog leads to camera capture, album pick or product
 * icon choice. Results come back through onActivityResult; camera output goes to CropActivity, and
 * the cropped bitmap is compressed, written to a temp file and uploaded. Rename success and
 * empty-name errors are posted as messages 1012 and 1011 to mHandler. isGroup, fixed in the
 * constructor, decides whether groupInteractor or devInteractor is built, so device-only paths
 * need isGroup false.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.IconChooseActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IDevBaseInfoView;
import com.tuya.smart.panel.usecase.panelmore.bean.ProductImageBean;
import com.tuya.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PanelDevInfoPresenter extends BasePresenter {

    /**
     * Filled from handleMessage case 2 and cleared by case 1; passed as-is to IconChooseActivity
     * when the user picks a product icon.
     */
    public ArrayList<ProductImageBean> productImages;
    public IDevBaseInfoView view;
    public Context context;
    public PanelInfoModel devicePresenter;
    public String devId;
    public String panelName;
    public boolean isGroup;
    public ITuyaDevice device;
    /**
     * -1 means no room; the constructor leaves it at -1, and only refreshRoom sets a real id,
     * which the position screens then receive.
     */
    public long roomId = -1;
    /**
     * File name appended to getCaptureDir for the camera's output, so every capture overwrites the
     * same file.
     */
    public String imageFileName = "img";
    /**
     * -1 when the extra is missing, which makes getRoomBean fall back to a device lookup even for
     * groups.
     */
    public long groupId;
    public ModifyDevInfoInteractor devInteractor;
    /**
     * Starts true and stays true until loadDefaultIconState or a successful upload says otherwise;
     * while true, the chooser hides its reset entry.
     */
    public boolean useDefaultIcon = true;
    public ModifyGroupInfoInteractor groupInteractor;
    public String roomName = "";

    public PanelMorePresenter.DevInfoChangeListener devInfoListener;
    public PanelMenuModel menuInteractor;
    /**
     * Adds the product-icon entry to showIconChooser and shifts the later entries' indices.
     */
    public boolean hasProductImages = false;
    /**
     * Snapshot of devicePresenter.isEditable() taken once in the constructor; it gates the
     * chooser, rename and position actions, while loadMenus queries isIconSupported() again each
     * time.
     */
    public boolean iconSupported;

    public PanelDevInfoPresenter(Context context, Intent intent, IDevBaseInfoView view) {
        this.context = context;
        this.view = view;

        // The group flag and group id use keys owned by PanelMorePresenter; the panel name and
        // device id use literal keys.
        this.isGroup = intent.getBooleanExtra(PanelMorePresenter.C, false);
        this.groupId = intent.getLongExtra(PanelMorePresenter.D, -1);
        this.panelName = intent.getStringExtra("extra_panel_name");
        this.devId = intent.getStringExtra("intent_devid");

        // The model receives the inherited mHandler, the same handler this class posts codes 1011
        // and 1012 to.
        this.devicePresenter = new PanelInfoModel(context, devId, mHandler);

        this.iconSupported = isIconSupported();


        menuInteractor = new PanelMenuModel(context);
        if (isGroup) {
            ModifyGroupInfoInteractorImpl interactor = new ModifyGroupInfoInteractorImpl(context);
            groupInteractor = new ModifyGroupInfoInteractorRepository(interactor);
        } else {
            ModifyDevInfoInteractorImpl interactor = new ModifyDevInfoInteractorImpl(context);
            devInteractor = new ModifyDevInfoInteractorRepository(interactor);
            // Only devices query the default-icon state, because only devInteractor can answer it.
            loadDefaultIconState();
        }
        // Only the name is taken here; roomId is filled in later by refreshRoom.
        RoomBean roomBean = getRoomBean();
        if (roomBean != null) {
            roomName = roomBean.getName();
        }
    }

    /**
     * Requests group or device menu entries depending on isGroup and passes them to view.c; load
     * errors are ignored and leave the view as it was.
     */
    public void loadMenus() {
        if (isGroup) {
            menuInteractor.loadGroupMenus(groupId, isIconSupported(), new ITuyaResultCallback<List<MenuBean>>() {
                @Override
                public void onSuccess(List<MenuBean> result) {
                    view.c(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        } else {
            // The id is read again from the hosting Activity's intent, so context must be an
            // Activity; an empty id skips the device menus but not the flag check below.
            String devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
            if (!TextUtils.isEmpty(devId)) {
                menuInteractor.loadDeviceMenus(devId, isIconSupported(), new ITuyaResultCallback<List<MenuBean>>() {
                    @Override
                    public void onSuccess(List<MenuBean> result) {
                        view.c(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
            }
        }


        // Runs for groups and devices alike, independently of the menu load; view.x0 is called
        // only on a true result.
        menuInteractor.checkMenuFlag(new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    view.x0();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    public String getDevId() {
        return devId;
    }

    public final String getImageDir() {
        return StorageDirs.getBaseDir() +
                StoragePaths.headPicDir + File.separator;
    }

    /**
     * Per-device temp file, shared by device and group uploads; for example devId "abc" gives
     * getImageDir() + "tempabc".
     */
    public final String getTempImagePath() {
        return getImageDir() + "temp" + getDevId();
    }

    public boolean isIconSupported() {
        return devicePresenter.isEditable();
    }


    private final static String TAG = "DEVBASEINFOPRESENTER";

    public final String getCapturePath() {
        return getCaptureDir() + imageFileName;
    }

    /**
     * Both branches end in headPicDir plus a separator; they differ only in which
     * StorageDirs.getBaseDir overload builds the base.
     */
    public final String getCaptureDir() {
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dir = StorageDirs.getBaseDir() + StoragePaths.headPicDir
                    + File.separator;
        } else {
            dir = StorageDirs.getBaseDir(context, "") + StoragePaths.headPicDir
                    + File.separator;
        }
        return dir;
    }

    /**
     * Name and id are always updated together, so after a room removal neither keeps a stale
     * value.
     */
    public final void refreshRoom() {
        RoomBean roomBean = getRoomBean();
        if (roomBean != null) {
            roomName = roomBean.getName();
            roomId = roomBean.getRoomId();
        } else {
            roomName = "";
            roomId = -1;
        }
    }

    /**
     * The group lookup is used only when this is a group with a known id; every other case looks
     * up the room by devId.
     */
    public final RoomBean getRoomBean() {
        return isGroup && groupId != -1
                ? TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId)
                : TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    /**
     * 设备位置
     */
    public void openDevicePosition() {
        // Request code 1005 comes back to onActivityResult, which calls refreshInfo to show the
        // new room.
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    /**
     * 分组位置
     */
    public void openGroupPosition() {
        // Request code 1006 is handled like 1005 in onActivityResult.
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", groupId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    /**
     * Asks devInteractor whether the device still shows its default icon; on error it shows the
     * error and assumes true, which hides the reset entry.
     */
    public void loadDefaultIconState() {
        devInteractor.a(devId, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                L.d(TAG, "default icon:" + result);
                useDefaultIcon = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "error:" + errorMessage);
                DialogUtils.showError(context, errorCode, errorMessage);
                useDefaultIcon = true;
            }
        });
    }

    /**
     * Returns the mkdirs result when the directory is missing, or true when it already exists;
     * startCameraCapture ignores the value.
     */
    public final boolean ensureImageDir() {
        File file = new File(getCaptureDir());
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    final static private int REQUEST_CAPTURE = 1;
    final static private int REQUEST_CROP = 2;

    /**
     * Request code 7; onActivityResult handles it first, before the RESULT_OK check, when the
     * result code is 8 and a "url" extra is present.
     */
    public void chooseIconFromPanel() {
        Intent i = new Intent(context, IconChooseActivity.class);
        i.putExtra("device_id_intent", getDevId());
        i.putExtra("data_intent", productImages);
        ((Activity) context).startActivityForResult(i, 7);
    }

    public final void startCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on the output is a content URI, so the camera app needs read
            // permission on it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File fileUri = new File(getCapturePath());
        // Removes any earlier capture so the file at getCapturePath can only come from this
        // capture.
        if (fileUri.exists()) {
            FileUtils.delete(fileUri);
        }

        ensureImageDir();
        // getFileUri returns a FileProvider URI on N and above when an external cache dir exists,
        // and a plain file URI otherwise.
        Uri contentUri = getFileUri(context, fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 重置为设备默认icon
     */
    public void resetDefaultIcon() {
        // The loading dialog opened here is dismissed in both callbacks.
        LoadingDialogUtils.show(context);
        devInteractor.b(devId, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismiss();
                // The view receives the default icon URL returned by the interactor, and the reset
                // entry is hidden again.
                view.h(getDevId(), result);
                useDefaultIcon = true;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtils.dismiss();
                L.d(TAG, "error:" + errorMessage);
                DialogUtils.showError(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * Builds the entries in a fixed order: camera, then product icon if any, then album, then
     * reset if a custom icon is set; the listener maps the tapped index back to an action.
     */
    public final void showIconChooser() {
        if (iconSupported) {
            PanelEventTracker.getInstance().track(8, null);
            ArrayList<String> items = new ArrayList<>();
            items.add(context.getString(PanelStrings.my_profile_choose_pic_from_camera));
            if (hasProductImages) {
                items.add(context.getString(PanelStrings.ty_device_select_icon));
            }
            items.add(context.getString(PanelStrings.my_profile_choose_pic_from_local));
            if (!useDefaultIcon) {
                items.add(context.getString(PanelStrings.panel_reset_default_icon));
            }
            // The dialog takes a String array, so the list is copied in its final order.
            final String[] strings = items.toArray(new String[items.size()]);
            FamilyDialogUtils.a(context, strings, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void a(int i) {
                    // Later entries move down by one when the product icon entry is shown
                    int real_idx = hasProductImages ? 1 : 0;
                    // Trace with product images: entries are camera 0, icon 1, album 2, reset 3,
                    // so real_idx 1 picks the icon and ++real_idx makes 2 the album. Without them:
                    // camera 0, album 1, reset 2; real_idx 0 never matches, because i == 0 is
                    // taken first, and ++real_idx makes 1 the album.
                    if (i == 0) {
//                        拍照
                        requestCameraPhoto();
                    } else if (i == real_idx) {
//                        选择icon
                        chooseIconFromPanel();
                    } else if (i == ++real_idx) {
//                        从相册中选
                        pickFromAlbum();
                    } else {
                        resetDefaultIcon();
                    }
                }

                @Override
                public void a() {
                }
            });
        }
    }

    /**
     * Fixed two-entry version used for groups: index 0 takes a photo, any other index picks from
     * the album.
     */
    public final void showIconChooserSimple() {
        if (iconSupported) {
            PanelEventTracker.getInstance().track(8, null);
            final String[] strings = new String[]{context.getString(PanelStrings.my_profile_choose_pic_from_camera),
                    context.getString(PanelStrings.my_profile_choose_pic_from_local)};
            FamilyDialogUtils.a(context, strings, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void a(int i) {
                    final int i2 = i;
                    if (i2 == 0) {
//                        拍照
                        requestCameraPhoto();
                    } else {
//                        从相册中选
                        pickFromAlbum();
                    }
                }

                @Override
                public void a() {
                }
            });
        }
    }

    public void requestCameraPhoto() {

        // Returns when the check reports false; both checks use request code 5, so
        // onRequestPermissionsResult re-enters this method and both permissions are checked again.
        if (!CheckPermissionUtils.a((Activity) context, Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA, context.getString(PanelStrings.ty_set_photo))) {
            return;
        }

        // Reading storage is also required before capture, because the capture is later resolved
        // and cropped from a file.
        if (!CheckPermissionUtils.a((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CAMERA, context.getString(PanelStrings.ty_set_read_external_permission))) {
            return;
        }
        startCameraCapture();
    }

    public static final int PERMISSION_REQUEST_CAMERA = 5;
    public static final int PERMISSION_REQUEST_ALBUM = 6;

    public void pickFromAlbum() {
        // Uses request code 6, which onRequestPermissionsResult maps back to this method.
        if (!CheckPermissionUtils.a((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_ALBUM, context.getString(PanelStrings.ty_set_photoalbum))) {
            return;
        }
        PanelEventTracker.getInstance().track(7, null);
        // A null file leaves the crop intent without a data URI, unlike the camera path, which
        // passes the captured file.
        cropImage(null);
    }

    /**
     * Shows a rename dialog prefilled with panelName; only null or empty input is rejected here,
     * so whitespace-only names pass, unlike showGroupRenameDialog, which trims.
     */
    public void showRenameDialog() {
        FamilyDialogUtils.b((Activity) context,
                context.getString(PanelStrings.rename), "", "",
                panelName, context.getString(PanelStrings.save),
                context.getString(PanelStrings.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean a(String newName) {
                        if (newName == null || newName.length() == 0) {
                            // Code 1011 makes handleMessage show a toast; returning false reports
                            // the input as rejected.
                            mHandler.sendMessage(MessageFactory.obtain(1011, PanelStrings.device_name_is_null));
                            return false;
                        } else {
                            PanelEventTracker.getInstance().track(6, null);
                            renameDevice(newName);
                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The room is refreshed first so the view receives the current roomName; the listener gets the
     * current panelName.
     */
    public void refreshInfo() {
        refreshRoom();
        if (devInfoListener != null) {
            devInfoListener.a(panelName);
        }
        if (view != null) {
            view.m(roomName);
        }
    }

    /**
     * Creates the device handle on the UI thread; renameDevice's non-mesh path uses device, so
     * this must have run before.
     */
    public void initDevice() {
        if (!isGroup) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device = TuyaHomeSdk.newDeviceInstance(getDevId());
                }
            });
        }
    }

    public final void loadImageFromUrl(String url) {
        Uri uri = Uri.parse(url);

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        // CallerThreadExecutor runs the callback on the thread that delivers the result. The
        // bitmap is only valid inside the callback, so uploadDeviceIcon compresses it before
        // returning.
        // The dialog is dismissed once the fetch ends; uploadDeviceIcon shows its own while
        // uploading.
        LoadingDialogUtils.show(context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                LoadingDialogUtils.dismiss();
                uploadDeviceIcon(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                LoadingDialogUtils.dismiss();
            }
        }, CallerThreadExecutor.getInstance());

    }


    /**
     * Renames through a mesh instance for real SIG mesh sub-devices and through device otherwise;
     * on success, message 1012 reaches handleMessage, which updates panelName and calls
     * refreshInfo.
     */
    public void renameDevice(String newName) {
        // Final copy captured by the callback, which stores it as the new panelName.
        final String name = newName;

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                DialogUtils.showError(context, code, context.getString(PanelStrings.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtils.show(context, context.getString(PanelStrings.success));
                panelName = name;
                // Other listeners learn the new name keyed by the device id.
                NameChangeNotifier.notifyChanged(getDevId(), name);
                Result result = new Result(name);
                mHandler.sendMessage(MessageFactory.obtain(1012, result));
            }
        };


        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        // Virtual mesh devices, non-mesh devices and ids missing from the data cache all take the
        // device path.
        if (deviceBean != null && deviceBean.isSigMesh() && !deviceBean.isVirtual()) {
            String meshId = deviceBean.getMeshId();
            TuyaHomeSdk.newSigMeshDeviceInstance(meshId).renameMeshSubDev(deviceBean.getDevId(), newName, callback);
        } else {
            device.renameDevice(newName, callback);
        }
    }

    /**
     * Case 1 means no product images, so the chooser opens without the icon entry; case 2 carries
     * the image list in Result.obj.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                productImages = null;
                hasProductImages = false;
                showIconChooser();
                break;
            case 2:

                // Unchecked cast; the sender must put an ArrayList of ProductImageBean in the
                // Result.
                productImages = (ArrayList<ProductImageBean>) ((Result) msg.obj).obj;
                // A null or empty list counts as no product images.
                if (null != productImages && productImages.size() > 0) {
                    hasProductImages = true;
                } else {
                    hasProductImages = false;
                }
                showIconChooser();
                break;
            case 1011:
                ToastUtils.show(context, msg.arg1);
                break;
            case 1012:
                // A name posted by either rename path is applied here, and the view and listener
                // are refreshed.
                panelName = (String) ((Result) msg.obj).getObj();
                refreshInfo();
            default:
                break;
        }
        // Every message is also passed to the base presenter, whatever case matched.
        return super.handleMessage(msg);

    }

    /**
     * Opens CropActivity for the picked or captured image; the crop result comes back as request
     * code 2, after the write-storage check with code 4 has passed.
     */
    public final void cropImage(File tempFile) {

        if (!new CheckPermissionUtils((Activity) context).a(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)) {
            return;
        }

        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (tempFile != null) {
            intent.setData(Uri.fromFile(tempFile));
        }
        // Asks the crop screen for a 200 by 200 bitmap in the "data" extra, which
        // handleCameraResult and uploadGroupIcon read.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.setClass(context, CropActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The FileProvider authority is the app's package name plus ".fileprovider", for example
     * com.example.app.fileprovider, and must match the app's declared provider.
     */
    public final Uri getFileUri(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        if (context.getExternalCacheDir() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = context.getApplicationContext().getPackageName();
            uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
        }
        return uri;
    }

    /**
     * Handles the crop result for devices; a missing extras bundle or a wrong type is caught,
     * leaving bitmap null so uploadDeviceIcon shows the failure toast.
     */
    public void handleCameraResult(Intent intent) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) intent.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadDeviceIcon(bitmap);
    }

    /**
     * Re-encodes as PNG with quality stepping down by 10 while the size exceeds maxkb, for at most
     * ten passes at 100 down to 10.
     */
    public final byte[] compressBitmap(Bitmap bitmap, int maxkb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        // Integer division lets files just under the next kilobyte pass; with maxkb 200, 205,823
        // bytes gives 200 and stops, while 205,824 gives 201 and continues.
        while (baos.toByteArray().length / 1024 > maxkb && options > 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();

    }

    /**
     * Compresses the bitmap to about 200 KB, writes it to the temp path, then uploads that file
     * under panelName; a null bitmap, a failed write or a failed upload each ends in the same
     * failure toast.
     */
    public void uploadDeviceIcon(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] bytes = compressBitmap(bitmap, 200);
            boolean b = FileUtils.write(bytes, getTempImagePath());
            if (b) {
                LoadingDialogUtils.show(context);
                devInteractor.a(getDevId(), panelName, new File(getTempImagePath()), new ModifyDevInfoInteractor.ModifyDeviceImgCallback() {
                    @Override
                    public void a(String icon) {
                        LoadingDialogUtils.dismiss();
                        view.h(getDevId(), icon);
                        // A custom icon is now set, so the chooser will offer the reset entry.
                        useDefaultIcon = false;
                    }

                    @Override
                    public void a() {
                        ToastUtils.show(context, PanelStrings.image_load_failure);
                        LoadingDialogUtils.dismiss();
                    }
                });
            } else {
                ToastUtils.show(context, PanelStrings.image_load_failure);
            }

        } else {
            ToastUtils.show(context, PanelStrings.image_load_failure);
        }
    }


    public void setDevInfoChangeListener(PanelMorePresenter.DevInfoChangeListener listener) {
        this.devInfoListener = listener;
    }


    /**
     * An image click gives groups the simple chooser and makes devices fetch product images first;
     * rename and position clicks do nothing unless iconSupported.
     */
    public void onMenuClick(int id) {
        if (id == PanelIds.action_show_group_img
                || id == PanelIds.sd_panel_base_info_dev_img
                || id == PanelIds.action_show_dev_img) {//修改图片
            if (isGroup) {
                showIconChooserSimple();
            } else {
                updateProductImages();
            }
        } else if (id == PanelIds.action_group_rename) {
            if (iconSupported) {
                showGroupRenameDialog(null);
            }

        } else if (id == PanelIds.action_rename) {
            if (iconSupported) {
                showRenameDialog();
            }


        } else if (id == PanelIds.action_group_position) {
            if (iconSupported) {
                openGroupPosition();
            }
        } else if (id == PanelIds.action_dev_position) {
            if (iconSupported) {
                PanelEventTracker.getInstance().track(5, null);
                openDevicePosition();
            }
        }
    }


    /**
     * Shows a rename dialog for the group; names that are empty after trimming are rejected with
     * message 1011, and successCallback may be null.
     */
    public void showGroupRenameDialog(final ISuccessCallback successCallback) {
        FamilyDialogUtils.b((Activity) context,
                context.getString(PanelStrings.rename), "", "",
                panelName, context.getString(PanelStrings.save),
                context.getString(PanelStrings.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean a(String newName) {
                        if (newName.trim().isEmpty()) {
                            mHandler.sendMessage(MessageFactory.obtain(1011, CommonStrings.device_name_is_null));
                            return false;
                        } else {
                            renameGroup2(newName, successCallback);
                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @SuppressLint("JavaChineseString")
    public void renameGroup2(final String name, final ISuccessCallback successCallback) {
        // On success: the optional callback, EventPostHelper.post, the name-change notice keyed by
        // groupId, a toast, then message 1012 so handleMessage updates panelName.
        ITuyaGroup tuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        tuyaGroup.renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                DialogUtils.showError(context, code, context.getString(PanelStrings.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (successCallback != null) {
                    successCallback.onSuccess(name);
                }
                EventPostHelper.post();
                NameChangeNotifier.notifyChanged(groupId, name);
                ToastUtils.show(context, context.getString(PanelStrings.success));
                Result result = new Result();
                result.obj = name;
                mHandler.sendMessage(MessageFactory.obtain(1012, result));
            }
        });
    }

    /**
     * Group counterpart of handleCameraResult plus uploadDeviceIcon: it compresses with
     * BitmapCompressor and uploads through groupInteractor, and useDefaultIcon is not touched.
     */
    public void uploadGroupIcon(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            boolean b = FileUtils.write(BitmapCompressor.compressToSize(bitmap, 200), getTempImagePath());
            if (b) {
                LoadingDialogUtils.show(context);
                groupInteractor.a(groupId, new File(getTempImagePath()), new ModifyGroupInfoInteractor.ModifyGroupImgCallback() {
                    @Override
                    public void a(String icon) {
                        LoadingDialogUtils.dismiss();
                        // The view is updated under getDevId, the id read from the intent, not
                        // under groupId.
                        view.h(getDevId(), icon);
                    }

                    @Override
                    public void a() {
                        ToastUtils.show(context, PanelStrings.image_load_failure);
                        LoadingDialogUtils.dismiss();
                    }
                });
            } else {
                ToastUtils.show(context, PanelStrings.image_load_failure);
            }
        } else {
            ToastUtils.show(context, PanelStrings.image_load_failure);
        }
    }


    /**
     * Grant results are not read; the re-entered method runs its own permission checks again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            requestCameraPhoto();
        } else if (requestCode == PERMISSION_REQUEST_ALBUM) {
            pickFromAlbum();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The icon chooser returns result code 8 rather than RESULT_OK, so it must be handled
        // before the check below.
        if (requestCode == 7 && resultCode == 8) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                loadImageFromUrl(url);
            }
            return;
        }

        CheckPermissionUtils permissionCheck = new CheckPermissionUtils((Activity) context);
        // Cancelled or failed camera, crop and position results are dropped here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The path is resolved from both the capture path and its file URI before
                // cropping.
                String imagePath = PhotoPathResolver.resolve(getCapturePath(), Uri.fromFile(new File(getCapturePath())), context);
                File tempFile = new File(imagePath);
                cropImage(tempFile);
                break;
            case REQUEST_CROP:
                // Without read permission the crop result is dropped; request code 3 is for that
                // permission prompt.
                if (!permissionCheck.a(Manifest.permission.READ_EXTERNAL_STORAGE, 3)) {
                    break;
                }
                if (isGroup) {
                    uploadGroupIcon(data);
                } else {
                    handleCameraResult(data);
                }
                break;
            case 1005:
                refreshInfo();
                break;
            case 1006:
                refreshInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Requests product images for the device's product id; a device missing from the data cache
     * opens the chooser directly, using the current hasProductImages.
     */
    public final void updateProductImages() {
        if (!iconSupported) {
            return;
        }
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (dev != null) {
            String productId = dev.getProductId();
            devicePresenter.requestProductImages(productId);
        } else {
            showIconChooser();
        }
    }

    /**
     * Releases the device handle created by initDevice and the info model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (device != null) {
            device.onDestroy();
        }
        if (devicePresenter != null) {
            devicePresenter.onDestroy();
        }
    }
}
