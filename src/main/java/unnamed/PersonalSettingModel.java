/*
 * Builds the settings screen's menu list and carries out its actions: the push toggle, language
 * choice, cache size and clearing, and logout. Results go back through the base model's handler.
 * b() picks the menu source: when remote config allows the local JSON and the "setting" list
 * loads, buildMenuList maps each config id to a create* factory; otherwise createDefaultMenus
 * assembles a fixed order. Most factories fill a MenuBean and then call copyToMenuData, which
 * snapshots tag, title and subtitle into an IMenuBean, so those fields must be set before the
 * call. Push and language changes end with message 909 via sendRefreshMessage so the screen
 * rebuilds, while cache paths are built once and shared by getCacheSize and clearCache.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.com.personal_setting.model.ISettingModel;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalSettingModel extends BaseModel implements ISettingModel {
    /**
     * Null until getCachePaths first runs; after that the same list serves both size calculation
     * and deletion.
     */
    public List<String> cachePaths;
    /**
     * Display names left after the constructor's filtering; t() exposes them and languageIndex
     * points into this list.
     */
    public List<String> languages = new ArrayList<>();
    /**
     * Read from the "TY_LANG" storage key in the constructor and changed in memory by a(int);
     * createLanguageMenu indexes languages with it, so it must stay below languages.size().
     */
    public int languageIndex;

    public PersonalSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Keeps resource order, but drops the lang_span entry unless the theme attribute is set.
        // For example, [A, span, B] with the attribute false becomes [A, B], which shifts the
        // positions of every later name.
        String[] languagesRes = mContext.getResources().getStringArray(ArrayRes.setting_lang_list);
        TypedArray a = context.obtainStyledAttributes(new int[]{AttrIds.is_spain_support});
        boolean isSpain = a.getBoolean(0, false);
        // The TypedArray must be recycled once the single boolean has been read.
        a.recycle();
        String spanStr = context.getString(CommonStringResources.lang_span);
        for (String str : languagesRes) {
            if (spanStr.equals(str)) {
                // Only listed when the is_spain_support attribute is set
                if (isSpain) {
                    languages.add(str);
                }
                continue;
            }
            languages.add(str);
        }
        // Defaults to position 0 when nothing is stored.
        languageIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    // Load push status
    public final void loadPushStatus() {
        // If the message service is not registered, nothing is stored and no refresh is sent.
        MessageService service = (MessageService) AppContextHolder.getService(MessageService.class.getName());
        if (null != service) {
            service.a(new ITuyaDataCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean result) {
                    // A null result or an empty string leaves the stored status alone and sends no
                    // refresh. Otherwise the text is parsed as an integer, so "1" stores 1 and
                    // then refreshes.
                    if (null != result) {
                        if (!result.getIsPushEnable().isEmpty()) {
                            Integer mPushEnable = Integer.valueOf(result.getIsPushEnable());
                            notifyPushStatusChanged(PersonalSettingModel.this, mPushEnable);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // On failure the menus are redrawn with whatever status is already stored.
                    refreshMenus(PersonalSettingModel.this);
                }
            });
        }
    }

    /**
     * Selects the language at this position and then asks the screen to redraw.
     */
    public final void applyLanguage(int index) {
        LanguageSwitcher.select(index);
        sendRefreshMessage();
    }

    /**
     * Update the push setting; the requested state is reported whether or not the call succeeds
     */
    @Override
    public void a(final boolean isChecked) {
        MessageService service = (MessageService) AppContextHolder.getService(MessageService.class.getName());
        if (null != service) {
            // Maps true to 1 and false to 0. With no message service registered, nothing is stored
            // and no refresh happens.
            service.a(isChecked, new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    notifyPushStatusChanged(PersonalSettingModel.this, isChecked ? 1 : 0);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    notifyPushStatusChanged(PersonalSettingModel.this, isChecked ? 1 : 0);
                }
            });
        }
    }

    /**
     * Static so the anonymous callbacks can use it. It stores the value in PushStatusStore first,
     * so the redraw triggered by message 909 reads the new status.
     */
    public static void notifyPushStatusChanged(PersonalSettingModel model, int value) {
        PushStatusStore.setStatus(value);
        model.sendRefreshMessage();
    }

    @Override
    public List<MenuBean> b() {
        // Returns the settings menu in display order, or the fixed defaults.
        TangramApiService service = (TangramApiService) AppContextHolder.getServiceManager().getService(TangramApiService.class.getName());
        boolean isDefaultLocalJson = true;
        if (service != null) {
            // Reads use_local_json under the "personalcenter:config" path, defaulting to true.
            // Without the service the flag stays true.
            isDefaultLocalJson = service.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        ArrayList<ConfigMenuItem> configList = ConfigLoader.loadConfigList("configList.json", "setting");
        // Both conditions are needed. If the remote flag is false, the defaults are used even
        // though the list loaded. An empty but non-null list yields an empty menu rather than the
        // defaults.
        if (isDefaultLocalJson && configList != null) {
            return buildMenuList(configList);
        }
        return createDefaultMenus();
    }

    /**
     * Keeps config order. Entries that are null or have no id are skipped, and duplicate ids give
     * duplicate rows. Factories that return null drop their row.
     */
    public final List<MenuBean> buildMenuList(List<ConfigMenuItem> configList) {
        List<MenuBean> homeItemBeans = new ArrayList<>();
        MenuBean menuBean;
        if (configList != null && configList.size() > 0) {
            for (int i = 0; i < configList.size(); i++) {
                ConfigMenuItem item = configList.get(i);
                if (item == null || TextUtils.isEmpty(item.getId())) {
                    continue;
                }
                switch (item.getId()) {
                    case "account":
                        menuBean = createAccountMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "security":
                        menuBean = createSecurityMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "sound":
                        menuBean = createSoundMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "push":
                        menuBean = createPushMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "about":
                        menuBean = createAboutMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "network":
                        // Added without a null check because createNetworkMenu always builds a
                        // bean.
                        homeItemBeans.add(createNetworkMenu());
                        break;
                    case "cache":
                        menuBean = createCacheMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    // The "language-debug" id uses the environment-gated language picker, and
                    // "language" uses the developer-only debug language screen; each bean's tag
                    // matches its case id.
                    case "language-debug":
                        menuBean = createLanguageMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "language":
                        menuBean = createDebugLanguageMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "logout":
                        menuBean = createLogoutMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "scan":
                        menuBean = createScanMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "unit":
                        menuBean = createUnitMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "darkColorMode":
                        menuBean = createDarkModeMenu();
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    case "empty":
                        // Separator rows survive only if their condition holds.
                        menuBean = createConditionalMenu(item, configList);
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                    default:
                        // Any unrecognised id becomes a row built from the item's own title, icon
                        // and uri. The row is dropped when the title is empty.
                        menuBean = createConfigMenu(item);
                        if (null != menuBean) {
                            homeItemBeans.add(menuBean);
                        }
                        break;
                }
            }
        }
        return homeItemBeans;
    }

    /**
     * Keeps the placeholder when the item lists no condition ids, or when at least one listed id
     * matches an entry in configList whose built bean has a non-empty tag. Example: conditionIds
     * ["logout"] with the user logged out makes createLogoutMenu return null, index stays -1, and
     * the separator is dropped.
     */
    public final MenuBean createConditionalMenu(ConfigMenuItem item, List<ConfigMenuItem> configList) {

        String[] conditionIds = item.getConditionIds();
        if (conditionIds != null && conditionIds.length > 0) {
            int index = -1;
            MenuBean menuBean;
            for (int i = 0; i < configList.size(); i++) {
                ConfigMenuItem menuItem = configList.get(i);
                for (int j = 0; j < conditionIds.length; j++) {
                    if (menuItem != null && conditionIds[j].equals(menuItem.getId())) {
                        // Builds a full bean only to test whether it would be visible; for a cache
                        // entry this also computes the cache size.
                        menuBean = buildMenuBean(menuItem);
                        if (menuBean != null && !TextUtils.isEmpty(menuBean.getTag())) {
                            index = i;
                            // Leaves only the inner loop; the outer scan continues, but only
                            // whether index is still -1 matters.
                            break;
                        }
                    }
                }
            }
            if (index == -1) {
                return null;
            }
        }
        return createPlaceholderMenu(item);
    }

    /**
     * The "empty" tag is set on both the bean and its data, with the configured title size; there
     * is no title.
     */
    public final MenuBean createPlaceholderMenu(ConfigMenuItem item) {
        MenuBean menuBean = new MenuBean();
        menuBean.setTag("empty");
        menuBean.setTitleSize(item.getTitleSize());
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag("empty");
        iMenuBean.setTitleSize(item.getTitleSize());
        menuBean.setData(iMenuBean);
        return menuBean;
    }

    public final MenuBean buildMenuBean(ConfigMenuItem item) {
        MenuBean menuBean = new MenuBean();
        // A null item or id yields a bare bean with no tag, which createConditionalMenu treats as
        // not visible.
        if (item == null || item.getId() == null) {
            return menuBean;
        }
        switch (item.getId()) {
            case "account":
                menuBean = createAccountMenu();
                break;
            case "sound":
                menuBean = createSoundMenu();
                break;
            case "push":
                menuBean = createPushMenu();
                break;
            case "about":
                menuBean = createAboutMenu();
                break;
            case "network":
                menuBean = createNetworkMenu();
                break;
            case "cache":
                menuBean = createCacheMenu();
                break;
            case "language-debug":
                menuBean = createLanguageMenu();
                break;
            case "language":
                menuBean = createDebugLanguageMenu();
                break;
            case "logout":
                menuBean = createLogoutMenu();
                break;
            case "scan":
                menuBean = createScanMenu();
                break;
            default:
                // An "empty" entry also stays a bare bean, so one separator cannot satisfy another
                // separator's condition.
                if (!TextUtils.equals(item.getId(), "empty")) {
                    menuBean = createConfigMenu(item);
                }
                break;

        }
        return menuBean;
    }

    public final List<MenuBean> createDefaultMenus() {
        List<MenuBean> menuList = new ArrayList<>();
        MenuBean menuBean;
        // This single divider object is added at several positions, so any change to it shows in
        // all of them. It never goes through copyToMenuData, so it carries no data object.
        MenuBean divider = new MenuBean();
        divider.setTag("empty");
        menuList.add(divider);

        menuBean = createAccountMenu();
        // Account, security and unit are added unchecked because their factories never return
        // null.
        menuList.add(menuBean);

        menuBean = createSecurityMenu();
        menuList.add(menuBean);

        menuList.add(divider);
        menuBean = createSoundMenu();
        menuList.add(menuBean);

        menuBean = createPushMenu();
        menuList.add(menuBean);

        if (ConfigSwitch.getBoolean("is_open_home_device_discover", AppContextHolder.getContext().getResources().getBoolean(BoolRes.is_open_home_device_discover))) {
            menuBean = new MenuBean();
            menuBean.setTitle(TuyaSdk.getApplication().getString(CommonStringResources.ty_open_home_device_discover));
            // Switch mode 1 means discovery is on (the close flag is not set) and 2 means off, the
            // same mapping createScanMenu uses.
            menuBean.setSwitchMode(!SpStorage.get("home_device_discover_close") ? 1 : 2);
            menuBean.setTag("scan");
            copyToMenuData(menuBean);
            menuList.add(menuBean);
        }

        menuBean = createUnitMenu();
        menuList.add(menuBean);

        menuBean = createDarkModeMenu();
        if (menuBean != null) {
            menuList.add(menuBean);
        }

        menuList.add(divider);
        menuBean = createAboutMenu();
        menuList.add(menuBean);

        menuList.add(divider);
        menuBean = createNetworkMenu();
        menuList.add(menuBean);

        menuBean = createCacheMenu();
        menuList.add(menuBean);

        // The same environment test as in createLanguageMenu, so no null is added here.
        if (ClientConstants.getEnvironment() != EnvType.Mode.ONLINE) {
            menuBean = createLanguageMenu();
            menuList.add(menuBean);
        }

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && user.getExtras() != null) {
            Map<String, Object> extras = user.getExtras();
            if (extras.containsKey("developer") && extras.get("developer") != null) {
                try {
                    // A non-Integer "developer" value throws ClassCastException, which is caught
                    // and printed, and no debug section is added. A value of 1 adds a divider and
                    // the debug language row.
                    if ((Integer) extras.get("developer") == 1) {
                        menuList.add(divider);

                        menuBean = createDebugLanguageMenu();
                        menuList.add(menuBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        menuBean = createLogoutMenu();
        // The divider before logout is added only when the user is logged in, so no trailing
        // divider appears otherwise.
        if (menuBean != null) {
            menuList.add(divider);
            menuList.add(menuBean);
        }

        return menuList;
    }

    public final MenuBean createAboutMenu() {
        MenuBean aboutMenu = new MenuBean();
        aboutMenu.setTitle(mContext.getString(CommonStringResources.menu_title_about));
        aboutMenu.setTag("about");
        // Runs before the icon and uri are set; the snapshot only holds tag, title and subtitle.
        copyToMenuData(aboutMenu);
        aboutMenu.setIconResId(DrawableRes2.personal_about_about);
        aboutMenu.setIcon("ty_about_icon");
        aboutMenu.setUri(SettingRoutes.buildUri("about"));
        // getData() returns the IMenuBean that copyToMenuData attached just above, and setClick
        // marks it as clickable.
        aboutMenu.getData().setClick("1");
        aboutMenu.setItemContentDesc(mContext.getString(CommonStringResources.auto_test_setting_about));
        return aboutMenu;
    }

    public final MenuBean createAccountMenu() {
        MenuBean accountMenu = new MenuBean();
        accountMenu.setTitle(mContext.getString(CommonStringResources.ty_personal_data));
        accountMenu.setTag("account");
        // Same pattern as the about row: the data snapshot comes first, then the click flag on
        // that data.
        copyToMenuData(accountMenu);
        accountMenu.setUri(SettingRoutes.buildUri("personal_info"));
        accountMenu.getData().setClick("1");
        accountMenu.setItemContentDesc(mContext.getString(CommonStringResources.auto_test_center_account));
        return accountMenu;

    }

    public final MenuBean createCacheMenu() {
        MenuBean cacheMenu = new MenuBean();
        cacheMenu.setTitle(mContext.getString(CommonStringResources.ty_cache_cleaner));
        // The size is computed on the spot each time this row is built, and it is set before
        // copyToMenuData so the data carries it.
        cacheMenu.setSubTitle(new SpannableString(getCacheSize()));
        cacheMenu.setTag("cache");
        copyToMenuData(cacheMenu);
        cacheMenu.setItemContentDesc(mContext.getString(CommonStringResources.auto_test_setting_clear));
        cacheMenu.getData().setClick("1");
        return cacheMenu;
    }

    public final MenuBean createDarkModeMenu() {
        ConfigSwitch.getBoolean("is_darkMode_support", AppContextHolder.getContext().getResources().getBoolean(BoolRes.is_darkMode_support));
        // Without dark mode support the row is omitted (null), and both list builders drop it.
        if (SettingsHolder.themeColorProvider.isDarkModeAvailable()) {
            MenuBean darkModeMenu = new MenuBean();
            darkModeMenu.setTag("darkColorMode");
            darkModeMenu.setTitle(AppContextHolder.getContext().getString(CommonStringResources.ty_dark_mode));

            int modeType = SettingsHolder.themeColorProvider.getDarkModeType();
            String modeName = AppContextHolder.getContext().getString(CommonStringResources.ty_dark_mode_off);
            // Type 1 shows "on", 3 shows "follow system", and 2 or any other value shows "off".
            // This row is not copied into a data object.
            switch (modeType) {
                case 1:
                    modeName = AppContextHolder.getContext().getString(CommonStringResources.ty_dark_mode_on);
                    break;
                case 2:
                    modeName = AppContextHolder.getContext().getString(CommonStringResources.ty_dark_mode_off);
                    break;
                case 3:
                    modeName = AppContextHolder.getContext().getString(CommonStringResources.ty_dark_mode_follow_system);
                    break;
            }
            darkModeMenu.setSubTitle(new SpannableString(modeName));
            return darkModeMenu;
        } else {
            return null;
        }
    }

    public final MenuBean createUnitMenu() {
        MenuBean unitMenu = new MenuBean();
        unitMenu.setTitle(AppContextHolder.getContext().getString(CommonStringResources.temperature_unit));
        // The subtitle shows the current temperature unit. The row has no data object and no uri.
        unitMenu.setSubTitle(new SpannableString(TemperatureUnit.getUnit()));
        unitMenu.setTag("unit");
        unitMenu.setItemContentDesc(mContext.getString(CommonStringResources.auto_test_center_temp));
        return unitMenu;
    }

    public final MenuBean createSecurityMenu() {
        MenuBean securityMenu = new MenuBean();
        securityMenu.setTag("security");
        securityMenu.setTitle(AppContextHolder.getContext().getString(CommonStringResources.account_security));
        // The uri is a raw route name, not built through SettingRoutes.buildUri.
        securityMenu.setUri("account_and_safety");
        securityMenu.setItemContentDesc(mContext.getString(CommonStringResources.auto_test_center_account));
        return securityMenu;
    }

    /**
     * Not final, so subclasses may change when logout is offered. Returns null for a logged-out
     * user, which removes the row from both list builders.
     */
    public MenuBean createLogoutMenu() {
        if (!isLoggedIn()) {
            return null;
        }
        MenuBean logoutMenu = new MenuBean();
        logoutMenu.setTitle(AppContextHolder.getContext().getString(CommonStringResources.logout));
        logoutMenu.setTag("logout");
        copyToMenuData(logoutMenu);
        logoutMenu.getData().setClick("1");
        return logoutMenu;
    }

    public final MenuBean createLanguageMenu() {
        if (ClientConstants.getEnvironment() == EnvType.Mode.ONLINE) {
            return null;
        }
        MenuBean languageMenu = new MenuBean();
        languageMenu.setTitle(mContext.getString(CommonStringResources.setting_lang_title));
        // Shows the saved choice by position. With languages [A, B, C] and languageIndex 2, the
        // subtitle is C.
        languageMenu.setSubTitle(new SpannableString(languages.get(languageIndex)));
        languageMenu.setTag("language-debug");
        copyToMenuData(languageMenu);
        languageMenu.getData().setClick("1");
        return languageMenu;
    }

    public final MenuBean createDebugLanguageMenu() {

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && user.getExtras() != null) {
            Map<String, Object> extras = user.getExtras();
            if (extras.containsKey("developer") && extras.get("developer") != null) {
                try {
                    // Only an Integer developer flag equal to 1 shows this row. Other values, a
                    // missing user or missing extras all return null, and a wrongly typed value is
                    // caught.
                    if ((Integer) extras.get("developer") == 1) {
                        MenuBean languageMenu = new MenuBean();
                        languageMenu.setTitle(mContext.getString(CommonStringResources.ty_debug_language_mode));

                        // Determine if it is a debug language state
                        boolean key = StorageHelper.getBooleanValue("debug_key_is_open", false);
                        boolean res = StorageHelper.getBooleanValue("debug_resource_is_download", false);
                        boolean lang = StorageHelper.getBooleanValue("saved_language_is_auto", true);
                        // Shows "off" only when the debug key is closed, no debug resources are
                        // downloaded, and the saved language is automatic. For example, key false,
                        // res false, lang false shows "on".
                        if (!key && !res && lang) {
                            languageMenu.setSubTitle(new SpannableString(mContext.getString(CommonStringResources.ty_debug_language_off)));
                        } else {
                            languageMenu.setSubTitle(new SpannableString(mContext.getString(CommonStringResources.ty_debug_language_on)));
                        }

                        languageMenu.setTag("language");
                        copyToMenuData(languageMenu);
                        languageMenu.setUri(SettingRoutes.buildUri("multilingual_debug"));
                        languageMenu.getData().setClick("1");
                        return languageMenu;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final MenuBean createNetworkMenu() {
        MenuBean networkMenu = new MenuBean();
        networkMenu.setTitle(mContext.getString(CommonStringResources.network_diagnosis));
        networkMenu.setTag("network");
        // The uri is set before copyToMenuData, which does not copy it, so order does not matter
        // here.
        networkMenu.setUri(SettingRoutes.buildUri("netdiagnosis_home"));
        copyToMenuData(networkMenu);
        networkMenu.getData().setClick("1");
        return networkMenu;
    }

    public final MenuBean createPushMenu() {
        MenuBean pushMenu = new MenuBean();
        pushMenu.setTitle(TuyaSdk.getApplication().getString(CommonStringResources.set_news));
        copyToMenuData(pushMenu);
        // Routes to the push settings screen; this row does not show the current push status.
        pushMenu.setUri(SettingRoutes.buildUri("push_setting"));
        pushMenu.getData().setClick("1");
        pushMenu.setTag("push");
        return pushMenu;
    }

    public final MenuBean createScanMenu() {
        // The remote switch falls back to the app's boolean resource when unset. Off means no row,
        // and null is dropped by both builders.
        if (ConfigSwitch.getBoolean("is_open_home_device_discover", AppContextHolder.getContext().getResources().getBoolean(BoolRes.is_open_home_device_discover))) {
            MenuBean scanMenu = new MenuBean();
            scanMenu.setTitle(TuyaSdk.getApplication().getString(CommonStringResources.ty_open_home_device_discover));
            //0/1
            Integer mPushEnable = SpStorage.get("home_device_discover_close") ? 0 : 1;
            // A set close flag gives 0 and switch mode 2 (off); otherwise 1 and mode 1 (on).
            scanMenu.setSwitchMode(mPushEnable == 1 ? 1 : 2);
            scanMenu.setTag("scan");
            copyToMenuData(scanMenu);
            return scanMenu;
        } else {
            return null;
        }
    }

    public final MenuBean createSoundMenu() {
        MenuBean soundMenu = new MenuBean();
        soundMenu.setTitle(mContext.getString(CommonStringResources.setting_voice));
        // Read local voice state
        Boolean isOpen = PreferencesUtil.getBoolean("setting_voice_state", false);
        // With no stored preference the default false gives switch mode 2, shown as off.
        soundMenu.setSwitchMode(isOpen ? 1 : 2);
        soundMenu.setTag("sound");
        copyToMenuData(soundMenu);
        return soundMenu;
    }

    public final MenuBean createConfigMenu(ConfigMenuItem item) {
        MenuBean configMenu = new MenuBean();
        if (item != null) {
            try {
                // Looks up a drawable by the item's icon name in the app package. A result of 0
                // means not found and leaves the icon unset, and lookup exceptions are swallowed.
                int iconResId = mContext.getResources().getIdentifier(item.getIconName(), "drawable", mContext.getPackageName());
                if (iconResId != 0) {
                    configMenu.setIconResId(iconResId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows without a title are rejected here, after the icon lookup.
            if (TextUtils.isEmpty(item.getTitle())) {
                return null;
            }
            configMenu.setTitle(item.getTitle());
            if (!TextUtils.isEmpty(item.getUri())) {
                configMenu.setUri(SettingRoutes.buildUri(item.getUri()));
            }
            configMenu.setTag(item.getId());
            copyToMenuData(configMenu);
        }
        // A null item yields a non-null, empty bean rather than null.
        return configMenu;
    }

    public final boolean isLoggedIn() {
        LoginUserService loginUserService = (LoginUserService) AppContextHolder.getServiceManager().getService(LoginUserService.class.getName());
        // Reports logged out when the login service is not registered.
        return loginUserService != null && loginUserService.i();
    }

    @Override
    public void logout() {
        // A failure is reported as what 3 with the code and message, and success as what 4 with
        // true.
        LogoutHelper.logout(new ILogoutCallback() {
            @Override
            public void onError(String errorCode, String error) {
                dispatchError(PersonalSettingModel.this, 3, errorCode, error);
            }

            @Override
            public void onSuccess() {
                dispatchSuccess(PersonalSettingModel.this, 4, true);
            }
        });
    }

    /**
     * Forwards a success to the base model's result reporting, for use from anonymous callbacks.
     */
    public static void dispatchSuccess(PersonalSettingModel model, int what, Object data) {
        model.resultSuccess(what, data);
    }

    /**
     * Forwards an error to the base model in the same way.
     */
    public static void dispatchError(PersonalSettingModel model, int what, String errorCode, String errorMessage) {
        model.resultError(what, errorCode, errorMessage);
    }

    @Override
    public void u() {
        // Online, the user info update starts and its outcome is ignored. loadPushStatus then runs
        // without waiting and triggers the redraw from its own callback. Offline, the menus redraw
        // right away from stored state.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess() {

                }
            });
            loadPushStatus();
        } else {
            sendRefreshMessage();
        }
    }

    @Override
    public void d0() {
        // Sends message 5 for a logged-in user and 6 otherwise, so the screen can pick its layout.
        if (isLoggedIn()) {
            mHandler.sendEmptyMessage(5);
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public String getCacheSize() {
        // Measures the same lazily built path list that clearCache deletes.
        return StorageDirs.calculateSize(getCachePaths());
    }

    /**
     * Takes a one-time snapshot, so later changes to the bean do not reach its data. A null
     * subtitle becomes an empty string.
     */
    public final void copyToMenuData(MenuBean bean) {
        IMenuBean homeData = new IMenuBean();
        homeData.setTag(bean.getTag());
        homeData.setTitle(bean.getTitle());
        homeData.setSubTitle(bean.getSubTitle() != null ? bean.getSubTitle().toString() : "");
        bean.setData(homeData);
    }

    public final void sendRefreshMessage() {
        // Message 909 tells the handler's owner to rebuild the menus.
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public void clearCache() {
        // Deletes each cached directory, including the external Camera/Cache path. It sends no
        // refresh, so the cache row's size stays stale until the menus are rebuilt.
        for (String path : getCachePaths()) {
            FileUtils.delete(new File(path));
        }
    }

    @Override
    public String[] t() {
        // Returns the filtered names in list order, matching the positions used by languageIndex.
        return languages.toArray(new String[languages.size()]);
    }

    @Override
    public int w() {
        return languageIndex;
    }

    @Override
    public void onDestroy() {
    }

    public static void refreshMenus(PersonalSettingModel model) {
        model.sendRefreshMessage();
    }

    @Override
    public void a(int pos) {
        // Changes only the in-memory index. It is neither saved under "TY_LANG" nor followed by a
        // refresh; applyLanguage does the switching.
        languageIndex = pos;
    }

    public List<String> getCachePaths() {
        // Built on first use and then reused. It holds five entries: h5 and i18n under the root
        // dir, the image cache, splash under the storage dir, and the external Camera/Cache
        // folder.
        if (cachePaths == null) {
            cachePaths = new ArrayList<>();
            cachePaths.add(StorageDirs.getRootDir() + "/h5");
            cachePaths.add(StorageDirs.getRootDir() + ("/i18n"));
            cachePaths.add(StorageDirs.getImageCacheDir());
            cachePaths.add(StorageDirs.getStorageDir(mContext, null).getAbsolutePath() + "/splash");
            cachePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/Cache/");
        }
        return cachePaths;
    }
}
