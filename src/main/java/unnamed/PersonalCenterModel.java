/*
 * Model for a personal center screen that builds its menu sections and updates the user's profile.
 * Construction fetches the user plugin, refreshes user info and loads the timezone list. Results
 * come back through resultSuccess with code 6 for user info, 7 for timezones and 2 for a nickname
 * change, and through resultError with code 1 on a nickname failure. loadMenus picks either a
 * fixed nickname-and-account menu or one built from a JSON config. Section builders read the user,
 * strings and loaded timezones at call time, so menus built before the timezone request returns
 * show the not-set text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.onelock.personalcenter.model.IPersonalInfoModel;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterModel extends BaseModel implements IPersonalInfoModel {
    /**
     * Owns the timezone request and is released in onDestroy.
     */
    public RequestHelper requestHelper;
    /**
     * Null when the user plugin service is absent; updateNickNameAction and updateUserInfo then
     * return at once.
     */
    public ITuyaUser userInstance;
    /**
     * Starts empty and is replaced whole by the timezone result; buildTimezoneMenu searches it.
     */
    public List<TimezoneeBean> timezones = new ArrayList<>();

    public PersonalCenterModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);

        requestHelper = new RequestHelper();
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (userPlugin != null) {
            userInstance = userPlugin.getUserInstance();
        }
        // Runs after userInstance is assigned, because updateUserInfo returns early while it is
        // null.
        updateUserInfo();

        // load timezone
        requestHelper.getTimezoneList(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
                // The list is swapped in and code 7 tells the listener that timezone data can now
                // be shown.
                timezones = result;
                resultSuccess(7, null);
            }

            // On failure the list keeps its current contents and no result is sent.
            @Override
            public void onFailure(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
            }
        });
    }


    /**
     * Static, so it reads the string through AppContextHolder's application instead of mContext.
     * It returns a one-item section whose click and tag are both "avatar".
     */
    public static List<IMenuBean> buildAvatarMenu() {
        List<IMenuBean> beanList = new ArrayList<IMenuBean>();
        IMenuBean avatarBean = new IMenuBean();
        avatarBean.setClick("avatar");
        avatarBean.setTag("avatar");
        avatarBean.setItemContentDesc(AppContextHolder.getApplication().getString(R.string.auto_test_user_info));
        beanList.add(avatarBean);
        return beanList;

    }

    /**
     * Turns config items into menu sections in config order, one inner list per section. Null
     * items and items with an empty tag are skipped. Null or empty input still goes through
     * MenuUtils.toMenuBeans with no sections.
     */
    public final ArrayList<MenuBean> buildMenusFromConfig(List<ConfigItem> itemList) {
        // Sections collect in config order, and each inner list becomes one section.
        List<List<IMenuBean>> menus = new ArrayList<>();
        if (itemList == null || itemList.size() <= 0)
            return (ArrayList<MenuBean>) MenuUtils.toMenuBeans(menus, null);


        // Example: tags [avatar, empty, help] give an avatar section, a spacer if buildSpacerMenu
        // keeps it, and a one-item help section if that config has a title.
        for (int i = 0; i < itemList.size(); i++) {
            ConfigItem itemBean = itemList.get(i);
            if (null == itemBean || TextUtils.isEmpty(itemBean.getTag())) {
                continue;
            }

            // The outer switch only separates built-in tags from the rest, and the inner switch
            // repeats them to pick the builder.
            switch (itemBean.getTag()) {
                case "avatar":
                case "nick":
                case "account":
                case "unit":
                case "timeZone":
                case "empty":

                    switch (itemBean.getTag()) {
                        case "avatar":
                            List<IMenuBean> beanList = buildAvatarMenu();
                            if (beanList != null && beanList.size() > 0) {
                                menus.add(beanList);
                            }
                            break;
                        case "nick":
                            List<IMenuBean> nickBeanList = buildNickNameMenu();
                            if (nickBeanList != null && nickBeanList.size() > 0) {
                                menus.add(nickBeanList);
                            }
                            break;
                        case "account":
                            List<IMenuBean> accountBeanList = buildAccountMenu();
                            if (accountBeanList != null && accountBeanList.size() > 0) {
                                menus.add(accountBeanList);
                            }

                            break;
                        case "unit":
                            List<IMenuBean> menuBeans = buildUnitMenu();
                            if (menuBeans != null && menuBeans.size() > 0) {
                                menus.add(menuBeans);
                            }

                            break;
                        case "timeZone":
                            ArrayList<IMenuBean> timeZoneBeanList = buildTimezoneMenu();
                            // buildTimezoneMenu returns exactly one item, and buildSpacerMenu
                            // returns either null or one item, so only the null check is needed
                            // for these two.
                            if (timeZoneBeanList != null) {
                                menus.add(timeZoneBeanList);
                            }
                            break;
                        case "empty":

                            List<IMenuBean> spacerBeanList = buildSpacerMenu(itemBean, itemList);
                            if (spacerBeanList != null) {
                                menus.add(spacerBeanList);
                            }
                            break;
                    }
                    break;
                // Any other tag becomes a one-item section built from the config's icon, title and
                // target; items without a title are dropped.
                default:
                    List<IMenuBean> tempMenu = new ArrayList<IMenuBean>();
                    IMenuBean bean = buildMenuItem(itemBean);
                    if (bean != null) {
                        tempMenu.add(bean);
                        menus.add(tempMenu);
                    }
                    break;

            }
        }
        // The cast throws ClassCastException unless toMenuBeans returns an ArrayList.
        return (ArrayList<MenuBean>) MenuUtils.toMenuBeans(menus, null);
    }


    /**
     * Builds the section a single config item would produce without adding it anywhere;
     * buildSpacerMenu uses it to test whether a related item has content. A null item, an empty
     * tag, "empty", or a default item without a title yields an empty list.
     */
    public final List<IMenuBean> buildMenuForConfig(ConfigItem itemBean) {
        List<IMenuBean> beanList = new ArrayList<IMenuBean>();
        if (null == itemBean || TextUtils.isEmpty(itemBean.getTag())) {
            return beanList;
        }
        switch (itemBean.getTag()) {
            case "avatar":
            case "nick":
            case "account":
            case "unit":
            case "timeZone":
            case "empty":

                switch (itemBean.getTag()) {
                    case "avatar":
                        beanList = buildAvatarMenu();
                        break;
                    case "nick":
                        beanList = buildNickNameMenu();
                        break;
                    case "account":
                        beanList = buildAccountMenu();
                        break;
                    case "unit":
                        beanList = buildUnitMenu();
                        break;
                    case "timeZone":
                        beanList = buildTimezoneMenu();
                        break;
                    // A spacer never counts as content, so spacers cannot keep one another alive.
                    case "empty":

                        break;
                }
                break;
            default:
                IMenuBean bean = buildMenuItem(itemBean);
                if (bean != null) {
                    beanList.add(bean);
                }
                break;
        }
        return beanList;
    }

    /**
     * Sends code 2 with the new nickname on success, and error code 1 with the server code and
     * message on failure. With no plugin or no logged-in user, no result is sent at all.
     */
    @Override
    public void updateNickNameAction(String nickname) {
        if (userInstance == null) {
            return;
        }

        if (userInstance.getUser() != null) {
            userInstance.updateNickName(nickname, new IReNickNameCallback() {

                @Override
                public void onSuccess() {
                    resultSuccess(2, nickname);

                }

                @Override
                public void onError(String code, String error) {
                    resultError(1, code, error);

                }
            });
        }
    }

    /**
     * Icon is resolved by drawable name in this app's package, a title is required, and the target
     * is parsed only when present. A null item returns an empty bean rather than null, and a
     * missing title returns null, which callers treat as no section.
     */
    public final IMenuBean buildMenuItem(ConfigItem item) {
        IMenuBean mb = new IMenuBean();
        if (item != null) {
            try {


                // getIdentifier returns 0 for unknown names, which leaves the bean without an
                // icon; the catch keeps a failing lookup from stopping the title and target steps.
                int iconResId = mContext.getResources().getIdentifier(item.getIcon(), "drawable", mContext.getPackageName());
                if (iconResId != 0) {
                    mb.setIconResId(iconResId);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(item.getTitle())) {
                return null;
            }
            mb.setTitle(item.getTitle());

            if (!TextUtils.isEmpty(item.getTarget())) {
                mb.setTarget(TargetParser.parse(item.getTarget()));
            }
            mb.setTag(item.getTag());
        }
        return mb;
    }

    /**
     * Returns a one-item spacer section tagged "empty" that carries the config's title size. With
     * related tags, the spacer is kept only if some item anywhere in the list with one of those
     * tags builds a non-empty section; otherwise the result is null. Example: related [nick] with
     * a nick item present keeps the spacer, while related [help] where help has no title gives
     * null. With no related tags, the spacer is always returned.
     */
    public final List<IMenuBean> buildSpacerMenu(ConfigItem spaceItem, List<ConfigItem> itemList) {
        String[] spaceItems = spaceItem.getRelatedTags();
        if (spaceItems != null && spaceItems.length > 0) {
            // Only whether startIndex leaves -1 matters; it ends as the last matching index and is
            // not read afterwards.
            int startIndex = -1;

            for (int i = 0; i < itemList.size(); i++) {
                ConfigItem itemBean = itemList.get(i);

                for (int j = 0; j < spaceItems.length; j++) {
                    if (itemBean != null && spaceItems[j].equals(itemBean.getTag())) {
                        List<IMenuBean> beans = buildMenuForConfig(itemBean);
                        if (beans != null && beans.size() > 0) {
                            startIndex = i;
                            break;
                        }
                    }
                }
            }
            if (startIndex == -1) {
                return null;
            }

        }

        List<IMenuBean> beanList = new ArrayList<IMenuBean>();
        IMenuBean bean = new IMenuBean();
        bean.setTag("empty");
        bean.setTitleSize(spaceItem.getTitleSize());
        beanList.add(bean);
        return beanList;
    }

    /**
     * Falls back to a prompt string when the user has no nickname or nobody is logged in.
     */
    public final ArrayList<IMenuBean> buildNickNameMenu() {
        ArrayList<IMenuBean> nickBeanList = new ArrayList<IMenuBean>();
        String nickStr = getCurrentNickName();
        if (TextUtils.isEmpty(nickStr)) {
            nickStr = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickBean = new IMenuBean(R.string.ty_add_share_nickname, nickStr, "", "nick");
        nickBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        nickBeanList.add(nickBean);
        return nickBeanList;
    }

    public final ArrayList<IMenuBean> buildAccountMenu() {
        ArrayList<IMenuBean> accountBeanList = new ArrayList<IMenuBean>();
        // setTag gives the row the "account" tag that config tags use.
        IMenuBean accountBean = new IMenuBean(AppContextHolder.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        accountBean.setTag("account");
        accountBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        accountBeanList.add(accountBean);
        return accountBeanList;
    }

    public final ArrayList<IMenuBean> buildUnitMenu() {
        ArrayList<IMenuBean> uniList = new ArrayList<IMenuBean>();
        IMenuBean menuBean = new IMenuBean(R.string.temperature_unit, TemperatureUnit.getUnit(), "", "unit");
        menuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        uniList.add(menuBean);
        return uniList;
    }


    /**
     * Looks up the user's timezone id in the loaded list and shows its display text. It shows the
     * not-set string when there is no user, the list has not loaded or no id matches. It always
     * returns exactly one item.
     */
    public final ArrayList<IMenuBean> buildTimezoneMenu() {
        ArrayList<IMenuBean> timeZoneBeanList = new ArrayList<IMenuBean>();
        String zoneId = TuyaHomeSdk.getUserInstance().getUser() != null ? TuyaHomeSdk.getUserInstance().getUser().getTimezoneId() : "";
        String displayZone = "";
        for (TimezoneeBean tz : timezones) {
            // With no user, zoneId is "", so only an entry whose id is "" could match.
            if (tz.getTimezoneId().equals(zoneId)) {
                displayZone = tz.getDisplay();
                break;
            }

        }
        IMenuBean timeZoneBean;
        if (TextUtils.isEmpty(displayZone)) {
            timeZoneBean = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timeZone");
            timeZoneBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
            timeZoneBeanList.add(timeZoneBean);
        } else {
            timeZoneBean = new IMenuBean(R.string.ty_personalcenter_time_zone, displayZone, "", "timeZone");
            timeZoneBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
            timeZoneBeanList.add(timeZoneBean);
        }
        return timeZoneBeanList;
    }

    /**
     * Fallback with two sections: nickname first, then account.
     */
    public List<MenuBean> buildDefaultMenus() {
        List<List<IMenuBean>> menus = new ArrayList<>();
        List<IMenuBean> nickBeanList = buildNickNameMenu();
        menus.add(nickBeanList);
        List<IMenuBean> accountBeanList = buildAccountMenu();
        menus.add(accountBeanList);
        return MenuUtils.toMenuBeans(menus, null);
    }

    /**
     * The config route is taken only when the Tangram service exists, its "use_local_json" value
     * is true, and configList.json yields a list; in every other case the default menus are built.
     */
    @Override
    public List<MenuBean> loadMenus() {
        boolean isSupport = false;
        TangramApiService tangramApi = AppContextHolder.getServiceManager().getService(TangramApiService.class.getName());
        if (tangramApi != null) {
            // valueBoolean is given true as its second argument.
            isSupport = tangramApi.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        ArrayList<ConfigItem> configs = ConfigLoader.loadConfigList("configList.json", "account");

        if (!isSupport || configs == null) {
            return buildDefaultMenus();
        } else {
            return buildMenusFromConfig(configs);
        }
    }

    /**
     * Reads the user from TuyaHomeSdk rather than from userInstance, so it does not depend on the
     * plugin; it returns "" when there is no user.
     */
    @Override
    public String getCurrentNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    @Override
    public void onDestroy() {
        requestHelper.onDestroy();
    }

    /**
     * Does nothing without the plugin or a logged-in user; otherwise code 6 arrives from whichever
     * callback fires.
     */
    @Override
    public void updateUserInfo() {
        if (userInstance == null) {
            return;
        }

        if (userInstance.getUser() != null) {
            userInstance.updateUserInfo(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // the menu is refreshed whether or not the update succeeded
                    resultSuccess(6, null);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(6, null);
                }
            });
        }
    }
}
