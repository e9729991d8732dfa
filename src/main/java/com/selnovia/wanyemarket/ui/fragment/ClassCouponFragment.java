/*
 * Shows one coupon class's coupons in a pull-to-refresh list that the hosting GetQuanActivity
 * fills page by page. The activity sends each request and passes the reply back to handleResponse
 * or handleError. The class comes from the arguments that newInstance writes, so the fragment must
 * be built that way, and its view must be created before any reply arrives. A click either asks
 * the activity to claim an unclaimed coupon or opens FilterSearch for a claimed one, and a claim
 * reply marks that row as received.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.CouponClass;
import com.selnovia.wanyemarket.coupon.parser.CouponListDetailParser;
import com.selnovia.wanyemarket.coupon.parser.ResultDesParser;
import com.selnovia.wanyemarket.coupon.CouponCenterRequest;
import com.selnovia.wanyemarket.coupon.GetCouponBeanRequest;
import com.selnovia.wanyemarket.ui.adapter.CouponDetailAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.quan.GetQuanActivity;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ClassCouponFragment extends Fragment implements RefreshListView.IXListViewListener {

    private PullListView listView;

    private CouponDetailAdapter adapter;

    /**
     * Single list instance handed to the adapter in onViewCreated; replies clear or extend it in
     * place and then pass it to setItems again.
     */
    private List<CouponBean> coupons = new ArrayList<>();

    private LinearLayout emptyLayout;

    /**
     * Starts true so the first list reply replaces the rows and finishes the header; onRefresh
     * sets it true, onLoadMore sets it false, and each list reply reads it to choose between
     * replacing and appending.
     */
    private boolean refreshing = true;

    private CouponClass couponClass;
    private String classId;

    int selectedPosition;

    /**
     * One-based start offset of the next request, not a page number: onRefresh resets it to 1 and
     * each load-more adds pageSize, giving 1, 11, 21 with the default size 10.
     */
    int page = 1;
    /**
     * Also the threshold for offering load-more: a reply with fewer than pageSize coupons is taken
     * as the last page.
     */
    int pageSize = 10;

    CouponBean selectedCoupon = new CouponBean();

    /**
     * The coupon class is stored under its class name, the same key onViewCreated reads; a
     * fragment made with the plain constructor has no arguments and fails there.
     */
    public static ClassCouponFragment newInstance(CouponClass couponClass) {

        Bundle args = new Bundle();

        ClassCouponFragment fragment = new ClassCouponFragment();
        args.putSerializable(CouponClass.class.getName(), couponClass);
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
        couponClass = (CouponClass) getArguments().getSerializable(CouponClass.class.getName());
        classId = couponClass.getId();

        // The adapter shares the coupons list, so handleResponse can change it in place and then
        // refresh the adapter with the same instance.
        adapter = new CouponDetailAdapter(getActivity(), coupons);
        listView = (PullListView) view.findViewById(R.id.listview_my_coupon);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        listView.setAdapter(adapter);

        // Only pull-to-refresh is enabled here; load-more is switched on by handleResponse once a
        // full page arrives.
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);

        adapter.setClickListener(new CouponDetailAdapter.OnCouponUseListener() {
            @Override
            public void onCouponUse(int pos, CouponBean coupon) {
                selectedPosition = pos;
                selectedCoupon = coupon;

                // not yet received: claim it; otherwise browse the goods it applies to
                if (Integer.parseInt(coupon.getIsReceive()) == 0) {

                    ((GetQuanActivity) getActivity()).receiveCoupon(pos, selectedCoupon);

                } else {

                    // A claimed coupon opens the goods search filtered by its first-level class id
                    // and name, with the GetQuan flag set.
                    CouponBean.ClassA classA = selectedCoupon.getClassA();
                    Intent intent = new Intent(getActivity(), FilterSearch.class);
                    intent.putExtra("class1_id", classA.getId());
                    intent.putExtra("name", classA.getName());
                    intent.putExtra("GetQuan", true);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Does nothing before onViewCreated has set listView; afterwards it puts the list into state 1
     * with an empty message.
     */
    public void showEmptyMessage(){
        if (listView !=null){
            listView.setState(1, "");
        }
    }

    public void handleResponse(HttpRequest request, String resp) throws Exception {

        if (request instanceof CouponCenterRequest)  {
            CouponListDetailParser parser = new CouponListDetailParser();
            parser.parse(resp);

            // A refresh reply replaces all rows; a load-more reply is appended after the rows
            // already shown.
            if (refreshing) {
                coupons.clear();
            }

            coupons.addAll(parser.getCoupons());

            // For example, 10 coupons with pageSize 10 keep load-more on, while 7 turn it off.
            listView.setPullLoadEnable(parser.getCoupons().size() >= pageSize);

            // The header ends a refresh and the footer ends a load-more, so only the one that
            // started the request is reset.
            if (refreshing) {
                listView.onDataLoaded(true, null);
            } else {
                listView.resetFooter();
            }

            adapter.setItems(coupons);

            // The empty view follows the merged list, so an empty load-more page after earlier
            // rows keeps it hidden.
            emptyLayout.setVisibility(coupons.size() == 0 ? View.VISIBLE : View.GONE);

        } else if (request instanceof GetCouponBeanRequest) {

            ResultDesParser parser = new ResultDesParser();
            parser.parse(resp);
            // The claimed coupon comes from the request itself and must still be in coupons, since
            // set is called with the index that indexOf returns.
            CouponBean couponBean = ((GetCouponBeanRequest) request).getCoupon();
            // Marking it "1" makes the next click on this row take the browse branch instead of
            // claiming again.
            couponBean.setIsReceive("1");

            coupons.set(coupons.indexOf(couponBean), couponBean);
            adapter.setItems(coupons);

        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first offset and the default size, and turns load-more off so no
        // footer request starts while the refresh is pending.
        page = 1;
        refreshing = true;
        listView.setPullLoadEnable(false);
        pageSize = 10;
        ((GetQuanActivity) getActivity()).requestCoupons(classId, page, pageSize);
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Advances by the page size so the next request starts after the rows already requested: 1
        // becomes 11.
        page += pageSize;
        ((GetQuanActivity) getActivity()).requestCoupons(classId, page, pageSize);
    }

    /**
     * Only list requests are handled here: a failed refresh is reported through the header and a
     * failed load-more resets the footer, leaving the rows shown; claim failures change nothing.
     */
    public void handleError(HttpRequest request, Throwable error) {
        if (request instanceof CouponCenterRequest) {
            if (refreshing) {
                listView.onDataLoaded(false, error);
            } else {
                listView.resetFooter();
            }
        }
    }
}
