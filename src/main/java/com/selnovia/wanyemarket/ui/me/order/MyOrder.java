/*
 * Shows the user's orders in a paged, pull-to-refresh list filtered by five status tabs, and
 * carries out per-order actions such as paying, cancelling, deleting, confirming receipt, returns,
 * invoices and sharing. A checked tab sets orderStatus and calls onRefresh, which requests page
 * one; onLoad requests further pages, and onRequestSuccess replaces or appends orders depending on
 * the refreshing flag. OrderAdapter is given actionHandler, whose messages carry an Order that is
 * stored in selectedOrder before anything else, so later dialogs, network callbacks and share
 * replies all read that shared field. Every screen opened for a result here uses code 5 or 6, and
 * onActivityResult refreshes the list for both.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.OrderShareRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.OrderGkcRequest;
import com.selnovia.wanyemarket.request.shop.OrderListRequest;
import com.selnovia.wanyemarket.request.shop.OrderOpRequest;
import com.selnovia.wanyemarket.request.shop.RejectListRequest;
import com.selnovia.wanyemarket.request.shop.ReturnRequest;
import com.selnovia.wanyemarket.parser.CouponProtocol;
import com.selnovia.wanyemarket.protocol.response.ComplainTypeListProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderGoodsProtocol;
import com.selnovia.wanyemarket.protocol.response.OrderListProtocol;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter2;
import com.selnovia.wanyemarket.ui.adapter.NewbieCouponAdapter;
import com.selnovia.wanyemarket.ui.adapter.OrderAdapter;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.NewbieGiftDialog;
import com.selnovia.wanyemarket.widget.OrderCancelReasonDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

/**
 * 我的订单大页*/
