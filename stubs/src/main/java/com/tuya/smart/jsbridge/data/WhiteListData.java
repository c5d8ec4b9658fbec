/* Stand-in for the SDK's web white list bean: the domains web pages and the JS bridge may use. */
package com.tuya.smart.jsbridge.data;

import java.util.List;

public class WhiteListData {
    public List<String> domainWhiteList;
}
