/*
 * Sends a cancel request for one order through the order API, using the cached token, and turns
 * the server's reply code into view calls or toasts. The call is asynchronous. onNext chooses an
 * action from the string code, and the view's loadComplete runs from either onComplete or onError,
 * so the loading state ends on both paths. Every view call is guarded against a null getView().
 */
package com.velmelio.WQTaxi.mvp.present;

import android.content.Context;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.mvp.contacts.ICancelReasonContacts;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CancelReasonPresent extends ICancelReasonContacts.ICancelReasonPresent {


    @Override
    public void cancelOrder(Context context,String orderId, String reason) {
        // The request is built and subscribed in one chain, with RxHttp.handler() composed in
        // before subscribing.
        RxHttp.createApi(OrderApi.class)
                .cancelOrder(CacheUtils.getToken(context),orderId,reason)
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        // Codes are matched by exact String equality, so any code not listed,
                        // including one differing only in letter case, reaches the default branch.
                        switch (resultData.code){
                            case "success":
                                if (getView() != null) {
                                    // Only the success path hands the order id back to the view.
                                    getView().loadSuccess(orderId);
                                }
                                break;

                            case "TokenChange":
                                // Both token codes close activities through AlivePagesHelper,
                                // using a message from string resources. This branch makes no view
                                // call of its own.
                                AlivePagesHelper.closeActivityFromList(context,context.getResources().getString(R.string.TOKEN_CHANGE));
                                // 强制登录
                                break;

                            case "TokenInvalid":
                                AlivePagesHelper.closeActivityFromList(context,context.getResources().getString(R.string.TOKEN_INVALID));
                                break;

                            // This code gets the same fixed failure text that onError shows, not
                            // the server's msg.
                            case "state_error":
                                // 当前状态无法取消订单
                                ToastUtil.showToast(context,"取消订单失败");
                                break;

                                default:
                                    // Any other code shows the server-supplied msg unchanged.
                                    ToastUtil.showToast(context,resultData.msg);
                                    break;

                        }
                    }

                    // onComplete does not run after an error, so a failure re-enables the view here.
                    @Override
                    public void onError(Throwable e) {
                        // Because the text matches the state_error case, a transport failure and a
                        // refused cancel look the same to the user.
                        ToastUtil.showToast(context,"取消订单失败");
                        if (getView() != null) {
                            getView().loadComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The success branch does not end loading itself, so on a normal finish
                        // the loading state ends here.
                        if (getView() != null) {
                            getView().loadComplete();
                        }
                    }
                });
    }
}
