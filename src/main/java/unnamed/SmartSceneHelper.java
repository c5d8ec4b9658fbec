/*
 * Runs, edits and toggles smart scenes from a scene list. A click enters at executeSceneByType,
 * which sends the scene either to a fetch-and-execute path, an edit/toggle menu, or the
 * recommendation screen. Execution checks device health through computeSceneStatus. It opens an
 * execute screen, then splits the actions between the cloud executeScene call, a local Zigbee
 * scene and direct per-device commands. One singleton holds the shared Timer that staggers mesh
 * and BLE commands, plus the edit and statistics services that later calls guard against null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reached through getInstance; the stateful fields below are shared by every caller of the
 * singleton.
 */
public class SmartSceneHelper {
  /**
   * One Timer runs all staggered device commands. java.util.Timer runs its tasks one after another
   * on a single background thread, so a slow send delays the ones queued after it.
   */
  public Timer timer;
  /**
   * Looked up once at construction and may be null if the service is not registered, so both
   * editor launchers check it before use.
   */
  public SceneEditService sceneEditService;
  /**
   * May be null for the same reason; reportAndApplyScene checks it before logging an event.
   */
  public StatService statService;

  public SmartSceneHelper() {
    timer = new Timer();
    sceneEditService =
            (SceneEditService)
                    ServiceManager.getInstance().getService(SceneEditService.class.getName());
    statService = (StatService)
                    AppContextHolder.getServiceManager().getService(StatService.class.getName());
  }

  /**
   * Holder idiom: INSTANCE is built the first time this nested class is touched, and the JVM's
   * class-initialization locking makes that single construction thread-safe.
   */
  public static class InstanceHolder {
    public static final SmartSceneHelper INSTANCE = new SmartSceneHelper();

    public static SmartSceneHelper getInstance(){
      return INSTANCE;
    }
  }

  public static SmartSceneHelper getInstance(){
    return InstanceHolder.getInstance();
  }

  /**
   * Checks the geofence first, so a scene with a location condition on a device that cannot handle
   * it goes no further on any branch. A sceneType of 1 fetches and runs the scene, 16 shows the
   * edit/toggle menu, and any other value opens the recommendation screen.
   */
  public void executeSceneByType(final Context context, SmartSceneBean sceneBean, int sceneType,
        boolean isNoGeofence, int redDotType) {
    if (isGeofenceUnsupported(context, sceneBean.getConditions())) {
      return;
    }

    if (sceneType == 1) {
      requestDetailAndExecute(context, sceneBean);
    } else if (sceneType == 16) {
      showSceneMenuDialog(context, sceneBean, isNoGeofence, redDotType);
    } else {
      openRecommendActivity(context, sceneBean, isNoGeofence);
    }
  }

