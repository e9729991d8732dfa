/*
 * Shows the result of a just-submitted order and, for two special order kinds, lets the user share
 * the first ordered good. onInit reads the Order and the Good list from the launching Intent. It
 * then picks a share mode or a plain confirm mode from the "zerobuy" and "OneKillReq" extras, and
 * onClick repeats that same test. In share mode the good's image is fetched on a worker thread and
 * handed to imageHandler on the main thread, which opens the share dialog. A completed share is
 * reported through OrderShareRequest, and that reply sends the user to Main.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.api.goods.OrderShareRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.AppUtils;
import org.cj.view.Button.Button;

public class OrderConfirmSuc extends Base implements View.OnClickListener {



	private String zeroBuy;
	/**
	 * Replaced in onInit by the Order from the extras; its fields supply the order number, the
	 * totals and the id reported after a share.
	 */
	Order order = new Order();
	ArrayList<Good> goodList = new ArrayList<Good>();
	/**
	 * Only the first element of goodList is shared; if the list is empty this stays the default
	 * instance created here.
	 */
	Good good = new Good();
	private String oneKillReq;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setToolbarTitle("订单提交");
		order = (Order) getIntent().getExtras().get(Order.class.getName());
		zeroBuy = getIntent().getStringExtra("zerobuy");
		oneKillReq = getIntent().getStringExtra("OneKillReq");
		goodList = (ArrayList<Good>) getIntent().getExtras().get(
				Good.class.getSimpleName());
		// Guards the empty list; the share code later reads good without any check.
		if (goodList.size() > 0) {
			good = goodList.get(0);
		}
		((TextView) findViewById(R.id.textView1)).setText(getString(
				R.string.order_id, order.getOrder_id()));
		// Zero-buy and OneKillReq orders hide the payment-mode line, show textView4 and turn the
		// button into a share action; the two branches do the same thing.
		if ("zero".equals(zeroBuy)) {
			((TextView) findViewById(R.id.textView2)).setVisibility(View.GONE);
			findViewById(R.id.textView4).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.button1)).setText("分享");
		}

		else if("OneKillReq".equals(oneKillReq)){
			((TextView) findViewById(R.id.textView2)).setVisibility(View.GONE);
			findViewById(R.id.textView4).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.button1)).setText("分享");
		}
		else{

			// Normal orders show the payment mode and a confirm button that goes back to Main.
			findViewById(R.id.textView4).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textView2)).setText(getString(
					R.string.order_pay_mode, order.getPs_type()));
			((Button) findViewById(R.id.button1)).setText("确定");
		}
		((TextView) findViewById(R.id.textView3)).setText(getString(
				R.string.order_tm,
				AppUtils.getCurrentTime("yyyy-MM-dd HH:mm")));
		((TextView) findViewById(R.id.textView2_)).setText(order.getTotal_price());
		((TextView) findViewById(R.id.textView2_1)).setText(order.getTotal_hb());
		((TextView) findViewById(R.id.textView2_2)).setText(order.getTotal_jf());


		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.me_orderconfirm_suc;
	}

	@Override
	protected void onNavigationClick() {
		// Opens Main before the base navigation handling, so leaving this screen with back lands
		// on Main.
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		super.onNavigationClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Must match the mode test in onInit so that the button text and its action agree.
			if ("zero".equals(zeroBuy)) {
				loadShareImage();
			}
			else if("OneKillReq".equals(oneKillReq)){
				loadShareImage();
			}
			else {
				startActivity(new Intent(this, Main.class));
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage, and
	 * with it showShareDialog, runs on the UI thread even though the message comes from the loader
	 * thread.
	 */
	Handler imageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			showShareDialog((Bitmap) msg.obj);

			// Returning false lets the Handler's own empty handleMessage also receive the message,
			// which has no effect.
			return false;
		}
	});

	public void loadShareImage() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Bitmap bitmap = null;
					// Glide's get() blocks, which is why this runs off the main thread; the bitmap
					// is center-cropped to 200x200. With no image URL the bitmap stays null and
					// the dialog still opens.
					if (!TextUtils.isEmpty((good.getImg()))) {

						bitmap = Glide
								.with(OrderConfirmSuc.this)
								.load(good.getImg())
								.asBitmap()
								.centerCrop()
								.into(200, 200).get();
					}
					Looper.prepare();
					imageHandler.obtainMessage(0, bitmap).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Looper.prepare();
					// On any load failure a null bitmap is posted, so the share falls back to the
					// share_icon resource.
					imageHandler.obtainMessage(0, null).sendToTarget();
				}
			}
		}).start();
	}

	void showShareDialog(final Bitmap bitmap) {

		ShareDialog sd = new ShareDialog(OrderConfirmSuc.this,
				new ShareDialog.OnShareListener() {
					@Override
					public void onShare(int SHARE_MEDIA_POSITION) {
						// Rebuilt on every tap from the current good. The first parameter is
						// appended with no separator, so goodsDetailUrl must end where a query
						// parameter can begin.
						String url = WebConstants.goodsDetailUrl +
								"goods_id=" + good.getId() +
								"&is_client=" + "1" +
								"&secondkill_id=" + good.getSecondkill_id() +
								"&alert_status=" + good.getAlert_status() +
								"&time_id=" + good.getTime_id() +
								"&type=" + "1"  +
								"&county_id=" + getCountyId()+
								"&groupid=" + good.getGroupId()+
								"&stu=" + "5";
						Log.e("商品分享的参数",url);
						// Every platform branch shares the same URL, the text from getXsm and the
						// good's name as title, with the fetched bitmap or share_icon when it is
						// null. The two WEIXIN branches first check that the required app package
						// is installed and stop with a toast otherwise.
						switch (SHARE_MEDIA_POSITION) {

							case 17: {// 微信
								if (!DensityUtil.isAppInstalled(OrderConfirmSuc.this,
										"com.tencent.mm")) {
									showToast(R.string.share_no_wx_component);
									return;
								}
								new ShareAction(OrderConfirmSuc.this)
										.setPlatform(SHARE_MEDIA.WEIXIN)
										.setCallback(shareListener)
										.withTargetUrl(url)
										.withMedia(
												bitmap == null ? new UMImage(
														OrderConfirmSuc.this,
														R.mipmap.share_icon)
														: new UMImage(
														OrderConfirmSuc.this,
														bitmap))
										.withText(good.getXsm())
										.withTitle(good.getName()).share();
							}
							break;

							case 34: {// 微信圈
								if (!DensityUtil.isAppInstalled(OrderConfirmSuc.this,
										"com.tencent.mm")) {
									showToast(R.string.share_no_wx_component);
									return;
								}
								new ShareAction(OrderConfirmSuc.this)
										.setPlatform(
												SHARE_MEDIA.WEIXIN_CIRCLE)
										.setCallback(shareListener)
										.withTargetUrl(url)
										.withMedia(
												bitmap == null ? new UMImage(
														OrderConfirmSuc.this,
														R.mipmap.share_icon)
														: new UMImage(
														OrderConfirmSuc.this,
														bitmap))
										.withText(good.getXsm())
										.withTitle(good.getName()).share();
							}
							break;

							case 51: {// QQ
								new ShareAction(OrderConfirmSuc.this)
										.setPlatform(SHARE_MEDIA.QQ)
										.setCallback(shareListener)
										.withTargetUrl(url)
										.withMedia(
												bitmap == null ? new UMImage(
														OrderConfirmSuc.this,
														R.mipmap.share_icon)
														: new UMImage(
														OrderConfirmSuc.this,
														bitmap))
										.withText(good.getXsm())
										.withTitle(good.getName()).share();
							}
							break;
							case 68: {
								new ShareAction(OrderConfirmSuc.this)
										.setPlatform(SHARE_MEDIA.QZONE)
										.setCallback(shareListener)
										.withTargetUrl(url)
										.withMedia(
												bitmap == null ? new UMImage(
														OrderConfirmSuc.this,
														R.mipmap.share_icon)
														: new UMImage(
														OrderConfirmSuc.this,
														bitmap))
										.withText(good.getXsm())
										.withTitle(good.getName()).share();
							}
							break;

							// Positions the dialog does not map to a platform do nothing.
							default: {

							}
							break;
						}

					}
				});

		sd.show();
	}

	/**
	 * Only a completed share is reported to the server; a cancel is silent and an error only shows
	 * a toast. Logged-out users get no report and stay on this screen.
	 */
	public UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (isLoggedIn()) {
				sendRequest(new OrderShareRequest(order.getId()));
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast(" 分享失败啦");

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};


	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share library so it can finish platform hand-offs and
		// call shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String response)
			throws Exception {
		super.onRequestSuccess(request, response);
		// The response is parsed before the success toast, so if parse throws, the user is not
		// sent on to Main.
		if (request instanceof OrderShareRequest) {
			XmlResponseParser xmlResponseParser = new XmlResponseParser();
			xmlResponseParser.parse(response);
			showResultToast(true, "分享成功");
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			finish();
		}
	}

}
