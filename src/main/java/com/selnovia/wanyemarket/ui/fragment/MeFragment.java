/*
 * Builds the account tab: it shows the signed-in user's profile, membership state and order
 * counters, sends each menu button to its screen, shares an invite link, and fills a grid of
 * recommended goods. onViewCreated binds the views, registers this fragment as the one click
 * listener, and sends the recommendation request. refreshUi redraws the profile area from Main's
 * login state whenever the tab becomes visible or the user logs out, and asks the server for fresh
 * order counts. The host activity is cast to both Main and Base throughout, so it must be both.
 * State shared across methods is the cached user object, the view references and the
 * recommended-goods list behind the grid adapter.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.GetListSumRequest;
import com.selnovia.wanyemarket.request.api.RecommendDefaultRequest;
import com.selnovia.wanyemarket.parser.OrderSumParser;
import com.selnovia.wanyemarket.parser.RecommendGoodsParser;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.bean.RecommendGoods;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.RecommendGoodsAdapter;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.About;
import com.selnovia.wanyemarket.ui.me.BecomeVipActivity;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.me.Integral;
import com.selnovia.wanyemarket.ui.me.MyGoodsCollect;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.MyVipCardActivity;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.me.VipCardManageActivity;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.ui.me.order.refund.TuiHuanHuoActivity;
import com.selnovia.wanyemarket.ui.quan.Coupons;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ShareSheet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;
import org.cj.androidexception.SessionTimeoutException;

/**
 * Every clickable view is routed through the single onClick switch below, so a new button needs
 * both a setOnClickListener call in onViewCreated and a matching case.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    RelativeLayout personalLayout;

    ImageView avatarIv;

    TextView nameTv;
    TextView telTv;
    TextView pendingPayTv;
    TextView pendingShipTv;
    TextView pendingReceiveTv;
    TextView pendingReviewTv;
    TextView setTv;

    TextView logoutTv;

    RecommendGoodsAdapter adapter;
   private ImageButton howToJoinBtn;

    private TextView pointsTv;
    private Button vipBtn;
    private TextView vipTv;
    private ImageView consumerUnionIv;
    private Button cardManageBtn;
    private TextView cardNoTv;


    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Guards refreshUi and setUserVisibleHint: the view fields stay null until onViewCreated runs,
     * and touching them before that would throw.
     */
    boolean viewCreated = false;
    /**
     * Starts as an empty User so that the VIP click and the share URL have an object to read
     * before Main supplies the real one. refreshUi replaces it on each logged-in redraw.
     */
    User user = new User();
    /**
     * Backing list handed to the grid adapter; onRecommendLoaded appends to it and then notifies
     * the adapter.
     */
    List<RecommendGoods> recommendGoods = new ArrayList<RecommendGoods>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * Binds the views, sizes the banner, wires the click targets, attaches the adapter and only
     * then sends the recommendation request. The adapter must exist before any response can reach
     * onRecommendLoaded, which calls adapter.notifyDataSetChanged.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Snapshot of the user at view creation; refreshUi reads it again from Main on each
        // logged-in redraw.
        user = ((Main) getActivity()).getCurrentUser();
        personalLayout = (RelativeLayout) view.findViewById(R.id.personal_layout);
        avatarIv = (ImageView) view.findViewById(R.id.imageView1);
        nameTv = (TextView) view.findViewById(R.id.textView1);
        telTv = (TextView) view.findViewById(R.id.textView2);
        pendingShipTv = (TextView) view.findViewById(R.id.textView3);
        pendingReceiveTv = (TextView) view.findViewById(R.id.textView4);
        pendingPayTv = (TextView) view.findViewById(R.id.textView5);
        pendingReviewTv = (TextView) view.findViewById(R.id.textView6);
        cardNoTv = (TextView) view.findViewById(R.id.card_no_tv);
        consumerUnionIv = (ImageView) view.findViewById(R.id.consumer_union_iv);
        // The banner spans the full screen width and is a quarter as tall, using integer division;
        // a 1080-pixel-wide screen gives 1080 by 270. The params object is changed in place before
        // the view is first laid out.
        ViewGroup.LayoutParams layoutParams = consumerUnionIv.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        layoutParams.height = AppConfig.getInstance().getScreenWidth() / 4;
        String pendingData = ((Main) getActivity()).getPendingData();
        // Loads the image address held by Main into the banner, showing the net14 placeholder
        // until it arrives or if it fails.
        Glide.with(getActivity()).load(pendingData).placeholder(R.mipmap.net14).into(consumerUnionIv);
        consumerUnionIv.setOnClickListener(this);
        setTv = (TextView) view.findViewById(R.id.set);
        pointsTv = (TextView) view.findViewById(R.id.points_tv);
        logoutTv = (TextView) view.findViewById(R.id.btn1);
        vipBtn = (Button) view.findViewById(R.id.vip_bt);
        cardManageBtn = (Button) view.findViewById(R.id.card_manage_bt);
        vipTv = (TextView) view.findViewById(R.id.vip_tv);
        vipTv.setOnClickListener(this);
        cardManageBtn.setOnClickListener(this);
        vipBtn.setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);

        view.findViewById(R.id.button5).setOnClickListener(this);
        view.findViewById(R.id.button7).setOnClickListener(this);
        view.findViewById(R.id.button8).setOnClickListener(this);
        view.findViewById(R.id.button9).setOnClickListener(this);
        view.findViewById(R.id.button10).setOnClickListener(this);

        view.findViewById(R.id.button12).setOnClickListener(this);
        view.findViewById(R.id.button13).setOnClickListener(this);
        view.findViewById(R.id.button14).setOnClickListener(this);
        view.findViewById(R.id.button17).setOnClickListener(this);

        view.findViewById(R.id.button18).setOnClickListener(this);
        view.findViewById(R.id.button19).setOnClickListener(this);
        view.findViewById(R.id.button20).setOnClickListener(this);
        view.findViewById(R.id.button21).setOnClickListener(this);
        view.findViewById(R.id.button22).setOnClickListener(this);
        view.findViewById(R.id.button23).setOnClickListener(this);
        view.findViewById(R.id.button24).setOnClickListener(this);
        view.findViewById(R.id.button6).setOnClickListener(this);

        view.findViewById(R.id.button2_2).setOnClickListener(this);
        howToJoinBtn = (ImageButton) view.findViewById(R.id.button16);
        howToJoinBtn.setOnClickListener(this);
        // The set_ string is parsed as HTML, so it may carry markup that a plain setText call
        // would show literally.
        setTv.setText(Html.fromHtml(getString(R.string.set_)));
        setTv.setOnClickListener(this);
        view.findViewById(R.id.personal_layout).setOnClickListener(this);
        // The message button is hidden here, so its click case in onClick is not reached from this
        // layout as it stands.
        view.findViewById(R.id.bt_msg).setVisibility(View.GONE);
        view.findViewById(R.id.btn1).setOnClickListener(this);
        adapter = new RecommendGoodsAdapter(getActivity(), recommendGoods);
        ((GridView) view.findViewById(R.id.gridView)).setAdapter(adapter);
        ((Base) getActivity()).sendRequest(new RecommendDefaultRequest(), -1);
    }


    /**
     * Refreshes only when the tab becomes visible and the view already exists. A pager may deliver
     * this hint before onCreateView, and the viewCreated check keeps refreshUi away from null
     * views in that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && viewCreated) {
            refreshUi();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Redraws the header in one of two modes. Logged in: it takes the user from Main, sets the VIP
     * controls and card number, starts an order-count request, and shows name, phone, avatar and
     * logout. Logged out: it shows the unlogged avatar and login text and hides every user-only
     * control. Does nothing until the view has been created.
     */
    public void refreshUi() {
        if (viewCreated) {
            if (((Main) getActivity()).isLoggedIn()) {
                user = ((Main) getActivity()).getCurrentUser();
                cardManageBtn.setVisibility(View.VISIBLE);
                // Only isVip values 0 and 1 are handled. Any other value leaves the VIP button and
                // label as they were from the previous redraw.
                if (user.getIsVip()==0) {
                    vipBtn.setVisibility(View.VISIBLE);
                    vipTv.setVisibility(View.GONE);
                    vipBtn.setText("成为会员");
                } else if (user.getIsVip()==1) {
                    vipBtn.setVisibility(View.VISIBLE);
                    vipTv.setVisibility(View.VISIBLE);
                    vipBtn.setText("我的会员");
                }
                // Card number is wrapped in parentheses for members, so card number 123 is shown
                // as "(123)". Non-members get the field hidden.
                if (user.getIsVip()==1) {
                    cardNoTv.setVisibility(View.VISIBLE);
                    cardNoTv.setText("("+user.getCard_no()+")");
                } else {
                    cardNoTv.setVisibility(View.GONE);
                }

                // Order counters are shown only when not zero
                ((Base) getActivity()).sendRequest(new GetListSumRequest(), Objects.requireNonNull((Base) getActivity()).new ResponseCallback() {
                    @Override
                    public void onSuccessBody(String resultJson) throws Exception {
                        super.onSuccessBody(resultJson);
                        // Parses the order-sum response and updates four counters, one per order
                        // state. Each uses the tx_tick format string, rendered as HTML.
                        OrderSumParser orderSumParser = new OrderSumParser();
                        orderSumParser.parse(resultJson);

                        // The count is compared as a string. A value of "3" shows the counter with
                        // "3" put into tx_tick. Exactly "0" hides it, though its text is still set
                        // underneath.
                        pendingShipTv.setVisibility(orderSumParser.getOrderSum().getDfh().equals("0") ? View.GONE : View.VISIBLE);
                        pendingShipTv.setText(Html.fromHtml(getString(R.string.tx_tick,
                                orderSumParser.getOrderSum().getDfh())));
                        pendingReceiveTv.setVisibility(orderSumParser.getOrderSum().getDsh().equals("0") ? View.GONE : View.VISIBLE);
                        pendingReceiveTv.setText(Html.fromHtml(getString(R.string.tx_tick,
                                orderSumParser.getOrderSum().getDsh())));
                        pendingPayTv.setVisibility(orderSumParser.getOrderSum().getDfk().equals("0") ? View.GONE : View.VISIBLE);
                        pendingPayTv.setText(Html.fromHtml(getString(R.string.tx_tick,
                                orderSumParser.getOrderSum().getDfk())));
                        pendingReviewTv.setVisibility(orderSumParser.getOrderSum().getDpj().equals("0") ? View.GONE : View.VISIBLE);
                        pendingReviewTv.setText(Html.fromHtml(getString(R.string.tx_tick,
                                orderSumParser.getOrderSum().getDpj())));
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        // Only a session timeout is passed to the activity's error handling. Any
                        // other failure is dropped, and the counters keep whatever they last
                        // showed.
                        if (error instanceof SessionTimeoutException) {
                            ((Base) getActivity()).handleError(error);
                        }
                    }
                }, -1);
                telTv.setVisibility(View.VISIBLE);
                // Falls back to the phone number when the user has no name, so the header is never
                // left blank for a logged-in user with an empty name.
                if (TextUtils.isEmpty(user.getName())) {
                    nameTv.setText(user.getTel());
                } else {
                    nameTv.setText(user.getName());
                }
                logoutTv.setVisibility(View.VISIBLE);
                // Phone line is formatted by DensityUtil.formatPhone, while the name fallback
                // above uses the raw number.
                telTv.setText(DensityUtil.formatPhone(user.getTel()));
                // Avatar is loaded with a rounded-corner transform of radius 5 and the default
                // avatar as placeholder; a null or failed image leaves that placeholder in place.
                Glide.with(this).load(user.getImg()).transform(new RoundedCornersTransform(getActivity(), 5)).placeholder(R.mipmap.personal_icon_default_avatar).into(avatarIv);
            } else {
                // Logged-out state: every counter and user-only control is hidden, so no numbers
                // or card details from the previous user stay on screen.
                avatarIv.setImageResource(R.mipmap.personal_avatar_unlogin_normal);
                nameTv.setText(R.string.login);
                cardManageBtn.setVisibility(View.GONE);
                telTv.setVisibility(View.GONE);
                pendingShipTv.setVisibility(View.GONE);
                pendingReceiveTv.setVisibility(View.GONE);
                pendingPayTv.setVisibility(View.GONE);
                pendingReviewTv.setVisibility(View.GONE);
                logoutTv.setVisibility(View.GONE);

                vipBtn.setVisibility(View.GONE);
                vipTv.setVisibility(View.GONE);
                cardNoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches clicks by view id. Most entries that need an account test Main.isLoggedIn first
     * and otherwise open Login with EXTRA_BACK set. Order entries open MyOrder with a tab index in
     * "POS": button1 and button2_2 give 0, button4 gives 1, button2 gives 2, button3 gives 3 and
     * button5 gives 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2_2: // 待发货: MyOrder has no tab of its own for it
            case R.id.button1:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 0));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button2:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 2));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button3:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 3));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.btn1: {
                // Logout asks first. Nothing changes unless the dialog reports confirmed as true.
                new ConfirmDialog(getActivity(), "是否要退出登录？", new ConfirmDialog.OnConfirmResultListener() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            // Keep only the phone number and address of the cached user
                            User user = new User();
                            // The replacement user copies only the phone and address from the
                            // cached "USR" entry, so every other field (name, VIP state, image) is
                            // dropped. The local user shadows the field, and the field is not
                            // changed here.
                            user.setTel(((User) MyApplication.getInstance().getCache("USR")).getTel());
                            user.setAddress(((User) MyApplication.getInstance().getCache("USR")).getAddress());
                            MyApplication.getInstance().putCache("USR", user);
                            // Clearing the app token and rewriting the caches must come before
                            // refreshUi, so that the redraw sees Main's updated login state rather
                            // than the old session.
                            AppConfig.getInstance().setAppToken("");
                            MyApplication.getInstance().putCache("LOGIN", user.getTel());
                            // Redraws with whatever Main.isLoggedIn now reports and then hides the
                            // badge on Main.
                            refreshUi();
                            ((Main) getActivity()).hideBadge();
                        }
                    }
                }, true).show();
            }
            break;
            case R.id.button4:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 1));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button5: {

                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 4));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button6:
                startActivity(new Intent(getActivity(), TuiHuanHuoActivity.class));
                break;
            case R.id.button10: {
                Intent intent = new Intent(getActivity(), SystemSet.class);
                startActivity(intent);
            }
            break;
            case R.id.button11: {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call. The number comes from the current user's Ps_tel.
                intent.setData(Uri.parse("tel:" + ((Main) getActivity()).getCurrentUser().getPs_tel()));
                startActivity(intent);

            }
            break;
            case R.id.button7: {

                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyGoodsCollect.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button8: {

                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyRecords.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button9:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyComplain.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.vip_tv:
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", "会员权益")
                        .putExtra("URL", "yh_h5_rich_text_1_0.html?id=" + 2 + "&"));
                break;
            case R.id.vip_bt:
                if (((Main) getActivity()).isLoggedIn()) {
                    // Picks the screen by the user field as of the last refresh: 0 opens the
                    // become-member page and 1 opens the member card. Any other value does nothing
                    // while logged in.
                    if (user.getIsVip() == 0) {
                        startActivity(new Intent(getActivity(), BecomeVipActivity.class));
                    } else if (user.getIsVip() == 1) {
                        startActivity(new Intent(getActivity(), MyVipCardActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.personal_layout:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInfo.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.card_manage_bt:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), VipCardManageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.consumer_union_iv:
                startActivity(new Intent(getActivity(), ConsumerUnionActivity.class));
                break;

            case R.id.button24: {

                if (((Main) getActivity()).isLoggedIn()) {
                    // Coupons and points open Login without the EXTRA_BACK flag, unlike the other
                    // login redirects in this switch.
                    startActivity(new Intent(getActivity(), Coupons.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
            }
            break;
            case R.id.button20: {

                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), Integral.class));

                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
            }
            break;
            case R.id.button21: {
                // Signing in for points is handled by Main.requestSignin; this fragment only
                // checks login first.
                if (((Main) getActivity()).isLoggedIn()) {
                    ((Main) getActivity()).requestSignin();

                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button23: {
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), IBrowser.class)
                            .putExtra("TITLE", "积分兑换")
                            .putExtra("URL", "yh_jf_dhsp_list_1_0.html?"));

                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button22: {
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), IBrowser.class)
                            .putExtra("TITLE", "兑换奖品管理")
                            .putExtra("URL", "yh_h5_exchange_good_1_2.html?"));

                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;
            case R.id.button17: {
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LocManage.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
            }
            break;

            case R.id.button18: {
                // Sharing does not check login; the invite link is built from whatever phone
                // number the user field holds.
                showShareDialog();
            }
            break;

            case R.id.button19: {
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", getString(R.string.service))
                        .putExtra("URL", "yh_user_service_1_0.html?"));
            }
            break;
            case R.id.button16: {
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", getString(R.string.how_to_join))
                        .putExtra("URL", "gg_addin_1_0.html?id=1&"));
            }
            break;
            case R.id.button14: {
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", "会员权益")
                        .putExtra("URL", "yh_h5_rich_text_1_0.html?id=2&"));
            }
            break;
            case R.id.button12: {
                startActivity(new Intent(getActivity(), IBrowser.class).putExtra
                        ("TITLE", getString(R.string.help))
                        .putExtra("URL", "gg_system_help.html?id=2&"));

            }
            break;
            case R.id.button13:
                startActivity(new Intent(getActivity(), About.class));
                break;
            case R.id.set: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials a fixed service number through ACTION_DIAL, the same way as button11.
                intent.setData(Uri.parse("tel:400-0000000"));
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the share sheet and, for a chosen target, shares the invite link with the app icon,
     * share text and app name as title. Results come back through shareListener.
     */
    void showShareDialog() {
        new ShareSheet(getActivity(), new ShareSheet.OnShareSheetListener() {
            @Override
            public void onShare(int id) {
                SHARE_MEDIA share_media;
                // The invite link is rebuilt on each selection from the web base URL and the
                // current user's phone, so a user change between opening the sheet and choosing a
                // target is picked up.
                String url = AppConfig.getInstance().getWebBaseUrl() + "wechat_mall/page/yh_user_invite_1_0.html?tel=" + user.getTel() + "&is_client=1&is_share=1&";
                // WeChat targets require the WeChat app to be installed
                switch (id) {
                    // Maps the sheet's ids to share targets: 34 and 17 go to the two WEIXIN
                    // platforms, 51 to QQ and 68 to QZONE. Any other id returns without sharing.
                    case 34:
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        // If the checked package is missing, a toast is shown and the method
                        // returns, so ShareAction is never built for that target.
                        if (!DensityUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case 17:
                        share_media = SHARE_MEDIA.WEIXIN;
                        if (!DensityUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case 51:
                        share_media = SHARE_MEDIA.QQ;
                        break;
                    case 68:
                        share_media = SHARE_MEDIA.QZONE;
                        break;
                    default:
                        return;
                }

                // Builds and fires the share. The callback reports the outcome asynchronously
                // through shareListener.
                new ShareAction(getActivity()).setPlatform(share_media).setCallback(shareListener)
                        .withTargetUrl(url).withMedia(new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.share_icon))
                        .withText(getString(R.string.share_text)).withTitle(getString(R.string.app_name)).share();

            }
        }).show();
    }

    /**
     * Share outcome handler: success shows a result toast, an error shows the failure text, and a
     * cancel is ignored. getActivity is read when the callback fires, not when the listener is
     * created.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            ((Base) getActivity()).showResultToast(true, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ((Base) getActivity()).showToast(getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Takes a finished request and its raw body. Only RecommendDefaultRequest responses are
     * handled; others are ignored, so it can receive every response without filtering first. Parse
     * errors propagate to the caller.
     */
    public void onRecommendLoaded(HttpRequest request, String result) throws Exception {
        if (request instanceof RecommendDefaultRequest) {
            RecommendGoodsParser parser = new RecommendGoodsParser();
            parser.parse(result);
            // New items are appended to the existing list, not swapped in for it, so repeated
            // responses add to what is already shown. The adapter is notified even when nothing
            // was added.
            if (parser.getRecommendGoods().size() > 0) {
                recommendGoods.addAll(parser.getRecommendGoods());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
