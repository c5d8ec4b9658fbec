/* Stand-in for the SDK's region provider: the countries of its built-in region table. */
package com.tuya.smart.android.base.provider;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.Arrays;
import java.util.List;

public final class ApiUrlProvider {
    public static List<CountryBean> getDefaultCountryData() {
        return Arrays.asList(new CountryBean("CN", "China", "86"), new CountryBean("US", "United States", "1"),
                new CountryBean("DE", "Germany", "49"), new CountryBean("GB", "United Kingdom", "44"));
    }
}
