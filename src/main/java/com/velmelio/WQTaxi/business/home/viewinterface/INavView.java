/*
 * Contract for the home screen's navigation host, declaring what its presenter may call on the
 * view. Presenters reach the toolbar, nav data and create-order fragment, check login, ask whether
 * the dispatch fragment is on top, push that fragment and report an invalid token.
 */
package com.velmelio.WQTaxi.business.home.viewinterface;

import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

/**
 * <p>
 * 描述： 包含    操作首页、dispatchfragment  ，createorderfragment
 */

public interface INavView<P extends IPersenter> extends IView {
    public CusHomeNavView getCusToolbar();
    /**
     * Takes the placed order together with the parameters used to build it.
     */
    public void addDispatchFragment(NetOrderModel netOrderModel, BuildOrderParamsBean buildOrderParamsBean) ;
    public CreateOrderFragment getCreateOrderFragment();
    public boolean checkIsLogin() ;
    public HomeNavDto getHomeNavDto() ;
    public boolean checkDispatchFragmentIsTop() ;
    public void setTokenInvalid(String msg);
}
