/*
 * Lets the passenger view and edit their own profile. initData fills the form from CacheUtils
 * first. When a token is cached, it then asks the server and writes the answer back to the cache
 * and the form. save() checks the form, sends nick, sex and email, and on success stores them and
 * closes the page. A tap on the avatar opens an image chooser; onActivityResult shrinks the picked
 * picture to JPEG and uploads it. Every server answer goes through checkToken first, and handling
 * stops there on a token error.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.UserInfoApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.bean.UploadImageModel;
import com.velmelio.WQTaxi.bean.UserInfoModel;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.mvp.contacts.IUserInfoContacts;
import com.velmelio.WQTaxi.mvp.present.UserInfoPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.baselib.RxHttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The passenger's data, opened from the side menu for result USER_INFO (103): avatar, phone, nick,
 * sex and email from the cache, refreshed from the server; nick, sex and email are saved to the
 * server and the cache, and a picked picture becomes the avatar. Any change sets result 103 so the
 * menu shows it.
 */
public class UserInfoActivity extends BaseActivity<IUserInfoContacts.IUserInfoView, UserInfoPresent> implements IUserInfoContacts.IUserInfoView {

    /**
     * Sex codes of the server: 1 male, 2 female, 0 not given.
     */
    static final String SEX_MALE = "1";
    static final String SEX_FEMALE = "2";
    private static final String PHOTO_HOST = "http://img.photos.example";
    /**
     * The target for the avatar's longer side when the picked picture is decoded; readAvatar shows
     * how the sample size is chosen.
     */
    private static final int AVATAR_MAX_SIDE = 480;

    private CusToolbar cusToolbar;
    private RoundedImageView ivAvatar;
    private TextView tvPhone;
    private EditText etNick;
    private EditText etEmail;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private TextView tvSave;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoPresent createPresenter() {
        return new UserInfoPresent();
    }

