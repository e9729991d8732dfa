/*
 * Shows and edits the user's profile. refreshView fills the avatar, display name, phone and auth
 * statuses from the cached current user, and runs on every resume and after the edit screens
 * return. The avatar path chains activity results: an album pick under 4 or a camera shot under 2
 * is compressed to a 200 by 200 image whose result returns under 1, which uploads it and stores
 * the new image URL in the cached user. imageUri keeps the pending camera photo across recreation
 * through the saved state. Sex results under 17 and contact address submits update the cache and
 * send modify requests to the server.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.api2.ModifyContactAddrRequest;
import com.selnovia.wanyemarket.request.api2.ModifyHeadRequest;
import com.selnovia.wanyemarket.request.api2.ModifyNameSexRequest;
import com.selnovia.wanyemarket.account.parser.ImageParser;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.widget.ChooseDialog;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.ImageUtil;

/**
 * 个人信息
 */
public class PersonalInfo extends Base implements View.OnClickListener {
    /**
     * Request code for the auth result, whose AuthInfo refreshView turns into the real-name status
     * text.
     */
    static final int REQUEST_AUTH = 100;
    TextView realNameStatusText;
    TextView bankStatusText;
    AuthInfo realNameAuth;
    ImageView avatarView;
    BankInfo bankInfo;
    /**
     * Address sent by submitIdentity; after a successful ModifyContactAddrRequest, its longitude,
     * latitude and text are copied into the cached identity info.
     */
    Address address = new Address();

