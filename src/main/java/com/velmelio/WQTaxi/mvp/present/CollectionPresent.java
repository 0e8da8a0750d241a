/*
 * Fetches one page of saved addresses for the cached user and passes a successful page to the
 * view. Other reply codes become toasts or activity closing. The caller supplies the page number,
 * while the fixed first argument "1" and the cached pin and token come from this method. View
 * calls here are not null-checked, so the view must still be attached when a reply or error
 * arrives, or getView() dereferences null.
 */
package com.velmelio.WQTaxi.mvp.present;

import android.content.Context;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.AddressCorrelationApi;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.mvp.contacts.ICollectionContacts;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CollectionPresent extends ICollectionContacts.ICollectionPresent {
    @Override
    public void getAddressList(Context context, int currentPage) {
        RxHttp.createApi(AddressCorrelationApi.class)
                .queryAddressList("1", CacheUtils.getPin(context),currentPage, CacheUtils.getToken(context))
                .compose(RxHttp.handler())
                .subscribe(new Observer<AddressListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddressListModel model) {
                        // There is no default branch: a code outside these six is ignored, and the
                        // view then hears only loadComplete.
                        switch (model.code){
                            case "success":
                                getView().getAddressList(model);
                                break;

                            case "error":
                                ToastUtil.showToast(context,model.msg);
                                break;

                            // The literal string "null" is a server code, not a Java null. It gets
                            // the same msg toast as error.
                            case "null":
                                ToastUtil.showToast(context,model.msg);
                                break;

                            case "TokenChange":
                                AlivePagesHelper.closeActivityFromList(context,context.getResources().getString(R.string.TOKEN_CHANGE));
                                // 强制登录
                                break;

                            case "TokenInvalid":
                                AlivePagesHelper.closeActivityFromList(context,context.getResources().getString(R.string.TOKEN_INVALID));
                                break;

                            // no_more shows a fixed toast, and no page is delivered to the view.
                            case "no_more":
                                ToastUtil.showToast(context,"没有更多数据了");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal callbacks end loading. On error, nothing else is reported
                        // to the user.
                        getView().loadComplete();
                    }

                    @Override
                    public void onComplete() {
                        getView().loadComplete();
                    }
                });
    }
}