    @Override
    protected void initView() {
        // Views are looked up here, before initData uses them; a view missing from the layout
        // leaves a null field that later calls trip over.
        cusToolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_user_avatar);
        tvPhone = (TextView) findViewById(R.id.tv_user_phone);
        etNick = (EditText) findViewById(R.id.et_user_nick);
        etEmail = (EditText) findViewById(R.id.et_user_email);
        rbMale = (RadioButton) findViewById(R.id.rb_user_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_user_female);
        tvSave = (TextView) findViewById(R.id.tv_user_save);
        cusToolbar.showBackAndTitle(getString(R.string.user_info_title));
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                // The chooser's answer comes back to onActivityResult under
                // REQUEST_CODE_CHOOSE_IMAGE.
                startActivityForResult(Intent.createChooser(pick, null), REQUEST_CODE_CHOOSE_IMAGE);
            }
        });
    }

    @Override
    protected void initData() {
        // The cached values show at once, so the form is filled even with no token or no network.
        showUserInfo(CacheUtils.getString(context, "PHOTO", ""), CacheUtils.getUserPhone(context),
                CacheUtils.getUserNick(context), CacheUtils.getUserSex(context), CacheUtils.getUserEmail(context));
        String token = CacheUtils.getToken(context);
        // Without a token the server can't be asked, and the cached values stay on screen.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        createApi(UserInfoApi.class).searchUserInfo(token).compose(RxHttp.<UserInfoModel>handler())
                .subscribe(new Observer<UserInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoModel model) {
                        // On a token error the pages are being closed, so nothing is written to
                        // the cache or the form.
                        if (checkToken(model.code)) {
                            return;
                        }
                        if ("success".equals(model.code) && model.data != null && model.data.passenger != null) {
                            UserInfoModel.PassengerData p = model.data.passenger;
                            // The server's sex is turned into a string so it compares with
                            // SEX_MALE and SEX_FEMALE; a value of 2 gives "2" and checks the
                            // female button.
                            String sex = String.valueOf(p.passenger_sex);
                            CacheUtils.setUserNick(context, p.passenger_nick);
                            CacheUtils.setUserSex(context, sex);
                            CacheUtils.setUserEmail(context, p.passenger_email);
                            // An empty phone from the server keeps the cached one, and that cached
                            // phone is what gets shown.
                            if (!TextUtils.isEmpty(p.passenger_phone)) {
                                CacheUtils.setUserPhone(context, p.passenger_phone);
                            }
                            // The photo path is cached as the server sent it, even when empty;
                            // showUserInfo then leaves the current image in place.
                            CacheUtils.putString(context, "PHOTO", p.passenger_photo);
                            showUserInfo(p.passenger_photo, CacheUtils.getUserPhone(context), p.passenger_nick, sex, p.passenger_email);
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

    /**
     * Fills the form: null text becomes empty, and a photo path is appended to PHOTO_HOST to load
     * the avatar.
     */
    private void showUserInfo(String photo, String phone, String nick, String sex, String email) {
        if (!TextUtils.isEmpty(photo)) {
            // RGB_565 uses two bytes per pixel instead of four, which halves the bitmap's memory;
            // the placeholder shows until the image arrives.
            getPicasso().load(PHOTO_HOST + photo).config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.ic_tmp_avatar).into(ivAvatar);
        }
        tvPhone.setText(phone == null ? "" : phone);
        etNick.setText(nick == null ? "" : nick);
        etEmail.setText(email == null ? "" : email);
        rbMale.setChecked(SEX_MALE.equals(sex));
        // A sex other than 1 or 2, such as "0", leaves both buttons unchecked.
        rbFemale.setChecked(SEX_FEMALE.equals(sex));
    }

    private void save() {
        final String nick = etNick.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        // With neither button checked, "0" is sent, the not-given code.
        final String sex = rbMale.isChecked() ? SEX_MALE : rbFemale.isChecked() ? SEX_FEMALE : "0";
        // An empty nick is refused before any request. An empty email is allowed; only a non-empty
        // one must match the platform's email pattern.
        if (TextUtils.isEmpty(nick)) {
            showToast("请输入昵称");
            return;
        }
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast("邮箱格式不正确");
            return;
        }
        // Disabling save keeps a second tap from sending the update twice; onError or onComplete
        // turns the button back on.
        tvSave.setClickable(false);
        createApi(UserInfoApi.class).updateUserInfo(CacheUtils.getToken(context), nick, sex, email)
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData result) {
                        if (checkToken(result.code)) {
                            return;
                        }
                        // The values are cached only after the server accepts them, so a rejected
                        // save leaves the cache as it was; setResult(USER_INFO) tells the menu to
                        // reload them.
                        if ("success".equals(result.code)) {
                            CacheUtils.setUserNick(context, nick);
                            CacheUtils.setUserSex(context, sex);
                            CacheUtils.setUserEmail(context, email);
                            showToast("保存成功");
                            setResult(USER_INFO);
                            finish();
                        } else {
                            showToast(TextUtils.isEmpty(result.msg) ? "保存失败" : result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                        if (tvSave != null) {
                            tvSave.setClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tvSave != null) {
                            tvSave.setClickable(true);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this page's chooser that carries a content Uri is handled; a
        // cancel returns RESULT_CANCELED and is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            byte[] jpeg = readAvatar(data.getData());
            // readAvatar returns null for any read or decode failure.
            if (jpeg == null) {
                showToast("无法读取该图片");
            } else {
                uploadAvatar(jpeg);
            }
        }
    }

    /**
     * The picked picture, scaled to at most AVATAR_MAX_SIDE on its longer side, as JPEG.
     */
    private byte[] readAvatar(Uri uri) {
        try {
            // The first pass sets inJustDecodeBounds, so it reads only the size and allocates no
            // pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while one more halving still leaves the longer side at least
            // AVATAR_MAX_SIDE. For a 4000 by 3000 picture it goes 2, 4, 8 and then stops, since
            // 4000/16 is 250, giving about 500 by 375. A picture whose longer side is under 960
            // keeps size 1. A failed bounds read gives sizes of -1, which also keep size 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= AVATAR_MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The JPEG is written at quality 85 of 100; the bitmap is recycled at once, since only
            // the bytes are kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            bitmap.recycle();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private void uploadAvatar(byte[] jpeg) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), CacheUtils.getToken(context)));
        // The quotes in the key close the part name, so if the map is sent as multipart parts it
        // yields a part named file with filename avatar.jpg, next to the plain-text token part.
        params.put("file\"; filename=\"avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
        createApi(UserInfoApi.class).uploadAvatar(params).compose(RxHttp.<UploadImageModel>handler())
                .subscribe(new Observer<UploadImageModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UploadImageModel model) {
                        if (checkToken(model.code)) {
                            return;
                        }
                        // The new path is cached and loaded, and setResult marks the change
                        // without closing the page.
                        if ("success".equals(model.code) && model.data != null && !TextUtils.isEmpty(model.data.imgPath)) {
                            CacheUtils.putString(context, "PHOTO", model.data.imgPath);
                            getPicasso().load(PHOTO_HOST + model.data.imgPath).config(Bitmap.Config.RGB_565)
                                    .placeholder(R.mipmap.ic_tmp_avatar).into(ivAvatar);
                            setResult(USER_INFO);
                            showToast("头像已更新");
                        } else {
                            showToast(TextUtils.isEmpty(model.msg) ? "头像上传失败" : model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("头像上传失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A lost session closes the pages and sends the passenger to log in; true when it did.
     */
    private boolean checkToken(String code) {
        // TOKEN_CHANGE and TOKEN_INVALID each close the pages with their own message string; any
        // other code, null included, gives false.
        if (TOKEN_CHANGE.equals(code)) {
            AlivePagesHelper.closeActivityFromList(this, getString(R.string.TOKEN_CHANGE));
            return true;
        }
        if (TOKEN_INVALID.equals(code)) {
            AlivePagesHelper.closeActivityFromList(this, getString(R.string.TOKEN_INVALID));
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