  /**
   * Does nothing unless a current home is loaded and the scene has an id. On success it runs the
   * freshly fetched bean. On error it still runs the bean it was given, and the admin flag from
   * homeBean decides what executeSceneWithChecks may open.
   */
  public final void requestDetailAndExecute(final Context context, final SmartSceneBean sceneBean) {
    final HomeBean homeBean =
        TuyaHomeSdk.newHomeInstance(SceneConditionHelper.getCurrentHomeId()).getHomeBean();
    if (homeBean != null && sceneBean.getId() != null) {
      LoadingDialogUtils.show(context);
      SceneDataManager.getInstance()
          .requestSceneDetail(
              sceneBean.getId(),
              new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void a(SmartSceneBean bean) {
                  LoadingDialogUtils.dismiss();
                  executeSceneWithChecks(context, bean, homeBean.isAdmin());
                }

                @Override
                public void onError(String code, String error) {
                  LoadingDialogUtils.dismiss();
                  // Mirrors the guard in executeSceneWithChecks: a bean with an empty id but a
                  // code is skipped without any dialog.
                  if (TextUtils.isEmpty(sceneBean.getId())
                      && !TextUtils.isEmpty(sceneBean.getCode())) {
                    return;
                  }
                  // The status is read from the cached copy of the scene, looked up by id, and not
                  // from the failed request.
                  int status = getSceneStatus(sceneBean);
                  // Offline-only or unknown states are handled silently for admins
                  if (status != 2 && status != -1 || !homeBean.isAdmin()) {
                    DialogUtils.showErrorDialog(context, code, error);
                  }
                  executeSceneWithChecks(context, sceneBean, homeBean.isAdmin());
                }
              });
    }
  }

  /**
   * Scenes with no conditions are changed in place and written back to SceneDataManager before the
   * screen opens. isSmartCreate is inverted into recommand_type, so false sends 1 and true sends
   * 0. Request code 3 lets the calling Activity tell this result apart.
   */
  public final void openRecommendActivity(
      Context context, SmartSceneBean sceneBean, boolean isSmartCreate) {
    Intent intent = new Intent(context, RecommandActivity.class);
    if (sceneBean != null
        && (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty())) {
      // Scenes without conditions get a placeholder condition of entity type 99
      List<SceneCondition> conditions = new ArrayList<>();
      SceneCondition condition = new SceneCondition();
      condition.setEntityType(99);
      conditions.add(condition);
      sceneBean.setConditions(conditions);
      sceneBean.setTop(true);
      SceneDataManager.getInstance().updateScene(sceneBean);
    } else if (sceneBean != null && sceneBean.getConditions().size() > 1
        || sceneBean != null && sceneBean.getConditions().size() == 1
            && ((SceneCondition) sceneBean.getConditions().get(0)).getEntityType() != 99) {
      sceneBean.setEnabled(true);
    }
    intent.putExtra("recommand_data", sceneBean);
    intent.putExtra("recommand_type", !isSmartCreate ? 1 : 0);
    // The context must be an Activity, because it is cast for startActivityForResult.
    ActivityUtils.startActivityForResult((Activity) context, intent, 3, false);
  }

  /**
   * The second label reflects the current state: an enabled scene offers disable, a disabled one
   * offers the touch label. The cancel callback does nothing.
   */
  public final void showSceneMenuDialog(
      final Context context, final SmartSceneBean sceneBean, final boolean isDirect,
      final int eventType) {
    String[] items = new String[2];
    items[0] = context.getResources().getString(SceneStrings.edit);
    Resources resources;
    int stringId;
    if (sceneBean.isEnabled()) {
      resources = context.getResources();
      stringId = SceneStrings.ty_disable;
    } else {
      resources = context.getResources();
      stringId = SceneStrings.ty_touch;
    }
    items[1] = resources.getString(stringId);
    FamilyDialogUtils.a(
        context,
        items,
        new FamilyDialogUtils.SingleChooseListener() {
          @Override
          public void a(int position) {
            // Position 0 is the edit entry. It calls handleSceneRun with isDirect as its
            // hasGeofence argument, so isDirect chooses between the direct editor and the
            // permission-checked path.
            if (position != 0) {
              if (position == 1) {
                // The flag is flipped on the bean before the request is sent, and the event with
                // eventType is posted without waiting for the server reply.
                sceneBean.setEnabled(!sceneBean.isEnabled());
                reportAndApplyScene(context, sceneBean);
                TuyaSmartSdk.getEventBus().post(new SceneItemEvent(eventType));
              }
            } else {
              handleSceneRun(context, sceneBean, false, isDirect);
            }
          }

          @Override
          public void a() {}
        });
  }

  /**
   * Logs a statistics event chosen by the already flipped enabled flag, then sends that state to
   * the server.
   */
  public final void reportAndApplyScene(Context context, SmartSceneBean sceneBean) {
    if (sceneBean.isEnabled()) {
      if (statService != null){
        statService.b("4E4qq5oF9Xtm4RS51VbIn");
      }
    } else {
      if (statService != null){
        statService.b("4BLsLTOqS52dfV04KBOva");
      }
    }
    toggleSceneEnabled(context, sceneBean);
  }

  /**
   * Only admins get past this point; members see the not-allowed dialog. With hasGeofence set, the
   * editor opens without any permission check. Otherwise, a scene with a location condition needs
   * location permission first, and without it the permission screen is routed with request code
   * 16.
   */
  public final void handleSceneRun(Context context, SmartSceneBean sceneBean, boolean isNoGeofence, boolean hasGeofence) {
    HomeBean homeBean =
        TuyaHomeSdk.newHomeInstance(SceneConditionHelper.getCurrentHomeId()).getHomeBean();
    if (homeBean != null && homeBean.isAdmin()) {
      if (isGeofenceUnsupported(context, sceneBean.getConditions())) {
        return;
      }

      if (hasGeofence) {
        openSceneEditorDirect(context, sceneBean, isNoGeofence);
      } else {
        if (SceneConditionHelper.hasLocationCondition(sceneBean.getConditions())) {
          if (SceneChecker.checkLocationPermission(context)) {
            openSceneEditor(context, sceneBean, isNoGeofence);
          } else {
            RouteManager.startRoute(
                RouteManager.buildRouteIntent(
                    context, "request_permission_activity", new Bundle(), 16));
          }
        } else {
          // 无地理围栏场景
          openSceneEditor(context, sceneBean, isNoGeofence);
        }
      }
    } else {
      showMemberNotOperateDialog(context);
    }
  }

  /**
   * Refreshes the cached entry by id before opening the editor through service method b. A null
   * scene or a missing service opens nothing.
   */
  public final void openSceneEditor(Context context, SmartSceneBean sceneBean, boolean isNoGeofence) {
    if (sceneBean == null) {
      return;
    }
    Intent intent = new Intent();

    SmartSceneBean findSceneBean = SceneDataManager.getInstance().findSceneById(sceneBean.getId());
    if (findSceneBean != null) {
      SceneDataManager.getInstance().updateScene(findSceneBean);
    }

    intent.putExtra("extra_isSmartCreate", isNoGeofence);
    intent.putExtra("imageUri", sceneBean.getBackground());
    if (sceneEditService != null) {
      sceneEditService.b((Activity) context, intent, 0);
    }
  }

  /**
   * Same as openSceneEditor except that the editor is opened through service method a.
   */
  public final void openSceneEditorDirect(
      Context context, SmartSceneBean sceneBean, boolean isNoGeofence) {
    if (sceneBean == null) {
      return;
    }
    Intent intent = new Intent();

    SmartSceneBean findSceneBean = SceneDataManager.getInstance().findSceneById(sceneBean.getId());
    if (findSceneBean != null) {
      SceneDataManager.getInstance().updateScene(findSceneBean);
    }

    intent.putExtra("extra_isSmartCreate", isNoGeofence);
    intent.putExtra("imageUri", sceneBean.getBackground());
    if (sceneEditService != null) {
      sceneEditService.a((Activity) context, intent, 0);
    }
  }

  /**
   * The support flag is read from the application context's resources, while the dialog uses the
   * given context. Returns true, after showing an informational dialog, only when a location
   * condition exists and either location services are unavailable or the flag is false.
   */
  public final boolean isGeofenceUnsupported(Context context, List<SceneCondition> conditions) {
    boolean isGeofenceSupport =
        AppContextHolder.getAppContext()
            .getResources()
            .getBoolean(SceneBools.is_geofence_support);
    if (SceneConditionHelper.hasLocationCondition(conditions)
        && (!LocationServiceUtils.isAvailable() || !isGeofenceSupport)) {
      FamilyDialogUtils.a(
          context,
          context.getString(SceneStrings.scene_android_not_support),
          "",
          new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {}
          });
      return true;
    }
    return false;
  }

  /**
   * Sets the flag on the cached scene found by id; an unknown id is ignored.
   */
  public final void setSceneEnabled(String sceneId, boolean isEnabled) {
    SmartSceneBean sceneBean = SceneDataManager.getInstance().findSceneById(sceneId);
    if (sceneBean != null) {
      sceneBean.setEnabled(isEnabled);
    }
  }

  /**
   * Copies the scene into a plain SceneBean and sends enable or disable based on its current flag.
   * Failures only show an error dialog.
   */
  public final void toggleSceneEnabled(final Context context, final SmartSceneBean sceneBean) {
    SceneBean target = new SceneBean();
    target.setActions(sceneBean.getActions());
    target.setBackground(sceneBean.getBackground());
    target.setCode(sceneBean.getCode());
    target.setConditions(sceneBean.getConditions());
    target.setEnabled(sceneBean.isEnabled());
    target.setStickyOnTop(sceneBean.isTop());
    target.setId(sceneBean.getId());
    target.setName(sceneBean.getName());
    if (target.isEnabled()) {
      TuyaHomeSdk.newSceneInstance(target.getId())
          .enableScene(
              target.getId(),
              new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                  DialogUtils.showErrorDialog(context, code, error);
                }

                @Override
                public void onSuccess() {
                  // Marks the first cached list entry with the same id, then also the entry
                  // returned by findSceneById, which may be the same object.
                  for (int i = 0;
                      i < SceneDataManager.getInstance().getSceneList().size();
                      i++) {
                    SmartSceneBean bean =
                        (SmartSceneBean) SceneDataManager.getInstance().getSceneList().get(i);
                    if (TextUtils.equals(bean.getId(), sceneBean.getId())) {
                      bean.setEnabled(true);
                      break;
                    }
                  }
                  setSceneEnabled(sceneBean.getId(), true);
                  L.i("SCENELISTMODEL", "scene");
                }
              });
    } else {
      target.getConditions();
      TuyaHomeSdk.newSceneInstance(target.getId())
          .disableScene(
              target.getId(),
              new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                  DialogUtils.showErrorDialog(context, code, error);
                }

                @Override
                public void onSuccess() {
                  for (int i = 0;
                      i < SceneDataManager.getInstance().getSceneList().size();
                      i++) {
                    SmartSceneBean bean =
                        (SmartSceneBean) SceneDataManager.getInstance().getSceneList().get(i);
                    if (TextUtils.equals(bean.getId(), sceneBean.getId())) {
                      bean.setEnabled(false);
                      break;
                    }
                  }
                  setSceneEnabled(sceneBean.getId(), false);
                }
              });
    }
  }

  /**
   * Status 0 lets the scene run. Status 1 or 3 shows a toast. Status 2 or -1 opens the direct
   * editor for admins or the member dialog for others, and the -1 sentinel then stops further
   * work. Any other status also ends up at -1 and does nothing.
   */
  public final void executeSceneWithChecks(Context context, SmartSceneBean sceneBean, boolean isAdmin) {
    if (TextUtils.isEmpty(sceneBean.getId()) && !TextUtils.isEmpty(sceneBean.getCode())) return;

    int status = getSceneStatus((SceneMenuBean) sceneBean);
    int errMsg;

    if (status == 0) {
      errMsg = 0;
    } else if (status == 1) {
      errMsg = R.string.ty_smart_scene_all_device_offline;
    } else if (status == 3) {
      errMsg = R.string.ty_smart_scene_all_device_abnor;
    } else {
      if (status == -1 || status == 2) {
        if (isAdmin) {
          openSceneEditorDirect(context, sceneBean, false);
        } else {
          showMemberNotOperateDialog(context);
        }
      }
      errMsg = -1;
    }

    // allTasks keeps the full action list so it can be put back on the bean at the end. The bean
    // may be the cached object that other screens read.
    if (errMsg == 0) {
      List<SceneTask> tasks = sceneBean.getActions();
      List<SceneTask> allTasks = new ArrayList<>();
      List<SceneTask> removeTasks = new ArrayList<>();
      if (tasks == null) {
        return;
      }

      removeTasks.addAll(tasks);
      allTasks.addAll(tasks);

      // Notification tasks are not executed from here
      List<SceneTask> subTasks = new ArrayList<>();
      for (SceneTask task : tasks) {
        if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
            || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
            || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
          subTasks.add(task);
        }
      }

      // The execute screen receives the scene with the notification tasks removed, because the
      // bean's actions are swapped to the filtered copy before launch.
      sceneBean.setActions(removeTasks);
      sceneBean.getActions().removeAll(subTasks);
      if (sceneBean.getActions() != null) {
        sceneBean.getActions().removeAll(subTasks);
      }

      launchSceneExecuteActivity(context, sceneBean);

      List<SceneTask> localZigbeeTasks = new ArrayList<>();
      boolean hasLocalZigbeeTask = false;
      boolean isNeedSceneIssue = false;
      boolean isOnlySigOrSubDev = true;
      boolean hasIrTask = false;

      // Classifies the full list, notification tasks included. It records which tasks run as local
      // Zigbee, whether any executor needs cloud execution, whether every target is reachable
      // locally, and whether an IR task is present.
      for (SceneTask task : allTasks) {
        String devId = task.getEntityId();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null && bean.isZigBeeSubDev() && bean.getIsLocalOnline()
            && SceneConditionHelper.canRunLocally(task)) {
          localZigbeeTasks.add(task);
          hasLocalZigbeeTask = true;
        }
        if (ActionExecutorRegistry.getInstance().isSceneIssueExecutor(task.getActionExecutor())) {
          isNeedSceneIssue = true;
        }

        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
          GroupBean groupBean =
              TuyaHomeSdk.getDataInstance()
                  .getGroupBean(Long.parseLong(task.getEntityId()));
          if (groupBean != null) {
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
              for (DeviceBean device : deviceBeans) {
                if (!device.getIsLocalOnline()
                    && !DeviceFilterHelper.isGroupMemberSkipped(device)) {
                  isOnlySigOrSubDev = false;
                }
              }
            }
          }
        } else if (SceneConditionHelper.isNonLocalExecutor(task.getActionExecutor())
            || bean == null && !task.isDevDelMark()
            || bean != null && !bean.getIsLocalOnline()
            || bean != null && bean.isVirtual()) {
          isOnlySigOrSubDev = false;
        }

        if (TextUtils.equals("irIssueVii", task.getActionExecutor())
            || TextUtils.equals("irIssue", task.getActionExecutor())) {
          hasIrTask = true;
        }
      }
      // Local Zigbee tasks run through the local scene path, so they are taken out of what is sent
      // to the cloud or issued per device.
      sceneBean.getActions().removeAll(localZigbeeTasks);

      if (sceneBean.isNewLocalScene()) {
        List<SceneTask> localTasks = new ArrayList<>();
        if (!sceneBean.getActions().isEmpty()) {
          localTasks.addAll(sceneBean.getActions());
        } else {
          localTasks.addAll(localZigbeeTasks);
        }
        for (SceneTask t : localTasks) {
          if ((TextUtils.equals(t.getActionExecutor(), "dpIssue")
                  || TextUtils.equals(t.getActionExecutor(), "toggle")
                  || TextUtils.equals(t.getActionExecutor(), "dpStep"))
              && SceneConditionHelper.matchesSceneTask(t, sceneBean.getId())) {
            break;
          }
        }
      } else {
        // Decision order: cloud-issue executors win outright. Otherwise IR tasks, or a scene that
        // is not purely local whose local policy allows it, get both cloud execution and staggered
        // device commands. Every other case sends group and device commands directly.
        if (hasLocalZigbeeTask) {
          executeLocalScene2(localZigbeeTasks);
        }

        if (isNeedSceneIssue) {
          executeScene2(sceneBean);
        } else if (!isOnlySigOrSubDev) {
          if (!sceneBean.getActions().isEmpty()
              && SceneLocalPolicy.canRunLocally(context)) {
            executeScene2(sceneBean);
            issueTaskDevices(sceneBean.getActions());
          } else if (hasIrTask) {
            executeScene2(sceneBean);
            issueTaskDevices(sceneBean.getActions());
          } else {
            issueGroupAndDeviceTasks(sceneBean.getActions());
          }
        } else if (hasIrTask) {
          executeScene2(sceneBean);
          issueTaskDevices(sceneBean.getActions());
        } else {
          issueGroupAndDeviceTasks(sceneBean.getActions());
        }
      }
      // Puts back the complete action list removed above, including notification and Zigbee tasks.
      sceneBean.setActions(allTasks);

    } else if (errMsg != -1) {
      ToastUtils.showToast(context, errMsg);
    }
  }

  /**
   * Uses the activity class name supplied by SceneMainService when one is present. A missing
   * service, an empty name or an unloadable class falls back to the matrix execute screen. Either
   * way the scene is passed as JSON with request code 5.
   */
  public final void launchSceneExecuteActivity(Context context, SmartSceneBean sceneBean) {
    try {
      SceneMainService service =
          (SceneMainService)
              AppContextHolder.getServiceManager().getService(SceneMainService.class.getName());
      if (service != null && !TextUtils.isEmpty(service.j())) {
        Class<?> activityClass = Class.forName(service.j());
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("extra_execute_scene", JSON.toJSONString(sceneBean));
        ActivityUtils.startActivityForResult((Activity) context, intent, 5, false);
      } else {
        openMatrixExecuteActivity(context, sceneBean);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      openMatrixExecuteActivity(context, sceneBean);
    }
  }

  public final SmartSceneBean getSceneById(SceneMenuBean menuBean) {
    return SceneDataManager.getInstance().findSceneById(menuBean.getId());
  }

  /**
   * Only mesh groups of type 1 are handled. Members are scheduled 350 ms apart by list index:
   * three members get 0, 350 and 700 ms. A blocked member returns at once, so later members are
   * skipped while earlier ones stay scheduled.
   */
  public final void issueMeshGroupTask(SceneTask task) {
    GroupBean groupBean =
        TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
    if (groupBean == null) {
      return;
    }
    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
      JSONObject actionJson = new JSONObject(task.getExecutorProperty());
      List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
      for (int i = 0; deviceBeans != null && i < deviceBeans.size(); i++) {
        DeviceBean item = deviceBeans.get(i);
        if (DeviceFilterHelper.isDeviceBlocked(item)) {
          return;
        }
        scheduleDeviceCommand(item, actionJson.toJSONString(), (i * 350));
      }
    }
  }

  /**
   * Mesh devices are queued only if they are classic BLE mesh or SIG mesh. Non-mesh devices are
   * queued only if they are single BLE, or beacons that are online. Anything else, or a null
   * device, sends nothing.
   */
  public final void scheduleDeviceCommand(final DeviceBean deviceBean, final String command, int delay) {
    if (deviceBean == null) {
      return;
    }
    if (deviceBean.isBleMesh()) {
      TimerTask task = null;
      if (deviceBean.isBlueMesh()) {
        task =
            new TimerTask() {
              @Override
              public void run() {
                DeviceCommandSender.sendBleMeshCommand(deviceBean, command);
              }
            };

      } else if (deviceBean.isSigMesh()) {
        task =
            new TimerTask() {
              @Override
              public void run() {
                DeviceCommandSender.sendSigMeshCommand(deviceBean, command);
              }
            };
      }
      if (task != null) {
        timer.schedule(task, delay);
      }
    } else {
      if (deviceBean.isSingleBle()) {
        TimerTask task =
            new TimerTask() {
              @Override
              public void run() {
                DeviceCommandSender.sendDeviceCommand(deviceBean.devId, command);
              }
            };
        timer.schedule(task, delay);
      } else if (deviceBean.isBeacon()) {
        if (!deviceBean.getIsOnline()) {
          return;
        }
        TimerTask task =
            new TimerTask() {
              @Override
              public void run() {
                DeviceCommandSender.sendDeviceCommand(deviceBean.devId, command);
              }
            };
        timer.schedule(task, delay);
      }
    }
  }

  /**
   * The delay uses each task's position in the whole list, counting tasks that are skipped, so a
   * device task at index 2 waits 700 ms. A blocked device ends the whole loop, not just its own
   * task.
   */
  public final void issueTaskDevices(List<SceneTask> tasks) {
    if (tasks != null && !tasks.isEmpty()) {
      for (int i = 0; i < tasks.size(); i++) {
        SceneTask task = tasks.get(i);
        if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
          issueMeshGroupTask(task);
        } else {
          if (ActionExecutorRegistry.getInstance()
              .isDeviceExecutor(task.getActionExecutor())) {
            DeviceBean deviceBean =
                TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());

            JSONObject actionJson = new JSONObject(task.getExecutorProperty());

            if (DeviceFilterHelper.isDeviceBlocked(deviceBean)) {
              return;
            }
            scheduleDeviceCommand(deviceBean, actionJson.toJSONString(), (i * 350));
          }
        }
      }
    }
  }

  /**
   * Expects a non-null list. Unlike issueTaskDevices, plain devices are sent immediately and only
   * mesh devices are staggered by index times 350 ms.
   */
  public final void issueGroupAndDeviceTasks(List<SceneTask> tasks) {
    for (int i = 0; i < tasks.size(); i++) {
      SceneTask task = tasks.get(i);
      if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
        GroupBean groupBean =
            TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
        if (groupBean != null) {
          JSONObject actionJson = new JSONObject(task.getExecutorProperty());
          // Groups that are not type-1 mesh groups use the ordinary group command. Mesh groups use
          // the SIG mesh sender when a SIG mesh bean exists for the mesh id, and the BLE group
          // sender otherwise.
          if (TextUtils.isEmpty(groupBean.getMeshId()) || groupBean.getType() != 1) {
            DeviceCommandSender.sendGroupCommand(groupBean, actionJson.toJSONString());
          } else if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId())
              != null) {
            DeviceCommandSender.sendSigMeshGroupCommand(groupBean, actionJson.toJSONString());
          } else {
            DeviceCommandSender.sendBleGroupCommand(groupBean, actionJson.toJSONString());
          }
        }
      } else {
        if (ActionExecutorRegistry.getInstance().isDeviceExecutor(task.getActionExecutor())) {
          DeviceBean deviceBean =
              TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
          if (deviceBean != null) {
            JSONObject actionJson = new JSONObject(task.getExecutorProperty());
            if (deviceBean.isBleMesh()) {
              scheduleDeviceCommand(deviceBean, actionJson.toJSONString(), (i * 350));
            } else {
              if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                // The executor properties are copied into a new map, which is used for both an IR
                // send and a regular device command.
                Map<String, Object> map = new HashMap<>();
                map.putAll(task.getExecutorProperty());
                DeviceCommandSender.sendIrCommand(deviceBean.devId, map);
                JSONObject executorProperty = new JSONObject(map);
                DeviceCommandSender.sendDeviceCommand(
                    deviceBean.devId, executorProperty.toJSONString());
              } else {
                DeviceCommandSender.sendDeviceCommand(
                    deviceBean.devId, actionJson.toJSONString());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Looks the scene up by id in the cache, so the result reflects cached data; an unknown id
   * yields -1.
   */
  public final int getSceneStatus(SceneMenuBean sceneMenuBean) {
    return computeSceneStatus(getSceneById(sceneMenuBean));
  }

  /**
   * Returns 0 if some action can run, 1 if devices are only offline, 2 if devices are only
   * deleted, 3 if both or none apply, and -1 if the scene or its actions are missing.
   */
  public static int computeSceneStatus(SmartSceneBean sceneBean) {
    if (sceneBean != null && sceneBean.getActions() != null) {
      // This flag stays true until one action is found that can run. Whitelisted rule and group
      // executors count as runnable unless delete-marked. For example, one offline device task
      // plus one delete-marked task gives offline and deleted both true with nothing runnable, so
      // the result is 3. An empty action list also gives 3.
      boolean isHasActionWhiteDevOfflineOrDel = true;
      boolean isHasDelDev = false;
      boolean isHasDevOffline = false;
      for (SceneTask task : sceneBean.getActions()) {
        DeviceBean deviceBean =
            TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        String executor = task.getActionExecutor();
        boolean isWhiteDev =
            TextUtils.equals(executor, "ruleEnable")
                || TextUtils.equals(executor, "ruleDisable")
                || TextUtils.equals(executor, "deviceGroupDpIssue");
        if (!isWhiteDev || task.isDevDelMark()) {
          if (deviceBean != null && !task.isDevDelMark()) {
            if (!deviceBean.getIsOnline()) {
              isHasDevOffline = true;
            } else {
              isHasActionWhiteDevOfflineOrDel = false;
            }
          } else {
            isHasDelDev = true;
          }
        } else {
          isHasActionWhiteDevOfflineOrDel = false;
        }
      }
      if (!isHasActionWhiteDevOfflineOrDel) {
        return 0;
      }
      if (isHasDevOffline) {
        if (isHasDelDev) {
          return 3;
        } else {
          return 1;
        }
      } else {
        if (isHasDelDev) {
          return 2;
        } else {
          return 3;
        }
      }
    }
    return -1;
  }

  /**
   * Fire-and-forget cloud execution; both outcomes are ignored.
   */
  public final void executeScene2(SmartSceneBean sceneBean) {
    TuyaHomeSdk.newSceneInstance(sceneBean.getId())
        .executeScene(
            new IResultCallback() {
              @Override
              public void onSuccess() {}

              @Override
              public void onError(String s, String s1) {}
            });
  }

  /**
   * Re-initializes the local scene manager with two empty lists before every run, then executes
   * the given tasks locally and ignores the result.
   */
  public final void executeLocalScene2(List<SceneTask> tasks) {
    LocalSceneManager.initLocalScene(new ArrayList<>(), new ArrayList<>());
    LocalSceneManager.getInstance()
        .executeLocalScene(
            tasks,
            new IResultCallback() {
              @Override
              public void onSuccess() {}

              @Override
              public void onError(String code, String error) {}
            });
  }

  /**
   * Fallback execute screen; it uses the same extra key and request code 5 as
   * launchSceneExecuteActivity so the caller handles both alike.
   */
  public final void openMatrixExecuteActivity(Context context, SmartSceneBean sceneBean) {
    Intent intent = new Intent(context, MatrixSceneExecuteActivity.class);
    intent.putExtra("extra_execute_scene", JSON.toJSONString(sceneBean));
    ActivityUtils.startActivityForResult((Activity) context, intent, 5, false);
  }

  /**
   * Shown whenever a non-admin tries to edit or recover a scene. The null listener means the
   * button only closes the dialog.
   */
  public final void showMemberNotOperateDialog(Context context) {
    FamilyDialogUtils.a(
        context,
        context.getString(SceneStrings.ty_member_not_operate),
        context.getString(SceneStrings.ty_contact_manager),
        context.getString(SceneStrings.got_it),
        null);
  }
}
