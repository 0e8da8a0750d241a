/*
 * Shows the address given in the "url" intent extra inside a HomeWebViewFragment, under a toolbar
 * whose title and close button come from that address's query parameters. onCreate stores the
 * address in the fragment, then sets the title and close-button visibility from it. The back icon
 * first steps back through the fragment's web history and closes the screen only when there is
 * none. The layout and fragment container are handed to BaseActivity through bindLayoutId and
 * setFragmentContainerIds.
 */
package com.velmelio.WQTaxi.business.web.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.business.web.fragment.HomeWebViewFragment;
import com.velmelio.WQTaxi.common.activity.BaseActivity;

public class WebActivity extends BaseActivity {
    private HomeWebViewFragment homeWebViewFragment;

    @BindView(R.id.iv_left)
    public ImageView ivBack;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_title)
    public TextView tvTitle;


    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        String url=getIntent().getStringExtra("url");
        initFragment(url);
        setTitleText(url);
        setCloseBtnVisable(url);
    }

    public void initFragment(String url){
        homeWebViewFragment=new HomeWebViewFragment();
        pushFragment(homeWebViewFragment);
        // The fragment only stores the address here; it loads the page when its view is created.
        homeWebViewFragment.loadUrl(url);
    }

    public void setTitleText(String url){
        String title =getURLParameter("title",url);

        // A missing or empty "title" parameter falls back to the fixed heading; for "?title=Help"
        // the heading reads Help.
        if (TextUtils.isEmpty(title)){
            tvTitle.setText("积分商城");
        }else{
            tvTitle.setText(title);
        }
    }

    public void setCloseBtnVisable(String url){
        String state =getURLParameter("canbeclose",url);
        // The close icon shows when "canbeclose" is absent or equals "true" in any case, so "TRUE"
        // shows it and "no" or "false" hides it.
        if (TextUtils.isEmpty(state)||  (!TextUtils.isEmpty(state)&&  state.toLowerCase().equals("true")) ){
            ivClose.setVisibility(View.VISIBLE);
        }else{
            ivClose.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // With no break, a back tap with no web history falls through into the close case
                // and finishes the screen.
                if (homeWebViewFragment.canbeGoBack()){
                    homeWebViewFragment.goBack();
                    return;
                }
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * The hardware back key closes the screen directly, without stepping through web history as
     * the back icon does.
     */
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    private String getURLParameter(String key, String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

    @Override
    protected int[] setFragmentContainerIds() {
        return new int[]{R.id.fl_fragment};
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_web;
    }


}
