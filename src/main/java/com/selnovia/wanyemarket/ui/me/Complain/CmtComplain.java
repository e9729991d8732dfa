/*
 * Lets the user file a complaint. Each resume fetches the complaint types, a dialog picks one, and
 * an optional photo comes from the gallery or the camera. The right title button submits the type
 * id, text, image path and county id. The fields complainTypes, selectedType and imagePath are
 * shared. They are written by the network callback, the dialog and onActivityResult, and read only
 * at submit time. Request code 1 matches the pickImage call, while case 2 reuses the path that
 * takePhoto returned.
 */
package com.selnovia.wanyemarket.ui.me.Complain;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.trade.SubmitItemRequest;
import com.selnovia.wanyemarket.request.trade.TypeListRequest;
import com.selnovia.wanyemarket.complaint.ComplainTypeParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter;
import com.selnovia.wanyemarket.widget.ChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.ImageUtil;
import org.cj.http.protocol.HttpRequest;

public class CmtComplain extends Base implements View.OnClickListener {

	ImageView imageView;
	EditText contentEdit;
	/**
	 * Filled in place by onRequestSuccess and handed by reference to each dialog's adapter, so the
	 * dialog lists whatever the last type request loaded.
	 */
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();
	public Uri photoUri;

	/** 图片地址 */
	public String imagePath = "";
	/**
	 * Placeholder until the dialog's item click replaces it; validateInput checks its id to decide
	 * whether a type was chosen.
	 */
	ComplainType selectedType = new ComplainType();

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.usr_tousu);
		initRightTextButton(R.string.bt_submit);
		contentEdit = (EditText) findViewById(R.id.editText1);
		imageView = (ImageView) findViewById(R.id.imageView2);
		// Both the photo thumbnail and layout_1 route through onClick: the thumbnail opens the
		// photo chooser and layout_1 opens the type dialog.
		findViewById(R.id.imageView2).setOnClickListener(this);

		findViewById(R.id.layout_1).setOnClickListener(this);
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// Nothing is sent unless validation passes; imagePath is sent as it stands, so it is empty
		// when no photo was chosen.
		if (validateInput()) {
			sendRequest(new SubmitItemRequest(imagePath,
							selectedType.getId(), contentEdit.getText()
									.toString(), getCountyId()));
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.me_compalin_cmt;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the gallery or camera, so the type list
		// is reloaded each time.
		sendRequest(new TypeListRequest(), R.string.wait);
	}

	public boolean validateInput() {
		boolean canSubmit = false;
		// Checks run in order: a missing type is reported first, and the content is checked only
		// after that. The content test does not trim, so text of only spaces passes.
		if (selectedType.getId().equals("")) {
			showToast(R.string.HINT_SEL_COMPLAIN_TYPE);
		} else if (contentEdit.getText().toString().equals("")) {
			showToast(R.string.HINT_COMPLAIN_CONTENT);
		} else {
			MyApplication.getInstance().getLogger().debug("path == " + imagePath);
			canSubmit = true;
		}
		return canSubmit;
	}

	@Override
	public void onRequestSuccess(final HttpRequest op, final String result)
			throws Exception {
		super.onRequestSuccess(op, result);
		if (op instanceof TypeListRequest) {
			ComplainTypeParser p = new ComplainTypeParser();
			p.parse(result);
			// Clearing and refilling the same list, rather than assigning a new one, keeps any
			// adapter built on complainTypes in sync.
			complainTypes.clear();
			complainTypes.addAll(p.getTypes());
		} else if (op instanceof SubmitItemRequest) {
			XmlResponseParser p = new XmlResponseParser();
			p.parse(result);
			// The parsed submit response is not inspected; if parse throws, the exception leaves
			// this method before the toast and finish run.
			showResultToast(true, getResources().getString(R.string.HINT_COMPLAIN_SUC));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Both button1 and imageView2 open the same photo chooser.
		switch (v.getId()) {
			case R.id.button1:
				showImageChooser();
				break;

			case R.id.layout_1:
				new ComplainTypeDialog(this).show();
				break;

			case R.id.imageView2:
				showImageChooser();
				break;
		}
	}

	public void showImageChooser() {
		new ChooseDialog(this,
				new ChooseDialog.OnChooseListener() {
					@Override
					public void onChoose(final int which) {
						// Choice 1 starts a gallery pick with request code 1. Choice 2 stores the
						// camera file path right away so that onActivityResult case 2 can find the
						// file.
						switch (which) {
							case 1:
								ImageUtil.pickImage(CmtComplain.this, 1);
								break;
							case 2:
								// 照片地址
								imagePath = ImageUtil.takePhoto(CmtComplain.this);
								break;
						}
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				MyApplication.getInstance().getLogger().debug(imagePath);
				if (data != null) {
					// Replaces imagePath with the path of a copy scaled against 1200 by 1200; a
					// null result skips the preview and leaves imagePath null.
					imagePath = ImageUtil.getScaledImagePath(this, data.getData(), 1200, 1200);
					if (imagePath != null) {// 显示
						Glide.with(this).load("file://" + imagePath).into(imageView);
					}
				}
				break;
			case 2:
				// Runs only if the path from takePhoto points at an existing file. The image is
				// reloaded at 1200, saved again, and the saved path replaces imagePath before the
				// preview.
				if (imagePath != null && (new File(imagePath)).exists()) {
					imagePath = ImageUtil.saveImage(
							ImageUtil.loadImage(imagePath, 1200), false, imagePath, 1200, 1200);
					MyApplication.getInstance().getLogger().info(imagePath);
					if (imagePath != null) {
						// 显示在界面
						photoUri = null;
						Glide.with(this).load("file://" + imagePath).into(imageView);
					}

				}
				break;
		}
	}

	/**
	 * Resolves textView1 in the activity layout, not in the dialog, so the chosen type name
	 * appears on the form itself.
	 */
	private void setTypeText(final String text) {
		((TextView) findViewById(R.id.textView1)).setText(text);
	}

	/**
	 * Inner, not static, so it can read complainTypes and write selectedType on the enclosing
	 * activity.
	 */
	public class ComplainTypeDialog extends Dialog {
		ListView typeList;
		CancelReasonAdapter adapter;

		public ComplainTypeDialog(final Context context) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_order_cancle_reason);
			// Width is three quarters of the screen, for example 1080 * 3 / 4 = 810 px; height
			// wraps the list.
			getWindow().setLayout(AppConfig.getInstance().getScreenWidth() * 3 / 4,
					LayoutParams.WRAP_CONTENT);

			typeList = (ListView) findViewById(R.id.types);
			adapter = new CancelReasonAdapter(getContext(), complainTypes);
			typeList.setAdapter(adapter);

			((TextView) findViewById(R.id.textView1)).setText(CmtComplain.this.getResources()
					.getString(R.string.HINT_SEl_COMPLAIN_TYPE));

			typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> adapterView,
										final View view, final int pos,
										final long id) {
					// A new adapter is built for each dialog, so this highlight lasts only while
					// this dialog is open. The chosen type is stored, shown on the form, and the
					// dialog closes.
					adapter.setSelectedPosition(pos);
					adapter.notifyDataSetChanged();
					selectedType = complainTypes.get(pos);
					setTypeText(selectedType.getName());
					dismiss();
				}
			});

		}
	}
}
