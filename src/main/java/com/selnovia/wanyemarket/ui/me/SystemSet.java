/*
 * Settings screen that routes button clicks to password change or login, help and contact pages,
 * cache clearing, an update check, system messages, the join page, the about screen and logout. It
 * shows the cache directory size and keeps a push toggle in step with JPush's stopped state. The
 * update check sends UpgradeRequest. Its response decides between a no-update toast and an
 * UpgradeDialog, and confirming the dialog starts an ApkDownloader with this activity as its
 * listener.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.UpgradeRequest;
import com.selnovia.wanyemarket.response.UpgradeParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.UpgradeDialog;

import java.io.File;

import org.cj.util.FileConfig;
import org.cj.upgrade.ApkDownloader;
import org.cj.upgrade.UpgradeInfo;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.ToggleButton;

/**
 * 系统设置界面
 * 
 *
 */
public class SystemSet extends Base implements View.OnClickListener, ApkDownloader.DownloadListener, ToggleButton.OnToggleChanged {

	private UpgradeInfo updateInfo = new UpgradeInfo();
	ToggleButton pushToggle;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.set);
		initBackNavigation();
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		findViewById(R.id.button6).setOnClickListener(this);
		findViewById(R.id.button7).setOnClickListener(this);
		findViewById(R.id.button8).setOnClickListener(this);
		findViewById(R.id.button9).setOnClickListener(this);
		// The logout button is hidden, so its case in onClick cannot be reached from the screen.
		findViewById(R.id.button9).setVisibility(View.GONE);
		findViewById(R.id.button10).setOnClickListener(this);
		findViewById(R.id.button11).setOnClickListener(this);

		pushToggle = (ToggleButton) findViewById(R.id.toggleButton);

		// When the cache directory does not exist, "0M" is shown instead of computing a size.
		File file = new File(FileConfig.cacheDir);
		if (file.exists()) {
			((TextView) findViewById(R.id.textView1)).setText(DensityUtil.toSizeText(DensityUtil.getDirSize(new File(FileConfig.cacheDir))));
		} else {
			((TextView) findViewById(R.id.textView1)).setText("0M");
		}
		// The toggle starts from the push state that JPush reports.
		if (JPushInterface.isPushStopped(this)) {
			pushToggle.setToggleOff();
		} else {
			pushToggle.setToggleOn();
		}
		// The listener is registered only after the initial state is applied, so setting up the
		// toggle above does not call setPushEnabled.
		pushToggle.setOnToggleChanged(this);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_me_sys;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		// Read on every click, so a login made elsewhere is seen the next time a button is tapped.
		boolean isLoggedIn = ((MyApplication) org.cj.MyApplication.getInstance()).isLoggedIn();
		switch (v.getId()) {
		case R.id.button1:// 修改密码
			// A logged-out user is sent to Login instead of ChangePwd, with EXTRA_BACK set.
			startActivity(new Intent(this, !isLoggedIn ? Login.class : ChangePwd.class).putExtra(Login.EXTRA_BACK,
					true));
			break;
		case R.id.button3:// 使用帮助
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "使用帮助").putExtra("URL",
					"gg_system_help_1_0.html?id=1&"));
			break;
		case R.id.button4:// 清除缓存
			FileConfig.clearCache();
			((TextView) findViewById(R.id.textView1)).setText(FileConfig.DirSize.format(FileConfig.cacheDir));
			break;
		case R.id.button5:// 升级
			// The upgrade request is the only request this screen sends, which is why
			// onRequestSuccess parses every result as an upgrade response.
			sendRequest(new UpgradeRequest(), R.string.wait);
			break;
		case R.id.button6:// 联系我们
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "联系我们").putExtra("URL",
					"gg_contact_1_0.html?id=1&"));
			break;
		case R.id.button10: // 系统消息
			startActivity(new Intent(this, AYMessage.class));
			break;
		case R.id.button11: // 加入我们
			startActivity(new Intent(this, IBrowser1.class).putExtra("TITLE", getString(R.string.how_to_join))
					.putExtra("URL", "gg_addin_1_0.html?id=1&" + getUrlParams()));
			break;
		case R.id.button7:// 关于我们
			startActivity(new Intent(this, About.class));
			break;
		case R.id.button9:// 退出登录
			((MyApplication) org.cj.MyApplication.getInstance()).logout();
			finish();
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		UpgradeParser parser = new UpgradeParser();
		parser.parse(result);
		updateInfo = parser.getUpgradeInfo();
		// Type 0 means no update. Types 1 and 2 both open the same dialog, and any other type does
		// nothing.
		if (parser.type == 0) {
			showToast(R.string.UPGRADE_NO_UPDATE);
		} else if (parser.type == 1) {
			showUpdateDialog();
		} else if (parser.type == 2) {
			showUpdateDialog();
		}
	}

	public void showUpdateDialog() {
		// The last dialog argument is true only when the update type is 1.
		new UpgradeDialog(this, updateInfo.getContent(), DensityUtil.formatSize(updateInfo.getSize()), new UpgradeDialog.UpdateChoiceListener() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					// The downloader starts only when the user confirms, and it reports back to
					// this activity through onDownloadResult.
					ApkDownloader downloader = new ApkDownloader(SystemSet.this);
					downloader.setListener(SystemSet.this);
					downloader.setUpgradeInfo(updateInfo);
					downloader.start();
					downloader.showProgress();
				}
			}
		}, updateInfo.getUpdateType() == 1).show();
	}

	@Override
	public void onDownloadResult(Object data) {

	}

	@Override
	public void setPushEnabled(boolean enable) {
		// The toggle maps directly to resuming or stopping JPush for this app.
		if (enable) {
			JPushInterface.resumePush(this);
		} else {
			JPushInterface.stopPush(this);
		}
	}
}
