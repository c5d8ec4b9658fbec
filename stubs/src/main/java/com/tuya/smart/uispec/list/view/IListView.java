/* Stand-in for the SDK list kit's marker of a screen that shows a delegate-driven list. */
package com.tuya.smart.uispec.list.view;

public interface IListView {
}
