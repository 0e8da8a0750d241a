/*
 * Keeps the home nav bar in step with the passenger's account. reLoadNoneReadInfo starts two
 * server queries: one for current orders, and one for messages newer than the local store's newest
 * id. Their callbacks update the HomeNavDto the view holds and, only while the bar has its home
 * style, the CusHomeNavView itself. The order answer is kept in orderListModel, and its list is
 * shared with CurrentOrderListHelper.currentModelList, which navOrderInfoClick and clearNavState
 * both depend on. Logging out or an empty token resets both marks through clearNavState.
 */
package com.velmelio.WQTaxi.business.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.MsgCacheBean;
import com.velmelio.WQTaxi.bean.MsgListBean;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;
import com.velmelio.WQTaxi.business.home.viewinterface.INavView;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.dao.MsgCacheDao;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.mvp.view.activity.CurrentOrderCenterActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home nav bar's data: the passenger's current orders (the strip under the bar, which opens
 * the order) and the unread-message mark on the message icon.
 */
public class NavPresneter<V extends INavView> extends BasePresenter<V> {

    /**
     * Server calls for orders and messages; each answer comes back through a listener callback.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    /**
     * The last current-order answer; starts empty (no orders), never null.
     */
    private OrderCurrentModel orderListModel = emptyOrderModel();

    public NavPresneter(Context context) {
        super(context);
    }

    /**
     * Returns the live model, not a copy. A later successful query replaces the field with a new
     * object, so a reference kept by a caller goes stale.
     */
    public OrderCurrentModel getOrderListModel() {
        return orderListModel;
    }

    /**
     * Logged in: asks for the current orders and the new messages. Logged out: clears both marks.
     */
    public void reLoadNoneReadInfo() {
        INavView view = getView();
        if (view == null) {
            return;
        }
        // When logged out, no query is sent and the marks are cleared at once.
        if (!view.checkIsLogin()) {
            clearNavState();
            return;
        }
        // The two queries start independently, and their answers may arrive in either order; each
        // one updates only its own mark.
        queryCurrentOrder(CacheUtils.getToken(mContext));
        queryUnreadMsg(CacheUtils.getToken(mContext));
    }

    /**
     * After a screen returns to home: a logged-out passenger has no orders or messages to show.
     */
    public void checkExitLogin4NavState() {
        INavView view = getView();
        if (view != null && !view.checkIsLogin()) {
            clearNavState();
        }
    }

    public void queryCurrentOrder(String token) {
        // With an empty or null token nothing is sent, and the nav state resets as for a
        // logged-out passenger.
        if (TextUtils.isEmpty(token)) {
            clearNavState();
            return;
        }
        homeModel.queryCurrentOrder(new IHomeContacts.IHomeModel.queryCurrentOrderListener() {
            @Override
            public void onComplete(OrderCurrentModel model) {
                // A late answer that arrives after the view is gone is dropped.
                if (model == null || getView() == null) {
                    return;
                }
                // Codes other than these leave the last order state and marks unchanged.
                switch (model.code) {
                    case "success":
                        // A success without data counts as no orders, so showOrderInfo and
                        // navOrderInfoClick can read data.orderList without null checks.
                        if (model.data == null) {
                            model.data = emptyOrderModel().data;
                        }
                        if (model.data.orderList == null) {
                            model.data.orderList = new ArrayList<>();
                        }
                        orderListModel = model;
                        // The helper now holds the same list object as orderListModel, so clearing
                        // either one empties both.
                        CurrentOrderListHelper.currentModelList = model.data.orderList;
                        showOrderInfo();
                        break;
                    case "TokenChange":
                    case "TokenInvalid":
                        // Token errors go to the view with their code; the order state is left as
                        // it was.
                        getView().setTokenInvalid(model.code);
                        break;
                }
            }
        }, token);
    }

    private void queryUnreadMsg(String token) {
        // The phone number keys the local store, so each passenger's messages and max id are kept
        // apart.
        final String phone = CacheUtils.getUserPhone(mContext);
        // The server is asked only for messages after this id.
        long maxMsgId = MsgCacheDao.getInstance(mContext.getApplicationContext()).queryMaxMsgId(phone);
        homeModel.queryUnreadMsgList(new IHomeContacts.IHomeModel.OnQueryUnreadMsgListListener() {
            @Override
            public void onComplete(MsgListBean msgListBean) {
                if (msgListBean == null || getView() == null) {
                    return;
                }
                switch (msgListBean.code) {
                    // All three codes store any messages that came back and then refresh the mark
                    // from the local store. Even an error answer therefore updates the icon from
                    // what is already stored.
                    case "success":
                    case "no_more":
                    case "error":
                        // New messages go into the local store, which the message centre reads;
                        // only those above the store's newest now, as two queries may overlap.
                        if (msgListBean.data != null && msgListBean.data.msgCacheModels != null) {
                            MsgCacheDao dao = MsgCacheDao.getInstance(mContext.getApplicationContext());
                            long known = dao.queryMaxMsgId(phone);
                            List<MsgCacheBean> fresh = new ArrayList<>();
                            for (MsgCacheBean msg : msgListBean.data.msgCacheModels) {
                                // Example: stored max 40 and answer ids 39, 41, 42 means only 41
                                // and 42 are inserted.
                                if (msg.getMsg_id() > known) {
                                    fresh.add(msg);
                                }
                            }
                            if (!fresh.isEmpty()) {
                                dao.insertMsgCache(fresh, phone);
                            }
                        }
                        showUnreadCount();
                        break;
                    case "TokenChange":
                    case "TokenInvalid":
                        getView().setTokenInvalid(msgListBean.code);
                        break;
                }
            }
        }, token, maxMsgId);
    }

