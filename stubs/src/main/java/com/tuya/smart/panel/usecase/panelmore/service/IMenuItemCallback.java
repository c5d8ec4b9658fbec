/* Stand-in for the panel-more module's callback of a menu item's asynchronous action. */
package com.tuya.smart.panel.usecase.panelmore.service;

public interface IMenuItemCallback {
}
