/*
 * Stand-in for the activator SDK's search bar of the add-device grid: an edit field; touching it
 * tells the touch listener, the back button the back listener, and each text change searches the
 * category names of the stand-in cloud, lists the matches under the field and hands them to the
 * select listener; a tap on a match goes where a tap on the grid goes (IHandClickCallBack).
 */
package com.tuya.smart.activator.device.list.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;

public class SearchViewLayout extends LinearLayout {

    public interface OnTouchSearchViewListener {
        void onTouchSearchView();
    }

    public interface OnClickBackListener {
        void onClick();
    }

    private final EditText input;
    private final LinearLayout results;
    private ISearchDevicesView selectListener;
    private OnTouchSearchViewListener touchListener;
    private OnClickBackListener backListener;

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        Button back = new Button(context);
        back.setText("<");
        back.setOnClickListener(v -> {
            input.setText("");
            if (backListener != null) {
                backListener.onClick();
            }
        });
        input.setHint(android.R.string.search_go);
        input.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                touchListener.onTouchSearchView();
            }
            return false;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(back);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        addView(results);
    }

    public EditText getInput() {
        return input;
    }

    private void search(String text) {
        results.removeAllViews();
        if (selectListener == null || text.trim().isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", text.trim());
        PageDevicesBean page = new PageDevicesBean();
        try {
            page.setDevices(JSON.parseArray(JSON.toJSONString(Cloud.call("tuya.m.device.category.search", params)),
                    CategoryLevelThirdBean.class));
        } catch (Cloud.CloudException e) {
            return;
        }
        for (int i = 0; i < page.getDevices().size(); i++) {
            CategoryLevelThirdBean bean = page.getDevices().get(i);
            TextView row = new TextView(getContext());
            row.setText(bean.getName());
            int position = i;
            row.setOnClickListener(v -> {
                if (selectListener instanceof IHandClickCallBack) {
                    ((IHandClickCallBack) selectListener).onCategoryClick(bean, position, bean.getCategory());
                }
            });
            results.addView(row);
        }
        selectListener.onSearchResult(page);
        selectListener.onSearchCountChanged(page.getDevices().size());
    }

    public void setSearchSelectListener(ISearchDevicesView listener) {
        this.selectListener = listener;
    }

    public void setTouchSearchViewListener(OnTouchSearchViewListener listener) {
        this.touchListener = listener;
    }

    public void setClickBackListener(OnClickBackListener listener) {
        this.backListener = listener;
    }
}
