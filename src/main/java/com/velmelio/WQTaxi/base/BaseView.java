/*
 * Methods a screen offers its presenter; BaseActivity already has public showToast and
 * setTokenInvalid with matching signatures.
 */
package com.velmelio.WQTaxi.base;

public interface BaseView {

    public void showLoading();
    public void dismissLoading();
    public void showToast(String msg);
    public void setTokenInvalid(String msg);

}
