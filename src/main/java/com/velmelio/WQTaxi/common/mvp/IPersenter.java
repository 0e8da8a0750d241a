/*
 * Presenters attach a view and later detach it, both on the UI thread.
 */
package com.velmelio.WQTaxi.common.mvp;

import android.support.annotation.UiThread;

/**
 * MVP模式中的主持者基类
 */

public interface IPersenter<V extends IView> {

    @UiThread
    void attachView(V view);

    @UiThread
    void detachView();
}