    @Override
    @SuppressLint("ResourceAsColor")
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Restores the camera photo uri saved in onSaveInstanceState, so a code 2 result can still
        // find its image if the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        initBackNavigation();
        setTitle(R.string.personal_info);
        avatarView = (ImageView) findViewById(R.id.imageView);
        realNameStatusText = (TextView) findViewById(R.id.textView2);
        bankStatusText = (TextView) findViewById(R.id.textView3);

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_personalnfo;
    }

    /**
     * Shared request code for ModifyName and ChangePhone; either result simply triggers
     * refreshView.
     */
    public final static int REQUEST_MODIFY = 170;

    public void refreshView() {
        // The avatar loads with rounded corners, and the name line falls back to the phone number
        // when the name is empty.
        Glide.with(this).load(getCurrentUser().getImg()).transform(new BitmapTransformation[]{new RoundedCornersTransform(this)}).into(avatarView);
        if (TextUtils.isEmpty(getCurrentUser().getName())) {
            ((TextView) findViewById(R.id.textView1)).setText(getCurrentUser().getTel());
        } else {
            ((TextView) findViewById(R.id.textView1)).setText(getCurrentUser().getName());
        }
        ((TextView) findViewById(R.id.textView4)).setText(getCurrentUser().getTel());
        // Each status string is picked from a resource array by the parsed status, so status "1"
        // selects the second entry; each line runs only once its info object is set.
        if (bankInfo != null) {
            bankStatusText.setText(getResources().getStringArray(R.array.bank_auth_names)[Integer.parseInt(bankInfo.getStatus())]);
        }
        if (realNameAuth != null) {
            realNameStatusText.setText(getResources().getStringArray(R.array.real_name_auth_names)[Integer.parseInt(realNameAuth.getStatus())]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Choice 2 opens the camera and keeps the returned uri in imageUri for the code 2
                // result; any other choice than 1 or 2 does nothing.
                new ChooseDialog(this, new ChooseDialog.OnChooseListener() {
                    @Override
                    public void onChoose(int id) {
                        switch (id) {
                            case 1:
                                // Album picks come back with request code 4, which starts the
                                // 200 by 200 crop into imagePath, uploaded when it returns under 1.
                                ImageUtil.pickFromAlbum(PersonalInfo.this, 4);
                                break;
                            case 2:
                                imageUri = ImageUtil.openCamera(PersonalInfo.this);
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.button2:
                startActivityForResult(new Intent(this, ModifyName.class), REQUEST_MODIFY);
                break;
            case R.id.button5:
                startActivityForResult(new Intent(this, ChangePhone.class), REQUEST_MODIFY);
                break;
        }
    }

    /**
     * Path of the compressed 200 by 200 image waiting for the code 1 upload; both the album and
     * camera branches set it.
     */
    public String imagePath;
    public Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: {
                //拍照完成
                if (imageUri == null) {
                    if (data == null) break;
                    imageUri = data.getData();
                    if (imageUri == null) {
                        imageUri = data.getParcelableExtra("data");
                    }
                }
                // The photo goes to the 200 by 200 crop, whose result comes back under request
                // code 1 and is uploaded there. The stored uri is then cleared so the next capture
                // starts fresh.
                imagePath = ImageUtil.compressImage(this, imageUri, 200, 200, 1);
                imageUri = null;
            }
            break;
            case REQUEST_MODIFY: {
                refreshView();
            }
            break;
            // The AuthInfo is only stored here; it shows when onResume calls refreshView, which
            // Android runs after this callback.
            case REQUEST_AUTH: {
                if (data == null) break;
                realNameAuth = (AuthInfo) data.getSerializableExtra(AuthInfo.class.getName());
            }
            break;
            case 4: {
                //从相册选取完成
                if (data != null) {
                    // The album uri is first turned into a file path, and compressImage then
                    // replaces imagePath with the path it returns for the code 1 step.
                    imagePath = ImageUtil.getPathFromUri(this, data.getData());
                    imagePath = ImageUtil.compressImage(this, imagePath, 200, 200, 1);
                }
            }
            break;
            case 17: {
                // Needs result code 17 and a sex extra. The cached user and user settings always
                // take the new value, but the server request is sent only when it differs from the
                // old one, compared as strings: old 1 and new 2 sends it, old 1 and new 1 does
                // not.
                if (resultCode == 17 && data.hasExtra("sex")) {
                    String newSex = data.getExtras().getString("sex");
                    String oldSex = String.valueOf(getCurrentUser().getSex());
                    //是否有修改，有修改提交修改过的信息
                    User user = getCurrentUser();
                    user.setSex(Integer.parseInt(newSex));
                    MyApplication.getInstance().saveCache("USR", user);
                    MyApplication.getInstance().getUserSettings().setSex(getCurrentUser().getSex());
                    if (!oldSex.equals(newSex)) {
                        sendRequest(new ModifyNameSexRequest(getCurrentUser()), -1);
                    }
                    refreshView();
                }
            }
            break;
            case 1: {
                //上传头像
                if (data != null && imagePath != null) {
                    // The upload needs both a returned intent and a prepared imagePath. On
                    // success, the parsed image URL is written to the cached user and the avatar
                    // reloads from it.
                    sendRequest(new ModifyHeadRequest(imagePath), new ResponseCallback() {
                        @Override
                        public void onSuccessBody(String body) throws Exception {
                            super.onSuccessBody(body);
                            ImageParser parser1 = new ImageParser();
                            parser1.parse(body);
                            User user = getCurrentUser();
                            user.setImg(parser1.getImg());
                            MyApplication.getInstance().saveCache("USR", user);
                            Glide.with(PersonalInfo.this).load(getCurrentUser().getImg()).transform(new BitmapTransformation[]{new RoundedCornersTransform(PersonalInfo.this, 5)}).into(avatarView);

                        }
                    }, R.string.HINT_UPDATA_ICON);
                }
            }
            break;
        }
    }

    /**
     * Sends the stored address with the real name, contact name and contact phone from the current
     * identity info; the reply is handled in onRequestSuccess.
     */
    public void submitIdentity() {
        sendRequest(new ModifyContactAddrRequest(address, getIdentityInfo().getReal_name(), getIdentityInfo().getLianxi_name(), getIdentityInfo().getLianxi_tel()), R.string.wait);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // A name or sex reply is only parsed, since the cached user was updated before the request
        // was sent.
        if (request instanceof ModifyNameSexRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
        } else if (request instanceof ModifyContactAddrRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            // The identity info takes the submitted address's longitude, latitude and text and is
            // cached under its class name, and then the address is shown on screen.
            IdentityInfo info = getIdentityInfo();
            info.setLon(address.getLongitude());
            info.setLat(address.getLatitude());
            info.setAddress(address.getAddress());
            MyApplication.getInstance().saveCache(IdentityInfo.class.getName(), info);//保存联系信息到缓存
            ((TextView) findViewById(R.id.textView5)).setText(address.getAddress());
            showToast("修改成功");
        }
    }
}
