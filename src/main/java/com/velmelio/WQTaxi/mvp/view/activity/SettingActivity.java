/*
 * Runs the passenger settings screen: version info, web page links, feedback, logout, and account
 * deletion with an undo. initData starts two requests, one for the latest version and one for the
 * deletion status. The status answer decides which of the two buttons, tvLogoff or tvRepentance,
 * is visible. Deletion goes through a confirmation dialog, and after a successful delete or undo
 * the status is fetched again so the buttons follow the server. Logout clears the cached session
 * and order list and returns a result to the caller before closing.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.SettingApi;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.LogoffStatusModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.bean.UpdateVersion3Model;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.contacts.ISettingContacts;
import com.velmelio.WQTaxi.mvp.present.SettingPresent;
import com.velmelio.WQTaxi.ui.CusMenuItem;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 功能描述：设置页面
 */
public class SettingActivity extends BaseActivity<ISettingContacts.ISettingView, SettingPresent> implements ISettingContacts.ISettingView {


    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.cmi_version)
    CusMenuItem cmiVersion;
    /**
     * tvLogoff and tvRepentance are shown one at a time; getLogOffMessage switches between them
     * using the server's status flag.
     */
    @BindView(R.id.tv_logoff)
    TextView tvLogoff;
    @BindView(R.id.tv_repentance)
    TextView tvRepentance;

    /**
     * Null until a version check succeeds; while it is null, clicks on the version item do
     * nothing.
     */
    private UpdateVersion3Model updateVersionModel;
    /**
     * The status, deletion and version requests, dropped at onDestroy. The logout request is kept
     * out, so the local session is still cleared once the server has ended it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected SettingPresent createPresenter() {
        return new SettingPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("个人设置");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            // The right toolbar button has no action on this screen.
            @Override
            public void onRight() {

            }
        });
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty("2.5.2")) {
            cmiVersion.setTvSubTitle("2.5.2");
        }

        // Both requests run at once and may answer in either order. Each writes to different
        // views, so the order does not matter.
        updateVersion();
        getLogOffMessage();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_setting;
    }


    @OnClick({R.id.ll_about, R.id.ll_user_guide, R.id.tv_logout, R.id.ll_legal_provisions, R.id.cmi_version, R.id.ll_feed_back, R.id.tv_logoff, R.id.tv_repentance})
    public void onViewClicked(View view) {
        // One handler serves all eight ids in the annotation; any other id falls through the
        // switch with no effect.
        switch (view.getId()) {

            case R.id.cmi_version:
                // A click before the version answer arrives, or after it failed, does nothing. If
                // isUpdate is "no" only a toast appears. Any other value, including null, hands
                // the check to Beta.checkUpgrade().
                if (updateVersionModel != null) {
                    if (TextUtils.equals("no", updateVersionModel.data.isUpdate)) {
                        ToastUtil.showToast(this, "已经是最新版本");
                    } else {
                        Beta.checkUpgrade();
                    }
                }

                break;

            case R.id.ll_about:
                // The three pages open in WebViewActivity, with their title and address passed as
                // the html_title and html_url extras.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("html_title", getResources().getString(R.string.about_us))
                        .putExtra("html_url", "http://img.passenger.example/html5/14609608461109176.html"));
                break;

            case R.id.ll_user_guide:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("html_title", "用户指南")
                        .putExtra("html_url", "http://img.passenger.example/html5/14609610794204917.html"));
                break;
            case R.id.ll_legal_provisions:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("html_title", "服务条款")
                        .putExtra("html_url", "http://img.passenger.example/html5/14609607932705987.html"));
                break;
            case R.id.ll_feed_back:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;

            case R.id.tv_logout:
                // Logout acts at once, while deletion first asks for confirmation in
                // showNoticeDialog.
                logout();
                break;

            case R.id.tv_logoff:
                showNoticeDialog();
                break;

            case R.id.tv_repentance:
                repentance();
                break;
        }
    }




    /**
     * 查询是否有撤销注销功能
     */
    private void getLogOffMessage() {

        UserLoginApi loginApi = createApi(UserLoginApi.class);

        loginApi.logoffStatus(CacheUtils.getToken(this))
                .compose(RxHttp.<LogoffStatusModel>handler())
                .subscribe(new Observer<LogoffStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so onDestroy can cancel the request and stop its callback from
                        // touching destroyed views.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LogoffStatusModel resultData) {
                        // Only a "success" code changes the view. Flag "not-deleting" shows the
                        // delete button; any other flag shows the undo button. A failure code
                        // leaves both buttons as they are.
                        if (resultData != null && TextUtils.equals("success", resultData.code)) {
                            if (resultData.data.flag.equals("not-deleting")) {
                                tvLogoff.setVisibility(View.VISIBLE);
                                tvRepentance.setVisibility(View.GONE);
                            } else {
                                tvRepentance.setVisibility(View.VISIBLE);
                                tvLogoff.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only shows a toast and leaves the buttons in whatever
                        // state they already had.
                        ToastUtil.showToast(SettingActivity.this, "连接服务器失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 退出登录
     */
    private void logout() {
        UserLoginApi loginApi = createApi(UserLoginApi.class);
        loginApi.logout(CacheUtils.getToken(this))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData model) {
                        // The local session is cleared only after the server confirms. On a
                        // failure code or network error the user stays logged in and sees a toast.
                        if (model != null && TextUtils.equals("success", model.code)) {
                            Logger.e("logout", "退出成功");
                            CacheUtils.clearLocalData(SettingActivity.this);
                            // These are static, so without a reset they would carry the previous
                            // user's values into the next login within the same process.
                            CurrentOrderListHelper.currentModelList.clear();
                            Config.HAS_UPLOAD_REG_ID = false;
                            Config.HAD_UPLOAD_CLIENT_ID = false;
                            Intent intent = new Intent();
                            intent.putExtra("isLogout", true);
                            // The caller receives SETTING_QUIT with isLogout true. A back press
                            // closes the screen without setting any result, so the caller can tell
                            // the two apart.
                            setResult(SETTING_QUIT, intent);
                            finish();

                        } else {
                            ToastUtil.showToast(SettingActivity.this, "退出登录失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(SettingActivity.this, "连接服务器失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 注销
     */
    private void logoff() {
        UserLoginApi loginApi = createApi(UserLoginApi.class);
        // Only asks for account deletion; local data is kept. On success the status is fetched
        // again so the buttons switch to the undo option. Network errors show a toast.
        loginApi.logoff(CacheUtils.getToken(this))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData != null && TextUtils.equals("success", resultData.code)) {
                            Logger.e("logout", "注销成功");
                            getLogOffMessage();
                        } else {
                            ToastUtil.showToast(SettingActivity.this, "注销失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(SettingActivity.this, "连接服务器失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 撤销注销
     */
    private void repentance() {
        UserLoginApi loginApi = createApi(UserLoginApi.class);
        // Undoes a pending deletion and then fetches the status again to restore the deletion
        // button. Network errors show a toast here as well.
        loginApi.logoutResume(CacheUtils.getToken(this))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData != null && TextUtils.equals("success", resultData.code)) {
                            Logger.e("logout", "撤销注销成功");
                            getLogOffMessage();
                        } else {
                            ToastUtil.showToast(SettingActivity.this, "撤销注销失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(SettingActivity.this, "连接服务器失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void showNoticeDialog() {
        //对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message says deletion completes after 30 days and can be undone within them. Only
        // the positive button sends the request.
        builder.setMessage("此操作会在30天后注销清空所有数据，请慎重操作，如30天内可以进行撤回操作！！！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // logoff only starts an asynchronous request, so the dialog closes without waiting
                // for the answer.
                logoff();
                dialog.dismiss();
            }
        });

        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }


    /**
     * The presenter's loading callbacks have no visible effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * 检查版本更新
     */
    private void updateVersion() {
        SettingApi api = createApi(SettingApi.class);

        // The version string is the same literal shown in initData; the sent value and the
        // displayed value match only if both are edited together.
        api.updateVersion3("android_passenger", "2.5.2")
                .compose(RxHttp.<UpdateVersion3Model>handler())
                .subscribe(new Observer<UpdateVersion3Model>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UpdateVersion3Model model) {
                        // Codes other than "success" are ignored, so updateVersionModel stays null
                        // and the version item stays inactive.
                        switch (model.code) {
                            case "success":

                                // IMPORTANT_LEVEL is static and is overwritten on each successful
                                // check: it is true only when level is exactly "important".
                                Config.IMPORTANT_LEVEL = TextUtils.equals("important", model.data.level);
                                // The new-version marker appears unless isUpdate is "no", the same
                                // test onViewClicked uses to choose between a toast and the
                                // upgrade check.
                                if (!TextUtils.equals("no", model.data.isUpdate)) {
                                    cmiVersion.setIvInfo(R.mipmap.ic_new_version);
                                }
                                updateVersionModel = model;
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending status, deletion, undo and version requests so their
        // callbacks no longer touch this activity's views. A disposed CompositeDisposable also
        // disposes anything added to it later at once.
        disposables.dispose();
    }
}
