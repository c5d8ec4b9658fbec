package com.tuya.apartment.login.view;

import com.tuya.smart.apartment.merchant.api.bean.CompanyInfoSubmitBean;

/**
 * View callbacks for the company information screen: show, submit, dialogs and loading.
 */
public interface IInformationView {

    void showCompanyInfo(CompanyInfoSubmitBean bean);

    void onSubmitSuccess();

    void showTip(String msg, String s1);

    void showConfirm(String msg, String s1);

    void hideLoading();

    void showLoading();
}
