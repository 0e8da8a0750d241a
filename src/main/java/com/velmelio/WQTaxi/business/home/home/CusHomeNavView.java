/*
 * A custom title bar that inflates its own layout and reconfigures itself from a navigation DTO.
 * setNavStyle checks which of three DTO subclasses it was given and calls the public setters to
 * set the title, the left icon, the right icon or text, the order-info strip and the call-car-type
 * tabs. It then keeps the DTO and its click listener. Taps on the left, right, order-info and tab
 * views are forwarded to that listener through a shared 1000 ms debounce on touchTime. The
 * order-info strip widens with an animation, and a flag stops it from animating twice.
 */
package com.velmelio.WQTaxi.business.home.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.business.home.home.dto.BaseNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.CreateOrderNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.DispatchNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.Utils;

public class CusHomeNavView extends LinearLayout implements ExtrasContacts {
	private Context context;
	private View customView;
	private LinearLayout llLeft;// 左侧按钮
	private LinearLayout llTitle;// 标题
	private TextView tvTitle;// 标题
	private RelativeLayout rlRight;// 右侧按钮
	private FrameLayout flVp;
	private TextView tvCurrent;
	private LinearLayout llCurrent;
	private LinearLayout selectCarType;
	private TextView fastcreateorder;
	private TextView createorder;
	private TextView carpooling;
	private TextView jifenshop;
	private ImageView ivLeft;// 左侧按钮图标
	private TextView tvRight;// 右侧文字
	private ImageView ivRight_1;// 右侧图标
	private TextView tvRight_2;// 右侧是否有消息
	/**
	 * True once the order-info strip has been widened by the animator. It is cleared only by
	 * SetOrderInfoLayoutWidthZero. This is separate from llCurrent's visibility, which
	 * isOrderInfoVisable reads.
	 */
	private boolean isOrderInfoViewVisable = false;

	/**
	 * Codes returned by getNavStyle, one for each DTO subclass it recognises, and NONE otherwise.
	 */
	public static final int HOME_NAV = 0;
	public static final int CREATEORDER_NAV = 1;
	public static final int DISPATCH_NAV = 2;
	public static final int NONE = -1;


	public CusHomeNavView(Context context) {
		this(context, null);
	}

