/*
 * Shows the pending app upgrade reported by Bugly Beta and drives its download. onCreate fills the
 * labels from Beta.getUpgradeInfo(), sets the buttons from the current strategy task and wires the
 * start and cancel buttons. A registered DownloadListener feeds each status change into updateBtn
 * and redraws the progress bar at most every 200 ms. When Config.IMPORTANT_LEVEL is set, the
 * cancel button is hidden and Back is ignored, which forces the upgrade. The listener is
 * unregistered in onDestroy.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.mvp.contacts.IUpgradeContacts;
import com.velmelio.WQTaxi.mvp.present.UpgradePresent;
import com.velmelio.WQTaxi.ui.progressBar.HorizontalProgressBar;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.text.DecimalFormat;

public class UpgradeActivity extends BaseActivity<IUpgradeContacts.IUpgradeView,UpgradePresent> implements IUpgradeContacts.IUpgradeView {

    private LinearLayout llBtn;
    private TextView start;
    private HorizontalProgressBar horizontalProgressBar;
    /**
     * Time of the last progress redraw, read and written under the activity's monitor in onReceive
     * to throttle updates.
     */
    private long lastTime = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must precede setting the content view, so it comes before
        // super.onCreate; the lookups after it depend on the layout being in place by then.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        TextView title = getView(R.id.title);
        TextView version = getView(R.id.version);
        TextView size = getView(R.id.size);
        TextView time = getView(R.id.time);
        TextView info = getView(R.id.content);
        TextView cancel = getView(R.id.cancel);
        TextView desc = getView(R.id.tv_desc);
        horizontalProgressBar = getView(R.id.progress_bar);

        desc.getPaint().setFakeBoldText(true); // 加粗

        //开始下载
        start = getView(R.id.start);

        if (Config.IMPORTANT_LEVEL) {//是否需要强制升级
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }

        // Called before any click, so a download that is already running, paused or finished is
        // shown with the matching button state.
        updateBtn(Beta.getStrategyTask());

        //下载相关信息
        title.getPaint().setFakeBoldText(true); // 加粗
        // Each label's layout text serves as a prefix, and the upgrade value is appended to it.
        title.setText(title.getText().toString() + Beta.getUpgradeInfo().title);
        version.setText(version.getText().toString() + Beta.getUpgradeInfo().versionName);
        DecimalFormat df = new DecimalFormat("0.00");
        // Divides the size by 1024 twice and formats two decimals, e.g. 5242880 becomes "5.00MB".
        size.setText(size.getText().toString() + df.format(Double.parseDouble(Beta.getUpgradeInfo().fileSize + "") / 1024 / 1024) + "MB");
        time.setText(time.getText().toString() + DateUtils.getTimeNoSecond(Beta.getUpgradeInfo().publishTime));
        info.setText(Beta.getUpgradeInfo().newFeature);//描述语

        //开始下载
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned task is passed to updateBtn at once so the buttons change without
                // waiting for a listener event.
                DownloadTask task = Beta.startDownload();//开始下载
                updateBtn(task);
                // DOWNLOADING is the state that updateBtn labels "暂停" (pause). The progress bar
                // replaces the buttons here.
                if (task.getStatus() == DownloadTask.DOWNLOADING) {
                    //下载中...
                    horizontalProgressBar.setVisibility(View.VISIBLE);
                    llBtn.setVisibility(View.GONE);
                }
            }
        });

        //取消下载
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the download before closing, so leaving through this button does not
                // keep the transfer going.
                Beta.cancelDownload();
                finish();//关闭此页面
            }
        });

        // 注册下载监听 - 接收下载状态
        Beta.registerDownloadListener(new DownloadListener() {
            // updateBtn runs on every event, while the bar only moves when more than 200 ms have
            // passed since the last redraw and the file size is positive, which also rules out
            // division by zero.
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateBtn(downloadTask);
                synchronized (UpgradeActivity.this) {
                    //计算百分比
                    if (Beta.getUpgradeInfo().fileSize > 0) {
                        long cur = System.currentTimeMillis();
                        if (cur - lastTime > 200) {//不要过快刷新
                            lastTime = cur;
                            // Long integer percentage: 2621440 saved of 5242880 gives 50.
                            horizontalProgressBar.setProgressNoAnimation(downloadTask.getSavedLength() * 100 / Beta.getUpgradeInfo().fileSize);
                        }
                    }

                }
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateBtn(downloadTask);
                // Forces 100 because the throttle may have dropped the last progress event.
                horizontalProgressBar.setProgressNoAnimation(100);
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String message) {
                // The FAILED status makes updateBtn show the button row again, labelled "立即更新", so
                // the user can retry.
                updateBtn(downloadTask);
                showToast("下载失败");
            }
        });

    }

    @Override
    protected UpgradePresent createPresenter() {
        return new UpgradePresent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an anonymous class holding this activity, so it is removed when the
        // activity is destroyed.
        Beta.unregisterDownloadListener();
    }

    /**
     * 更新按钮
     */
    public void updateBtn(DownloadTask task) {
        // Sets the start label and chooses between the button row and the progress bar; statuses
        // not listed leave the screen unchanged. The bar is made INVISIBLE, keeping its space,
        // while the row is made GONE.
        int status = task.getStatus();
        switch (status) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                //初始化
                //已经删除
                //下载失败
                start.setText("立即更新");
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                llBtn.setVisibility(View.VISIBLE);
                break;
            case DownloadTask.COMPLETE:
                start.setText("立即安装");
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                llBtn.setVisibility(View.VISIBLE);
                break;
            case DownloadTask.DOWNLOADING:
                start.setText("暂停");
                horizontalProgressBar.setVisibility(View.VISIBLE);
                llBtn.setVisibility(View.GONE);
                break;
            case DownloadTask.PAUSED:
                // The progress bar keeps the paused percentage, computed as in onReceive, so
                // resuming starts from the saved position.
                horizontalProgressBar.setProgressNoAnimation(task.getSavedLength() * 100 / Beta.getUpgradeInfo().fileSize);
                start.setText("继续下载");
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                llBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    public <T extends View> T getView(int resId) {
        // Unchecked cast: T is inferred from the caller's variable type, so a type that does not
        // match throws ClassCastException at the assignment.
        return (T) findViewById(resId);
    }

    @Override
    public void onBackPressed() {
        // With forced upgrade, Back does nothing, so the screen stays open.
        if (!Config.IMPORTANT_LEVEL) {//是否需要强制升级
            finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


}
