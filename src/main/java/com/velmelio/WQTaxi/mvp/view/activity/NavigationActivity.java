/*
 * A full-screen side menu showing the user's avatar, a masked phone number and menu items that
 * open other screens. On Lollipop and later, the first layout starts a circular reveal from the
 * top-left corner. Back and close run a shrinking reveal toward the bottom-left corner before
 * finish, which adds the nav_close transition. isShowAnimation blocks either reveal while the
 * other is running. Results from the user info, order and settings screens are dispatched on the
 * result code, not the request code.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.mvp.contacts.INavigationContacts;
import com.velmelio.WQTaxi.mvp.present.NavigationPresent;
import com.velmelio.WQTaxi.ui.CusMenuItem;
import com.velmelio.WQTaxi.ui.CusNavBg_1;
import com.velmelio.WQTaxi.utils.AnimationUtils;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.StatusUtils;
import com.velmelio.WQTaxi.utils.Utils;
import com.velmelio.WQTaxi.utils.WindowsUtil;
import com.velmelio.WQTaxi.utils.YSFUserInfoUtils;

public class NavigationActivity extends BaseActivity<INavigationContacts.INavigationView, NavigationPresent> implements INavigationContacts.INavigationView, View.OnLayoutChangeListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.cnb)
    CusNavBg_1 cnb;
    @BindView(R.id.cmi_common)
    CusMenuItem cmiCommon;
    @BindView(R.id.cmi_travel)
    CusMenuItem cmiTravel;
    @BindView(R.id.cmi_coupon)
    CusMenuItem cmiCoupon;
    @BindView(R.id.cmi_chat)
    CusMenuItem cmiChat;
    @BindView(R.id.cmi_invite)
    CusMenuItem cmiInvite;
    @BindView(R.id.cmi_set)
    CusMenuItem cmiSet;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.fl_all)
    FrameLayout flAll;
    @BindView(R.id.fl_bg)
    View flBg;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    /**
     * True from the start to the end of either reveal. While set, both animate methods return at
     * once, so a back press during the opening reveal is ignored.
     */
    private boolean isShowAnimation = false;
    private LocationModel startLocation;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent. On Lollipop and later, the content and background are
        // moved down by the y50 dimension to clear it.
        StatusUtils.setStatusLight(NavigationActivity.this, R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((FrameLayout.LayoutParams) llContent.getLayoutParams()).topMargin = Utils.getPxFromId(NavigationActivity.this, R.dimen.y50);
            ((FrameLayout.LayoutParams) cnb.getLayoutParams()).topMargin = Utils.getPxFromId(NavigationActivity.this, R.dimen.y50);
        }

    }

    @Override
    protected NavigationPresent createPresenter() {
        return new NavigationPresent();
    }

    @Override
    protected void initView() {
        // The coupon item shows only when the cached city has coupon authority.
        if (AuthorityUtils.getCouponAuth(CacheUtils.getCity(NavigationActivity.this))) {
            cmiCoupon.setVisibility(View.VISIBLE);
        } else {
            cmiCoupon.setVisibility(View.GONE);
        }

        // Runs again in onActivityResult when the user info screen returns.
        setUserInfo();
    }

    @Override
    protected void initData() {
        // Chat and invite are hidden in every case.
        findViewById(R.id.cmi_chat).setVisibility(View.GONE);
        findViewById(R.id.cmi_invite).setVisibility(View.GONE);

        DisplayMetrics outMetrics = WindowsUtil.getWindow(NavigationActivity.this);
        // Background height is 2/5 of the screen height. For example, 1920 px gives 768 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (outMetrics.heightPixels * 2 / 5));
        flBg.setLayoutParams(layoutParams);
        // Info area height is 7/20 of the screen height. For example, 1920 px gives 672 px.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, outMetrics.heightPixels * 7 / 20);
        rlInfo.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        // Avatar top margin is one fifth of the screen height less the y128 dimension. For
        // example, 1920 px gives 384 px minus y128.
        avatarParams.topMargin = outMetrics.heightPixels/5 - Utils.getPxFromId(NavigationActivity.this, R.dimen.y128);
        ivAvatar.setLayoutParams(avatarParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal API needs Lollipop, so the layout listener is added only there. It waits
            // for layout so the root has a real width and height.
            flAll.addOnLayoutChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Close goes through onBackPressed so it plays the same closing reveal.
     */
    @OnClick({R.id.cmi_travel, R.id.iv_avatar, R.id.cmi_common, R.id.iv_close, R.id.cmi_coupon, R.id.cmi_chat, R.id.cmi_invite, R.id.cmi_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_avatar:
                // The request codes here are not read back. onActivityResult switches on the
                // result code each screen returns.
                startActivityForResult(new Intent(context, UserInfoActivity.class), USER_INFO);
                break;
            case R.id.cmi_common: {
                startActivity(new Intent(context, CommonAddressActivity.class).putExtra("location", startLocation));
                break;
            }
            case R.id.cmi_travel: {
                startActivityForResult(new Intent(context, OrderCenterActivity.class), CURRENT_ORDER);
                break;
            }
            case R.id.cmi_coupon: {
                startActivity(new Intent(context, CouponActivity.class));
                break;
            }
            case R.id.cmi_invite: {
                startActivity(new Intent(context, InviteFriendActivity.class));
                break;
            }
            case R.id.cmi_chat:
                // Sends the user's info to Unicorn before opening its service screen.
                Unicorn.setUserInfo(YSFUserInfoUtils.getUserInfoData(context));
                ConsultSource source = new ConsultSource("123", "用户-侧拉栏-在线客服", "来自用户端");
                Unicorn.openServiceActivity(context, getResources().getString(R.string.customer_service_title), source);

                break;
            case R.id.cmi_set: {
                startActivityForResult(new Intent(context, SettingActivity.class), SETTING_QUIT);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        // Keyed on resultCode, so a child must return one of these constants as its result code to
        // be handled.
        switch (resultCode) {
            case USER_INFO: {
                setUserInfo();
                break;
            }
            case CURRENT_ORDER: {
                if (data != null) {
                    // Forwards the chosen order to this screen's caller under the same extra name
                    // and result code, then closes the menu.
                    intent.putExtra("current_order", (NetOrderModel) data.getParcelableExtra("current_order"));
                    setResult(CURRENT_ORDER, intent);
                    finish();
                }
                break;
            }
            case SETTING_QUIT: {
                if (data != null) {
                    boolean isLogout = data.getBooleanExtra("isLogout", false);
                    // A logout result from settings also closes the menu. Any other result just
                    // keeps it open.
                    if (isLogout) {
                        finish();
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setUserInfo() {
        String photo = CacheUtils.getString(context, "PHOTO", "");
        if (!TextUtils.isEmpty(photo)) {
            getPicasso().load("http://img.photos.example" + photo).config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.ic_tmp_avatar).into(ivAvatar);
        }

        String phone = CacheUtils.getString(context, "PHONE", "");
        if (!TextUtils.isEmpty(phone)) {
            // Shows the first three and the last digits from index 7, for example "13812345678" →
            // "138****5678". The phone must have at least 7 characters, or substring throws.
            tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replaces the default exit animation with nav_close on Lollipop and later.
            overridePendingTransition(R.anim.nav_close, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // On Lollipop and later, finish is called from the end of the closing reveal. Older
        // versions close at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateRevealDisappear(flAll);
        } else {
            super.onBackPressed();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout change calls this. The show method stops the repeats by removing the
        // listener when the animation starts and by checking isShowAnimation.
        animateRevealShow(flAll);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealShow(final View viewRoot) {
        if (isShowAnimation) {
            return;
        }
        // The end radius is the root's diagonal, so a circle centred at (0,0) covers it fully. For
        // example, 1080×1920 gives √(1080²+1920²) ≈ 2202.
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, 0, 0, 0, (int) Math.sqrt(viewRoot.getWidth() * viewRoot.getWidth() + viewRoot.getHeight() * viewRoot.getHeight()));
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flAll.removeOnLayoutChangeListener(NavigationActivity.this);
                isShowAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowAnimation = false;

                // The close icon animates only after the reveal has finished.
                ivClose.startAnimation(AnimationUtils.getAnimation());
            }
        });

        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealDisappear(final View viewRoot) {
        if (isShowAnimation) {
            return;
        }
        int radius = (int) Math.sqrt(viewRoot.getWidth() * viewRoot.getWidth() + viewRoot.getHeight() * viewRoot.getHeight());
        // Shrinks from the diagonal radius to 0 around the bottom-left corner (0, height).
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, 0, viewRoot.getHeight(), radius, 0);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                isShowAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowAnimation = false;
                // Hides the root once the circle reaches zero, then finishes the activity.
                viewRoot.setVisibility(View.GONE);
                finish();
            }
        });

        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }
}
