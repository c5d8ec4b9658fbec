/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.tuya.onelock.sdk.basebusiness.bean;

public class HomeInfoBean {
}
