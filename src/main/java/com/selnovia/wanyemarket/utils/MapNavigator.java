/*
 * Starts driving directions to dst. It prefers the app with package com.autonavi.minimap, then the
 * app with package com.baidu.BaiduMap, and falls back to a web directions page opened by URL. Each
 * route builds a URI from the positions' coordinates and passes it to context.startActivity.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Position;

import org.cj.log.AppLogger;

import java.io.File;

/**
 * 地图导航引导
 *
 *
 */
public class MapNavigator {
	public static void navigate(Context context, Position src, Position dst) {
		// navigateByAmap returns false only when its app is absent, and that triggers the second
		// route.
		boolean installs = navigateByAmap(context, dst);
		if (!installs)
			navigateByBaidu(context, src, dst);

	}

	/**
	 * 使用百度地图进行导航
	 *
	 * @param context
	 * @param src
	 * @param dst
	 * @return
	 */
	static boolean navigateByBaidu(Context context, Position src, Position dst) {
		Intent intent = null;
		// The app route passes only the destination, in wgs84 coordinates; the web route also uses
		// src for the origin's latitude, longitude and address.
		boolean b =isAppInstalled("com.baidu.BaiduMap");
		if (b) {
			Uri u = Uri
					.parse("bdnavi://plan?coordType=wgs84ll&dest="
							+ dst.getLatitude() + "," + dst.getLongitude()
							+ ",&strategy=10&via=");
			intent = new Intent("com.baidu.navi.action.START", u);
		} else {

			String str = "http://api.map.baidu.com/direction?origin=latlng:"
					+ src.getLatitude() + "," + src.getLongitude() + "|name:"
					+ src.getAddress() + "&destination=latlng:"
					+ dst.getLatitude() + "," + dst.getLongitude()
					+ "|name:" + dst.getAddress()
					+ "&mode=driving&output=html&region=济南";
			AppLogger.getInstance().warn(str);
			Uri uri = Uri.parse(str);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		context.startActivity(intent);
		// Returns true on both routes, so a caller cannot tell which one ran.
		return true;
	}

	/**
	 * 使用高德地图进行导航
	 */
	static boolean navigateByAmap(Context context, Position dst) {
		boolean installs = isAppInstalled("com.autonavi.minimap");
		if (installs) {
			StringBuffer stringBuffer = new StringBuffer(
					"androidamap://navi?sourceApplication=").append(context.getString(R.string.app_name));
			stringBuffer.append("&lat=").append(dst.getLatitude())
					.append("&lon=").append(dst.getLongitude()).append("&dev=")
					.append(1).append("&style=").append(8);
			Intent intent = new Intent("android.intent.action.VIEW",
					android.net.Uri.parse(stringBuffer.toString()));
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		}
		return installs;
	}

	private static boolean isAppInstalled(String packagename) {
		// An app counts as installed when its data directory exists.
		File file = new File("/data/data/" + packagename);
		return file.exists();
	}
}
