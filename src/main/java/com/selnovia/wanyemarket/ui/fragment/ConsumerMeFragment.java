/*
 * Shows the consumer's profile page: avatar, name, phone, a login prompt and a membership button,
 * plus entry buttons for collections, comments, tracks, card records, complaints and member
 * benefits. Login state and user data are read from the hosting ConsumerUnionActivity each time
 * the page resumes or becomes visible, and the views switch between a logged-in and a logged-out
 * layout. Click handling reuses the same login check: most entries open their screen only for a
 * logged-in user and otherwise open Login with EXTRA_BACK set to true. The user field keeps the
 * values from the last refresh, and the membership button acts on them.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.BecomeVipActivity;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.me.MyVipCardActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerCollectActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerTrackActivity;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.GlideUtil.CircleCrop;

/**
 * 消费者个人端
 */

public class ConsumerMeFragment extends Fragment implements View.OnClickListener {
    ImageView avatarView;
    private TextView nameText;
    private TextView telText;
    private Button vipButton;
    private TextView loginText;
    //用户
    User user = new User();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consumer_me_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = (ImageView) view.findViewById(R.id.imageView1);

        avatarView.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.name_tv);
        telText = (TextView) view.findViewById(R.id.tel_tv);
        loginText = (TextView) view.findViewById(R.id.login_tv);
        loginText.setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);
        view.findViewById(R.id.button6).setOnClickListener(this);
        view.findViewById(R.id.button7).setOnClickListener(this);
        vipButton = (Button) view.findViewById(R.id.vip_bt);
        vipButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a login or membership change made in another screen, such
        // as after returning from Login.
        refreshUserState();

    }

    public Uri photoUri;
    public String photoPath;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In a pager, the hint rather than onResume signals that this page came into view, so the
        // state is refreshed here as well.
        if (isVisibleToUser) {
            refreshUserState();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 刷新用户界面的状态
     */
    private void refreshUserState() {
        // The activity must be a ConsumerUnionActivity; the user is stored before the login check
        // so onClick can read it later.
        user = ((ConsumerUnionActivity) getActivity()).getCurrentUser();
        if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
            // The avatar is drawn circular through CircleCrop, with the default avatar shown until
            // the image loads.
            com.bumptech.glide.Glide.with(this).load(user.getImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCrop(getActivity())}).placeholder(R.mipmap.personal_icon_default_avatar).into(avatarView);
            vipButton.setVisibility(View.VISIBLE);
            telText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(user.getName());
            telText.setText(user.getTel());
            loginText.setVisibility(View.GONE);
            // isVip 0 offers membership and 1 offers the card; any other value leaves the button
            // text as it was.
            if (user.getIsVip()==0) {
                vipButton.setVisibility(View.VISIBLE);
                vipButton.setText("成为会员");
            }else if (user.getIsVip()==1){
                vipButton.setVisibility(View.VISIBLE);
                vipButton.setText("我的会员卡");
            }
        } else {
            // When logged out, only the login prompt is shown; the avatar image is left as it was.
            loginText.setVisibility(View.VISIBLE);
            vipButton.setVisibility(View.GONE);
            telText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Each gated entry repeats the same pattern: open the screen when logged in,
                // otherwise open Login with EXTRA_BACK true.
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), ConsumerCollectActivity.class).putExtra(LatLng.class.getName(), ((ConsumerUnionActivity) getActivity()).getLatLng()));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }

                break;
            case R.id.button2:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    // IBrowser receives a title and a relative page path through the TITLE and URL
                    // extras.
                    startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.my_value)).putExtra("URL", "yh_h5_union_mycomment_1_1.html?"));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button3:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), ConsumerTrackActivity.class).putExtra(LatLng.class.getName(), ((ConsumerUnionActivity) getActivity()).getLatLng()));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }

                break;
            case R.id.button4:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.vip_record)).putExtra("URL", "yh_h5_union_cardrecord_1_1.html?"));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button6:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyComplain.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }

                break;
            case R.id.button7:
                // Member benefits open without a login check.
                startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", "会员权益").putExtra("URL", "yh_h5_rich_text_1_0.html?id=2&"));
                break;
            case R.id.vip_bt:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    // Uses the isVip value captured at the last refresh, not a new read from the
                    // activity.
                    if (user.getIsVip()==0) {
                        startActivity(new Intent(getActivity(), BecomeVipActivity.class));
                    }else if (user.getIsVip()==1){
                        startActivity(new Intent(getActivity(), MyVipCardActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }

                break;
            case R.id.login_tv:
                startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                break;
            case R.id.imageView1:
                if (((ConsumerUnionActivity) getActivity()).isLoggedIn()) {
                    ((ConsumerUnionActivity) getActivity()).showPhotoChooser();
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
        }
    }

    public void loadAvatar(String avatarUrl) {
        // Unlike refreshUserState, this load uses the activity as the Glide context and sets no
        // placeholder.
        com.bumptech.glide.Glide.with(getActivity()).load(avatarUrl).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCrop(getActivity())}).into(avatarView);
    }
}