	public CusHomeNavView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors delegate here. initView must run before addListener because the
	 * listeners attach to views that initView looks up.
	 */
	public CusHomeNavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
		addListener();
	}

	private BaseNavDto navDto;
	//点击监听器
	private BaseNavDto.ClickListener listener;

	/**
	 * 初始化控件
	 */
	private void initView() {
		// With attachToRoot true, inflate returns this view, so each findViewById below searches
		// this view's inflated children.
		customView = LayoutInflater.from(context).inflate(R.layout.cus_home_nav, this,true);
		llLeft = (LinearLayout) customView.findViewById(R.id.ll_left);
		llTitle = (LinearLayout) customView.findViewById(R.id.ll_title);
		rlRight = (RelativeLayout) customView.findViewById(R.id.rl_right);
		flVp = (FrameLayout) customView.findViewById(R.id.fl_vp);
		ivLeft = (ImageView) customView.findViewById(R.id.iv_left);
		tvTitle = (TextView) customView.findViewById(R.id.tv_title);
		selectCarType = (LinearLayout) customView.findViewById(R.id.ll_select_type);
		fastcreateorder = (TextView) customView.findViewById(R.id.tv_fastcreateorder);
		createorder = (TextView) customView.findViewById(R.id.tv_createorder);
		carpooling = (TextView) customView.findViewById(R.id.tv_carpooling);
		jifenshop = (TextView) customView.findViewById(R.id.tv_jifenshop);
		tvCurrent = (TextView) customView.findViewById(R.id.tv_current);
		llCurrent = (LinearLayout) customView.findViewById(R.id.ll_current);

		tvTitle.getPaint().setFakeBoldText(true);

		tvRight = (TextView) customView.findViewById(R.id.tv_right);
		ivRight_1 = (ImageView) customView.findViewById(R.id.iv_right_1);
		tvRight_2 = (TextView) customView.findViewById(R.id.tv_right_2);

		// The fast-order tab starts bold, which matches how changeCallCarType type 1 highlights
		// it.
		fastcreateorder.getPaint().setFakeBoldText(true);
	}


	private void addListener() {
		llLeft.setOnClickListener(new LeftOnClickListener());
		rlRight.setOnClickListener(new RightOnClicklistener());
		llCurrent.setOnClickListener(new OrderInfoOnClickListener());
		fastcreateorder.setOnClickListener(new CallCarTypeOnClick());
		createorder.setOnClickListener(new CallCarTypeOnClick());
		carpooling.setOnClickListener(new CallCarTypeOnClick());
		jifenshop.setOnClickListener(new CallCarTypeOnClick());
	}

	/**
	 * navDto must not be null, because its clickListener is read after the type checks. An
	 * unrecognised subclass changes no views but is still stored, and its listener is still taken.
	 */
	public void setNavStyle(BaseNavDto navDto) {
		if (navDto instanceof HomeNavDto) {
			HomeNavDto homeNavDto = (HomeNavDto) navDto;
			setNavBgStyleIsHome(true);
			setTitle(homeNavDto.title);
			setLeftIcon(homeNavDto.leftImageId);
			setRightIcon(homeNavDto.rightImageId);
			setOrderInfo(homeNavDto.orderInfo);
			setOrderInfoVisable(homeNavDto.orderInfoVisable);
			// The home style shows the tabs and sets a right icon, and setRightIcon hides the
			// right text. The other two styles show only right text.
			setSelectCarTypeVisable(true);
		} else if(navDto instanceof CreateOrderNavDto ){
			CreateOrderNavDto createOrderNavDto = (CreateOrderNavDto) navDto;
			setNavBgStyleIsHome(false);
			setTitle(createOrderNavDto.title);
			setLeftIcon(createOrderNavDto.leftImageId);
			setRightText("");
			setOrderInfoVisable(false);
			setSelectCarTypeVisable(false);
		} else if(navDto instanceof DispatchNavDto){
			//派单导航栏
			DispatchNavDto dispatchNavDto = (DispatchNavDto) navDto;
			setNavBgStyleIsHome(false);
			setTitle(dispatchNavDto.title);
			setLeftIcon(dispatchNavDto.leftImageId);
			setLeftIconVisable(dispatchNavDto.visableLeftBtn);
			setRightText(dispatchNavDto.rightText);
			setOrderInfoVisable(false);
			setSelectCarTypeVisable(false);
		}
		this.navDto = navDto;

		//设置点击监听器
		if (navDto.clickListener != null) {
			listener = navDto.clickListener;
		}
	}

	public BaseNavDto getNavStyleDto() {
		return navDto;
	}

	/**
	 * -1 = 未设置
	 * 0 = HomeNavDto
	 * 1 = CreateOrderNavDto
	 * 2 = DispatchNavDto
	 */
	public int getNavStyle() {
		if (navDto == null) return NONE;
		if (navDto instanceof  HomeNavDto) {
			return HOME_NAV;
		} else if (navDto instanceof CreateOrderNavDto) {
			return CREATEORDER_NAV;
		} else if (navDto instanceof DispatchNavDto) {
			return DISPATCH_NAV;
		}

		return NONE;
	}


	/**
	 * 设置叫车类型栏是否显示
	 */
	public void setSelectCarTypeVisable(boolean visable) {
		if (visable) {
			selectCarType.setVisibility(View.VISIBLE);
		} else {
			selectCarType.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置头部背景和高度
	 */
	public void setNavBgStyleIsHome(boolean isHome) {
		// Both branches cast flVp's params to RelativeLayout.LayoutParams, so flVp's parent in
		// cus_home_nav must be a RelativeLayout or this throws ClassCastException.
		if (isHome) {
			flVp.setBackgroundColor(getResources().getColor(R.color.WHITE));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flVp.getLayoutParams();
			params.height = Utils.getPxFromId(context, R.dimen.y100);
			flVp.setLayoutParams(params);
		} else {
			flVp.setBackgroundColor(getResources().getColor(R.color.WHITE));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flVp.getLayoutParams();
			params.height = Utils.getPxFromId(context, R.dimen.y100);
			flVp.setLayoutParams(params);
		}
	}


	public void setTitle(String title) {
		// A null or empty title leaves the previous text and visibility in place rather than
		// clearing them.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左侧图标
	 */
	public void setLeftIcon(int id) {
		// Any id below 1, such as 0, hides the whole left button. A valid id also forces the icon
		// to a square of dimension y40, and the cast requires ivLeft's parent to be a
		// LinearLayout.
		if (id < 1) {
			llLeft.setVisibility(View.GONE);
		} else {
			ivLeft.setImageResource(id);
			LinearLayout.LayoutParams params = (LayoutParams) ivLeft.getLayoutParams();
			params.height = Utils.getPxFromId(context, R.dimen.y40);
			params.width = Utils.getPxFromId(context, R.dimen.y40);
			ivLeft.setLayoutParams(params);
			llLeft.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左边按钮是否可见
	 */
	public void setLeftIconVisable(boolean visable) {
		if (visable) {
			llLeft.setVisibility(View.VISIBLE);
		} else {
			llLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧图标
	 */
	public void setRightIcon(int id) {
		// The right icon and the right text are exclusive: this shows the icon, hides the text and
		// leaves the message badge tvRight_2 as it was.
		ivRight_1.setImageResource(id);
		ivRight_1.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.GONE);
		rlRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 在右侧图标显示右侧是否有消息
	 */
	public void setRightIconVisableHasMsg(boolean visableHasMsg) {
		if (visableHasMsg) {
			tvRight_2.setVisibility(View.VISIBLE);
		} else {
			tvRight_2.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧文字
	 */
	public void setRightText(String rightText) {
		// An empty text hides the whole right area. In every case the icon and the badge are
		// hidden, so setRightText("") clears the right side completely.
		if (TextUtils.isEmpty(rightText)) {
			rlRight.setVisibility(View.GONE);
			tvRight.setVisibility(View.GONE);
		} else {
			rlRight.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(rightText);
		}
		tvRight_2.setVisibility(View.GONE);
		ivRight_1.setVisibility(View.GONE);
	}

	public void setOrderInfo(String orderInfo) {
		// Empty input keeps the last order text.
		if (!TextUtils.isEmpty(orderInfo)) {
			tvCurrent.setText(orderInfo);
		}
	}

	/**
	 * Showing starts the widening animation. Hiding resets the width to 0 so that the next show
	 * animates from zero again.
	 */
	public void setOrderInfoVisable(boolean visable) {
		if (visable) {
			llCurrent.setVisibility(View.VISIBLE);
			startOrderInfoAnimator();
		} else {
			llCurrent.setVisibility(View.GONE);
			SetOrderInfoLayoutWidthZero();
		}
	}

	/**
	 * The time of the last accepted tap, in milliseconds, shared by all the click listeners below.
	 */
	private long touchTime = 0L;

	private class LeftOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			long time = System.currentTimeMillis();

			// Example: a tap at t=5000 fires and stores 5000. A tap at 5800 is dropped because 800
			// is not above 1000, and a tap at 6001 fires.
			if (listener != null && time - touchTime > 1000) {
				listener.onLeftClick();
				touchTime = time;
			}
		}
	}

	private class RightOnClicklistener implements OnClickListener {

		@Override
		public void onClick(View view) {
			long time = System.currentTimeMillis();

			if (listener != null && time - touchTime > 1000) {
				listener.onRightClick();
				touchTime = time;
			}
		}
	}

	private class OrderInfoOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			long time = System.currentTimeMillis();

			if (listener != null && time - touchTime > 1000) {
				listener.onOrderInfoClick();
				touchTime = time;
			}
		}
	}


	private class CallCarTypeOnClick implements OnClickListener {

		@Override
		public void onClick(View view) {
			// Each tab's tag must be a String holding an integer, otherwise the cast or parseInt
			// throws. The parsed value selects both the highlight and the type passed to the
			// listener.
			int callCarType = Integer.parseInt((String) view.getTag());
			long time = System.currentTimeMillis();

			// Tab taps are checked against touchTime but do not update it, so they never delay the
			// next tap on the left, right or order-info views.
			if (listener != null && time - touchTime > 1000) {
				changeCallCarColor(callCarType);
				listener.callCarTypeClick(callCarType);
			}
		}
	}


	public boolean isOrderInfoVisable() {
		// This reads the real visibility, not the isOrderInfoViewVisable width flag.
		return llCurrent.getVisibility() == VISIBLE;
	}


	private void startOrderInfoAnimator() {
		// The early return keeps repeated setOrderInfoVisable(true) calls from restarting the
		// animation while the strip is already widened.
		if (isOrderInfoViewVisable) {
			return;
		}

		// The target width is the screen width minus a y20 margin on each side. For example, a
		// 1080 px screen with y20 at 20 px gives 1040.
		final int dest = ScreenUtils.getScreenWidth(context) - Utils.getPxFromId(context, R.dimen.y20) * 2;
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dest);
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the interpolated width into llCurrent's params, so the strip
				// grows from 0 to dest over 300 ms with deceleration.
				int animatedValue = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = llCurrent.getLayoutParams();
				layoutParams.width = animatedValue;
				llCurrent.setLayoutParams(layoutParams);
				llCurrent.requestLayout();
				// The flag is set from the update frames, so it becomes true only once the
				// animation has begun producing values.
				isOrderInfoViewVisable = true;
			}
		});
		valueAnimator.start();
	}

	private void SetOrderInfoLayoutWidthZero() {
		// This only resets when the strip was widened, and it clears the flag so that the next
		// show animates again.
		if (!isOrderInfoViewVisable) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = llCurrent.getLayoutParams();
		layoutParams.width = 0;
		llCurrent.setLayoutParams(layoutParams);
		llCurrent.requestLayout();
		isOrderInfoViewVisable = false;
	}

	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		// This looks up the platform dimension named status_bar_height by name. If no such
		// resource exists, resourceId is 0 and the method returns 0.
		int resourceId = getResources().
				getIdentifier("status_bar_height", "dimen"
						, "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		return statusBarHeight;
	}

	public void changeCallCarColor(int callCarType) {
		// Type 2 returns before any change, leaving the current highlight as it is.
		if (callCarType == 2)
			return;

		// All four tabs are reset to the default colour and weight first, so a type outside 0 to 3
		// leaves none highlighted.
		fastcreateorder.setTextColor(getResources().getColor(R.color.home_top_tab_text_default));
		createorder.setTextColor(getResources().getColor(R.color.home_top_tab_text_default));
		carpooling.setTextColor(getResources().getColor(R.color.home_top_tab_text_default));
		jifenshop.setTextColor(getResources().getColor(R.color.home_top_tab_text_default));

		fastcreateorder.getPaint().setFakeBoldText(false);
		createorder.getPaint().setFakeBoldText(false);
		carpooling.getPaint().setFakeBoldText(false);
		jifenshop.getPaint().setFakeBoldText(false);


		switch (callCarType) {
			// Mapping: 0 highlights createorder, 1 highlights fastcreateorder, and 3 highlights
			// jifenshop.
			case 0:
				createorder.setTextColor(getResources().getColor(R.color.home_top_tab_text_selected));
				createorder.getPaint().setFakeBoldText(true);
				break;
			case 1:
				fastcreateorder.setTextColor(getResources().getColor(R.color.home_top_tab_text_selected));
				fastcreateorder.getPaint().setFakeBoldText(true);
				break;
			case 2:
				carpooling.setTextColor(getResources().getColor(R.color.home_top_tab_text_selected));
				carpooling.getPaint().setFakeBoldText(true);
				break;
			case 3:
				jifenshop.setTextColor(getResources().getColor(R.color.home_top_tab_text_selected));
				jifenshop.getPaint().setFakeBoldText(true);
				break;
		}
	}
}
