/*
 * Builds the personal-center menu and keeps its badge and visibility state in shared preferences.
 * Network callbacks write preference flags and the static thirdServices list, then report changes
 * through resultSuccess with codes 4, 6, 16 and 17. The common config is fetched in the
 * constructor, third-party integrations in h and new-message counts in j. k later reads that
 * stored state to assemble the menu, either in a fixed order or from a local JSON config, and
 * passes the groups to MenuUtils with this object as the ChangeToMenuBeans callback; its a method
 * attaches event names and red dots. A menu built before a callback runs sees the preferences left
 * by earlier runs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.config.bean.LinkBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.ui.base.bean.ThirdIntegrationBean;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The single-letter overrides come from IPersonalCenterModel, and a(MenuBean, IMenuBean) comes
 * from MenuUtils.ChangeToMenuBeans; every result is delivered through BaseModel.resultSuccess with
 * an integer code.
 */
public class PersonalCenterModel2 extends BaseModel implements IPersonalCenterModel, MenuUtils.ChangeToMenuBeans {
    /**
     * Static, so every instance shares this one list. h clears and refills it only on a successful
     * non-empty response, i returns this same object, and buildThirdServiceMenu checks its size. A
     * failed or empty response leaves the previous contents in place.
     */
    public static List<SingleServiceBean> thirdServices = new ArrayList<>();
    /**
     * Runs the integration and has-new queries for h and j; onDestroy releases it.
     */
    public PersonalCenterBusiness business;

    public PersonalCenterModel2(Context context, SafeHandler handler) {
        super(context, handler);
        Boolean.valueOf(false);
        business = new PersonalCenterBusiness();
        // The fetch starts as soon as the model exists, so the faq preference may change after the
        // first menu is already built; result code 4 then carries the new value.
        fetchCommonConfig();
    }

    // 更新侧边栏 faq 地址
    public final void fetchCommonConfig() {
        // Privacy and service-agreement values are overwritten on every success without any
        // notice; only the faq value is compared with the stored copy.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                PreferencesUtil.set("common_config_serviceagreement", commonConfigBean.getService_url());
                String str = PreferencesUtil.getString("common_config_faq");
                String faq = commonConfigBean.getFaq();
                // If the stored faq equals the new one, nothing happens. Any change, including
                // from unset to a value or from a value to null, is stored and sent as result code
                // 4 with the new string.
                if (!TextUtils.equals(str, faq)) {
                    PreferencesUtil.set("common_config_faq", faq);
                    resultSuccess(4, faq);
                }
            }

            // Errors are ignored, so whatever values were stored earlier stay in use.
            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    /**
     * Stores the health-center switch, which isHealthCenterOpen reads back with a default of
     * false; buildHealthCenterMenu shows its item only while the switch is true.
     */
    @Override
    public void b(boolean isOpen) {
        PreferencesUtil.set("common_personal_health_center_is_open", isOpen);
    }

    public boolean isHealthCenterOpen() {
        return PreferencesUtil.getBoolean("common_personal_health_center_is_open", false);
    }

    /**
     * Sets the open flag and always clears the visible flag. As a result, the more-service item
     * stays hidden in buildAllMenus and buildMoreServiceMenu until a later success in h sets
     * visible again. The failure path of h calls this with true.
     */
    @Override
    public void c(boolean isOpen) {
        PreferencesUtil.set("common_personal_more_service_is_open", isOpen);
        PreferencesUtil.set("common_personal_more_service_is_visiable", false);
    }

    /**
     * Reads the open flag written by c, false if it was never written. The menu builders check the
     * separate visible flag, not this one.
     */
    @Override
    public boolean g() {
        return PreferencesUtil.getBoolean("common_personal_more_service_is_open", false);
    }

