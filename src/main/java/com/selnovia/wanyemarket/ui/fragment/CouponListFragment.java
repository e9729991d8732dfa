/*
 * Lists the user's coupons of one type in a pull-to-refresh list that the hosting Coupons activity
 * fills page by page through loadCoupons. The type and a tab position come from newInstance.
 * Replies come back through handleResponse and handleError, which need the view from
 * onViewCreated. Every successful refresh also calls setTabBadge on the activity with the type and
 * position, and tapping a coupon opens FilterSearch for its first-level class.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.coupon.parser.CouponListParser;
import com.selnovia.wanyemarket.coupon.CouponListRequest;
import com.selnovia.wanyemarket.ui.adapter.CouponUseAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.quan.Coupons;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends Fragment implements RefreshListView.IXListViewListener {

    private PullListView listView;

    private CouponUseAdapter adapter;

    /**
     * Shared with the adapter; replies change it in place and pass it back to setItems.
     */
    private List<CouponBean> coupons = new ArrayList<>();

    private LinearLayout emptyLayout;

    private Button actionButton;

    int selectedPosition;

    // start offset of the next page; advanced by pageSize on load more
    int page = 1;
    /**
     * Both the step added to page on load-more and the size below which a reply counts as the last
     * page.
     */
    int pageSize = 10;

    /**
     * True for the first load and after onRefresh, false after onLoadMore; replies and errors read
     * it to pick header or footer handling.
     */
    boolean refreshing = true;
    /**
     * Overwritten from the arguments; selects which coupons loadCoupons fetches and is passed to
     * setTabBadge.
     */
    private int type = 1;

    /**
     * Also read from the arguments, and passed only to setTabBadge alongside type.
     */
    private int position;

    /**
     * Both values go into int arguments that onViewCreated reads back; a key that is absent reads
     * as 0.
     */
    public static CouponListFragment newInstance(int type, int position) {

        Bundle args = new Bundle();

        CouponListFragment fragment = new CouponListFragment();
        args.putInt("type", type);
        args.putInt("position", position);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        type = getArguments().getInt("type");
        position = getArguments().getInt("position");

        listView = (PullListView) view.findViewById(R.id.listview_my_coupon);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        adapter = new CouponUseAdapter(getActivity(), coupons);
        listView.setAdapter(adapter);

        // The adapter reports only a row index, which is looked up in coupons to get the
        // first-level class id sent as class1_Id with the Personal flag.
        adapter.setClickListener(new CouponUseAdapter.OnCouponUseClickListener() {
            @Override
            public void onCouponUse(int position) {
                selectedPosition = position;
                String id = coupons.get(position).getClassA().getId();
                Intent intent = new Intent(getActivity(), FilterSearch.class);
                intent.putExtra("class1_Id", id);
                intent.putExtra("Personal", true);
                startActivity(intent);
            }
        });

        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
    }

    public void handleResponse(HttpRequest request, String resp) throws Exception {

        if (request instanceof CouponListRequest) {
            CouponListParser parser = new CouponListParser();
            parser.parse(resp);

            // A refresh reply replaces the rows and updates the activity's tab badge; load-more
            // replies skip both.
            if (refreshing){
                coupons.clear();

                ((Coupons) getActivity()).setTabBadge(type, position);
            }

            coupons.addAll(parser.getCoupons());
            // Load-more stays available only after a full page: 10 rows with pageSize 10 keep it
            // on, 9 turn it off.
            listView.setPullLoadEnable(parser.getCoupons().size() >= pageSize);

            if (refreshing) {
                listView.onDataLoaded(true, null);
            } else {
                listView.resetFooter();
            }

            adapter.setItems(coupons);
            // Visible only when no rows remain after the merge.
            emptyLayout.setVisibility(coupons.size() ==0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skips the call when the view has not been created yet; otherwise the list shows state 1 with
     * an empty message.
     */
    public void showEmptyMessage(){
        if (listView !=null){
            listView.setState(1, "");
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        // Load-more stays off until the refresh reply decides whether a full page arrived.
        listView.setPullLoadEnable(false);
        ((Coupons) getActivity()).loadCoupons(page, pageSize, type);
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // With pageSize 10 the start offset goes 1, 11, 21 as more pages load.
        page += pageSize;
        ((Coupons) getActivity()).loadCoupons(page, pageSize, type);
    }

    /**
     * A failed refresh is reported through the header, while a failed load-more resets the footer
     * and steps page back, so the retry asks for the same page; rows already loaded stay in place.
     */
    public void handleError(HttpRequest request, Throwable error) {
        if (request instanceof CouponListRequest) {
            if (refreshing) {
                listView.onDataLoaded(false, error);
            } else {
                // For example, a failed load-more from offset 11 returns page to 1, so the next
                // attempt asks for 11 again.
                page -= pageSize;
                listView.resetFooter();
            }
        }
    }
}
