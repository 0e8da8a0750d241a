/*
 * Runs the two timers of the dispatch screen. One counts down two minutes after an order is sent.
 * On each tick it shows the remaining seconds in the bottom view, and when it runs out it asks the
 * fragment's order-state presenter to time the order out. The other asks the driver-state
 * presenter for the driver's position every ten seconds, for up to a day. Both need the view to be
 * a DispatchFragment, and they read the order id or driver pin from the shared DispatchData.
 */
package com.velmelio.WQTaxi.business.dispatch.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.dispatch.iview.IDispatchTimerView;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.utils.CacheUtils;

public class DispatchTimerP<V extends IDispatchTimerView> extends BasePresenter<V> {

    private DispatchCountDownTimer countDownTimer;
    private RefulshDriverLocationTimer refulshDriverLocationTimer;

    private final int ROLLTIME = 120 * 1000;//定时2分钟，如果该时间内接单，否则派单失败提示。
    private final int INTERVAL = 1000;
    /**
     * Seconds shown to the user: reset to 120 on each start and lowered by one per tick, matching
     * ROLLTIME / INTERVAL.
     */
    private int dispatchCountWaitSecond = 120;

    private DispatchData dispatchData;

    public DispatchTimerP(Context context, DispatchData dispatchData) {
        super(context);
        this.dispatchData = dispatchData;
    }

    public void startCountDownTimer() {

        // Calling start again on an existing timer restarts its 120 s, so the second count is
        // reset with it.
        if (countDownTimer == null) {
            countDownTimer = new DispatchCountDownTimer(ROLLTIME, INTERVAL);
        }
        dispatchCountWaitSecond = 120;
        countDownTimer.start();
    }

    /**
     * Dropping the instance makes the next start build a fresh timer.
     */
    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startRefulshDriverLocationTimer() {
        if (refulshDriverLocationTimer == null) {
            // A 24 h run with 10 s ticks acts as a repeating poll, sending one position request
            // every 10 s until it is cancelled.
            refulshDriverLocationTimer = new RefulshDriverLocationTimer(24 * 60 * 60 * 1000, 10 * 1000);
        } else {
            // The running poll is cancelled and the same timer started again below.
            refulshDriverLocationTimer.cancel();
        }
        refulshDriverLocationTimer.start();
    }

    public void cancelRefulshDriverLocationTimer() {
        if (refulshDriverLocationTimer != null) {
            refulshDriverLocationTimer.cancel();
            refulshDriverLocationTimer = null;
        }
    }

    public class DispatchCountDownTimer extends CountDownTimer {

        public DispatchCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long milliSecondsUntilDone) {
            if (getView() != null) {
                // Lowered only while a view exists, so ticks without a view leave the shown count
                // behind the real time.
                dispatchCountWaitSecond--;
                getView().getDispatchBottomView().setSecond(dispatchCountWaitSecond);
            }
        }

        @Override
        public void onFinish() {
            // After the full 120 s the server is told the order timed out, using the cached token
            // and the current order id.
            if (getView() != null) {
                //调用订单超时接口
                ((DispatchFragment) getView()).getOrderStateP().orderTimeOut(CacheUtils.getToken(mContext), dispatchData.netorderModel.order_id);
            }
        }
    }

    public class RefulshDriverLocationTimer extends CountDownTimer {

        public RefulshDriverLocationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick starts a position request; the answer updates DispatchData and the screen
         * later, in DriverStateP's listener.
         */
        @Override
        public void onTick(long milliSecondsUntilDone) {
            if (isViewAttached()) {//已经接单后，刷新
                ((DispatchFragment) getView()).getDriverStateP().getDriverPosition(CacheUtils.getToken(mContext), dispatchData.driverModel.driverPin);
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
