/*
 * Empty interface that declares no methods, so implementers gain only the type.
 */
package com.tuya.onelock.base.model;

public interface IBleLockOperateModel {
}
