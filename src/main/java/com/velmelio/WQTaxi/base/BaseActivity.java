/*
 * Base for the app's screens that wires each activity to a presenter, a lifecycle event stream,
 * the open-page list and a shared font. onCreate runs a fixed order: font factory, platform
 * creation, CREATE event, status bar colour, layout with ButterKnife binding, presenter creation
 * and attach, page registration, portrait lock, then the subclass's initView and initData.
 * Lifecycle callbacks push ActivityEvent values into a BehaviorSubject that RxLifecycle
 * transformers read to end subscriptions. onDestroy undoes the page registration and the presenter
 * attach.
 */
package com.velmelio.WQTaxi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.mvp.view.activity.HomeActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.StatusUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Activity基类
 */
public abstract class BaseActivity<V, P extends BasePresent> extends AppCompatActivity implements ExtrasContacts, LifecycleProvider<
        ActivityEvent> {
    protected Context context;

    /**
     * Created by the subclass and attached in onCreate, detached in onDestroy; it stays null until
     * onCreate reaches createPresenter.
     */
    protected P mPresenter;
    /**
     * Replays the latest event to new subscribers, so a stream bound after onResume still sees
     * that the activity is resumed.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so this factory is installed before AppCompat tries to
        // install its own; a LayoutInflater accepts only one factory.
        loadTextFont();

        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(ActivityEvent.CREATE);
        StatusUtils.setStatus(this, R.color.WHITE);

        // The setContentView override binds ButterKnife, so annotated views exist before the
        // presenter and initView use them.
        setContentView(bindLayoutId());

        mPresenter = createPresenter();
        mPresenter.attachView(this);

        // HomeActivity stays out of the page list, and the same check in onDestroy keeps each add
        // paired with a remove.
        if (!HomeActivity.class.isInstance(this)) {
            AlivePagesHelper.addActivityForList(this);
        }

        // Any exception from the orientation request is swallowed, so creation still reaches
        // initView and initData.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        // Assigned before initView and initData, which may call enterActivity or showToast; both
        // read context.
        context = this;

        initView();
        initData();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    protected <T> T createApi(Class<T> service) {
        return RxHttp.createApi(service);
    }

    protected abstract int bindLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (!HomeActivity.class.isInstance(this)) {
            AlivePagesHelper.removeActivityFromList(this);
        }
        super.onDestroy();
        // The presenter is detached after super.onDestroy, and DESTROY is emitted last, which ends
        // streams bound through bindToLifecycle or bindUntilEvent(DESTROY).
        mPresenter.detachView();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    /**
     * 跳转页面时-有intent
     */
    public void enterActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 跳转页面时-直接跳转
     */
    public void enterActivity(Class<? extends Activity> clz) {
        enterActivity(new Intent(context, clz));
    }

    /**
     * 跳转页面时-有Bundle
     */
    protected void enterActivity(Class<? extends Activity> clz, Bundle bundle) {
        enterActivity(new Intent(context, clz).putExtras(bundle));
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Activity activity) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    public void showToast(final String msg) {
        showToast(msg, false);
    }

    public void showToast(final String msg, final boolean isCenter) {
        // Posts to the UI thread, so callers on background threads, such as network callbacks, can
        // still show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, msg, isCenter);
            }
        });
    }

    /**
     * Static, so all activities share it; it is loaded from assets once on first use and then
     * reused.
     */
    public static Typeface typeface;

    private void loadTextFont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "FZZDXJW.TTF");
        }
        LayoutInflaterCompat.setFactory(LayoutInflater.from(this), new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Delegating to AppCompat keeps its widget substitution, for example TextView to
                // AppCompatTextView, before the font is applied.
                View view = getDelegate().createView(parent, name, context, attrs);
                // Any TextView subclass, including Button and EditText, gets the shared typeface;
                // other views are returned unchanged.
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTypeface(typeface);
                }
                return view;
            }
        });
    }

    /**
     * Returns an observable of lifecycle events emitted by the component.
     */
    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the counterpart of the event current at subscription. Subscribed
        // while resumed, it stops at PAUSE; subscribed right after CREATE, it stops at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // START is emitted after super, while STOP below is emitted before super, so bound streams
        // end before the platform stops the activity.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    protected Picasso getPicasso() {
        return HiGoApp.getPicasso(getApplicationContext());
    }

    protected <T> T createJsonApi(Class<T> service) {
        return RxHttp.createJsonApi(getApplicationContext(), service);
    }

    public void setTokenInvalid(String msg) {
        // A token-invalid report is acted on only while CacheUtils reports a logged-in user;
        // otherwise it is ignored.
        if (CacheUtils.isLogin(context)) {

            AlivePagesHelper.setTokenInvalid(msg, context);
        }
    }
}
