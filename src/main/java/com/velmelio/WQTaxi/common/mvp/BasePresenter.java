/*
 * Base presenter holding a context and a direct reference to its view, which attachView sets and
 * detachView clears. getView returns null before attaching and after detaching, so callers check
 * isViewAttached first.
 */
package com.velmelio.WQTaxi.common.mvp;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.velmelio.WQTaxi.base.ExtrasContacts;

public class BasePresenter <V extends IView> implements IPersenter<V>,ExtrasContacts
{
    private V viewRef;
    protected Context mContext;

    public BasePresenter(Context context){
        this.mContext = context;
    }

    public BasePresenter(Context context, V view)
    {
        this.mContext = context;
        attachView(view);
    }

    /**
     * Leaves mContext null.
     */
    public BasePresenter()
    {

    }

    @UiThread
    @Override
    public void attachView(V view) {
        viewRef = view;
    }

    @UiThread
    @Nullable
    public V getView(){
        return viewRef;
    }

    @UiThread
    public boolean isViewAttached(){
        return viewRef != null;
    }



    @UiThread
    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef = null;
        }
    }
}
