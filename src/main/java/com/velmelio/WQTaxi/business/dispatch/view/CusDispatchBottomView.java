/*
 * Vertical bottom card for the dispatch screen that shows start and end addresses, a seconds value
 * and a reservation date. The constructor inflates its layout into itself, binds the child views
 * with ButterKnife and pads all sides. Callers then fill the views through the setters and can
 * hide the end-address row.
 */
package com.velmelio.WQTaxi.business.dispatch.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.utils.Utils;

public class CusDispatchBottomView extends LinearLayout implements ExtrasContacts {
    private Context context;
    @BindView(R.id.ll_reserve_time)
    LinearLayout llReserveTime;
    @BindView(R.id.ll_down_time)
    LinearLayout llDownTime;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_where_start)
    TextView tvWhereStart;
    @BindView(R.id.tv_where_end)
    TextView tvWhereEnd;
    @BindView(R.id.tv_reverse_date)
    TextView tvReverseDate;
    @BindView(R.id.ll_where_end)
    LinearLayout llwhereend;

    /**
     * Delegates with null attributes so every constructor ends in the three-argument one.
     */
    public CusDispatchBottomView(Context context) {
        this(context, null);
    }

    public CusDispatchBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusDispatchBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this view puts the layout's children inside it; this must run before
        // ButterKnife.bind, which finds views by id among them.
        LayoutInflater.from(context).inflate(R.layout.cus_dispatchbottom_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        // The same y20 dimension, in pixels, is used for all four sides.
        setPadding(Utils.getPxFromId(context, R.dimen.y20),Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20),Utils.getPxFromId(context, R.dimen.y20));
    }


    public void setWhereStartText(String address) {
        tvWhereStart.setText(address);
    }

    public void setWhereEndText(String address) {
        tvWhereEnd.setText(address);
    }

    public void setSecond(int second) {
        // The number is followed by a fixed suffix, so 15 shows as "15秒".
        tvSecond.setText(second + "秒");
    }

    public void setWhereReserveDate(Spanned date) {
        // A null or empty date shows an empty string.
        tvReverseDate.setText(TextUtils.isEmpty(date) ? "" : date);
    }

    public int getViewHight() {
        // Returns the fixed y492 dimension in pixels, not a measured height, so hiding the end row
        // does not change it.
        return Utils.getPxFromId(context, R.dimen.y492);
    }
    // 设置终点的显示和隐藏
    public void setEndLocationVisable(boolean isVisable) {
        if (isVisable) {
            llwhereend.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the row's space in the layout, unlike INVISIBLE.
            llwhereend.setVisibility(View.GONE);
        }
    }
}