    /**
     * Refreshes the shared third-service list and the more-service visible flag from the
     * integration query. A failure only runs c(true); a success with at least one integration
     * rebuilds the list.
     */
    @Override
    public void h() {
        business.queryThirdIntegrations(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String apiName) {
                c(true);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String apiName) {
                // A null or empty response changes nothing: the list, the visible flag and result
                // 17 are all left as they were.
                if (thirdIntegrationBeans != null && thirdIntegrationBeans.size() > 0 && thirdServices != null) {
                    thirdServices.clear();
                    for (ThirdIntegrationBean bean : thirdIntegrationBeans) {
                        // Only group 1 becomes a service entry. The group is parsed as an integer,
                        // so a non-numeric group throws NumberFormatException out of this callback
                        // after the list has already been cleared.
                        if (Integer.parseInt(bean.getGroup()) == 1) {
                            SingleServiceBean singleServiceBean = convertThirdService(bean);
                            if (singleServiceBean != null)
                                thirdServices.add(singleServiceBean);
                        }
                    }
                    // convertThirdService returns non-null for every non-null bean, so conSize
                    // counts the group 1 entries. Example: 5 integrations, 3 of them in group 1,
                    // give 5 > 3, so visible turns on and result 6 true is sent once. If all 5 are
                    // group 1, visible turns off and result 6 false is sent, again only when the
                    // flag actually changes.
                    int conSize = thirdServices.size();
                    if (thirdIntegrationBeans.size() > conSize) {
                        if (!PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                            PreferencesUtil.set("common_personal_more_service_is_visiable", true);
                            resultSuccess(6, Boolean.valueOf(true));
                        }
                    } else {
                        if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                            PreferencesUtil.set("common_personal_more_service_is_visiable", false);
                            resultSuccess(6, Boolean.valueOf(false));
                        }
                    }
                    // Sent on every non-empty success, whether or not the list or flag changed.
                    resultSuccess(17, true);
                }
            }
        });
    }

    /**
     * Maps one integration to a SingleServiceBean, copying name key, remark, icon and attribute
     * key. When the bean asks for it, the URL gets client, home and language parameters. A null
     * input returns null; otherwise a bean is always returned.
     */
    public final SingleServiceBean convertThirdService(ThirdIntegrationBean bean) {
        if (bean == null) return null;
        // Falls back to home id 0 when no family service is registered; otherwise the value comes
        // from that service's i().
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName());
        long homeId = 0;
        if (service != null)
            homeId = service.i();
        SingleServiceBean serviceBean = new SingleServiceBean();
        serviceBean.setTag(bean.getNameKey());
        serviceBean.setTitle(bean.getRemark());
        serviceBean.setIcon(bean.getIconV2());
        serviceBean.setAttributeKey(bean.getAttributeKey());
        // buildUpon keeps any query already in the URL and appends the three parameters after it.
        // Example: with home id 42 and an English default locale, a bare path gains
        // ?clientId=…&homeId=42&lang=en.
        Uri.Builder builder = Uri.parse(bean.getUrl()).buildUpon();
        if (bean.isIsNeedDeal()) {
            builder.appendQueryParameter("clientId", ClientConstants.CLIENT_ID)
                    .appendQueryParameter("homeId", String.valueOf(homeId))
                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        }
        serviceBean.setUrl(builder.build().toString());
        // Only the exact string "0" turns discounts off; null, empty or any other value turns them
        // on.
        if (TextUtils.equals(bean.getIconShow(), "0")) {
            serviceBean.setDiscounts(false);
        } else {
            serviceBean.setDiscounts(true);
        }

        return serviceBean;
    }

    /**
     * Starts three independent requests, plus the personal-tab flag request. None waits on
     * another, so results 16 and 17 can arrive in any order. Each one stores flags that a reads
     * when the menu is next converted.
     */
    @Override
    public void j() {
        business.queryPersonalHasNew(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                Logger2.error("PersonalCenterModel", bizResponse.getErrorMsg() + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // Kept in preferences until the next successful query, and also sent as result 16.
                PreferencesUtil.set("personal_tab_has_new", aBoolean.booleanValue());
                resultSuccess(16, aBoolean);
            }
        });
        business.queryMessageHasNew(new Business.ResultListener<MessageHasNew>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, MessageHasNew messageHasNew, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MessageHasNew messageHasNew, String apiName) {
                // A null body skips everything, so the previous three flags stay as they were.
                if (messageHasNew != null) {
                    // 三个中有有一个为true, 就是true
                    boolean messageHasNew1 = messageHasNew.isAlarm() || messageHasNew.isFamily() || messageHasNew.isNotification();
                    // The flags are stored separately; a recomputes the same OR from them for the
                    // message item's red dot.
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());

                    resultSuccess(17, Boolean.valueOf(messageHasNew1));
                }
            }
        });
        // The feedback count is checked only when a feedback service is registered; its a call
        // takes the same result listener as the other queries.
        FeedbackService feedbackService = (FeedbackService) AppContextHolder.getServiceRegistry().findService(FeedbackService.class.getName());
        if (feedbackService != null) {
            feedbackService.a(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                    // The count arrives as the raw result string. Example: "3" with the flag off
                    // sets it and sends 17; "0" with the flag on clears it and sends 17. "3" with
                    // the flag already on, or any negative value, sends nothing. Non-numeric text
                    // is caught and ignored.
                    if (!TextUtils.isEmpty(bizResponse.getResult())) {
                        try {
                            int newMsgCount = Integer.parseInt(bizResponse.getResult());
                            if (newMsgCount > 0 && !PreferencesUtil.getBoolean("message_feedback_new", false)) {
                                PreferencesUtil.set("message_feedback_new", true);
                                resultSuccess(17, Boolean.valueOf(true));
                            } else if (newMsgCount == 0 && PreferencesUtil.getBoolean("message_feedback_new", false)) {
                                PreferencesUtil.set("message_feedback_new", false);
                                resultSuccess(17, Boolean.valueOf(true));
                            }

                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

    }

    /**
     * Local JSON is used by default, including when no Tangram service is registered; the
     * personalcenter:config entry can turn it off. A null config, or local use turned off, falls
     * back to the fixed order of buildMenuList.
     */
    @Override
    public ArrayList<MenuBean> k() {
        boolean isUseLocal = true;
        TangramApiService service = (TangramApiService) AppContextHolder.getServiceRegistry().findService(TangramApiService.class.getName());
        if (service != null)
            isUseLocal = service.path("personalcenter:config").valueBoolean("use_local_json", true);
        // Reads the "my" section of configList.json; a null result means the fixed menu is used
        // instead.
        ArrayList<ConfigItem> configs = ConfigLoader.loadConfigs("configList.json", "my");
        if (!isUseLocal || configs == null) {
            return buildMenuList();
        }

        return buildMenusFromConfig(configs);
    }

    /**
     * Returns the shared static list itself, so callers see later refills by h, and a change made
     * through the result is seen by every instance.
     */
    @Override
    public List<SingleServiceBean> i() {
        return thirdServices;
    }

    /**
     * Only the business object is torn down; the static list and the preference flags outlive this
     * model.
     */
    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    /**
     * Runs once for each item being converted and writes event names and red dots onto the bean.
     * Checks run top to bottom, and a later match overwrites an earlier one on the same bean.
     */
    @Override
    public void a(MenuBean bean, IMenuBean menuItem) {
        // If an item has this icon and also a matching click, the click switch runs second and its
        // event name wins.
        if ("personal_me_verify".equals(menuItem.getIcon())) {
            bean.setEventName("event_profile_phone");
        }
        if (menuItem.getClick() != null) {
            switch (menuItem.getClick()) {
                case "family":
                    bean.setEventName("12CcnbbvnPSaJjkkhgLba");
                    break;
                case "message":
                    bean.setEventName("4OvyEdiLK9KUNq1AQiHZM");
                    break;
                case "help_center":
                    bean.setEventName("3d3afeb5377d0eb737f1bbb164f76ec4");
                    break;
                case "scan":
                    bean.setEventName("5f41264617d4e0abbe955c91be405b15");
                    break;
                case "more_service":
                    bean.setEventName("4VzodLLDpFRLVXFuMflAJ");
                    break;
                case "setting":
                    bean.setEventName("4Hvstmb44rDapaK1nprXT");
                    break;
                default:
                    break;
            }
        }
        // The message-center item has both this icon and the tag "message". This SpStorage value
        // is therefore overwritten by the tag check below, and the dot ends up following the three
        // flags stored by j.
        if ("personal_icon_big_message".equals(menuItem.getIcon())) {
            bean.setNeedShowRedDot(SpStorage.getBoolean("message_has_new"));
        }
        // The guard admits only tag "taste", whose event name then replaces any name set by the
        // click switch.
        if (!TextUtils.isEmpty(menuItem.getTag()) && "taste".equals(menuItem.getTag())) {
            switch (menuItem.getTag()) {
                case "taste":
                    bean.setEventName("event_experience_in_person_center");
                    break;
                case "scan":
                    bean.setEventName("event_scan_enter");
                    break;
                default:
                    break;
            }
        }
        // The same OR that j computes, read from its stored flags with false as default, so no dot
        // shows before any query has succeeded.
        if ("message".equals(menuItem.getTag())) {
            boolean messageHasNew = PreferencesUtil.getBoolean("message_alarm_has_new", false)
                    || PreferencesUtil.getBoolean("message_family_has_new", false) || PreferencesUtil.getBoolean("message_notification_has_new", false);
            bean.setNeedShowRedDot(messageHasNew);
        }
        // The help-center dot follows the feedback flag that j sets from the feedback count.
        if (TextUtils.equals("personal_icon_big_help_center", menuItem.getIcon())){
            bean.setNeedShowRedDot(PreferencesUtil.getBoolean("message_feedback_new", false));
        }
    }

    /**
     * Fixed order: avatar, third services (only when the shared list is non-empty), family, the
     * combined list from buildAllMenus, health center, then exit. Apart from third services, each
     * group is added as returned; the health-center group is null while closed.
     */
    public final ArrayList<MenuBean> buildMenuList() {
        List<List<IMenuBean>> list = new ArrayList<>();
        list.add(buildAvatarMenu());
        List<IMenuBean> thirdIntegrations = buildThirdServiceMenu();
        if (thirdIntegrations != null) {
            list.add(thirdIntegrations);
        }
        list.add(buildFamilyMenu());
        list.add(buildAllMenus());
        list.add(buildHealthCenterMenu());
        list.add(buildExitMenu());
        // Converted through MenuUtils.b with this object as the per-item callback.
        return (ArrayList<MenuBean>) MenuUtils.b(list, this);
    }

    /**
     * Walks the config in order, so the config controls both which groups appear and where. Null
     * items and items without a type are skipped. Each known type adds its group only when the
     * builder returns a non-null, non-empty list.
     */
    public final ArrayList<MenuBean> buildMenusFromConfig(List<ConfigItem> list) {
        List<List<IMenuBean>> menus = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ConfigItem item = list.get(i);
                if (item != null && !TextUtils.isEmpty(item.getType())) {
                    switch (item.getType()) {
                        case "avatar":
                            List<IMenuBean> avatars = buildAvatarMenu();
                            if (avatars != null && avatars.size() > 0)
                                menus.add(avatars);
                            break;
                        case "thirdService":
                            List<IMenuBean> thirdServices = buildThirdServiceMenu();
                            if (thirdServices != null && thirdServices.size() > 0)
                                menus.add(thirdServices);
                            break;
                        case "family":
                            List<IMenuBean> family = buildFamilyMenu();
                            if (family != null && family.size() > 0)
                                menus.add(family);
                            break;
                        case "message":
                            List<IMenuBean> family2 = buildMessageMenu();
                            if (family2 != null && family2.size() > 0)
                                menus.add(family2);
                            break;
                        case "healthCenter":
                            List<IMenuBean> health = buildHealthCenterMenu();
                            if (health != null && health.size() > 0)
                                menus.add(health);
                            break;
                        case "help":
                            List<IMenuBean> helps = buildHelpMenus();
                            if (helps != null && helps.size() > 0)
                                menus.add(helps);
                            break;
                        case "mall":
                            List<IMenuBean> orders = buildMallMenu();
                            if (orders != null && orders.size() > 0)
                                menus.add(orders);
                            break;
                        case "moreService":
                            List<IMenuBean> moreService = buildMoreServiceMenu();
                            if (moreService != null && moreService.size() > 0)
                                menus.add(moreService);
                            break;
                        case "exit":
                            List<IMenuBean> exit = buildExitMenu();
                            if (exit != null && exit.size() > 0)
                                menus.add(exit);
                            break;
                        // An empty entry is kept only when its dependencies produce menus;
                        // buildEmptyPlaceholder decides this and returns null otherwise.
                        case "empty":
                            List<IMenuBean> place = buildEmptyPlaceholder(item, list);
                            if (place != null)
                                menus.add(place);
                            break;
                        // Any other type becomes one item built from the config's own icon name,
                        // title and target. An entry without a title yields null and adds nothing.
                        default:
                            List<IMenuBean> customMenu = new ArrayList<>();
                            IMenuBean customMenuItem = buildMenuItem(item);
                            if (customMenuItem != null) {
                                customMenu.add(customMenuItem);
                                menus.add(customMenu);
                            }
                            break;
                    }
                }
            }

        }

        // This path converts through MenuUtils.a, whereas buildMenuList uses MenuUtils.b.
        return (ArrayList<MenuBean>) MenuUtils.a(menus, this);
    }

    // A placeholder is only kept when one of the items it depends on produces menus
    public final List<IMenuBean> buildEmptyPlaceholder(ConfigItem item, List<ConfigItem> list) {
        // A missing or zero-length depends array skips the check entirely and always yields the
        // placeholder.
        String[] dependItem = item.getDepends();
        int index = -1;
        if (dependItem != null && dependItem.length > 0) {
            for (int i = 0; i < list.size(); i++) {
                ConfigItem configItem = list.get(i);
                // Each dependency is tested by actually building its menus through
                // buildMenusForItem. Example: depends ["mall"] with no mall service gives an empty
                // list, index stays -1, and null is returned, so no placeholder is added.
                for (int j = 0; j < dependItem.length; j++) {
                    if (configItem != null && dependItem[j].equals(configItem.getType())) {
                        List<IMenuBean> menu = buildMenusForItem(configItem);
                        if (menu != null && menu.size() > 0) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            if (index == -1)
                return null;
        }

        // The placeholder is a single bean tagged "empty" that carries only the config's title
        // size.
        List<IMenuBean> placeholder = new ArrayList<>();
        IMenuBean bean = new IMenuBean();
        bean.setTag("empty");
        bean.setTitleSize(item.getTitleSize());
        placeholder.add(bean);
        return placeholder;
    }

    /**
     * Used only by the dependency test; it maps a config type to its builder's list. A null item
     * or type, "empty", and any type without a case here (including thirdService and healthCenter)
     * return the initial empty list.
     */
    public final List<IMenuBean> buildMenusForItem(ConfigItem item) {
        List<IMenuBean> menus = new ArrayList<>();
        if (item != null && item.getType() != null) {
            switch (item.getType()) {
                case "avatar":
                    List<IMenuBean> avatars = buildAvatarMenu();
                    menus = avatars;
                    break;
                case "family":
                    List<IMenuBean> family = buildFamilyMenu();
                    menus = family;
                    break;
                case "message":
                    List<IMenuBean> family2 = buildMessageMenu();
                    menus = family2;
                    break;
                case "help":
                    List<IMenuBean> helps = buildHelpMenus();
                    menus = helps;
                    break;
                case "mall":
                    List<IMenuBean> orders = buildMallMenu();
                    menus = orders;
                    break;
                case "moreService":
                    List<IMenuBean> moreService = buildMoreServiceMenu();
                    menus = moreService;
                    break;
                case "exit":
                    List<IMenuBean> exit = buildExitMenu();
                    menus = exit;
                    break;
                case "empty":
                    break;
                default:
                    List<IMenuBean> customMenu = new ArrayList<>();
                    IMenuBean customMenuItem = buildMenuItem(item);
                    if (customMenuItem != null)
                        customMenu.add(customMenuItem);
                    break;
            }
        }
        return menus;
    }

    /**
     * Collects message center, help center, order, scan, faq, more service and feedback items into
     * one group, each behind its own switch or service check. Items appear in that order when
     * present.
     */
    public List<IMenuBean> buildAllMenus() {
        Context context = AppContextHolder.getAppContext();
        // The two ConfigSwitch reads use the resource booleans as their defaults.
        boolean isFaqNeed = ConfigSwitch.getBoolean("is_about_menu_faq_need", context.getResources().getBoolean(BoolRes.is_about_menu_faq_need));
        boolean isScanSup = ConfigSwitch.getBoolean("is_scan_support", context.getResources().getBoolean(BoolRes.is_scan_support));
        boolean isMallSelf = context.getResources().getBoolean(BoolRes.is_mall_support_self);

        List<IMenuBean> list = new ArrayList<>();
        // LinkManager gets a default target built by TargetParser; the item is added only when the
        // returned link's isShow is true, and its link becomes the target.
        LinkBean message_center = LinkManager.getLinkBean("message_center", TargetParser.buildTarget("messageCenter"));
        if (message_center.isShow()) {
            IMenuBean messageCenter = new IMenuBean();
            messageCenter.setTitle(context.getString(CommonStringResources.message_center));
            messageCenter.setIcon("personal_icon_big_message");
            messageCenter.setClick("message");
            messageCenter.setTag("message");
            messageCenter.setIconResId(DrawableRes2.personal_icon_message);
            messageCenter.setBigIconResId(DrawableRes2.personal_icon_big_message);
            messageCenter.setTarget(message_center.getLink());
            messageCenter.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_info));
            list.add(messageCenter);
        }
        // The help center needs API 21 or later. On older devices, the faq and feedback items
        // further down take its place under the same faq switch.
        if (isFaqNeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinkBean help = LinkManager.getLinkBean("help_center", TargetParser.buildTarget("helpCenter"));
            if (help.isShow()) {
                IMenuBean helpCenter = new IMenuBean();
                helpCenter.setTitle(context.getString(CommonStringResources.help_center));
                helpCenter.setClick("help_center");
                helpCenter.setTag("help");
                helpCenter.setIconResId(DrawableRes2.personal_icon_helpcenter);
                helpCenter.setIcon("personal_icon_big_help_center");
                helpCenter.setTarget(help.getLink());
                helpCenter.setBigIconResId(DrawableRes2.personal_icon_big_help_center);
                helpCenter.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_help));
                list.add(helpCenter);
            }
        }
        // The order item needs a registered mall service that supports the mall and has a
        // non-empty user-center URL; that URL becomes the target.
        TuyaMallService mallService = (TuyaMallService) AppContextHolder.findService(TuyaMallService.class.getName());
        if (mallService != null && mallService.isSupportMall() && !TextUtils.isEmpty(mallService.getMallUserCenterUrl())) {
            IMenuBean order = new IMenuBean();
            order.setTitle(context.getString(CommonStringResources.ty_profile_myorder));
            order.setClick("order");
            order.setTag("mall");
            order.setIconResId(DrawableRes2.personal_icon_mall);
            order.setTarget(mallService.getMallUserCenterUrl());
            list.add(order);
        }
        // The scan item also needs its link's isShow, with the scan default target carrying
        // extra_source_from=1.
        if (isScanSup) {
            LinkBean scan = LinkManager.getLinkBean("scan", TargetParser.buildTarget("scan?extra_source_from=1"));
            if (scan.isShow()) {
                IMenuBean scanItem = new IMenuBean();
                scanItem.setTitle(context.getString(CommonStringResources.ty_profile_scan));
                scanItem.setClick("scan");
                scanItem.setIcon("personal_icon_big_scan");
                scanItem.setIconResId(DrawableRes2.personal_icon_big_scan);
                scanItem.setBigIconResId(DrawableRes2.personal_icon_big_scan);
                scanItem.setTag("scan");
                scanItem.setTarget(scan.getLink());
                scanItem.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_scan));
                list.add(scanItem);
            }
        }
        // The target is the faq URL stored by fetchCommonConfig, or an empty string when none has
        // arrived yet.
        if (isFaqNeed && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean faq = new IMenuBean();
            faq.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.feedback_faq));
            faq.setClick("1");
            faq.setIcon("ty_about_help");
            faq.setTag("help");
            faq.setIconResId(DrawableRes2.personal_icon_helpcenter);
            faq.setNeedToken("0");
            // 更新侧边栏 faq 地址
            String faqUrl = PreferencesUtil.getString("common_config_faq");
            faq.setTarget(TextUtils.isEmpty(faqUrl) ? "" : faqUrl);
            faq.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_problem));
            list.add(faq);
        }

        // Visible only after h has found integrations outside group 1; c clears this flag.
        if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
            LinkBean moreService = LinkManager.getLinkBean("more_service", TargetParser.buildTarget("more_service"));
            if (moreService.isShow()) {
                IMenuBean recommendService = new IMenuBean();
                recommendService.setTitle(context.getString(CommonStringResources.more_service_recommand_service));
                recommendService.setClick("more_service");
                recommendService.setTag("moreService");
                recommendService.setIconResId(DrawableRes2.personal_icon_moreserve);
                recommendService.setTarget(moreService.getLink());
                recommendService.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_more));
                list.add(recommendService);
            }
        }
        if (isFaqNeed && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean feedback = new IMenuBean();
            feedback.setTitle(context.getString(CommonStringResources.menu_title_feed_back));
            feedback.setClick("feedback");
            feedback.setIconResId(DrawableRes2.personal_icon_helpcenter);
            feedback.setIcon("ty_feedback_icon");
            feedback.setTag("help");
            feedback.setTarget(TargetParser.buildTarget("helpAndFeedBack"));
            feedback.setItemContentDesc(context.getString(CommonStringResources.auto_test_me_feedback));
            list.add(feedback);
        }
        return list;
    }

    /**
     * Builds a menu item from a custom config entry, with the tag set to the entry's type. A null
     * entry yields a blank bean, not null.
     */
    public final IMenuBean buildMenuItem(ConfigItem item) {
        IMenuBean bean = new IMenuBean();
        if (item != null) {
            try {
                // getIdentifier returns 0 for an unknown drawable name, which leaves the icon
                // unset. Exceptions are printed and the item is still built.
                int res = mContext.getResources().getIdentifier(item.getIconName(), "drawable", mContext.getPackageName());
                if (res != 0)
                    bean.setIconResId(res);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The title is required: without one, the whole item is dropped by returning null.
            if (!TextUtils.isEmpty(item.getTitle()))
                bean.setTitle(item.getTitle());
            else
                return null;
            // The target goes through TargetParser only when present; otherwise the bean has no
            // target.
            if (!TextUtils.isEmpty(item.getTarget()))
                bean.setTarget(TargetParser.buildTarget(item.getTarget()));
            bean.setTag(item.getType());
        }
        return bean;
    }

    /**
     * Always one avatar entry with no title or icon, identified by click and tag "avatar".
     */
    public static List<IMenuBean> buildAvatarMenu() {
        List<IMenuBean> list = new ArrayList<>();
        IMenuBean avatar = new IMenuBean();
        avatar.setClick("avatar");
        avatar.setTag("avatar");
        avatar.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_user_info));
        list.add(avatar);
        return list;
    }

    /**
     * Returns an empty list, not null, when the login experience is off; otherwise one
     * exit-experience item.
     */
    public static List<IMenuBean> buildExitMenu() {
        List<IMenuBean> list = new ArrayList<>();
        if (isLoginExperienceOn()) {
            IMenuBean exitExperience = new IMenuBean();
            exitExperience.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.user_exit_experience));
            exitExperience.setClick("temporary");
            exitExperience.setTag("exit");
            exitExperience.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_temporary_exit));
            exitExperience.setTarget(TargetParser.buildTarget("login_exit_experience"));
            list.add(exitExperience);
        }
        return list;
    }

    /**
     * Empty list when the family_manager link is hidden; otherwise one item targeting that link.
     */
    public final List<IMenuBean> buildFamilyMenu() {
        List<IMenuBean> list = new ArrayList<>();
        LinkBean family_manager = LinkManager.getLinkBean("family_manager", TargetParser.buildTarget("family_manage"));
        if (family_manager.isShow()) {
            IMenuBean family = new IMenuBean();
            family.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.family_manage));
            family.setClick("family");
            family.setIcon("personal_icon_big_family");
            family.setTag("family");
            family.setIconResId(DrawableRes2.personal_icon_family);
            family.setBigIconResId(DrawableRes2.personal_icon_big_family);
            family.setTarget(family_manager.getLink());
            family.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_family));
            list.add(family);
        }
        return list;
    }

    /**
     * Builds the same message-center item as buildAllMenus, for the config-driven path.
     */
    public final List<IMenuBean> buildMessageMenu() {
        List<IMenuBean> list = new ArrayList<>();
        LinkBean message_center = LinkManager.getLinkBean("message_center", TargetParser.buildTarget("messageCenter"));
        if (message_center.isShow()) {
            IMenuBean messageCenter = new IMenuBean();
            messageCenter.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.message_center));
            messageCenter.setIcon("personal_icon_big_message");
            messageCenter.setClick("message");
            messageCenter.setTag("message");
            messageCenter.setIconResId(DrawableRes2.personal_icon_message);
            messageCenter.setBigIconResId(DrawableRes2.personal_icon_big_message);
            messageCenter.setTarget(message_center.getLink());
            messageCenter.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_info));
            list.add(messageCenter);
        }
        return list;
    }

    /**
     * Unlike the other builders, this returns null rather than an empty list while the health
     * center is closed.
     */
    public final List<IMenuBean> buildHealthCenterMenu() {
        List<IMenuBean> list = new ArrayList<>();
        if (isHealthCenterOpen()) {
            IMenuBean healthCenter = new IMenuBean();
            healthCenter.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.ty_health_center));
            healthCenter.setIconResId(DrawableRes2.personal_icon_healthcenter);
            healthCenter.setTag("healthCenter");
            list.add(healthCenter);
        } else {
            return null;
        }
        return list;
    }

    /**
     * Same help, faq and feedback rules as buildAllMenus. On API 21 or later this gives at most
     * the help-center item; on older devices it gives the faq and feedback items.
     */
    public final List<IMenuBean> buildHelpMenus() {
        List<IMenuBean> list = new ArrayList<>();
        boolean isFaqNeed = ConfigSwitch.getBoolean("is_about_menu_faq_need", AppContextHolder.getAppContext().getResources().getBoolean(BoolRes.is_about_menu_faq_need));
        if (isFaqNeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinkBean help = LinkManager.getLinkBean("help_center", TargetParser.buildTarget("helpCenter"));
            if (help.isShow()) {
                IMenuBean helpCenter = new IMenuBean();
                helpCenter.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.help_center));
                helpCenter.setClick("help_center");
                helpCenter.setTag("help");
                helpCenter.setIconResId(DrawableRes2.personal_icon_helpcenter);
                helpCenter.setIcon("personal_icon_big_help_center");
                helpCenter.setTarget(help.getLink());
                helpCenter.setBigIconResId(DrawableRes2.personal_icon_big_help_center);
                helpCenter.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_help));
                list.add(helpCenter);
            }
        }
        if (isFaqNeed && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean faq = new IMenuBean();
            faq.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.feedback_faq));
            faq.setClick("1");
            faq.setIcon("ty_about_help");
            faq.setTag("help");
            faq.setIconResId(DrawableRes2.personal_icon_helpcenter);
            faq.setNeedToken("0");
            // 更新侧边栏 faq 地址
            String faqUrl = PreferencesUtil.getString("common_config_faq");
            faq.setTarget(TextUtils.isEmpty(faqUrl) ? "" : faqUrl);
            faq.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_problem));
            list.add(faq);
        }
        if (isFaqNeed && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean feedback = new IMenuBean();
            feedback.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.menu_title_feed_back));
            feedback.setClick("feedback");
            feedback.setIconResId(DrawableRes2.personal_icon_helpcenter);
            feedback.setIcon("ty_feedback_icon");
            feedback.setTag("help");
            feedback.setTarget(TargetParser.buildTarget("helpAndFeedBack"));
            feedback.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_feedback));
            list.add(feedback);
        }
        return list;
    }

    /**
     * One marker item standing for the whole shared service list, or null when that list is empty.
     */
    public static List<IMenuBean> buildThirdServiceMenu() {
        if (thirdServices == null || thirdServices.size() <= 0)
            return null;
        List<IMenuBean> list = new ArrayList<>();
        IMenuBean thirdService = new IMenuBean();
        thirdService.setClick("thirdService");
        thirdService.setTag("thirdService");
        list.add(thirdService);
        return list;
    }

    /**
     * For region "international", the item also needs the recommend-service switch. Any other
     * region needs only the visible flag and the link's isShow. Example: international with the
     * switch off always gives an empty list.
     */
    public final List<IMenuBean> buildMoreServiceMenu() {
        Context context = AppContextHolder.getAppContext();
        String regionCode = RegionUtil.getString(context, "region");
        List<IMenuBean> list = new ArrayList<IMenuBean>();
        if (!regionCode.isEmpty() && TextUtils.equals("international", regionCode)) {
            boolean is_recommend_service_support = ConfigSwitch.getBoolean("is_recommend_service_support", AppContextHolder.getAppContext().getResources().getBoolean(BoolRes.is_recommend_service_support));
            if (is_recommend_service_support) {
                if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                    LinkBean moreService = LinkManager.getLinkBean("more_service", TargetParser.buildTarget("more_service"));
                    if (moreService.isShow()) {
                        IMenuBean recommendService = new IMenuBean();
                        recommendService.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.more_service_recommand_service));
                        recommendService.setClick("more_service");
                        recommendService.setTag("moreService");
                        recommendService.setIconResId(DrawableRes2.personal_icon_moreserve);
                        recommendService.setTarget(moreService.getLink());
                        recommendService.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_more));
                        list.add(recommendService);
                    }
                }
            }
        } else {
            if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                LinkBean moreService = LinkManager.getLinkBean("more_service", TargetParser.buildTarget("more_service"));
                if (moreService.isShow()) {
                    IMenuBean recommendService = new IMenuBean();
                    recommendService.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.more_service_recommand_service));
                    recommendService.setClick("more_service");
                    recommendService.setTag("moreService");
                    recommendService.setIconResId(DrawableRes2.personal_icon_moreserve);
                    recommendService.setTarget(moreService.getLink());
                    recommendService.setItemContentDesc(AppContextHolder.getAppContext().getString(CommonStringResources.auto_test_me_more));
                    list.add(recommendService);
                }
            }
        }
        return list;
    }

    /**
     * Same order-item rules as in buildAllMenus: a supporting mall service with a non-empty
     * user-center URL.
     */
    public final List<IMenuBean> buildMallMenu() {
        List<IMenuBean> list = new ArrayList<>();
        TuyaMallService mallService = (TuyaMallService) AppContextHolder.findService(TuyaMallService.class.getName());
        if (mallService != null && mallService.isSupportMall() && !TextUtils.isEmpty(mallService.getMallUserCenterUrl())) {
            IMenuBean order = new IMenuBean();
            order.setTitle(AppContextHolder.getAppContext().getString(CommonStringResources.ty_profile_myorder));
            order.setClick("order");
            order.setTag("mall");
            order.setIconResId(DrawableRes2.personal_icon_mall);
            order.setTarget(mallService.getMallUserCenterUrl());
            list.add(order);
        }
        return list;
    }

    /**
     * False when no login service is registered; otherwise returns that service's i() result.
     */
    public static boolean isLoginExperienceOn() {
        LoginUserService userService = (LoginUserService) AppContextHolder.getServiceRegistry().findService(LoginUserService.class.getName());
        if (userService != null)
            return userService.i();
        return false;
    }
}