    /**
     * Marks the message icon when the local store holds unread messages of this passenger.
     */
    public void showUnreadCount() {
        INavView view = getView();
        if (view == null || view.getHomeNavDto() == null) {
            return;
        }
        // A logged-out passenger gets no mark, whatever the store holds. The count is read from
        // the store, not from the last server answer.
        boolean hasMsg = view.checkIsLogin() && MsgCacheDao.getInstance(mContext.getApplicationContext())
                .queryAllUnreadMsgCount(CacheUtils.getUserPhone(mContext)) > 0;
        // The DTO is always updated, so the mark is right when the bar returns to its home style.
        // The toolbar is updated only when it shows that style now.
        view.getHomeNavDto().setHasMsg(hasMsg);
        if (isHomeNavShown(view)) {
            view.getCusToolbar().setRightIconVisableHasMsg(hasMsg);
        }
    }

    /**
     * The order strip says whether one or more orders are going on; it shows only while the bar
     * has its home style.
     */
    private void showOrderInfo() {
        INavView view = getView();
        if (view == null || view.getHomeNavDto() == null) {
            return;
        }
        // Count 1 gives PROCESS_ONE and count 3 gives PROCESS_MORE. Count 0 keeps the old text but
        // hides the strip.
        int count = orderListModel.data.orderList.size();
        HomeNavDto homeNavDto = view.getHomeNavDto();
        if (count > 0) {
            homeNavDto.setOrderInfo(mContext.getString(count > 1 ? R.string.PROCESS_MORE : R.string.PROCESS_ONE));
        }
        homeNavDto.setOrderInfoVisable(count > 0);
        // While the dispatch screen is on top, the toolbar is left alone; the DTO still holds the
        // new state for later.
        if (isHomeNavShown(view) && !view.checkDispatchFragmentIsTop()) {
            CusHomeNavView toolbar = view.getCusToolbar();
            toolbar.setOrderInfo(homeNavDto.orderInfo);
            // Visibility is set only when it actually changes.
            if (toolbar.isOrderInfoVisable() != (count > 0)) {
                toolbar.setOrderInfoVisable(count > 0);
            }
        }
    }

    /**
     * A tap on the order strip: one order opens its dispatch screen; several open the list of
     * current orders, whose choice comes back to the home screen as result 501.
     */
    public void navOrderInfoClick() {
        INavView view = getView();
        if (view == null) {
            return;
        }
        List<NetOrderModel> orders = orderListModel.data.orderList;
        // With no orders, the tap does nothing.
        if (orders.size() == 1) {
            view.addDispatchFragment(orders.get(0), null);
        } else if (orders.size() > 1 && view instanceof Activity) {
            ((Activity) view).startActivityForResult(new Intent(mContext, CurrentOrderCenterActivity.class), CURRENT_ORDER);
        }
    }

    private void clearNavState() {
        // The list is emptied in place rather than replaced, so the helper's list, when it is this
        // same object, empties too, and orderListModel never becomes null.
        orderListModel.data.orderList.clear();
        orderListModel.data.orderCount = 0;
        if (CurrentOrderListHelper.currentModelList != null) {
            CurrentOrderListHelper.currentModelList.clear();
        }
        INavView view = getView();
        // The state held here is cleared even without a view; only the marks need one.
        if (view == null || view.getHomeNavDto() == null) {
            return;
        }
        view.getHomeNavDto().setHasMsg(false);
        view.getHomeNavDto().setOrderInfoVisable(false);
        if (isHomeNavShown(view)) {
            view.getCusToolbar().setRightIconVisableHasMsg(false);
            if (view.getCusToolbar().isOrderInfoVisable()) {
                view.getCusToolbar().setOrderInfoVisable(false);
            }
        }
    }

    /**
     * The toolbar changes its look with the screen. Marks are drawn on it only in the home style;
     * otherwise they wait in the DTO.
     */
    private boolean isHomeNavShown(INavView view) {
        return view.getCusToolbar() != null && view.getCusToolbar().getNavStyle() == CusHomeNavView.HOME_NAV;
    }

    /**
     * Builds a success answer with an empty list, the state of a passenger with no orders. Data is
     * an inner class, so it is created through the model instance.
     */
    private static OrderCurrentModel emptyOrderModel() {
        OrderCurrentModel model = new OrderCurrentModel();
        model.code = "success";
        model.data = model.new Data();
        model.data.orderList = new ArrayList<>();
        return model;
    }
}
