/*
 * Stand-in for the personal center's bean of one third-party service entry (no caller reads its fields).
 */
package com.tuya.smart.personal.ui.base.bean;

public class SingleServiceBean {
}
