/*
 * Drives the personal info screen: it builds the menu list, reacts to menu taps and runs the
 * avatar flow from camera or crop screen to compression, temporary file and upload.
 * PersonalCenterModel reports back through Handler messages on mHandler into handleMessage, which
 * shows errors, saves the nickname or reloads menus; message 20 is the common refresh signal.
 * Activity results use request code 1 for the camera, 2 for the crop screen and 4 for the time
 * zone picker. The host must forward onActivityResult and onDestroy, and call handlePendingIntent
 * to process a crop result held back for lack of storage permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tuya.onelock.personalcenter.view.IPersonalInfoView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.HashMap;

public class PersonalInfoPresenter extends BasePresenter {

    public final Activity activity;

    public IPersonalInfoView view;

    public ITuyaUser userApi;

    public PersonalCenterModel model;

    /**
     * Crop result held back in onActivityResult while the storage permission check fails;
     * handlePendingIntent consumes it and onDestroy drops it.
     */
    public Intent pendingIntent;

    /**
     * Selects the phone binding route in onMenuClick; null, empty or "style0" means the plain
     * alias route.
     */
    public String bindStyle;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (userPlugin != null) {
            // userApi stays null when the user plugin is missing, and handleCropResult then skips
            // the upload.
            userApi = userPlugin.getUserInstance();
        }
        // The model posts its results to mHandler, so they arrive in handleMessage.
        model = new PersonalCenterModel(activity, mHandler);
    }

    public void pickFromGallery() {
        // Request code 6 and the rationale string go to the permission helper; the crop screen
        // opens, with no image, only when the check passes.
        if (CheckPermissionUtils.checkSinglePermission(activity, "android.permission.READ_EXTERNAL_STORAGE",
                6, activity.getString(R.string.ty_set_read_external_permission))) {
            cropImage(null);
        }
    }

    public final String getAvatarFilePath() {
        // One file per user: the avatar directory followed directly by the uid; the camera writes
        // its photo here.
        return getAvatarDir() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }



    public final String getAvatarDir() {
        return StorageDirs.getRootPath() + StoragePaths.headPicDir + File.separator;
    }

    public final String getTempFilePath() {
        // Same directory with "temp" placed before the uid; the compressed crop is saved here and
        // uploaded from here.
        return getAvatarDir()+ "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    //准备创建头像文件夹，用于存储裁剪后的头像
    public final void ensureAvatarDir() {
        // Both the avatar and temp files live in this directory, so creating it once covers both.
        File avatarDir = new File(getAvatarDir());
        if (!avatarDir.exists()) {
            avatarDir.mkdirs();
        }
    }

    public void takePhoto() {
        capturePhoto();
    }

    public void pickPhoto() {
        cropImage(null);
    }

    public final void capturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getAvatarFilePath());
        // The old capture is removed first so the file cropped under request code 1 is the new
        // photo, not a stale one.
        if (file.exists()) {
            FileUtil.deleteFile(file);
        }
        //保证头像文件夹已经存在
        ensureAvatarDir();
        // getUriForFile returns null without an external cache dir, and EXTRA_OUTPUT then carries
        // null.
        Uri uri = getUriForFile(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1: onActivityResult then opens the crop screen on this same file.
        activity.startActivityForResult(intent, 1);
    }

    public void handlePendingIntent() {
        if (pendingIntent != null) {
            // Cleared after handling so a later call cannot upload the same image twice.
            handleCropResult(pendingIntent);
            pendingIntent = null;
        }
    }

    public void notifyUpdated() {
        view.showMenuList(model.loadMenus());
    }

    public void updateNickname(String nickName) {
        // The loading dialog is closed by saveNickname, reached through message 2, or by one of
        // the error messages in handleMessage.
        LoadingDialogUtils.showLoading(activity);
        model.updateNickNameAction(nickName);
    }

    public final void saveNickname(String nickname) {
        // Updates the locally saved user with the nickname the model returned, notifies listeners
        // through EventPostHelper, then sends message 20 to refresh the menu.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickname);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventPostHelper.postUserChanged();
        LoadingDialogUtils.dismissLoading();
        mHandler.sendEmptyMessage(20);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Messages 1, 9 and 10000 toast the error and close the loading dialog; 5 only toasts; 2
        // saves the returned nickname; 16 posts the user change and refreshes on the UI thread; 6,
        // 7 and 20 refresh the menu list. Every message is then passed on to the base presenter.
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                LoadingDialogUtils.dismissLoading();
                break;

            case 2:
                result = (Result) msg.obj;
                saveNickname((String) result.getObj());
                break;

            case 5:
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                break;

            case 16:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventPostHelper.postUserChanged();
                        notifyUpdated();
                        LoadingDialogUtils.dismissLoading();
                    }
                });
                break;
            case 9:
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                LoadingDialogUtils.dismissLoading();
                break;
            case 6:
                notifyUpdated();
                break;
            case 7:
                notifyUpdated();
                break;
            case 20:
                notifyUpdated();
                break;
            case 10000:
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                LoadingDialogUtils.dismissLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        // Dropping the stashed crop result keeps it from being handled after the screen is gone.
        pendingIntent = null;
    }

    public void onMenuClick(MenuBean menuBean) {
        final User user;
        user = TuyaHomeSdk.getUserInstance().getUser();
        Bundle bundle;
        HashMap<String, String> templates;
        String aliaName;
        int type = -1;
        // Menu tags map to a local type: bind_phone 0, nick 1, unit 2, timeZone 3; any other tag
        // stays -1 and falls to the generic target route.
        switch (menuBean.getTag()) {
            case "bind_phone":
                type = 0;
                break;
            case "nick":
                type = 1;
                break;
            case "unit":
                type = 2;
                break;
            case "timeZone":
                type = 3;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                // Users without a mobile number get the bind route; users with one get the change
                // route.
                if (TextUtils.isEmpty(user.getMobile())) {
                    aliaName = "bind_cellphone";
                } else {
                    aliaName = "bind_cellphone_change";
                }

                // A non-default bind style opens a panel page with phone_bind template data and
                // login required instead of the alias route.
                if (!TextUtils.isEmpty(bindStyle) && !"style0".equals(bindStyle)) {
                    templates = new HashMap<>();
                    templates.put("mode", "phone_bind");
                    bundle = new Bundle();
                    bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", templates);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    PanelRouteBuilder builder = new PanelRouteBuilder(activity, "bind_cellphonestyle1");
                    builder.withExtras(bundle);
                    RouteManager.open(builder);
                } else {
                    RouteManager.open(activity, aliaName);
                }
                return;
            case 1:
                view.showEditNicknameDialog(model.getCurrentNickName());
                break;
            case 2:
                // Order matters: onChoose maps index 0 to Celsius and any other index to
                // Fahrenheit, and onSuccess stores temperatureItems[which], so the array and that
                // mapping must stay aligned.
                String[] temperatureItems = new String[]{TemperatureUnit.SYMBOL_CELSIUS, TemperatureUnit.SYMBOL_FAHRENHEIT};

                int checkedPosition = 0;
                for (int i = 0; i < temperatureItems.length; i++) {
                    if (TextUtils.equals(temperatureItems[i], TemperatureUnit.getUnit())) {
                        checkedPosition = i;
                        break;
                    }
                }
                FamilyDialogUtils.showSingleChooseDialog(activity,
                        TuyaSdk.getApplication().getString(R.string.temperature_unit), "", temperatureItems, true,
                        new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onChoose(int which) {
                                TempUnitEnum temp;
                                if (which == 0) {
                                    temp = TempUnitEnum.Celsius;
                                } else {
                                    temp = TempUnitEnum.Fahrenheit;
                                }

                                // The unit is saved locally only after the server call succeeds;
                                // on error the stored unit is unchanged and the error text is
                                // toasted.
                                TuyaHomeSdk.getUserInstance().setTempUnit(
                                        temp,
                                        new IResultCallback() {
                                            @Override
                                            public void onError(String code, String error) {
                                                view.showToast(error);
                                                L.e("PersonalInfoPresenter", "errorMsg is: " + error);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                // Example: choosing index 1 sends Fahrenheit to the
                                                // server, then stores SYMBOL_FAHRENHEIT, posts
                                                // TempUnitChangedEvent, tells the dashboard route
                                                // with action temperature_update and refreshes the
                                                // menu through message 20.
                                                TemperatureUnit.saveUnit(temperatureItems[which]);
                                                TuyaSdk.getEventBus().post(new TempUnitChangedEvent());
                                                Bundle bundleChange = new Bundle();
                                                bundleChange.putString("action","temperature_update");
                                                bundleChange.putString("unit",temperatureItems[which]);
                                                RouteManager.open(RouteManager.build(activity, "DashboardAction", bundleChange));
                                                mHandler.sendEmptyMessage(20);
                                            }
                                        });
                            }
                        }
                );
                break;
            case 3:
                Intent intent = new Intent(activity, ChooseTimeZoneActivity.class);
                // Request code 4; onActivityResult then asks the model to update the user info.
                activity.startActivityForResult(intent, 4);
                break;
            default:
                // Generic menu items navigate only when marked clickable and carrying a target.
                if (menuBean.getData().isClick() && menuBean.getData().getTarget() != null) {
                    RouteManager.open(activity, TargetParser.parse(menuBean.getData().getTarget()));
                }
                break;
        }
    }

    /**
     * 获取文件的uri，没有外部缓存目录时返回null
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + ".fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        }
        return fileUri;
    }


    /**
     * 打开裁剪页面，imageFile为null时不带图片
     */
    public final void cropImage(File imageFile) {
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (imageFile != null) {
            intent.setData(Uri.fromFile(imageFile));
        }
        // handleCropResult later reads the bitmap back from the "data" extra; outputX and outputY
        // are both 50.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);
        // setClass makes the intent explicit, so CropActivity receives it regardless of the action
        // string.
        intent.setClass(activity, CropActivity.class);
        // Request code 2 routes the result to the crop branch of onActivityResult.
        activity.startActivityForResult(intent, 2);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermission = new CheckPermissionUtils(activity);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote to the avatar path, so that file is handed to the crop screen.
                case 1: {
                    File f = new File(getAvatarFilePath());
                    cropImage(f);
                }
                break;
                case 2: {
                    // Request code 3 goes to the permission check; without permission the result
                    // is stashed for handlePendingIntent.
                    if (checkPermission.checkPermission("android.permission.READ_EXTERNAL_STORAGE", 3)) {
                        handleCropResult(data);
                    } else {
                        pendingIntent = data;
                    }
                }
                break;
                case 3:
                    if (!checkPermission.checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                        handleCropResult(data);
                    }
                    break;
                case 4:
                    model.updateUserInfo();
                    break;
                default:
                    // Any other request code arriving with RESULT_OK shows the network error
                    // toast.
                    ToastUtils.showToast(activity, R.string.ty_network_error);
            }
        }
    }

    public void handleCropResult(Intent data) {
        Bitmap photo = null;
        try {
            // A missing extras bundle throws inside the try and is then treated like a missing
            // bitmap.
            photo = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo != null) {
            // Compressed with a target of 200 before saving; a failed save shows the image failure
            // toast and uploads nothing.
            byte[] jpeg = BitmapCompressor.compressToSize(photo, 200);
            if (FileUtil.saveBitmap(jpeg, getTempFilePath())) {
                if (userApi != null) {
                    LoadingDialogUtils.showLoading(activity);
                    // Both callbacks switch to the UI thread before touching toasts and the
                    // loading dialog.
                    userApi.uploadUserAvatar(new File(getTempFilePath()), new IBooleanCallback() {
                        @Override
                        public void onError(String code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(activity, R.string.image_load_failure);
                                    LoadingDialogUtils.dismissLoading();
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventPostHelper.postUserChanged();
                                    // Message 20 refreshes the menu so the new avatar shows.
                                    mHandler.sendEmptyMessage(20);
                                    LoadingDialogUtils.dismissLoading();
                                }
                            });
                        }
                    });
                }
            } else {
                ToastUtils.showToast(activity, R.string.image_load_failure);
            }
        } else {
            ToastUtils.showToast(activity, R.string.image_load_failure);
        }
    }
}
