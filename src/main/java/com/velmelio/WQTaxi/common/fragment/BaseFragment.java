/*
 * Base fragment that inflates and binds its layout, can apply a shared custom font, and carries
 * request and result codes in its arguments Bundle. While attached to a BaseActivity it holds that
 * activity's Fragmentation, taken in onAttach and dropped in onDetach. newInstance builds a
 * fragment by class name with the given arguments and an untyped callback. The result fields are
 * read back through getRequestCode, getResultCode and getResultBundle.
 */
package com.velmelio.WQTaxi.common.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.common.activity.BaseActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;

public class BaseFragment extends Fragment implements View.OnTouchListener, ExtrasContacts {

    protected View contentView;

    protected Fragmentation mFragmentation;

    /**
     * Same values as the platform's Activity.RESULT_OK and RESULT_CANCELED.
     */
    public final static int RESULT_OK = -1;
    public final static int RESULT_CANCELED = 0;

    private int mAnimationType = BaseActivity.ANIM_DEFAULT;

    private int mRequestCode = 0;

    private int mResultCode = RESULT_CANCELED;

    private Bundle mResultBundle;

    public static Typeface typeface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parseBundle(bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's top-level layout_ attributes are not applied.
        // bindLayoutId defaults to -1, so subclasses supply a real layout.
        contentView = inflater.inflate(bindLayoutId(), null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    public void loadTextFont() {
        // Needs contentView, so it only has an effect after onCreateView; a root that is not a
        // ViewGroup is skipped.
        if (contentView != null && contentView instanceof ViewGroup) {
            traverseTextFont((ViewGroup) contentView);
        }
    }

    private void traverseTextFont(ViewGroup view) {
        // This static font is separate from BaseActivity.typeface and is loaded once. getContext()
        // must be non-null, so the fragment has to be attached.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets()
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            // Hosts other than BaseActivity leave mFragmentation null.
            this.mFragmentation = ((BaseActivity) context).getFragmentation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFragmentation != null)
            mFragmentation = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int bindLayoutId() {
        return -1;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle args) {
    }

    /**
     * BaseActivity.fragmentBackPressed asks the top fragment this; returning true means the
     * fragment consumed the back press.
     */
    public boolean onBackPressedCapture() {
        return false;
    }

    public boolean checkIsLogin() {
        String token = CacheUtils.getToken(getContext());

        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    protected BaseFragmentListener callback;

    protected void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to 0, which for the result code equals RESULT_CANCELED.
            this.mRequestCode = bundle.getInt("fragmentation_arg_request_code", 0);
            this.mResultCode = bundle.getInt("fragmentation_arg_result_code", 0);
            this.mResultBundle = bundle.getBundle("fragmentation_arg_bundle");
        }
    }

    public static Fragment newInstance(Context context, Class<? extends Fragment> cls, Bundle bundle, BaseFragmentListener callback) {
        // Fragment.instantiate creates the class by name with bundle as its arguments. The cast
        // assumes a BaseFragment subclass, which createFragment checks first.
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(context, cls != null ? cls.getName() : null, bundle);
        // The callback is set on the instance, not stored in the arguments.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            view.setOnTouchListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view, so touches no child
        // handled don't fall through to views beneath a stacked fragment.
        return true;
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null when the fragment is detached or the host is not a BaseActivity.
        if ((activity != null) && ((activity instanceof BaseActivity))) {
            return (BaseActivity) activity;
        } else {
            return null;
        }
    }

    public void setAnimationType(int type) {
        this.mAnimationType = type;
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.mResultCode = resultCode;
        this.mResultBundle = bundle;

        // The values are mirrored into the arguments under the same keys parseBundle reads.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("fragmentation_arg_result_code", this.mResultCode);
        args.putBundle("fragmentation_arg_bundle", this.mResultBundle);
    }

    public int getRequestCode() {
        return this.mRequestCode;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public Bundle getResultBundle() {
        return this.mResultBundle;
    }
}
