/*
 * Shows a modal order-timeout choice with three buttons: re-order, order now and cancel. Callers
 * use the static show(), which builds the dialog and displays it. onCreate then removes the title,
 * pads the window, inflates the layout and wires all three buttons to onClick. Each button calls
 * the matching listener method when a listener exists and then closes the dialog. Outside touches
 * and key presses are ignored, so a button tap is the only way shown here to close it.
 */
package com.velmelio.WQTaxi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;

public class MergeTimeOutDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView tvRe,tvNow,tvCancel;
	public interface OnClickListener{
		public void reOrder();
		public void cancelOrder();
		public void nowOrder();
	}
	private OnClickListener listener;

	
	private MergeTimeOutDialog(Context context, OnClickListener listener) {
		super(context, R.style.dialog);
		this.context=context;
		this.listener=listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework rejects
		// the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Adds 8dp of padding on the left and right of the window. At density 2.0 that is 16px on
		// each side, and the int cast drops any fraction.
		this.getWindow().getDecorView().setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics()), 0);
		setContentView(R.layout.dialog_time_out);
		setCanceledOnTouchOutside(false);
		initView();
		initEvent();
	}
	
	/**
	 * The constructor is private, so this is the only way to get an instance; onCreate runs during
	 * dialog.show().
	 */
	public static MergeTimeOutDialog show(Context context,OnClickListener listener){
		MergeTimeOutDialog dialog=new MergeTimeOutDialog(context, listener);
		dialog.show();
		return dialog;
	}
	
	private void initView(){
		tvNow=(TextView) findViewById(R.id.tv_now);
		tvRe=(TextView) findViewById(R.id.tv_re);
		tvCancel=(TextView) findViewById(R.id.tv_cancel);
		
		// Each button gets 80dp of padding left and right and 14dp top and bottom; at density 1.5
		// that is 120px and 21px.
		tvRe.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()));
		tvCancel.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()));
		tvNow.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,context.getResources().getDisplayMetrics()));
	}
	
	private void initEvent(){
		tvNow.setOnClickListener(this);
		tvRe.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null listener is allowed; the tap then only dismisses.
		switch (v.getId()) {
		case R.id.tv_now:
			if(listener!=null)
				listener.nowOrder();
			dismiss();
			break;
		case R.id.tv_re:
			if(listener!=null)
				listener.reOrder();
			dismiss();
			break;
		case R.id.tv_cancel:
			if(listener!=null)
				listener.cancelOrder();
			dismiss();
			break;
		}
	}
	
	/**
	 * Consumes every key-down event without acting on it, so Dialog's own key handling, including
	 * the back key, does not run.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    return true; 
	}  
}
