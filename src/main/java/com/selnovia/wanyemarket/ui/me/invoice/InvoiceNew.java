/*
 * Edits one Invoice's name, type and taxpayer code, and saves it with InvoiceEditRequest or
 * deletes it with InvoiceDelRequest. onInit fills the form from the extra, or makes a new invoice.
 * The type radio group shows or hides the code row. The right button runs validateInput, which
 * copies the form into the invoice, before sending. The delete button is shown only when editing,
 * and it asks through ConfirmDialog before sending. Either success parses the reply, shows a toast
 * and finishes with RESULT_OK.
 */
package com.selnovia.wanyemarket.ui.me.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.InvoiceDelRequest;
import com.selnovia.wanyemarket.request.shop.InvoiceEditRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import org.cj.http.protocol.HttpRequest;

/**
 * 新增 / 编辑发票. An Invoice under Invoice.class.getName() opens it for editing (and deleting);
 * without it a new invoice is added. After a save it returns RESULT_OK with the Invoice under
 * Invoice.class.getName(); after a delete, RESULT_OK with no data.
 */
public class InvoiceNew extends Base implements View.OnClickListener {
	RadioGroup typeGroup;
	EditText nameEdit, codeEdit;
	/**
	 * validateInput writes the form into this object, so the same instance is both sent and
	 * returned.
	 */
	Invoice invoice;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		initRightTextButton(R.string.btn_ok);
		typeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		nameEdit = (EditText) findViewById(R.id.editText1);
		codeEdit = (EditText) findViewById(R.id.editText2);
		findViewById(R.id.button1).setOnClickListener(this);

		invoice = (Invoice) getIntent().getSerializableExtra(Invoice.class.getName());
		if (invoice == null) {
			invoice = new Invoice();
			// For a new invoice the radio group is not set from this value. getCheckedType reads
			// whatever button the layout has checked, and validateInput overwrites this type
			// before sending.
			invoice.setType(1);
			setTitle(R.string.invoice_new);
		} else {
			setTitle(R.string.invoice_edit);
			nameEdit.setText(invoice.getName());
			codeEdit.setText(invoice.getCode());
			typeGroup.check(invoice.getType() == 1 ? R.id.radioButton1 : R.id.radioButton2);
			findViewById(R.id.button1).setVisibility(View.VISIBLE);
		}
		// Called once before the listener is attached, so the code row matches the type shown at
		// start.
		showCodeRow();
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showCodeRow();
			}
		});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_invoice_new;
	}

	/** 发票类型: 单位 1, 个人 2 (invoice_type 的下标 + 1) */
	int getCheckedType() {
		// Any id other than radioButton1 counts as 2, including -1 when no button is checked.
		return typeGroup.getCheckedRadioButtonId() == R.id.radioButton1 ? 1 : 2;
	}

	/** 纳税人识别号只对单位发票显示 */
	void showCodeRow() {
		findViewById(R.id.layout_1).setVisibility(getCheckedType() == 1 ? View.VISIBLE : View.GONE);
	}

	public boolean validateInput() {
		boolean vali = false;
		// Checks run in order, name first and then the code for type 1. The first failure shows
		// its toast and leaves the invoice unchanged.
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			showToast(R.string.HINT_INVOICE_NAME_);
		} else if (getCheckedType() == 1 && TextUtils.isEmpty(codeEdit.getText().toString())) {
			showToast(R.string.HINT_INVOICE_CODE_);
		} else {
			invoice.setType(getCheckedType());
			invoice.setName(nameEdit.getText().toString());
			// 个人发票不带识别号
			invoice.setCode(getCheckedType() == 1 ? codeEdit.getText().toString() : "");
			vali = true;
		}
		return vali;
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// Nothing is sent when validation fails.
		if (validateInput())
			sendRequest(new InvoiceEditRequest(invoice), R.string.wait);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			new ConfirmDialog(this, R.string.tx_del_invoice, new ConfirmDialog.OnConfirmResultListener() {
				@Override
				public void onResult(boolean confirmed, Bundle extras) {
					if (confirmed)
						sendRequest(new InvoiceDelRequest(invoice), R.string.wait);
				}
			}, true).show();
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String content) throws Exception {
		super.onRequestSuccess(request, content);
		if (request instanceof InvoiceEditRequest) {
			// If parsing throws, the exception leaves this method, so no toast or result follows
			// and the screen stays open.
			new XmlResponseParser().parse(content);
			showToast(R.string.HINT_INVOICE_SAVE_SUC);
			setResult(RESULT_OK, new Intent().putExtra(Invoice.class.getName(), invoice));
			finish();
		} else if (request instanceof InvoiceDelRequest) {
			new XmlResponseParser().parse(content);
			showToast(R.string.HINT_DEL_SUC);
			// No data is attached. InvoiceManager reloads its list on RESULT_OK for both saving
			// and deleting.
			setResult(RESULT_OK);
			finish();
		}
	}
}
