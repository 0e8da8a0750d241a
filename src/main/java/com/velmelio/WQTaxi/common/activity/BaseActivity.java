/*
 * Base screen that gives every subclass the same setup: a custom font on each inflated TextView,
 * the status bar colour, analytics pause and resume, view binding, and a Fragmentation that tracks
 * a fragment stack. onCreate reads the subclass's layout from bindLayoutId and its fragment
 * container ids from setFragmentContainerIds. Fragment navigation runs through createFragment,
 * showFragment, pushFragment and popFragment, which hand the work to the Fragmentation and do
 * nothing once onDestroy has cleared it. fragmentBackPressed offers a back press to the top
 * fragment first.
 */
package com.velmelio.WQTaxi.common.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.fragment.BaseFragmentListener;
import com.velmelio.WQTaxi.common.fragment.Fragmentation;
import com.velmelio.WQTaxi.common.mvp.IView;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.StatusUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements IView, ExtrasContacts {

    public HiGoApp app;
    public Context context;
    public FragmentManager manager;

    private Fragmentation mFragmentation;

    /**
     * Only a logged-in session is marked invalid. context is assigned in onCreate, so this method
     * and checkIsLogin need onCreate to have run.
     */
    public void setTokenInvalid(String operation) {
        if (CacheUtils.isLogin(context)) {
            AlivePagesHelper.setTokenInvalid(operation, context);
        }
    }

    public void processUpdateVersion(String important_level, String update_use_market) {
      

        // The global flag is true only for level "important". The upgrade check runs only when the
        // market flag is also "yes": for example, ("important","no") sets the flag but skips
        // Beta.checkUpgrade.
        Config.IMPORTANT_LEVEL =
                TextUtils.equals(important_level, "important");
        if (TextUtils.equals(update_use_market, "yes") &&
                TextUtils.equals(important_level, "important")) {
            Beta.checkUpgrade();
        }
    }


    public boolean checkIsLogin(){
        String token= CacheUtils.getToken(context);

        if (TextUtils.isEmpty(token)){
            return false;
        }
        return true;
    }


    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the views exist when ButterKnife looks them up;
        // onCreate's own setContentView call also comes through here.
        ButterKnife.bind(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        if (mFragmentation != null) {
            // On each resume the Fragmentation is asked to reorder its tracked fragment list.
            mFragmentation.reOrderFragmentList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field turns later getTopFragment, push and pop calls into no-ops.
        mFragmentation = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflater factory must be set before super.onCreate, because AppCompat installs its
        // own factory there and an inflater accepts only one.
        loadTextFont();
        super.onCreate(savedInstanceState);
        StatusUtils.setStatus(this, R.color.WHITE);
        context = this;
        app = HiGoApp.getInstance();
        manager =  getSupportFragmentManager();
        // Built before setContentView, so fragments attached during inflation already find it
        // through getFragmentation.
        mFragmentation = new Fragmentation(this, setFragmentContainerIds());
        // bindLayoutId defaults to -1, so subclasses override it to supply a real layout.
        setContentView(bindLayoutId());
    }

    public boolean fragmentBackPressed(){
        BaseFragment fragment = getTopFragment();
        // Returns true only when a top fragment exists and consumes the back press itself;
        // otherwise the caller handles back.
        if (fragment != null && fragment.onBackPressedCapture()){
            return true;
        }
        return false;
    }

    /**
     * Shared by all BaseActivity instances and loaded from assets once, by whichever of
     * loadTextFont or traverseTextFont runs first.
     */
    public static  Typeface typeface;
    private void loadTextFont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets()
                    , "FZZDXJW.TTF");
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                AppCompatDelegate delegate = getDelegate();
                // The AppCompat delegate still builds each view, so AppCompat widgets keep
                // working, and any TextView it returns, including subclasses such as Button, gets
                // the font. When it returns null, the inflater creates the view itself without the
                // font.
                View view = delegate.createView(parent, name, context, attrs);
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(typeface);

                }
                return view;
            }
        });
    }

    private void traverseTextFont(ViewGroup view) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets()
                    , "FZZDXJW.TTF");
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if (v instanceof ViewGroup) {
                //当前child是Layout
                traverseTextFont((ViewGroup) v);
            } else if (v instanceof TextView) {        //当前child是 textview
                TextView tv = (TextView) v;
                tv.setTypeface(typeface);

            }
        }
    }


    //=======================Fragmentation=======================


    public Fragment createFragment(Class<? extends Fragment> cls, Bundle bundle, BaseFragmentListener callback) {
        // Only BaseFragment subclasses are created, because newInstance casts to BaseFragment; any
        // other class, or null, gives null.
        if ((cls != null) && (BaseFragment.class.isAssignableFrom(cls))) {
            return BaseFragment.newInstance(this, cls, bundle, callback);
        }
        return null;
    }

    public Fragmentation getFragmentation() {
        return mFragmentation;
    }

    public BaseFragment getTopFragment() {
        if (mFragmentation != null)
            return mFragmentation.getTopFragment();
        return null;
    }

    public void showFragment(String tagPrevious, int framId, Fragment fragment, int animType) {
        try {
            if (isFinishing())
                return;
            // Nothing happens when the activity is finishing, the fragment is null or the tag is
            // empty. The tag names both the fragment and its back stack entry.
            if ((fragment != null) && (!TextUtils.isEmpty(tagPrevious))) {
                if ((fragment instanceof BaseFragment)) {
                    ((BaseFragment) fragment).setAnimationType(animType);
                }
                FragmentTransaction transaction = this.manager.beginTransaction();

                transaction.replace(framId, fragment, tagPrevious);
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                transaction.addToBackStack(tagPrevious).commitAllowingStateLoss();
                if (mFragmentation != null) {
                    mFragmentation.getFragmentList().add(fragment);
                }
            }
        } catch (Exception e) {
        }
    }

    public void pushFragment(BaseFragment fragment) {
        if (this.mFragmentation != null) {
            this.mFragmentation.dispatchStartTransaction(fragment, 0,0);
        }
    }

    public void pushFragmentWithHideTop(BaseFragment fragment){
        if (this.mFragmentation != null) {
            // Differs from pushFragment only in passing ANIM_DEFAULT instead of 0 as the last
            // argument.
            this.mFragmentation.dispatchStartTransaction(fragment, 0,ANIM_DEFAULT);
        }
    }


    public void popFragment() {
        if (this.mFragmentation != null)
            this.mFragmentation.back(getSupportFragmentManager());
    }

    /**
     * Default is no containers; onCreate hands this array to the Fragmentation.
     */
    protected int[] setFragmentContainerIds() {
        return new int[]{};
    }

    protected int bindLayoutId() {
        return -1;
    }

    public static final int ANIM_BOTTOM = 0;
    public static final int ANIM_DEFAULT = 3;
}
