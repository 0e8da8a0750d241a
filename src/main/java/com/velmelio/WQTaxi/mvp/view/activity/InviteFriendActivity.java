/*
 * Builds the passenger's invite link and hands it to the chosen channel when one of the four
 * invite rows is clicked. getInviteUrl() adds the cached pin as the inviter parameter, or returns
 * the bare page when there is no pin. onViewClicked picks the channel by view id, and share()
 * wraps the link with a title, text and logo for the UMeng share call. No presenter work is done
 * here: initData and the loading hooks are empty.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.listener.MyUMShareListener;
import com.velmelio.WQTaxi.mvp.contacts.IInviteFriendContacts;
import com.velmelio.WQTaxi.mvp.present.InviteFriendPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ShareUtils;

/**
 * Invites friends with the passenger's invite link: to WeChat friends or moments (UMeng share),
 * by SMS, or by copying the link. Views and clicks are bound by InviteFriendActivity_ViewBinding.
 */
public class InviteFriendActivity extends BaseActivity<IInviteFriendContacts.IInviteFriendView, InviteFriendPresent> implements IInviteFriendContacts.IInviteFriendView {

    private static final String INVITE_URL = "http://img.ride-portal.example/html5/invite-passenger.html";

    CusToolbar cusToolbar;
    ImageView ivInviteLogo;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected InviteFriendPresent createPresenter() {
        return new InviteFriendPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle(getString(R.string.invite_title));
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The invite page, naming the inviting passenger so the new user's coupon is credited to the
     * invitation.
     */
    String getInviteUrl() {
        // With pin p1 the result is the page address plus ?inviter=p1; the Uri builder
        // percent-encodes any characters the query can't hold.
        String pin = CacheUtils.getPin(context);
        if (TextUtils.isEmpty(pin)) {
            return INVITE_URL;
        }
        return Uri.parse(INVITE_URL).buildUpon().appendQueryParameter("inviter", pin).build().toString();
    }

    public void onViewClicked(View view) {
        // Ids other than the four rows fall through, and nothing happens.
        switch (view.getId()) {
            case R.id.ll_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_sms:
                // ACTION_SENDTO with an empty smsto: address opens an SMS app with no recipient,
                // and sms_body prefills the share text followed directly by the link, with no
                // space between them.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                        .putExtra("sms_body", getString(R.string.invite_share_content) + getInviteUrl());
                try {
                    startActivity(sms);
                } catch (ActivityNotFoundException e) {
                    showToast("无法发送短信");
                }
                break;
            case R.id.ll_code:
                ShareUtils.copy(this, Uri.parse(getInviteUrl()));
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // Each share builds the link again, so a pin cached after the page opened is still used.
        UMWeb web = new UMWeb(getInviteUrl());
        web.setTitle(getString(R.string.invite_share_title));
        web.setDescription(getString(R.string.invite_share_content));
        web.setThumb(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_logo)));
        // The share result goes to MyUMShareListener, which is given this activity.
        new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(new MyUMShareListener(this)).share();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
