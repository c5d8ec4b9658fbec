/* Stand-in for the SDK list kit's item marker: one row of a delegate-driven list. */
package com.tuya.smart.uispec.list.bean;

public interface IUIItemBean {
}
