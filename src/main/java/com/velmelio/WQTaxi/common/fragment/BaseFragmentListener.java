/*
 * Callback passed to BaseFragment.newInstance, receiving an untyped result object.
 */
package com.velmelio.WQTaxi.common.fragment;

public abstract interface BaseFragmentListener
{
  public abstract void onCallBack(Object result);
}
