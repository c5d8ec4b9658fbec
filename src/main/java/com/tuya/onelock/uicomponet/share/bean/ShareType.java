/*
 * Lists the share targets that an item can report when tapped.
 */
package com.tuya.onelock.uicomponet.share.bean;

public enum ShareType {
    TYPE_WX,TYPE_QQ,TYPE_APP,TYPE_SMS,TYPE_EMAIL,TYPE_COPY,TYPE_MORE;
}
