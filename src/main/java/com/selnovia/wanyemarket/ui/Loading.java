/*
 * Runs the launch screen: after a one-second hold it checks the network, then sends an RsaRequest
 * and an UpgradeRequest, may offer an app upgrade, syncs the area lists and logs in with saved
 * credentials before showing the guide pages or opening Main. Two async paths meet in
 * checkCountyExist. The area-data path sets supplyReady. When no county is saved, the location
 * path sets locationDone. Whichever finishes last lets the start go on, and deep-link values and a
 * pushed Msg collected in onInit are forwarded to Main.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.CityList2Request;
import com.selnovia.wanyemarket.request.user.CityListRequest;
import com.selnovia.wanyemarket.request.user.RsaRequest;
import com.selnovia.wanyemarket.request.user.UpgradeRequest;
import com.selnovia.wanyemarket.request.api2.LoginRequest;
import com.selnovia.wanyemarket.response.AreaParser;
import com.selnovia.wanyemarket.response.RsaKeyParser;
import com.selnovia.wanyemarket.response.UpgradeParser;
import com.selnovia.wanyemarket.account.parser.UserInfoParser;
import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GuidePageController;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.UpgradeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.cj.download.DownloadEvent;
import org.cj.download.DownloadListener;
import org.cj.download.DownloadManager;
import org.cj.download.request.DownloadRequest;
import org.cj.http.protocol.HttpRequest;
import org.cj.log.AppLogger;
import org.cj.upgrade.UpgradeInfo;
import org.cj.upgrade.UpgradeManager;
import org.cj.util.FileConfig;
import org.cj.util.SpUtil;

/**
 * Implements UpgradeManager.Callback so that an upgrade started from showCityDialog reports back
 * here through onLoadingStart, installApk and onResult2.
 */
