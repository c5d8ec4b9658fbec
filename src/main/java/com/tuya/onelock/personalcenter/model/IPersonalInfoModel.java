package com.tuya.onelock.personalcenter.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Personal info model; it adds nothing to IModel.
 */
public interface IPersonalInfoModel extends IModel {
}
