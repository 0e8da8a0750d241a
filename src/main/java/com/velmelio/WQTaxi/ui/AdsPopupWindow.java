/*
 * Builds a full-screen popup around one ad image, sized from the screen width. Picasso loads the
 * image, and the popup is shown centred on the parent only when that load succeeds, so a failed
 * load never shows it. Tapping the image opens its adv_url in WebViewActivity and closes the
 * popup. The close icon also dismisses it. Every dismissal, by any route, calls the listener.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.mvp.view.activity.WebViewActivity;

public class AdsPopupWindow extends PopupWindow {

    /**
     * parent is only the anchor for centring; listener is called from the dismiss listener, so
     * every close of the popup reaches it.
     */
    public AdsPopupWindow(final Context context, final OpenScreenAdsBean.AdvertData advertisements,
                          final View parent, final AdsWindowListener listener) {
        View adsView = View.inflate(context, R.layout.dialog_main_ads, null);
        ImageView ivAdsClose = (ImageView) adsView.findViewById(R.id.iv_ads_close);

        ivAdsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view makes showOrDismiss dismiss the popup when it is showing.
                showOrDismiss(null);
            }
        });


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: a 1080 px wide screen gives a 720 px image width, and the 10/7 rule gives 720 *
        // 10 / 7 = 1028 px height after integer division.
        width = width * 2 / 3;
        RoundedImageView rivAds = (RoundedImageView) adsView.findViewById(R.id.riv_ads);
        LinearLayout.LayoutParams rivlp = (LinearLayout.LayoutParams) rivAds.getLayoutParams();
        rivlp.width = width;
        //按宽度的 10/7 作为广告图的高度
        rivlp.height = width * 10 / 7;
        rivAds.setLayoutParams(rivlp);

        // The address is a fixed prefix plus adv_path. RGB_565 stores two bytes per pixel instead
        // of four and drops alpha, which lowers bitmap memory.
        HiGoApp.getPicasso(context.getApplicationContext())
                .load("http://img.cab-media.example" + advertisements.adv_path)
                .config(Bitmap.Config.RGB_565)
                .into(rivAds, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Showing is tied to a successful load; onError does nothing, so the popup
                        // stays hidden and the listener is never called.
                        showAtLocation(parent, Gravity.CENTER, 0, 0);
                    }

                    @Override
                    public void onError() {

                    }
                });

        rivAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad without a target URL ignores taps and leaves the popup open.
                if (!TextUtils.isEmpty(advertisements.adv_url)) {
                    Intent intent = new Intent(context, WebViewActivity.class)
                            .putExtra("html_title", advertisements.adv_title)
                            .putExtra("html_sign", true)
                            .putExtra("html_url", advertisements.adv_url);
                    context.startActivity(intent);
                    // Closing after starting the page also fires the dismiss listener.
                    dismiss();
                }
            }
        });

        setContentView(adsView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform releases.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        adsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: close icon, outside touch, back key or ad tap.
                listener.adsWindowCallBack();
            }
        });

    }

    private void showOrDismiss(View view) {
        // Dismisses only when showing with a null view; any other call shows the popup centred on
        // the given view.
        if (isShowing() && view == null) {
            dismiss();
        } else {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Implemented by the caller to learn that the ad popup has closed.
     */
    public interface AdsWindowListener {
        void adsWindowCallBack();
    }
}
