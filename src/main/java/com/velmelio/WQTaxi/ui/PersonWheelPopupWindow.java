/*
 * Popup that lets the user pick a head count from 1 to 3 on a wheel and reports it through
 * PersonWheelCallBack. The constructor does all the work: it inflates and sizes the content, fills
 * the wheel and shows the window centred on the given view, so creating an instance already
 * displays it. Confirm sends the chosen count and closes the popup; cancel only closes it.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.wheel.WheelView;
import com.velmelio.WQTaxi.ui.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonWheelPopupWindow extends PopupWindow implements View.OnClickListener{
	private Context context;
	private WheelView wwPerson;
	private PersonWheelCallBack callBack;
	
	public interface PersonWheelCallBack{
		public void onSelected(int  item);
	}
	
	public PersonWheelPopupWindow(Context context, View view, PersonWheelCallBack callBack) {
		this.context=context;
		this.callBack=callBack;
		View contentView=View.inflate(context, R.layout.window_duration_wheel, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		contentView.measure(0, 0);
		
		initView(contentView);
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private void initView(View root){
		wwPerson=(WheelView) root.findViewById(R.id.ww_duration);
		wwPerson.setVisibleItems(5);
		TextView tvCancel=(TextView) root.findViewById(R.id.tv_cancel);
		TextView tvConfirm=(TextView) root.findViewById(R.id.tv_confirm);
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		initData();
	}

	private void initData() {
		List<String> items=new ArrayList<>();
		// Builds the labels "1 人", "2 人" and "3 人" at wheel indexes 0 to 2, and the wheel starts
		// on index 0.
		for (int i = 1; i <=3; i++) {
			items.add(i+" 人");
		}
		wwPerson.setViewAdapter(new ListWheelAdapter<String>(context, items));
		wwPerson.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:
			// Adds 1 to turn the index into a count, so index 2 gives onSelected(3). The callback
			// is called without a null check, so one must be passed in.
			callBack.onSelected(wwPerson.getCurrentItem()+1);
			dismiss();
			break;
		}
	}

}