public class MyOrder extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
	/**
	 * Paged order list; hidden in initViews and made visible by onRequestSuccess once at least one
	 * order has arrived.
	 */
	AutoListView listView;
	LinearLayout emptyLayout, loadingLayout;
	private NewbieCouponAdapter newbieCouponAdapter;
	/** 订单列表adapter */
	OrderAdapter orderAdapter;

	/**
	 * Each tab's checked listener calls checkTab to uncheck the other four, then sets orderStatus
	 * and refreshes the list.
	 */
	RadioButton tabAll, tabWaitPay, tabWaitReceive, tabWaitComment, tabAfterSale;/* 全部,待付款,待收货,待评论,售后 */
	/** 取消原因选择dialog */
	Dialog cancelDialog;
	/**取消理由列表*/
	View cancelView;
	/**
	 * Confirm-receipt prompt built in initViews; its buttons use DialogClickListener actions 104
	 * and 105.
	 */
	Dialog receiveDialog;
	/**取消理由列表*/
	ListView reasonList;
	/** 退货或退款原因列表adapter */
	CancelReasonAdapter2 reasonAdapter;
	/**跳转标志,决定初始选中的tab*/
	int pos;
	/**订单数组*/
	List<Order> orders = new ArrayList<Order>();
	/**被选订单*/
	Order selectedOrder = new Order();
	/** 退货或退款原因名称列表 */
	List<String> reasonNames = new ArrayList<String>();
	/** 退货或退款原因列表 */
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();
	/** 当前页面状态：true为刷新状态，false为加载状态 */
	boolean refreshing = true;
	/**分页首页开关*/
	boolean firstLoad = true;
	/** 分页查询，页面偏移量 */
	int pageIndex = 1;
	/** 每页行数 */
	int pageSize = 5;

	/** 订单状态 0全部  2待付款  3待收货  4待评论  5售后  */
	public static final int TAB_ALL = 0;
	public static final int TYPE_WAIT_PAY = 4, TYPE_WAIT_RECEIVE = 2, TYPE_WAIT_COMMENT = 3;
	public int orderStatus = 0;
	/**
	 * Reused one-element list holding selectedOrder's good; it is cleared and refilled before each
	 * OrderPay launch and sent as the Good extra.
	 */
	ArrayList<Good> goods = new ArrayList<Good>();
	/**
	 * Coupons from a confirm-receipt reply; the same list instance is passed to
	 * NewbieCouponAdapter and NewbieGiftDialog.
	 */
	List<CouponBean> coupons = new ArrayList<>();

	/**
	 * REQUEST_ORDER_ACTION and REQUEST_ORDER_DETAIL share the value 5, so onActivityResult cannot
	 * tell them apart and refreshes after either; REQUEST_INVOICE, 6, also refreshes.
	 */
	public static final int REQUEST_ORDER_ACTION = 5, REQUEST_ORDER_DETAIL = 5, REQUEST_INVOICE = 6, RESULT_CODE_OTHER = 170;

	/**
	 * Started on a worker thread after a confirm-receipt reply that has coupons; it only posts an
	 * empty message, so the dialog is built by couponDialogHandler rather than on that thread.
	 */
	Runnable couponDialogTask = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			couponDialogHandler.sendMessage(message);
		}
	};

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the activity;
	 * the gift dialog is built there from the current coupons and newbieCouponAdapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler couponDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			NewbieGiftDialog ngd = new NewbieGiftDialog(MyOrder.this, coupons, newbieCouponAdapter);
			ngd.setCancelable(false);
			ngd.show();
		}
	};

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		this.setTitle(R.string.my_order);

		// Views must exist before bindTabListeners, and listeners before the POS switch below,
		// because checking a tab runs its listener at once, which calls onRefresh.
		initViews();
		bindTabListeners();

		Intent toOrder = getIntent();
		// POS picks the starting tab: 0 all, 1 waiting comment, 2 waiting payment, 3 waiting
		// receipt, 4 after-sale; another value or no extra leaves the tabs as the layout sets
		// them. The order list is requested only from a tab listener, since onInit itself sends
		// only the reason-list request.
		if(toOrder.hasExtra("POS")) {//哪个按钮跳转加该标记即可!
			pos = toOrder.getExtras().getInt("POS");
			switch(pos) {
				case 0:
					tabAll.setChecked(true);
					break;
				case 1:
					tabWaitComment.setChecked(true);
					break;
				case 2:
					tabWaitPay.setChecked(true);
					break;
				case 3:
					tabWaitReceive.setChecked(true);
					break;
				case 4:
					tabAfterSale.setChecked(true);
					break;
			}
		}
		loadingLayout.setVisibility(View.GONE);
		// Fetches the complaint types whose names fill reasonNames, the list behind both
		// cancel-reason dialogs; until the reply arrives those dialogs have no reasons to show.
		sendRequest(new RejectListRequest());
	}

	/**
	 * Dispatches each reply by the class of the request that produced it.
	 */
	@Override
	public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if(request instanceof OrderListRequest) {
			OrderListProtocol orderListProtocol = new OrderListProtocol();
			orderListProtocol.parse(result);
			// refreshing was set true by onRefresh or reloadOrders and false by onLoad: a refresh
			// reply replaces the list and stamps the refresh time, a load reply is appended after
			// the load-more state ends.
			if(refreshing) {
				orders.clear();
				listView.setRefreshTimeNow();
			} else {
				listView.finishLoadMore();
			}
			orders.addAll(orderListProtocol.getOrders());
			orderAdapter.setItems(orders);

			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
			// Given only this page's count, not the running total; for example a third page of 2
			// orders passes 2 while orders holds 12.
			listView.setResultSize(orderListProtocol.getOrders().size());
			listView.setVisibility(orders.size() == 0 ? View.GONE : View.VISIBLE);
			firstLoad = false;
		} else if(request instanceof OrderGkcRequest) {
			OrderGoodsProtocol orderProtocol = new OrderGoodsProtocol();
			orderProtocol.parse(result);
			// The parsed order goes to startPayment for status and stock checks before OrderPay
			// opens.
			startPayment(orderProtocol.getOrder());
		} else if(request instanceof ReturnRequest) {//申请退货退款
			new XmlResponseParser().parse(result);
			showToast(R.string.HINT_SUBMIT);
			onRefresh();
		} else if(request instanceof RejectListRequest) {//加载退换货的原因
			ComplainTypeListProtocol complainTypeListProtocol = new ComplainTypeListProtocol();
			complainTypeListProtocol.parse(result);
			// complainTypes is replaced, but reasonNames is not cleared, so each reply appends its
			// names after any already present.
			complainTypes = complainTypeListProtocol.getComplainTypes();
			for(int i = 0; i < complainTypes.size(); i++) {
				reasonNames.add(complainTypes.get(i).getName());
			}
		}else if(request instanceof OrderShareRequest){
			new XmlResponseParser().parse(result);
			showResultToast(true,"分享成功");
			// After a recorded share, opens the detail screen with shareSuccess set to "1" and
			// reloads the list at once, without the R.string.wait argument onRefresh passes.
			startActivityForResult(new Intent(this, OrderDetail.class).putExtra("shareSuccess","1").putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_DETAIL);
			reloadOrders();
		}
	}

	/**检查商品状态是否正常*/
	public void startPayment(Order order) {
		// Stops at the first good whose status is 2 or 3, or whose buy_sum exceeds inventory_sum,
		// with a toast naming it; for example buy_sum 3 against inventory_sum 2 blocks payment and
		// puts 2 in the message. OrderPay opens only when all goods pass.
		for(Good good : order.getGoods()) {
			if(good.getStatus() == 2 || good.getStatus() == 3) {
				showToast(getString(R.string.tx_good_xj, good.getName()));
				return;
			}
			if(good.getBuy_sum() > good.getInventory_sum()) {
				showToast(getString(R.string.HINT_GWC_KC_, good.getName(), String.valueOf(good.getInventory_sum())));
				return;
			}
		}
		goods.clear();
		// OrderPay gets selectedOrder and its good under the simple class names as extra keys,
		// with REQUEST_ORDER_ACTION so the list refreshes on return.
		goods.add(selectedOrder.getGood());
		startActivityForResult(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), selectedOrder).putExtra(Good.class.getSimpleName(), goods),
				REQUEST_ORDER_ACTION);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_my_order;
	}

	/** 绑定tab点击事件 */
	public void bindTabListeners() {
		// Each listener acts only when its button becomes checked; the unchecked callbacks caused
		// by checkTab do nothing, so one tap sends a single list request.
		tabAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//判断是否是全部订单
				if(isChecked) {
					checkTab(0);
					// orderStatus must be set before onRefresh because the list request reads it.
					orderStatus = 0;
					onRefresh();
				}
			}
		});
		tabWaitPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//待付款
				if(isChecked) {
					checkTab(1);
					orderStatus = 2;
					onRefresh();
				}
			}
		});
		tabWaitReceive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//已发货
				if(isChecked) {
					checkTab(2);
					orderStatus = 3;
					onRefresh();
				}
			}
		});
		tabWaitComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					checkTab(3);
					orderStatus = 4;
					onRefresh();
				}
			}
		});
		tabAfterSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					checkTab(4);
					orderStatus = 5;
					onRefresh();
				}
			}
		});
	}

	/**
	 * Unchecks every tab except the one at position (0 all, 1 waiting payment, 2 waiting receipt,
	 * 3 waiting comment, 4 after-sale); positions outside 0 to 4 change nothing. This numbering is
	 * not the one used by the POS extra in onInit, where 1 is waiting comment.
	 */
	public void checkTab(int position) {
		if(position == 0) {
			tabWaitPay.setChecked(false);
			tabWaitReceive.setChecked(false);
			tabWaitComment.setChecked(false);
			tabAfterSale.setChecked(false);
		} else if(position == 1) {
			tabAll.setChecked(false);
			tabWaitReceive.setChecked(false);
			tabWaitComment.setChecked(false);
			tabAfterSale.setChecked(false);
		} else if(position == 2) {
			tabAll.setChecked(false);
			tabWaitPay.setChecked(false);
			tabWaitComment.setChecked(false);
			tabAfterSale.setChecked(false);
		} else if(position == 3) {
			tabAll.setChecked(false);
			tabWaitPay.setChecked(false);
			tabWaitReceive.setChecked(false);
			tabAfterSale.setChecked(false);
		} else if(position == 4) {
			tabAll.setChecked(false);
			tabWaitPay.setChecked(false);
			tabWaitReceive.setChecked(false);
			tabWaitComment.setChecked(false);
		}
	}

	/** 初始化，或刷新订单 */
	public void reloadOrders() {
		// Same reset as onRefresh, page 1 with refreshing true so the reply replaces the list, but
		// sent without the R.string.wait argument.
		refreshing = true;
		pageIndex = 1;
		sendRequest(new OrderListRequest(pageIndex, orderStatus, "", pageSize));
	}

	/**处理订单操作*/
	public Handler actionHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Stored first so that dialogs and network callbacks finishing later read the order
			// from selectedOrder; a newer message overwrites it.
			selectedOrder = (Order) msg.obj;

			MyApplication.getInstance().getLogger().log(selectedOrder.getId() + "--" + selectedOrder.getGood().getName());

			// msg.what selects the action: 8 and 25 pay, 9 cancel with reason, 20 cancel without,
			// 10 delete, 11 confirm receipt, 13 comment, 115 detail, 27 call the courier, 30, 21
			// and 22 returns, 12 refund, 31 invoice, 110 share; other codes do nothing.
			switch(msg.what) {
				case 8://前往付款
					goods.clear();
					goods.add(selectedOrder.getGood());
					// kill_status "1" adds the zerobuy extra set to "zero"; otherwise OrderPay
					// gets only the good and the order.
					if(selectedOrder.getKill_status().equals("1")) {//秒杀中
						startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra("zerobuy", "zero").putExtra(Good.class.getSimpleName(), goods)
								.putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
					} else {
						startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra(Good.class.getSimpleName(), goods).putExtra(Order.class.getSimpleName(),
								selectedOrder), REQUEST_ORDER_ACTION);
					}
					break;
				// Handled the same way as code 8.
				case 25://前往付款
					goods.clear();
					goods.add(selectedOrder.getGood());
					if(selectedOrder.getKill_status().equals("1")) {//秒杀中
						startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra("zerobuy", "zero").putExtra(Good.class.getSimpleName(), goods)
								.putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
					} else {
						startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra(Good.class.getSimpleName(), goods).putExtra(Order.class.getSimpleName(),
								selectedOrder), REQUEST_ORDER_ACTION);
					}
					break;
				case 9://取消订单
					new OrderCancelReasonDialog(MyOrder.this, reasonNames, new OrderCancelReasonDialog.OnReasonSelectedListener() {
						@Override
						public void onReasonSelected(int position) {
							// OrderOpRequest operation 1 cancels the order with the chosen reason
							// text; position indexes reasonNames, the list the dialog was built
							// from.
							sendRequest(new OrderOpRequest(selectedOrder.getId(), 1, reasonNames.get(position)), new BaseAppCompatFragmentActivity.ResponseCallback() {
								@Override
								public void onSuccessBody(String result) throws Exception {
									super.onSuccessBody(result);
									new XmlResponseParser().parse(result);
									showToast(R.string.HINT_CANCLED);
									onRefresh();
								}
							});
						}
					}).show();
					break;
				case 20://直接取消订单,不带原因
					// Operation 1 with an empty reason string.
					sendRequest(new OrderOpRequest(selectedOrder.getId(), 1, ""), new BaseAppCompatFragmentActivity.ResponseCallback() {
						@Override
						public void onSuccessBody(String result) throws Exception {
							super.onSuccessBody(result);
							new XmlResponseParser().parse(result);
							onRefresh();
							showToast(R.string.HINT_CANCLED);
						}
					});
					break;
				case 10://删除订单
					new ConfirmDialog(MyOrder.this, R.string.tx_del_order, new ConfirmDialog.OnConfirmResultListener() {
						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if(confirm) {
								// Operation 2 deletes the order, sent only after the user
								// confirms.
								sendRequest(new OrderOpRequest(selectedOrder.getId(), 2, ""), new BaseAppCompatFragmentActivity.ResponseCallback() {
									@Override
									public void onSuccessBody(String result) throws Exception {
										super.onSuccessBody(result);
										new XmlResponseParser().parse(result);
										onRefresh();
										showToast(R.string.del_order);
									}
								});
							}
						}
					}, true).show();
					break;
				case 11://确认收货
					new ConfirmDialog(MyOrder.this, R.string.tx_rev_order, new ConfirmDialog.OnConfirmResultListener() {

						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if(confirm) {
								// Operation 3 confirms receipt; its reply is parsed as a coupon
								// list rather than a plain XML result.
								sendRequest(new OrderOpRequest(selectedOrder.getId(), 3, ""), new BaseAppCompatFragmentActivity.ResponseCallback() {

									@Override
									public void onSuccessBody(String result) throws Exception {
										super.onSuccessBody(result);
										CouponProtocol couponProtocol = new CouponProtocol();
										couponProtocol.parse(result);
										if(coupons != null) {
											coupons.clear();
										}
										List<CouponBean> couponList = couponProtocol.getCoupons();
										coupons.addAll(couponList);
										// Both branches show the same toast and click the
										// after-sale tab, which through its listener reloads with
										// status 5 when that tab was not already checked; with
										// coupons the gift dialog is also scheduled.
										if(coupons.size() == 0 || coupons == null) {
											showToast(R.string.HINT_CONFITM_REV);
											tabAfterSale.performClick();
										} else {
											// The adapter is rebuilt over the refilled coupons
											// before the thread starts, because
											// couponDialogHandler reads newbieCouponAdapter when
											// it builds the dialog.
											newbieCouponAdapter = new NewbieCouponAdapter(MyOrder.this, coupons);
											new Thread(couponDialogTask).start();
											showToast(R.string.HINT_CONFITM_REV);
											tabAfterSale.performClick();
										}
									}
								});
							}
						}
					}, true).show();
					break;
				case 13://评论
					startActivityForResult(new Intent(MyOrder.this, OrderComment.class).putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
					break;
				case 115:
					startActivityForResult(new Intent(MyOrder.this, OrderDetail.class).putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_DETAIL);
					break;
				// ACTION_DIAL with tel: followed by the order's ps_tel fills in the number in the
				// dialer; the user still places the call.
				case 27:	//联系快递员
					Intent intent = new Intent();
					intent.setAction("android.intent.action.DIAL");
					intent.setData(Uri.parse("tel:" + selectedOrder.getPs_tel()));
					startActivity(intent);
					break;
				case 30://申请退货
					new ConfirmDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_RETURN1, new ConfirmDialog.OnConfirmResultListener() {

						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if(confirm) {
								// Codes 30 and 21 differ only in the confirm text; both open
								// CommitRefund after confirmation.
								startRefund(2);
							}
						}
					}, true).show();
					break;
				case 21://申请退货退款
					new ConfirmDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_RETURN, new ConfirmDialog.OnConfirmResultListener() {

						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if(confirm) {
								startRefund(2);
							}
						}
					}, true).show();
					break;
				case 22:
					new ConfirmDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_AFTER, new ConfirmDialog.OnConfirmResultListener() {

						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if(confirm) {
								// ApplyRefund receives the order under Order.class.getName(), the
								// full class name, while OrderPay, OrderComment and OrderDetail
								// use the simple name; the receiving screen must read the matching
								// key.
								startActivityForResult(new Intent(MyOrder.this, ApplyRefund.class).putExtra(Order.class.getName(), selectedOrder), REQUEST_ORDER_ACTION);
							}
						}
					}, true).show();
					break;
				case 12:
					startRefund(1);
					break;
				case 31://申请发票
					// InvoiceManager gets true under its own class name and only the order id
					// under Order.class.getName(); REQUEST_INVOICE brings a refresh on return.
					startActivityForResult(new Intent(MyOrder.this, InvoiceManager.class).putExtra(InvoiceManager.class.getName(), true).putExtra(
							Order.class.getName(), selectedOrder.getId()), REQUEST_INVOICE);
					break;
				case 110://分享

					// The share image is loaded off the main thread; the dialog opens only once
					// shareImageHandler receives the result.
					loadShareImage();
					break;
			}
			return true;
		}
	});

	private void loadShareImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking Glide load of share_zero, centre-cropped to 200 by 200; any failure
					// sends null instead, which showShareDialog replaces with a bundled image.
					Bitmap bitmap = (Bitmap) com.bumptech.glide.Glide.with(MyOrder.this).load(Integer.valueOf(R.mipmap.share_zero)).asBitmap().centerCrop().into(200, 200).get();
					Looper.prepare();
					shareImageHandler.obtainMessage(0, bitmap).sendToTarget();
				} catch(Exception e) {
					e.printStackTrace();
					Looper.prepare();
					shareImageHandler.obtainMessage(0, null).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity, and
	 * messages from the loader thread are handled there, where the dialog can be shown.
	 */
	Handler shareImageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			showShareDialog((Bitmap) msg.obj);
			return false;
		}
	});

	/**分享Action回调监听*/
	public UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A completed share is reported to the server only when logged in; the success reply
			// is handled in onRequestSuccess, which opens the detail screen.
			if(isLoggedIn()) {
				sendRequest(new OrderShareRequest(selectedOrder.getId()));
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
	/**调用分享弹窗*/
	void showShareDialog(final Bitmap bitmap) {
		ShareDialog share = new ShareDialog(MyOrder.this, new ShareDialog.OnShareListener() {
			@Override
			public void onShare(int shareWhat) {
				// Link shared on every platform: WebConstants.goodsDetailUrl plus the good's id,
				// secondkill_id, time_id and groupId, the county id, and fixed flags is_client=1,
				// alert_status=0, type=1 and stu=5.
				String shareUrl=WebConstants.goodsDetailUrl+"goods_id="+selectedOrder.getGood().getId()+"&is_client=1&secondkill_id="+selectedOrder.getGood().getSecondkill_id()+"&alert_status=0&time_id="+selectedOrder.getGood().getTime_id()+"&type=1&county_id="+getCountyId()+"&groupid="+selectedOrder.getGood().getGroupId()+"&stu=5";
				Log.e("商品分享的参数",shareUrl);
				// shareWhat selects the platform: 51 QQ, 68 QZONE, 17 WEIXIN, 34 WEIXIN_CIRCLE;
				// other values share nothing. With a null bitmap each uses share_logo, except
				// WEIXIN, which falls back to share_zero.
				switch(shareWhat){
					case 51:
						new ShareAction(MyOrder.this).setPlatform(SHARE_MEDIA.QQ)
								.setCallback(shareListener)
								.withTargetUrl(shareUrl)
								.withMedia(bitmap == null ? new UMImage(MyOrder.this, R.mipmap.share_logo) : new UMImage(MyOrder.this, bitmap))
								.withText(getResources().getString(R.string.share_content))
								.withTitle(getResources().getString(R.string.share_title)).share();
						break;
					case 68:
						new ShareAction(MyOrder.this).setPlatform(SHARE_MEDIA.QZONE)
								.setCallback(shareListener)
								.withTargetUrl(shareUrl)
								.withMedia(bitmap == null ? new UMImage(MyOrder.this, R.mipmap.share_logo) : new UMImage(MyOrder.this, bitmap))
								.withText(getResources().getString(R.string.share_content))
								.withTitle(getResources().getString(R.string.share_title)).share();
						break;
					case 17:
						// The two WEIXIN cases first check that the client app is installed and
						// show a toast instead of sharing when it is not.
						if(!DensityUtil.isAppInstalled(MyOrder.this,"com.tencent.mm")){
							showToast(R.string.share_no_wx_component);
						}else {
							new ShareAction(MyOrder.this).setPlatform(SHARE_MEDIA.WEIXIN)
									.setCallback(shareListener)
									.withTargetUrl(shareUrl)
									.withMedia(bitmap == null ? new UMImage(MyOrder.this, R.mipmap.share_zero) : new UMImage(MyOrder.this, bitmap))
									.withText(getResources().getString(R.string.share_content))
									.withTitle(getResources().getString(R.string.share_title)).share();
						}
						break;
					case 34:
						if(!DensityUtil.isAppInstalled(MyOrder.this,"com.tencent.mm")){
							showToast(R.string.share_no_wx_component);
						}else {
							new ShareAction(MyOrder.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
									.setCallback(shareListener)
									.withTargetUrl(shareUrl)
									.withMedia(bitmap == null ? new UMImage(MyOrder.this, R.mipmap.share_logo) : new UMImage(MyOrder.this, bitmap))
									.withText(getResources().getString(R.string.share_content))
									.withTitle(getResources().getString(R.string.share_title)).share();
						}
						break;
				}

			}
		});
		share.showShare(false);
	}

	/**
	 * 跳转退货页*/
	public void startRefund(int type) {
		// Opens CommitRefund with selectedOrder under the full class name; the list refreshes when
		// it returns.
		startActivityForResult(new Intent(MyOrder.this, CommitRefund.class).putExtra(Order.class.getName(), selectedOrder), REQUEST_ORDER_ACTION);
	}

	@Override
	public void onRequestFailure(HttpRequest request, Throwable t) {
		super.onRequestFailure(request, t);
		// Only list failures are handled: the empty view appears if nothing is loaded, so a failed
		// load-more leaves earlier orders on screen.
		if(request instanceof OrderListRequest) {
			emptyLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one before indexing orders, so list position 1 opens orders.get(0).
		startActivityForResult(new Intent(MyOrder.this, OrderDetail.class).putExtra(Order.class.getSimpleName(), orders.get(position - 1)), REQUEST_ORDER_DETAIL);
	}

	public void initViews() {
		listView = (AutoListView) findViewById(R.id.listView);
		// The adapter gets the same orders list and actionHandler, the handler that runs the order
		// actions above.
		orderAdapter = new OrderAdapter(this, orders, actionHandler);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setPageSize(pageSize);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

		tabAll = (RadioButton) findViewById(R.id.radio0);
		tabWaitPay = (RadioButton) findViewById(R.id.radio1);
		tabWaitReceive = (RadioButton) findViewById(R.id.radio2);
		tabWaitComment = (RadioButton) findViewById(R.id.radio3);
		tabAfterSale = (RadioButton) findViewById(R.id.radio4);

		// A second cancel-reason dialog over reasonNames; choosing an item marks it selected,
		// dismisses the dialog and cancels selectedOrder with operation 1 and that reason.
		cancelView = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
		((TextView) cancelView.findViewById(R.id.textView1)).setText("取消原因");
		reasonList = (ListView) cancelView.findViewById(R.id.types);
		reasonAdapter = new CancelReasonAdapter2(this, reasonNames);
		reasonList.setAdapter(reasonAdapter);
		cancelDialog = new Dialog(this, R.style.dialog);
		cancelDialog.setContentView(cancelView);
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				reasonAdapter.setSelectedPosition(position);
				reasonAdapter.notifyDataSetChanged();
				cancelDialog.dismiss();
				sendRequest(new OrderOpRequest(selectedOrder.getId(), 1, reasonNames.get(position)), new BaseAppCompatFragmentActivity.ResponseCallback() {
					@Override
					public void onSuccessBody(String result) throws Exception {
						super.onSuccessBody(result);
						new XmlResponseParser().parse(result);
						onRefresh();
						showToast(R.string.HINT_CANCLED);
					}
				});
			}
		});

		receiveDialog = new Dialog(this, R.style.dialog);
		receiveDialog.setContentView(R.layout.dialog_tip_notitle);
		((TextView) receiveDialog.findViewById(R.id.tip_textView1)).setText(getString(R.string.tx_rev_order));
		receiveDialog.findViewById(R.id.button_cancle).setOnClickListener(new DialogClickListener(104));
		receiveDialog.findViewById(R.id.button_sure).setOnClickListener(new DialogClickListener(105));

		findViewById(R.id.empty_layout).setVisibility(View.GONE);
		// The button in the empty view leads to the home page; see onClick.
		findViewById(R.id.empty_btn_layout).setOnClickListener(this);

		// The loading view shows until a list reply arrives, but onInit hides it again right
		// after this call.
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.empty_btn_layout:
				// Opens Main with tohome set to "1" and finishes this screen, so going back from
				// Main does not return to the empty order list.
				startActivity(new Intent(this, Main.class).putExtra("tohome", "1"));//跳转大页首页
				finish();
				break;
		}
	}

	/**
	 * Holds an action code fixed at construction: 105 dismisses, confirms receipt with operation 3
	 * and then opens OrderComment for the order; 104 only dismisses.
	 */
	public class DialogClickListener implements View.OnClickListener {
		int action;

		public DialogClickListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			switch(action) {
				case 105:
					receiveDialog.dismiss();
					sendRequest(new OrderOpRequest(selectedOrder.getId(), 3, ""), new BaseAppCompatFragmentActivity.ResponseCallback() {

						@Override
						public void onSuccessBody(String result) throws Exception {
							super.onSuccessBody(result);
							new XmlResponseParser().parse(result);
							showToast(R.string.HINT_CONFITM_REV);
							startActivityForResult(new Intent(MyOrder.this, OrderComment.class).putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
						}
					});
					break;
				case 104:
					receiveDialog.dismiss();
					break;
			}
		}
	}

	@Override
	public void onLoad() {
		// Moves pageIndex by pageSize rather than by one: with pageSize 5 the requests send 1, 6,
		// 11 and so on, and each reply is appended because refreshing is false.
		refreshing = false;
		pageIndex += pageSize;
		sendRequest(new OrderListRequest(pageIndex, orderStatus, "", pageSize));
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and sets refreshing so the reply replaces the list; most action
		// callbacks end by calling this.
		refreshing = true;
		pageIndex = 1;
		sendRequest(new OrderListRequest(pageIndex, orderStatus, "", pageSize), R.string.wait);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes regardless of resultCode.
		if(requestCode == REQUEST_ORDER_ACTION) {
			onRefresh();
		} else if(requestCode == RESULT_CODE_OTHER) {
		} else if(requestCode == REQUEST_INVOICE) {
			onRefresh();//刷新我的订单
		}
	}
}
