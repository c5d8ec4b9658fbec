/*
 * Presenter for a language list screen: the constructor builds a ChangeTermsModel bound to the
 * presenter's handler and starts the fetch at once. The model's reply arrives as message 6002, and
 * handleMessage turns it into MenuBean rows for the view through buildMenus and toMenuItem.
 * openLanguage routes a chosen row to the "specific_lang_resource" page with that row's title,
 * count and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.multilingual.model.IChageTermsMode;
import com.tuya.smart.multilingual.model.IChageTermsView;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Manage change language logic
 */
public class ChangeTermsPresenter extends BasePresenter {
    public IChageTermsMode model;
    public Context context;
    public IChageTermsView view;

    public ChangeTermsPresenter(Context context, IChageTermsView view) {
        this.context = context;
        this.view = view;
        // The model gets mHandler so its results come back through handleMessage; loadLanguages
        // runs last so the model exists before the fetch starts.
        model = new ChangeTermsModel(this.context, mHandler);
        loadLanguages();
    }

    public void loadLanguages() {
        model.fetchLanguages();
    }

    /**
     * Copies the bean's tag, title and subtitle text into a new IMenuBean and stores it as the
     * bean's data; a null subtitle becomes the empty string.
     */
    public final void toMenuItem(MenuBean menu) {

        IMenuBean menuItem = new IMenuBean();
        menuItem.setTag(menu.getTag());
        menuItem.setTitle(menu.getTitle());
        menuItem.setSubTitle(menu.getSubTitle() != null ? menu.getSubTitle().toString() : "");

        menu.setData(menuItem);
    }

    public void openLanguage(MenuBean bean) {

        if (bean != null) {
            bean.getUri();
            Bundle bundle = new Bundle();
            // Bundle keys: language_type carries the title, language_num the subtitle count text
            // and language_code the tag.
            bundle.putString("language_type", bean.getTitle());
            bundle.putString("language_num", bean.getSubTitle().toString());
            bundle.putString("language_code", bean.getTag());
            PanelRouteBuilder panelRouteBuilder = RouteManager.buildRoute(context, "specific_lang_resource");
            panelRouteBuilder.putExtras(bundle);
            RouteManager.route(panelRouteBuilder);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6002:
                Result result = (Result) msg.obj;
                view.showLanguages(buildMenus((Map<String, Map<String, String>>) result.obj));
                break;
            default:
                break;
        }
        // The base handler is called for every message, including 6002.
        return super.handleMessage(msg);
    }

    public final ArrayList<MenuBean> buildMenus(Map<String, Map<String, String>> map) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        if (map != null) {
            // Row order follows the map's key iteration order.
            String[] keys = map.keySet().toArray(new String[map.keySet().size()]);
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                Map<String, String> value = map.get(key);
                MenuBean menuBean = new MenuBean();
                // Keys that LanguageHelper.findLanguage cannot match get an empty title.
                LanguageBean rightBean = LanguageHelper.findLanguage(key);
                if (rightBean != null) {
                    menuBean.setTitle(rightBean.getLanguageType());
                } else {
                    menuBean.setTitle("");
                }
                menuBean.setTag(key);
                // The subtitle is the entry count of the inner map: {"en": {"a":"1","b":"2"}}
                // gives a row tagged en with subtitle "2", and a null inner map gives "0".
                menuBean.setSubTitle(new SpannableString(value != null ? Integer.toString(value.size()) : "0"));
                menuBean.setUri("specific_lang_resource");
                toMenuItem(menuBean);
                // Must come after toMenuItem, because getData returns the IMenuBean that call
                // created.
                menuBean.getData().setClick("1");
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }
}
