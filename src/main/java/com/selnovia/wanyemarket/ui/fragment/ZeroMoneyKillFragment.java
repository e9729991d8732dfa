/*
 * Shows one time slot's zero-price flash-sale list with pull-to-refresh, but sends no requests
 * itself: refreshes and page loads build a shared ShopSettings of paging parameters and hand it to
 * the host ZeroMoneyKillActivity through submitBuy. Results come back through onResponse, which
 * either replaces or appends to zerobuyList, or flips a good's reminder state and its count.
 * onViewCreated must run before updateList or onResponse, because it creates listView2,
 * refreshLayout and the adapter. Every call through getActivity() casts the host to
 * ZeroMoneyKillActivity or Base, so the fragment only works inside that activity.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.SeckillAlertOpRequest;
import com.selnovia.wanyemarket.api.goods.SeckillGoodsRequest2;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.bean.ZerobuyBean;
import com.selnovia.wanyemarket.parser.SecondKillListParser;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.SecondKillWaitingAdapter;
import com.selnovia.wanyemarket.ui.adapter.ZeroBuyAdapter;
import com.selnovia.wanyemarket.ui.home.KillListFragment;
import com.selnovia.wanyemarket.ui.home.ZeroMoneyKillActivity;
import com.selnovia.wanyemarket.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ZeroMoneyKillFragment extends KillListFragment implements PullToRefreshLayout.OnHeaderRefreshListener, PullToRefreshLayout.OnFooterRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private ListView listView2;
    private ZeroBuyAdapter adapter;
    public static final int MESSAGE_LOGIN_CHECK = 0x01;
    List<ZerobuyBean> zerobuyList =  new ArrayList<>();
    int clickedPosition;
    /**
     * Reused as the paging parameter set for every load. The note holds the slot's time_id, the
     * count sizes a full refresh and the status holds the next start offset for load-more.
     */
    private ShopSettings request = new ShopSettings();
    /**
     * clickedPosition and selectedGood are only written, when a row's alert is clicked.
     */
    Good selectedGood = new Good();

    public ZeroMoneyKillFragment() {
    }

    /**
     * 获取实例
     */
    public static ZeroMoneyKillFragment newInstance(int type, String id,ArrayList<ZerobuyBean> list) {
        ZeroMoneyKillFragment fragment = new ZeroMoneyKillFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("time_id",id);
        args.putSerializable("list", list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps in the caller's list object, replacing the field rather than filling the old list. It
     * only ever reveals the list; an empty list leaves the current visibility unchanged.
     */
    public void updateList(ArrayList<ZerobuyBean> list){
        zerobuyList = list;
        if (zerobuyList.size() > 0) {
            listView2.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        adapter.setItems(zerobuyList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_kill_zero, container, false);
    }

    int type;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr);
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setOnFooterRefreshListener(this);
        listView2 = (ListView)view.findViewById(R.id.lv);
        // This is an unchecked cast of the serialized argument. A missing list falls back to an
        // empty one, so later size() calls cannot fail.
        zerobuyList = (List<ZerobuyBean>) getArguments().getSerializable("list");
        if(zerobuyList==null){
            zerobuyList = new ArrayList<>();
        }
        type = getArguments().getInt("type");
        // Storing time_id here makes every refresh and page load carry this fragment's slot.
        request.setNote(getArguments().getString("time_id"));
        // messageHandler is already set because field initializers run at construction, so rows
        // can post MESSAGE_LOGIN_CHECK to it.
        adapter = new ZeroBuyAdapter(getActivity(),zerobuyList,this,messageHandler);
        listView2.setAdapter(adapter);
        // Remembers which row and good were clicked, then lets the activity handle the purchase
        // using this fragment's type and the row's remind type.
        adapter.setGoodClickListener(new SecondKillWaitingAdapter.WaitingAlertListener() {
            @Override
            public void onAlertClick(int position, Good good, View view, int remindType2) {
                clickedPosition = position;
                selectedGood = good;
                ((ZeroMoneyKillActivity)getActivity()).onBuyClick(view,good,type,remindType2);
            }
        });
    }

    /**
     * Expects a Good in message.obj. A logged-in user gets an availability check; otherwise the
     * login screen opens with EXTRA_BACK. It returns true for every message, so unknown codes are
     * consumed as well.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_LOGIN_CHECK:
                    if (((Base) getActivity()).isLoggedIn()) {
                        Good good = (Good) message.obj;
                        ((ZeroMoneyKillActivity)getActivity()).checkGoodAvailable(good);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Passing null makes submitBuy's last argument true (view == null), which marks a
        // programmatic load apart from a user pull.
        onHeaderRefresh(null);
    }

    /**
     * Only asks the host activity to refresh its list; nothing here shows a toast.
     */
    public void createToast() {
        ((ZeroMoneyKillActivity)getActivity()).refreshList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshLayout view) {
        request.reset();
        // Reloads at least one page of 10, or everything shown plus one. For example, 4 items
        // request 10 and 15 items request 16.
        request.setCount(zerobuyList.size() >= 10 ? (zerobuyList.size() + 1) : 10);
        ((ZeroMoneyKillActivity)getActivity()).submitBuy(request,type,view==null);
    }

    @Override
    public void onFooterRefresh(PullToRefreshLayout view) {
        // The next page starts just past the current items: with 20 loaded, the status becomes
        // "21".
        request.setStatus(String.valueOf(zerobuyList.size() + 1));
        ((ZeroMoneyKillActivity)getActivity()).submitBuy(request,type,false);
    }

    public void onResponse(HttpRequest r, String response) throws Exception {
        if(r instanceof SeckillGoodsRequest2){
            SecondKillListParser dataParser = new SecondKillListParser();
            dataParser.parse(response);
            // An enabled request means a full refresh, which replaces the list; otherwise the page
            // is appended and the footer spinner stops.
            if(request.isEnabled()){
                zerobuyList.clear();
                refreshLayout.refreshComplete();
            }
            else{
                refreshLayout.loadMoreComplete();
            }
            zerobuyList.addAll(dataParser.getZerobuyList());
            // Load-more stays on only while the parsed goods page holds at least 10 entries, the
            // page size used above. It counts getGoods(), not the zero-buy beans.
            refreshLayout.setPullLoadMore(dataParser.getGoods().size() >= 10);
            // The empty layout is shown when no goods are left and hidden again otherwise.
            if(zerobuyList.size() == 0){
                listView2.setVisibility(View.GONE);
                getView().findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            }
            else{
                listView2.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.empty_layout).setVisibility(View.GONE);
            }
            adapter.setItems(zerobuyList);
        }else if(r instanceof SeckillAlertOpRequest){
            XmlResponseParser responseParser = new XmlResponseParser();
            responseParser.parse(response);
            Good good = ((SeckillAlertOpRequest) r).getGood();
            // Toggles the reminder between "1" and "0". The count rises when it turns on and falls
            // when it turns off, clamped at 0: a count of "0" being switched off becomes -1 and
            // then "0". An empty count is left alone, and a non-numeric one makes parseInt throw
            // out of onResponse.
            good.setAlert_status(good.getAlert_status().equals("1") ? "0" : "1");
            String num = good.getAlert_num();
            if(!TextUtils.isEmpty(num)){
                int n = Integer.parseInt(num);
                if(good.getAlert_status().equals("1")){
                    ++n;
                }
                else{
                    --n;
                }
                good.setAlert_num(String.valueOf(Math.max(0, n)));
            }
            // Only the first bean whose list contains an equal good receives the updated copy.
            for(ZerobuyBean bean : zerobuyList){
                int index = bean.getList_().indexOf(good);
                if(index != -1){
                    bean.getList_().set(index, good);
                    break;
                }
            }
            adapter.setDataList(zerobuyList);
            ((SecondKillWaitingAdapter)((ListView)((SeckillAlertOpRequest) r).getAlertView().findViewById(R.id.listView)).getAdapter()).setItems(zerobuyList.get(((SeckillAlertOpRequest) r).getPosition()).getList_());
            showToast();
        }
    }
}
