/*
 * Bottom-sheet dialog that shares one web link to social platforms through the Umeng share
 * library, copies the link, or passes refresh and chat taps back to the caller. The static show()
 * builds the dialog, sets its bottom gravity and animation, and displays it. onCreate then
 * inflates the layout, finds the views, builds the UMWeb share object from the url, title, content
 * and a logo thumbnail, and wires every icon to onClick. Each click performs its action and then
 * closes the dialog.
 */
package com.velmelio.WQTaxi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.listener.MyUMShareListener;
import com.velmelio.WQTaxi.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareWindow extends Dialog implements View.OnClickListener{
	private Activity activity;
	private String title,content,url;
	private LinearLayout llCancel;
	private ImageView ivRefresh,ivCopy,ivQzone,ivChat,ivQq,ivWeChatCircle,ivWeChat,ivSina;
	public interface OnClickListener{
		public void onRefresh();
		public void onChat();
	}
	private OnClickListener listener;
	private UMWeb web;
	
	/**
	 * Takes url before title and content, while show() takes title, content, url and reorders them
	 * when it calls here.
	 */
	private ShareWindow(Activity activity,String url,String title, String content, OnClickListener listener) {
		super(activity, R.style.dialog);
		this.activity=activity;
		this.title=title;
		this.content=content;
		this.url=url;
		this.listener=listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		setContentView(R.layout.window_share);
		// A tap outside the content closes the dialog.
		setCanceledOnTouchOutside(true);
		initView();
		initData();
		initEvent();
	}
	
	/**
	 * web is built here during the first show(), so it is set before any click can reach onClick.
	 */
	private void initData(){
		web=new UMWeb(url);
		web.setTitle(title);
		web.setThumb(new UMImage(activity,BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_logo)));
		web.setDescription(content);
	}
	
	private void initEvent(){
		ivRefresh.setOnClickListener(this);
		ivCopy.setOnClickListener(this);
		ivQzone.setOnClickListener(this);
		ivSina.setOnClickListener(this);
		ivChat.setOnClickListener(this);
		ivQq.setOnClickListener(this);
		ivWeChat.setOnClickListener(this);
		ivWeChatCircle.setOnClickListener(this);
		llCancel.setOnClickListener(this);
	}
	
	private void initView(){
		ivRefresh=(ImageView) findViewById(R.id.iv_refresh);
		ivCopy=(ImageView) findViewById(R.id.iv_copy);
		ivQzone=(ImageView) findViewById(R.id.iv_qzone);
		ivSina=(ImageView) findViewById(R.id.iv_sina);
		ivChat=(ImageView) findViewById(R.id.iv_chat);
		ivQq=(ImageView) findViewById(R.id.iv_qq);
		ivWeChat=(ImageView) findViewById(R.id.iv_weChat);
		ivWeChatCircle=(ImageView) findViewById(R.id.iv_weChatCircle);
		llCancel=(LinearLayout) findViewById(R.id.ll_cancel);
	}
	
	/**
	 * Gravity and animation are set on the window before show(), so the dialog sits at the bottom
	 * of the screen and uses the dialogWindowAnim style.
	 */
	public static ShareWindow show(Activity activity,String title,String content, String url,OnClickListener listener){
		ShareWindow window=new ShareWindow(activity,url,title, content, listener);
		Window mWindow=window.getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogWindowAnim);
		window.show();
		return window;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refresh:
			if(listener!=null)
				listener.onRefresh();
			break;
		case R.id.iv_chat:
			if(listener!=null)
				listener.onChat();
			break;
		case R.id.iv_copy:
			// Copies the link that web.toUrl() returns, parsed into a Uri, through ShareUtils.
			ShareUtils.copy(activity, Uri.parse(web.toUrl()));
			break;
		case R.id.ll_cancel:
			dismiss();
			break;
		case R.id.iv_qzone:
			// Each platform icon shares the same web object, and a new MyUMShareListener on the
			// activity receives the result.
			new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
			.withMedia(web).setCallback(new MyUMShareListener(activity)).share();
			break;
		case R.id.iv_weChat:
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
			.withMedia(web).setCallback(new MyUMShareListener(activity)).share();
			break;
		case R.id.iv_weChatCircle:
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.withMedia(web).setCallback(new MyUMShareListener(activity)).share();
			break;
		case R.id.iv_sina:
			new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
			.withMedia(web).setCallback(new MyUMShareListener(activity)).share();
			break;
		case R.id.iv_qq:
			new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
			.withMedia(web).setCallback(new MyUMShareListener(activity)).share();
			break;
		}
		// Runs after every case and after ids that match no case, so any tap closes the dialog,
		// refresh and chat included.
		dismiss();
	}
	
}
