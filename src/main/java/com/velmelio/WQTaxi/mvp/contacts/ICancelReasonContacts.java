package com.velmelio.WQTaxi.mvp.contacts;

import android.content.Context;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface ICancelReasonContacts {

    /**
     * The view receives the cancelled order's id and is told separately when the request
     * ends.
     */
    interface ICancelReasonView extends BaseView {public void loadSuccess(String orderId);

        public void loadComplete();}

    abstract class ICancelReasonPresent extends BasePresent<ICancelReasonView> {

        /**
         * The order id and reason strings are passed through as given; the presenter gets the
         * Context to issue the request.
         */
        public abstract void cancelOrder(Context context,String orderId,String reason);

    }

}
