/*
 * Shows a full-size popup below an anchor view that offers a customer-service number and a cancel
 * choice. One static field is shared by show(), the three click handlers and onKeyEvent. The
 * number is placed inside HTML markup that renders it bold, monospaced and green. Each click
 * handler first checks that the static field is still set, calls the listener if one was given,
 * dismisses the popup and clears the field. A tap that arrives after the popup closed therefore
 * does nothing.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;

/**
 * Static holder allowing only one tracked popup at a time; a second show() dismisses the earlier
 * window before replacing the reference.
 */
public class MorePopupWindow {
	private static PopupWindow confirmPopWindow;

	public interface OnClickListener {
		public void nowOnClick();
		public void viewOnClick();
		public void cancelOnClick();
	}

	public static PopupWindow show(Context context, View view, String number,
			final OnClickListener listener) {
		if (confirmPopWindow != null) {
			confirmPopWindow.dismiss();
		}
		View contentView = View.inflate(context, R.layout.popup_more, null);
		TextView tvNow = (TextView) contentView.findViewById(R.id.tv_now);
		TextView tvCancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		// ll_window works as the backdrop: a tap on it that no child view handles is reported as
		// viewOnClick.
		LinearLayout llWindow = (LinearLayout) contentView.findViewById(R.id.ll_window);
		tvNow.setText(Html.fromHtml("联系人工客服：<font color=#3BB44A><b><tt>" + number
				+ "</tt></b></font>"));

		tvNow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmPopWindow != null) {
					if (listener != null) {
						listener.nowOnClick();
					}
					confirmPopWindow.dismiss();
					confirmPopWindow = null;
				}
			}
		});
		llWindow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmPopWindow != null) {
					if (listener != null) {
						listener.viewOnClick();
					}
					confirmPopWindow.dismiss();
					confirmPopWindow = null;
				}
			}
		});
		tvCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmPopWindow != null) {
					if (listener != null)
						listener.cancelOnClick();
					confirmPopWindow.dismiss();
					confirmPopWindow = null;
				}

			}
		});

		confirmPopWindow = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		confirmPopWindow.setBackgroundDrawable(new BitmapDrawable());
		confirmPopWindow.setOutsideTouchable(false);
		// 获取布局文件的高
		contentView.measure(0, 0);

		// Anchored below view, at the MATCH_PARENT width and height set when the window was built
		// above.
		confirmPopWindow.showAsDropDown(view);

		return confirmPopWindow;
	}

	/**
	 * Closes the tracked popup if one is open and returns true, otherwise returns false, so a
	 * caller can tell whether its key event was used.
	 */
	public static boolean onKeyEvent() {
		boolean onKeyEvent = false;
		if (confirmPopWindow != null) {
			confirmPopWindow.dismiss();
			confirmPopWindow = null;
			onKeyEvent = true;
		}
		return onKeyEvent;
	}
}
