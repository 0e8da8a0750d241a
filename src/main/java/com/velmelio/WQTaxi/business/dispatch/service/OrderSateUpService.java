/*
 * Sets up the dispatch screen when OrderStateManager enters ORDER_STATE_UP. init resets driver
 * data and sets the nav bar to a back button with no right text. It also hides the bottom panel
 * and nearby cars, shows the customer/driver card, recentres the map above it and restarts the
 * driver-location timer. refulsh draws by order type: quick orders (quick == 1) get a driver
 * marker, normal orders (quick == 0) get a route. clear stops the location timer.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.CusDriverModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;

public class OrderSateUpService extends DispatchBaseService {

    public OrderSateUpService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {
        getDriverStateP().initDriverPushModelData();
        getDriverStateP().initDriverModelData();
        // 头部信息
        getDispatchData().dispatchNavDto.setLeftImageId(R.mipmap.ic_new_back);
        getDispatchData().dispatchNavDto.setTitle("开始行程");
        getDispatchData().dispatchNavDto.setRightText("");
        getDispatchData().dispatchNavDto.setVisableRightText(false);
        getDispatchData().dispatchNavDto.setVisableLeftBtn(true);
        getFragment().updateDispatchNavStyle();
        getFragment().setCusDispatchBottomVisable(false);
        getDriverStateP().isVisableNearCar(false);
        getDispatchData().aMap.getUiSettings().setAllGesturesEnabled(true);
        getDriverStateP().updateNetOrderDriverMsg();
        
        // Quick orders switch the card to its quick-order setup while it is hidden, then fill it;
        // normal orders only fill it. Both are shown below.
        if (getDispatchData().netorderModel.quick == 1) {
            //快速接单的不需要目地地址
            getFragment().getDispatchCusDriverView().hide();
            getFragment().getDispatchCusDriverView().setFastCreateOrderSetup();
            getFragment().getDispatchCusDriverView().initModel(new CusDriverModel(dispatchData.netorderModel, false));
        }else {
            getFragment().getDispatchCusDriverView().initModel(new CusDriverModel(dispatchData.netorderModel, false));
        }
        getFragment().getDispatchCusDriverView().show();

        // The height is taken after the card is filled and shown, and it offsets the map centre
        // point above the card.
        int viewHight = getFragment().getDispatchCusDriverView().getViewHight();
        getFragment().setPointCenter(viewHight);
        // Cancelling before starting keeps a re-run of init from leaving a second location timer
        // running.
        getWaitTimerP().cancelRefulshDriverLocationTimer();
        getWaitTimerP().startRefulshDriverLocationTimer();




        if (getDispatchData().netorderModel.quick == 1) {
            MapManager.getInstance().setBlueIconVisable(false);
        }else {
            MapManager.getInstance().setBlueIconVisable(true);
        }
    }

    @Override
    public void refulsh() {
        // A quick value other than 0 or 1 draws nothing.
        if (getDispatchData().netorderModel.quick == 1) {
            getFragment().addDriverMarker();
        }
        if(getDispatchData().netorderModel.quick == 0){
            getDriverStateP().addOrderStateDownRoute();
        }
    }

    @Override
    public void clear() {
        super.clear();
        getWaitTimerP().cancelRefulshDriverLocationTimer();
    }


}
