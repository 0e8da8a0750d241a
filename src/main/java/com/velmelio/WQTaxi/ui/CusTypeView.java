/*
 * Two-option switch between the tv_Now and tv_Book labels. A tap on the label that is not selected
 * slides the view_bg highlight under it, notifies the OnCheckListener, records the new step and
 * recolours the labels. mCurrentStep holds the chosen step and starts at STEP_NEW.
 */
package com.velmelio.WQTaxi.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusTypeView extends FrameLayout {

    @BindView(R.id.tv_Now)
    TextView tvNow;
    @BindView(R.id.tv_Book)
    TextView tvBook;
    @BindView(R.id.view_bg)
    View viewBg;
    private Context mContext;
    private final int STEP_NEW = 0;
    private final int STEP_BOOK = 1;
    /**
     * The step index also serves as the highlight's position multiplier in translateFromTo.
     */
    private int mCurrentStep = STEP_NEW;
    private OnCheckListener listener;


    public CusTypeView(Context context) {
        super(context);
        init(context, null);
    }

    public CusTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.mContext = context;
        this.setBackgroundResource(R.drawable.shape_type);
        LayoutInflater.from(mContext).inflate(R.layout.cus_type_view, this, true);
        // Binding must follow the inflate, which attaches the layout to this view so the BindView
        // fields can be found.
        ButterKnife.bind(this);


    }

    /**
     * Colours the selected label black and the other gray; it is not called during init, so the
     * first colours come from the layout.
     */
    public void setSelect() {
        switch (mCurrentStep) {
            case STEP_NEW:
                tvNow.setTextColor(getResources().getColor(R.color.BLACK));
                tvBook.setTextColor(getResources().getColor(R.color.GRAY));
                break;
            case STEP_BOOK:
                tvNow.setTextColor(getResources().getColor(R.color.GRAY));
                tvBook.setTextColor(getResources().getColor(R.color.BLACK));
                break;
            default:

                break;
        }
    }

    public void translateFromTo(int from, int to) {
        // Returns early when already on the target, so callers must animate before updating
        // mCurrentStep.
        if (mCurrentStep == to) return;
        ObjectAnimator oa = ObjectAnimator.ofFloat(viewBg, "translationX",
                Utils.getPxFromId(mContext, R.dimen.y124) * from, Utils.getPxFromId(mContext, R.dimen.y124) * to);
        oa.setInterpolator(new DecelerateInterpolator());
        // 150 ms for a one-step move; for two steps it is 150 + 150/4 = 187 ms with integer
        // division.
        oa.setDuration(150 + (Math.abs(to - from) - 1) * 150 / 4);
        oa.start();
    }

    public void setDefault() {
        if (tvNow != null) {
            // Runs onViewClicked for tv_Now; while the step is already STEP_NEW, including right
            // after construction, nothing changes and no listener fires.
            tvNow.performClick();
        }
    }

    public void setListener(OnCheckListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_Now, R.id.tv_Book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_Now:
                //设置为当前界面
                if (mCurrentStep != STEP_NEW) {
                    // The animation comes first because translateFromTo returns early once
                    // mCurrentStep equals the target.
                    translateFromTo(mCurrentStep, STEP_NEW);
                    if (listener != null) {
                        listener.checkNow();
                    }
                    mCurrentStep = STEP_NEW;
                    setSelect();
                }
                break;
            case R.id.tv_Book:
                //设置为预约界面
                if (mCurrentStep != STEP_BOOK) {
                    translateFromTo(mCurrentStep, STEP_BOOK);
                    if (listener != null) {
                        listener.checkBook();
                    }
                    mCurrentStep = STEP_BOOK;
                    setSelect();
                }
                break;
        }
    }


    public interface OnCheckListener {
        void checkNow();

        void checkBook();
    }
}
