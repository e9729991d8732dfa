/*
 * Loads the user's invoices with InvoiceListRequest and shows them through InvoiceAdapter over a
 * shared list. In choose mode a tap either returns the invoice or sends it for an order. onInit
 * reads the extras, decides whether a "不开发票" header row goes first, binds the adapter and requests
 * the list. onRequestSuccess rebuilds the list and highlights the earlier choice through
 * indexOfSelected. Adding, from the right button or the empty layout, opens InvoiceNew, and its
 * RESULT_OK reloads the list.
 */
package com.selnovia.wanyemarket.ui.me.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.protocol.response.InvoiceListProtocol;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.InvoiceListRequest;
import com.selnovia.wanyemarket.request.shop.OrderInvoiceRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.InvoiceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 发票管理 / 选择发票.
 * Extras: InvoiceManager.class.getName() (boolean) turns on choosing; Invoice.class.getName() is
 * the invoice chosen so far (OrderConfirm); Order.class.getName() is an order id (MyOrder), and
 * the chosen invoice is then sent for that order with OrderInvoiceRequest.
 * A choice returns RESULT_OK with the Invoice under Invoice.class.getName().
 */
public class InvoiceManager extends Base implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** InvoiceNew 的请求码, 与 InvoiceAdapter 中的编辑入口相同 */
	public static final int REQUEST_INVOICE_EDIT = 0;

	ListView invoiceListView;
	InvoiceAdapter invoiceAdapter;
	/**
	 * This same list instance is handed to the adapter. It is cleared and refilled on each load,
	 * so a tapped position indexes into it directly, header row included.
	 */
	List<Invoice> invoices = new ArrayList<Invoice>();
	/** 是否为选择发票 */
	boolean choose;
	/** 申请发票的订单 id, 为空时选择结果直接返回 */
	String orderId;
	/** 已选的发票 */
	Invoice selectedInvoice;
	/** 表头 "不开发票" 行 */
	boolean showHeader;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		choose = getIntent().getBooleanExtra(InvoiceManager.class.getName(), false);
		orderId = getIntent().getStringExtra(Order.class.getName());
		// May be null, and then no row is highlighted.
		selectedInvoice = (Invoice) getIntent().getSerializableExtra(Invoice.class.getName());
		// 下单时可选 "不开发票"; 为已有订单申请发票时不显示
		showHeader = choose && TextUtils.isEmpty(orderId);
		setTitle(choose ? R.string.invoice_choose : R.string.invoice_manager);
		initRightTextButton(R.string.bt_add);

		invoiceListView = (ListView) findViewById(R.id.listView1);
		invoiceAdapter = new InvoiceAdapter(this, invoices);
		invoiceAdapter.setShowHeader(showHeader);
		invoiceListView.setAdapter(invoiceAdapter);
		invoiceListView.setOnItemClickListener(this);
		findViewById(R.id.empty_layout_1).setOnClickListener(this);

		// The loading layout stays visible until this request succeeds.
		sendRequest(new InvoiceListRequest(), -1);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_invoice_manager;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout_1:
			startActivityForResult(new Intent(this, InvoiceNew.class), REQUEST_INVOICE_EDIT);
			break;
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		startActivityForResult(new Intent(this, InvoiceNew.class), REQUEST_INVOICE_EDIT);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside choose mode a tap does nothing.
		if (!choose)
			return;
		// The tapped row is highlighted before the screen finishes or waits on the request.
		invoiceAdapter.setSelectedPosition(position);
		Invoice invoice = invoices.get(position);
		// In OrderConfirm, with no order id, position 0 is the header invoice that has no id, and
		// it is returned as is. With an order id there is no header, so every position is a real
		// invoice. The choice is kept so the success branch can return it.
		if (TextUtils.isEmpty(orderId)) {
			setResult(RESULT_OK, new Intent().putExtra(Invoice.class.getName(), invoice));
			finish();
		} else {
			selectedInvoice = invoice;
			sendRequest(new OrderInvoiceRequest(invoice, orderId), R.string.wait);
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest r, String result) throws Exception {
		super.onRequestSuccess(r, result);
		if (r instanceof InvoiceListRequest) {
			InvoiceListProtocol protocol = new InvoiceListProtocol();
			protocol.parse(result);
			// The list is cleared first so repeated loads, such as after InvoiceNew returns, never
			// duplicate rows.
			invoices.clear();
			if (showHeader) {
				// 第 0 行: 不开发票, 没有 id
				Invoice none = new Invoice();
				none.setName(getString(R.string.invoice_none));
				invoices.add(none);
			}
			invoices.addAll(protocol.getInvoices());
			invoiceAdapter.setItems(invoices);
			// The highlight is computed after the list is refilled, so the index matches the new
			// rows.
			invoiceAdapter.setSelectedPosition(indexOfSelected());

			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// With the header shown the list always has at least the "不开发票" row. The empty layout
			// therefore appears only when the server returned no invoices and there is no header.
			findViewById(R.id.empty_layout).setVisibility(
					protocol.getInvoices().size() == 0 && !showHeader ? View.VISIBLE
							: View.GONE);
		} else if (r instanceof OrderInvoiceRequest) {
			// If parsing throws, the exception leaves this method before the toast, so no result
			// is set and the screen stays open.
			new XmlResponseParser().parse(result);
			showToast(R.string.HINT_INVOICE_APPLY_SUC);
			setResult(RESULT_OK, new Intent().putExtra(Invoice.class.getName(), selectedInvoice));
			finish();
		}
	}

	/**
	 * 已选发票在列表中的位置; 没有 id 的发票对应表头, 找不到时为 -1.
	 */
	int indexOfSelected() {
		// If the chosen invoice has an empty id and the header is shown, the result is 0. An id
		// found at list index 2 gives 2. An id that is not in the list gives -1.
		if (!choose || selectedInvoice == null)
			return -1;
		if (TextUtils.isEmpty(selectedInvoice.getId()))
			return showHeader ? 0 : -1;
		for (int i = 0; i < invoices.size(); i++) {
			// The id of selectedInvoice is known to be non-empty here, so equals is called on a
			// non-null value.
			if (selectedInvoice.getId().equals(invoices.get(i).getId()))
				return i;
		}
		return -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// InvoiceNew 保存或删除后返回 RESULT_OK, 重新加载列表
		if (requestCode == REQUEST_INVOICE_EDIT && resultCode == RESULT_OK) {
			// The reload runs indexOfSelected again, so the earlier choice stays highlighted if it
			// is still in the list.
			sendRequest(new InvoiceListRequest(), -1);
		}
	}
}
