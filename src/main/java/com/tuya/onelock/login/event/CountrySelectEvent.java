/*
 * Callback contract that receives the country a user picked.
 */
package com.tuya.onelock.login.event;

import com.tuya.smart.android.base.bean.CountryBean;

public interface CountrySelectEvent {
    /**
     * @param countryInfo 选择的国家信息
     */
    void onEvent(CountryBean countryInfo);
}
