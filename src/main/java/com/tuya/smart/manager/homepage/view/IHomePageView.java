package com.tuya.smart.manager.homepage.view;

/**
 * The merchant home page as its presenter sees it: the host of the actions it starts.
 */
public interface IHomePageView {
}
