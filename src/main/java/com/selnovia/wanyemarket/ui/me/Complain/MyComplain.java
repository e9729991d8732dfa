/*
 * Shows the user's complaints in a list that refreshes on pull and loads more at the bottom. A tap
 * opens a complaint's detail, and a complaint is deleted after confirmation, either by long press
 * or through a MSG_DELETE message that ComplainAdapter can post on handler. All list requests
 * share one callback: isRefresh, set by onRefresh or onLoad before sending, decides whether the
 * results replace complains or are appended. Every resume and every finished delete refreshes from
 * the first page.
 */
package com.selnovia.wanyemarket.ui.me.Complain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.trade.ListRequest;
import com.selnovia.wanyemarket.request.trade.OperationRequest;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.complaint.ComplainListParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ComplainAdapter;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyComplain extends Base implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	AutoListView listView;
	ComplainAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is mutated in place and then passed back through
	 * setItems.
	 */
	List<Complain> complains = new ArrayList<Complain>();
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Read in onRequestSuccess to tell a fresh first page from an appended page.
	 */
	boolean isRefresh = true;
	public static final int MSG_DELETE = 1;

	@Override
	public void onInit(final Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.usr_tousu);
		initRightTextButton(R.string.bt_complain);

		listView = (AutoListView) findViewById(R.id.listView);
		// The adapter receives handler so its rows can post delete messages back to this activity.
		adapter = new ComplainAdapter(this, complains, handler);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			// The message object is cast to Complain, so anything sending MSG_DELETE must put the
			// complaint in msg.obj.
			final Complain bean = (Complain) msg.obj;
			switch (msg.what) {
			case MSG_DELETE:
				new ConfirmDialog(MyComplain.this,
						"确认要删除该投诉吗?",
						new ConfirmDialog.OnConfirmResultListener() {
							@Override
							public void onResult(
									final boolean confirm, final Bundle data) {
										final String itemId = bean.getId();
										if (confirm) {
											// The delete is the same OperationRequest with code 1
											// that the long-press path sends.
											sendRequest(new OperationRequest(itemId, 1), -1);
										}
									}
						}, true).show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onRightClick() {
		super.onRightClick();
		startActivity(new Intent(this, CmtComplain.class));
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.me_complain_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume makes a complaint just filed in CmtComplain appear on return.
		onRefresh();
	}

	@Override
	public void onRequestSuccess(HttpRequest op, String result) throws Exception {
		super.onRequestSuccess(op, result);

		if (op instanceof ListRequest) {
			ComplainListParser p = new ComplainListParser();
			p.parse(result);

			// A refresh clears the old rows and stamps the refresh time; a load-more only closes
			// the footer and keeps existing rows.
			if (isRefresh) {
				complains.clear();
				listView.setRefreshTimeNow();
			} else {
				listView.finishLoadMore();
			}
			complains.addAll(p.getComplains());
			adapter.setItems(complains);

			// Given the size of this page alone, not the running total.
			listView.setResultSize(p.getComplains().size());
			// The list and empty_layout swap: with zero complaints the list is hidden and the
			// empty view shown, otherwise the reverse. loading_layout is hidden either way.
			listView.setVisibility(complains.size() == 0 ? View.GONE
					: View.VISIBLE);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(complains.size() == 0 ? View.VISIBLE
					: View.GONE);
		}else if(op instanceof OperationRequest){
			XmlResponseParser p = new XmlResponseParser();
			p.parse(result);
			onRefresh();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest op, Throwable ex) {
		super.onRequestFailure(op, ex);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// On failure the spinner is dropped while rows already loaded stay visible; the empty view
		// shows only if nothing was ever loaded.
		findViewById(R.id.empty_layout).setVisibility(complains.size() == 0 ? View.VISIBLE: View.GONE);
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		// Subtracts one, so list position 1 maps to complains.get(0); list position 0 is treated
		// as a row that is not a complaint.
		startActivity(new Intent(this, ComplainDetail.class).putExtra(
				Complain.class.getName(), complains.get(position - 1)));
	}

	@Override
	public void onLoad() {
		isRefresh = false;
		// The offset grows by pageSize, so successive loads send 1, 11, 21 and so on.
		pageIndex += pageSize;
		sendRequest(new ListRequest(pageIndex), -1);

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// A refresh always restarts from index 1, whatever offset load-more had reached.
		pageIndex = 1;
		sendRequest(new ListRequest(pageIndex), -1);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		new DeleteDialog(this, R.string.bt_del,
				new DeleteDialog.OnDeleteListener() {
					@Override
					public void onDelete(final boolean delete) {

						if (delete) {
							// Uses the same one-row offset as onItemClick to find the complaint
							// under the pressed row.
							sendRequest(new OperationRequest(
									complains.get(position - 1).getId(), 1), -1);
						}

					}
				}).show();
		// Returning true consumes the long press, so onItemClick does not also open the detail.
		return true;
	}

}
