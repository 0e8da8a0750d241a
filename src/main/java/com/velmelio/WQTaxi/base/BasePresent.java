/*
 * Holds the presenter's view through a WeakReference, so a presenter that outlives its activity
 * does not keep that activity in memory. getView returns null once detachView has run or the view
 * has been collected, so callers must check for null.
 */
package com.velmelio.WQTaxi.base;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class BasePresent<T> implements ExtrasContacts {
    private Context context;
    protected WeakReference<T> mViewRef;

    public BasePresent() {
    }

    public void attachView(T view) {
        Log.e("TEST", view + "");
        mViewRef = new WeakReference<T>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    protected T getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        }
        return null;
    }
}