public class Loading extends  Base implements UpgradeManager.Callback {
	Msg msg;
	ImageView loadingImg;
	String goodsId;
	String countyId;
	String groupId;
	String spId;
	String provinceName;
	String cityName;
	String districtName;
	@Override @SuppressLint("ResourceAsColor") public void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.activity_loading);
		View layout = findViewById(R.id.layout);
		loadingImg = (ImageView) findViewById(R.id.loading_img);
		// This overrides the field's default of true; enterApp uses it to choose between the guide
		// pages and Main.
		firstLaunch = SpUtil.getInstance().getBoolean("First");
        Log.e("是否第一次启动1", "" + firstLaunch);
		County county = getCounty();
		guideHelper = new GuidePageController();
		// countyEmpty decides whether location must be awaited: with a saved county id, the names
		// come from it and the location request below is skipped.
		countyEmpty = TextUtils.isEmpty(county.getId());
		if (!countyEmpty) {
			provinceName = county.getProvince_name();
			cityName = county.getCity_name();
			districtName = county.getName();
		}
		/*
		 * Startup flow: check for an upgrade, then log in automatically if credentials are saved.
		 * Without a saved county, location has to finish before the flow goes on.
		 */
		if (getIntent().hasExtra(Msg.class.getSimpleName())) {
			msg = (Msg) getIntent().getExtras().get(Msg.class.getSimpleName());
			MyApplication.getInstance().getLogger().log(msg.getTitle());
		}

		// A view intent carries the deep link, and its four query values are forwarded to Main as
		// extras. goodsid is read under the literal "goodsid" but forwarded under GOODS_ID, which
		// is "goods_id".
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			final Uri data = getIntent().getData();
			if (data != null) {
				org.cj.MyApplication.getInstance().getLogger().log(data.toString());
				goodsId = data.getQueryParameter("goodsid");
				groupId = data.getQueryParameter(GROUP_ID);
				countyId = data.getQueryParameter(COUNTY_ID);
				spId = data.getQueryParameter(SP_ID);
			}
		}
		// Alpha runs from 1 to 1, so nothing visibly fades; the animation only acts as a
		// one-second timer whose end starts the flow.
		AlphaAnimation aa = new AlphaAnimation(1f, 1.f);
		aa.setDuration(1000);
		layout.setAnimation(aa);
		aa.setAnimationListener(new AlphaAnimation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				MyApplication.getInstance().getLogger().log("图片名称 == "+getAppToken());
				// getAppToken() is used as a file name under IMAGE_DIR, and the image there is
				// shown only if that file already exists.
				if (!getAppToken().equals("")) {

					File file = new File(FileConfig.IMAGE_DIR + getAppToken());
					if (file.exists()) {
						ImageLoader.getInstance().displayImage("file://" + FileConfig.IMAGE_DIR + getAppToken(), loadingImg);
					}
				}

				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Either Wi-Fi or mobile counts as online, and connecting states count too, so a
				// link that is still coming up lets the start proceed.
				boolean conntionState = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
				conntionState = (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) | conntionState;
				if (conntionState) {
					// After 500 ms the handler receives MSG_LOGIN_DELAY and calls requestInitData.
					handler.sendEmptyMessageDelayed(MSG_LOGIN_DELAY, 500);
				} else {
					// With no network, the flow stops at this dialog; confirming it closes the
					// activity.
					new ConfirmDialog(Loading.this, "无网络连接，请连接网络使用", new ConfirmDialog.OnConfirmResultListener() {
						@Override
						public void onResult(boolean confirm, Bundle bundle) {
							if (confirm) {
								finish();
							}

						}
					}, false).show();
				}

			}

			@Override public void onAnimationRepeat(Animation arg0) {

			}

			@Override public void onAnimationStart(Animation arg0) {

			}
		});
		JPushInterface.init(getApplicationContext());
		// Both callbacks set locationDone so that checkCountyExist can proceed without a fix; on
		// failure, empty names are passed.
		if (countyEmpty) {
			LocationHelper.getInstance(this).requestLocation(new LocationCallback() {
				@Override public void onLocationSuccess(AMapLocation location) {
					AppLogger.getInstance().debug("---------->定位 success " + location.getAddress());
					locationDone = true;
					provinceName = location.getProvince();
					cityName = location.getCity();
					districtName = location.getDistrict();
					checkCountyExist(provinceName, cityName, districtName);
				}

				@Override public void onLocationFailed() {
					AppLogger.getInstance().debug("---------->定位 failed no gps");
					locationDone = true;
					checkCountyExist("", "", "");
				}
			});
		}

	}

	/**
	 * Saved credentials sit under LOGIN and are split at the first comma, so "123,ab,c" gives tel
	 * "123" and pwd "ab,c". With no value or no comma, it goes straight to enterApp. Otherwise
	 * enterApp waits for the login response or its failure.
	 */
	void autoLogin() {
		AppLogger.getInstance().debug("---------->Login  ");
		String login = SpUtil.getInstance().getString("LOGIN");
		if (!TextUtils.isEmpty(login)) {
			int s = login.indexOf(",");
			if (s != -1) {
				String tel = login.substring(0, s);
				String pwd = login.substring(s + 1);
				sendRequest(new LoginRequest(tel, pwd), -1);
				return;
			}
		}
		enterApp();
	}

	/**
	 * Handles responses for every request of this screen. super runs first, then each instanceof
	 * branch handles its own response type.
	 */
	@Override public void onRequestSuccess(HttpRequest request, String result) throws Exception {
		super.onRequestSuccess(request, result);
		if (request instanceof LoginRequest) {
			UserInfoParser parser = new UserInfoParser();
			parser.parse(result);
			User user = parser.getUser();
			// The parsed user gets back the current user's password, and LOGIN is cached as the
			// tel, a comma and the encoded password.
			user.setPwd(getCurrentUser().getPwd());
			MyApplication.getInstance().putCache("USR", user);
			org.cj.MyApplication.getInstance().putCache("LOGIN", user
					.getTel() + "," + FileConfig.Codec.encode(user.getPwd()));
			enterApp();
			loginIm();
		}
		if (request instanceof RsaRequest) new RsaKeyParser().parse(result);
		if (request instanceof CityListRequest) {
			AreaParser parser = new AreaParser();
			parser.parse(result);
			// The false flag marks the city list, while CityList2Request saves with true. The
			// stored LOCAL_CITY id is what checkLocalData compares against.
			CityDao.saveProvinces(parser.getProvinces(), false);
			SpUtil.getInstance().put("LOCAL_CITY", parser.getCurrentAreaId());
		}
		if (request instanceof CityList2Request) {
			AreaParser parser = new AreaParser();
			parser.parse(result);
			CityDao.saveProvinces(parser.getProvinces(), true);
			SpUtil.getInstance().put("LOCAL_SUPPLY", parser.getCurrentAreaId2());
			// This completes the supply path: supplyReady is set and checkCountyExist is tried
			// again with the current names.
			supplyReady = true;
			checkCountyExist(provinceName, cityName, districtName);
		}
		if (request instanceof UpgradeRequest) {
			UpgradeParser parser = new UpgradeParser();
			parser.parse(result);
			String imageUrl = parser.getShopImg();
			downloadCardImage(imageUrl);
			// The upgrade info is kept in cityPicker, and both area ids are kept in supplyName and
			// supplyId for onResult2. Type 0 goes straight to the area check. Types 1 and 2 first
			// show the upgrade dialog. No other type has a branch.
			cityPicker = parser.getUpgradeInfo();
			supplyName = parser.getCurrentAreaId();
			supplyId = parser.getCurrentAreaId2();
			switch (parser.type) {
				case 0:
					checkLocalData(parser.getCurrentAreaId(), parser.getCurrentAreaId2());
					break;
				case 1:
					showCityDialog(parser.getCurrentAreaId(), parser.getCurrentAreaId2());
					break;
				case 2:
					showCityDialog(parser.getCurrentAreaId(), parser.getCurrentAreaId2());
					break;
			}
		}

	}
	/**
	 * Downloads the splash image into IMAGE_DIR unless the file named by the app token exists and
	 * equals the URL's last path segment. For example, ".../img/a.png" gives "a.png"; with token
	 * "a.png" and that file present, nothing is queued. A download event of type 4 stores its
	 * message in the cache. An empty URL caches a CacheLocalImgUrl with an empty value instead.
	 */
	public void downloadCardImage(final String url){
		String newUrls=url.substring(url.lastIndexOf("/") + 1, url.length());
		if(!TextUtils.isEmpty(url)) {
			if (!getAppToken().equals("")) {
				File file = new File(FileConfig.IMAGE_DIR + getAppToken());
				if (file.exists()) {
					if(!newUrls.equals(getAppToken())) {
                        DownloadRequest request = new DownloadRequest();
						request.setUrl(url);
						request.setSaveDir(FileConfig.IMAGE_DIR);
						DownloadManager.getInstance(Loading.this).enqueue(request, new DownloadListener() {
							@Override
							public void onEvent(DownloadEvent event) {
								switch (event.getType()) {
									case 4:
										MyApplication.getInstance().putCache(CacheLocalImgUrl.class.getName(),event.getMessage());
										break;
								}
							}
						});
					}
				} else {
					DownloadRequest request = new DownloadRequest();
					request.setUrl(url);
					request.setSaveDir(FileConfig.IMAGE_DIR);
					DownloadManager.getInstance(Loading.this).enqueue(request, new DownloadListener() {
						@Override
						public void onEvent(DownloadEvent event) {
							switch (event.getType()) {
								case 4:
									MyApplication.getInstance().putCache(CacheLocalImgUrl.class.getName(),event.getMessage());
									break;
							}
						}
					});

				}

			} else {
				DownloadRequest request = new DownloadRequest();
				request.setUrl(url);
				request.setSaveDir(FileConfig.IMAGE_DIR);
				DownloadManager.getInstance(Loading.this).enqueue(request, new DownloadListener() {
					@Override
					public void onEvent(DownloadEvent event) {
						switch (event.getType()) {
							case 4:
								MyApplication.getInstance().putCache(CacheLocalImgUrl.class.getName(),event.getMessage());
								break;
						}
					}
				});
			}
		}else{
			MyApplication.getInstance().putCache(CacheLocalImgUrl.class.getName(),new CacheLocalImgUrl(""));
		}
	}

	/**
	 * Failures of CityListRequest, CityList2Request and UpgradeRequest skip super and keep the
	 * start moving on local data; any other request goes to super first.
	 */
	@Override
	public void onRequestFailure(HttpRequest request, Throwable cause) {
		if(request instanceof  CityListRequest) {
			// a failed city list request is ignored
		} else if (request instanceof  CityList2Request) {
			// Marking the supply path done without the list keeps the start from waiting for it.
			supplyReady = true;
			checkCountyExist(provinceName, cityName, districtName);
		} else if (request instanceof  UpgradeRequest) {
			if (countyEmpty) {
				// With no saved county and no upgrade data, "1" and "1" are compared against the
				// stored area ids.
				checkLocalData("1", "1");
			} else {
				autoLogin();
			}
		} else {
			super.onRequestFailure(request, cause);
			// The key is asked for again a few times; the start goes on without waiting for it.
			if (request instanceof RsaRequest && ++rsaRetries <= RSA_RETRIES) {
				sendRequest(new RsaRequest(), -1);
			} else if (request instanceof LoginRequest) {
				// Only the tel and address of the cached user are kept. LOGIN is removed so a
				// later autoLogin goes straight to enterApp, and AppConfig is reset with an empty
				// value before entering the app.
				User user = new User();
				user.setTel(((User) org.cj.MyApplication.getInstance().getCache("USR")).getTel());
				user.setAddress(((User) org.cj.MyApplication.getInstance().getCache("USR"))
						.getAddress());
				org.cj.MyApplication.getInstance().putCache("USR", user);
				SpUtil.getInstance().remove("LOGIN");
				AppConfig.getInstance().init("");
				enterApp();
			}
		}
	}

	private GuidePageController guideHelper;
	/**
	 * On first launch, the guide pages are laid over the same layout and First is stored as false.
	 * Otherwise Main opens with the deep-link values and the pushed Msg as extras.
	 */
	void enterApp() {

		if (firstLaunch) {
			AppLogger.getInstance().warn(firstLaunch);
			guideHelper.show(this, (ViewGroup) findViewById(R.id.layout), guideImages, null);
			try {
			SpUtil.getInstance().put("First", false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			startActivity(new Intent(this, Main.class).putExtra(GOODS_ID, goodsId).putExtra(COUNTY_ID, countyId).putExtra(GROUP_ID, groupId).putExtra(SP_ID, spId).putExtra(Msg.class
					.getSimpleName(), msg));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// guideHelper is created in onInit, so it exists by the time the activity pauses.
		guideHelper.stop();
	}

	/**
	 * rsaRetries counts RsaRequest failures against this limit. locationDone, supplyReady and
	 * countyEmpty are the gates read by checkCountyExist.
	 */
	private static final int RSA_RETRIES = 3;
	int rsaRetries = 0;
	boolean locationDone = false;
	boolean supplyReady = false;
	boolean firstLaunch = true;
	boolean countyEmpty = false;
	int[] guideImages = new int[]{R.mipmap.l_1, R.mipmap.l_2, R.mipmap.l_3};

	/**
	 * Both requests go out together, and their results arrive independently in onRequestSuccess or
	 * onRequestFailure.
	 */
	void requestInitData() {
		sendRequest(new RsaRequest(), -1);
		sendRequest(new UpgradeRequest(), null, -1);
	}

	/**
	 * The given ids are compared with those stored under LOCAL_CITY and LOCAL_SUPPLY. When the
	 * supply id differs, supplyReady stays false here, and in this file it is then set only by the
	 * CityList2Request success or failure handlers. When it matches, the supply path is done at
	 * once.
	 */
	void checkLocalData(String area, String area2) {
		String local_city = SpUtil.getInstance().getString("LOCAL_CITY");
		String local_supply = SpUtil.getInstance().getString("LOCAL_SUPPLY");
		if (!area.equals(local_city)) {
			requestInitialData();
		}
		if (!area2.equals(local_supply)) {
			requestDataWithFlag(false);
		} else {
			supplyReady = true;
			checkCountyExist(provinceName, cityName, districtName);
		}
	}

	/**
	 * Called from the location callbacks, the supply handlers, checkLocalData and onLoadingStart,
	 * in whatever order they arrive; synchronized keeps calls from overlapping. It proceeds only
	 * when supplyReady is set and, if no county is saved, locationDone is too. For example, if
	 * supply finishes first with no saved county, nothing happens; the later location callback
	 * then passes both checks.
	 */
	synchronized void checkCountyExist(String provinceName, String cityName, String districtName) {
		if (supplyReady) {
			if (!countyEmpty || locationDone) {
				AppLogger.getInstance().debug("---------->checkCountyExist success " + provinceName + cityName + districtName);
				County county = CityDao.findCounty(provinceName, cityName, districtName);
				AppLogger.getInstance().debug("---------->checkCountyExist  " + county);
				// A county matching the names is saved through CityDao; when none matches, the
				// login still goes ahead.
				if (county != null) {
					CityDao.saveCounty("", county);
				}
				autoLogin();
			}
		}

	}

	/**
	 * Holds the UpgradeInfo from the last UpgradeRequest response, which showCityDialog and the
	 * UpgradeManager read.
	 */
	private UpgradeInfo cityPicker = new UpgradeInfo();
	/**
	 * The dialog shows the upgrade description and formatted size, and its last argument is true
	 * when getUpdateType() is 1. Accepting starts UpgradeManager with this activity as callback.
	 * Declining continues with the area check for the given ids.
	 */
	void showCityDialog(final String area, final String area2) {
		final UpgradeDialog dialog = new UpgradeDialog(this, cityPicker.getDescription(), DensityUtil.formatSize(cityPicker.getSize()), new UpgradeDialog.UpdateChoiceListener() {
			@Override public void onResult(boolean result, Bundle save) {
				if (result) {
					UpgradeManager helper = new UpgradeManager(Loading.this);
					helper.setCallback(Loading.this);
					helper.setUpgradeInfo(cityPicker);
					helper.start();
				} else {
					checkLocalData(area, area2);
				}
			}
		}, cityPicker.getUpdateType() == 1);

		dialog.show();

	}

	/**
	 * Once the upgrade starts loading, the start flow continues with the county check.
	 */
	@Override public void onLoadingStart(int type) {
		checkCountyExist(provinceName, cityName, districtName);
	}

	/**
	 * Hands the APK at APK_FILE to the package installer in a new task and closes this screen.
	 */
	@Override public void installApk(int flag) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(FileConfig.APK_FILE)), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * Resumes the area check with the ids stored from the upgrade response.
	 */
	@Override public void onResult2(Object data2) {
		checkLocalData(supplyName, supplyId);
	}

	String supplyName;
	String supplyId;

	/**
	 * Keys for the extras passed to Main; GROUP_ID, COUNTY_ID and SP_ID also name the deep-link
	 * query parameters.
	 */
	public static final String GOODS_ID = "goods_id";
	public static final String COUNTY_ID = "county_id";
	public static final String GROUP_ID = "groupid";
	public static final String SP_ID = "sp_id";

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 23 matches the SetSupplyCityActivity started on MSG_SHOW_CITY, and a
		// returned County extra triggers a fresh automatic login.
		if (requestCode == 23 && data!=null) {
			if (data.hasExtra(County.class.getName())) {// 重新登录
				autoLogin();
			}
		}
	}
	/**
	 * These evaluate to 760 and 664; they only need to differ so the handler can tell the messages
	 * apart.
	 */
	private static final int MSG_SHOW_CITY =4*190;
	private static final int MSG_LOGIN_DELAY = 4*166;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread, where the startActivity calls are made.
	 */
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SHOW_CITY:
					startActivityForResult(new Intent(Loading.this, SetSupplyCityActivity.class), 23);
					break;
				case MSG_LOGIN_DELAY:
					requestInitData();
					break;
			}
		}
	};



}
