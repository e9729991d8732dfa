/*
 * Base fragment for paged, pull-to-refresh lists. onViewCreated reads the "time_id" and "position"
 * arguments and registers this fragment as the PullListView's refresh listener. After that,
 * onRefresh and onLoadMore change the shared paging fields pageIndex and isRefreshing, which
 * subclasses use in their loadData. It can also show a custom toast pinned to the top right.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.widget.listview.PullListView;
import com.selnovia.wanyemarket.widget.listview.RefreshListView;

public abstract class KillListFragment extends Fragment implements RefreshListView.OnRefreshListener {
    public PullListView listView;
    public LinearLayout emptyLayout;
    public int pageIndex = 1, pageSize = 10;
    public boolean isRefreshing = true;
    public String timeId;
    public int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second_kill_waiting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeId = getArguments().getString("time_id");
        position = getArguments().getInt("position");
        listView = (PullListView) view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        // A layout without the listView id leaves listView null, and the refresh wiring is
        // skipped.
        if (listView != null) {
            listView.setPullRefreshEnable(true);
            listView.setIListViewListener(this);
        }
    }

    Toast toast;

    private void createToast() {
        toast = new Toast(getActivity());
        View view = View.inflate(getActivity(), R.layout.toast_layout, null);
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 150);


    }

    /**
     * Any toast still showing is cancelled before a new one is built, so repeated calls replace
     * the toast instead of queueing more.
     */
    public void showToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        createToast();
        toast.show();
    }

    /**
     * Only paging state is reset here and nothing is fetched, so loadData has to run afterwards.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        listView.setPullLoadEnable(false);
        pageIndex = 1;

    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // The index moves by pageSize, not by one: starting from pageIndex 1, the first call gives
        // 11 and the next gives 21.
        pageIndex += pageSize;

    }

    public abstract void loadData();
}
