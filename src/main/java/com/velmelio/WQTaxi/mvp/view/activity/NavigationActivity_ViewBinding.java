/*
 * Wires NavigationActivity's side-menu fields to the layout and gives eight of the views the same
 * click route to onViewClicked, which tells them apart by the clicked view. The constructor throws
 * if any id is missing, so the fields are all set once it returns. The clickable views are kept in
 * clickViews, the only state besides target. That lets unbind() strip their listeners after it
 * clears the fields.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusMenuItem;
import com.velmelio.WQTaxi.ui.CusNavBg_1;

/**
 * What ButterKnife's processor makes from NavigationActivity's @BindView and @OnClick: the side
 * menu's views, and the close button, avatar and menu rows routed to onViewClicked.
 */
public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
  protected T target;

  /**
   * The views that got a click listener, in the order the listeners are set; unbind() walks the
   * same array.
   */
  private View[] clickViews;

  @UiThread
  public NavigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If a view's class in the layout doesn't match the field type, this call throws, and the
    // quoted text names the field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.cnb = Utils.findRequiredViewAsType(source, R.id.cnb, "field 'cnb'", CusNavBg_1.class);
    target.cmiCommon = Utils.findRequiredViewAsType(source, R.id.cmi_common, "field 'cmiCommon' and method 'onViewClicked'", CusMenuItem.class);
    target.cmiTravel = Utils.findRequiredViewAsType(source, R.id.cmi_travel, "field 'cmiTravel' and method 'onViewClicked'", CusMenuItem.class);
    target.cmiCoupon = Utils.findRequiredViewAsType(source, R.id.cmi_coupon, "field 'cmiCoupon' and method 'onViewClicked'", CusMenuItem.class);
    target.cmiChat = Utils.findRequiredViewAsType(source, R.id.cmi_chat, "field 'cmiChat' and method 'onViewClicked'", CusMenuItem.class);
    target.cmiInvite = Utils.findRequiredViewAsType(source, R.id.cmi_invite, "field 'cmiInvite' and method 'onViewClicked'", CusMenuItem.class);
    target.cmiSet = Utils.findRequiredViewAsType(source, R.id.cmi_set, "field 'cmiSet' and method 'onViewClicked'", CusMenuItem.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'", RoundedImageView.class);
    target.flAll = Utils.findRequiredViewAsType(source, R.id.fl_all, "field 'flAll'", FrameLayout.class);
    // flBg is bound as a plain View, so no cast is checked.
    target.flBg = Utils.findRequiredView(source, R.id.fl_bg, "field 'flBg'");
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);

    // Only the views listed here are clickable through this binding; tvPhone, cnb, llContent,
    // flAll, flBg and rlInfo are bound but get no listener.
    clickViews = new View[]{target.cmiTravel, target.ivAvatar, target.cmiCommon, target.ivClose, target.cmiCoupon,
        target.cmiChat, target.cmiInvite, target.cmiSet};
    for (View view : clickViews) {
      // Each view gets its own listener object, but all of them call the same onViewClicked with
      // the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard stops a second unbind() before it walks a clickViews that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.tvPhone = null;
    target.cnb = null;
    target.cmiCommon = null;
    target.cmiTravel = null;
    target.cmiCoupon = null;
    target.cmiChat = null;
    target.cmiInvite = null;
    target.cmiSet = null;
    target.llContent = null;
    target.ivAvatar = null;
    target.flAll = null;
    target.flBg = null;
    target.rlInfo = null;

    // Removing the listeners drops the references they hold to the activity through target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
