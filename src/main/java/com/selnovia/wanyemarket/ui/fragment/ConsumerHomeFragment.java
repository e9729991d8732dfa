/*
 * Builds the consumer home screen: a pull-to-refresh RecyclerView whose adapter holds a banner
 * header, a category sub-header, a hot-shop section and a paged list of recommended shops. Network
 * calls go through the hosting ConsumerUnionActivity via requestIndex and requestRecommend, and
 * replies come back into handleResponse or handleError. An IndexRequest reply fills the header
 * sections, caches the category types through TypeCache, and requests page one of the shop list;
 * ShopRecommendRequest replies then replace or extend the shops list depending on the refreshing
 * flag. The refresh callbacks, loadPage and the response handler all share refreshing, hasMore and
 * pageIndex. The city label can be set before the view exists and is applied once it does.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.FlagHolder;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods2;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.net.union.IndexRequest;
import com.selnovia.wanyemarket.net.union.ShopRecommendRequest;
import com.selnovia.wanyemarket.protocol.HomeParser;
import com.selnovia.wanyemarket.protocol.ShopListCacheParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.HomeRecyclerAdapter;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.union.ShopSearchActivity;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingController;
import com.selnovia.wanyemarket.utils.LoadingControl.OnReloadListener;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ConsumerHomeFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshDelegate, BGARefreshLayout.MoveListener {
    BGARefreshLayout refreshLayout;                             //刷新控件
    RecyclerView recyclerView;
    HomeRecyclerAdapter homeAdapter;
    LoadingController loadingControl;                           //加载控制器
    TextView cityText;
    LinearLayout categoryLayout;
    LinearLayout searchLayout;
    int halfScreenWidth;
    /**
     * Read from the activity once in onViewCreated and handed to the adapter; the search click
     * reads a new value from the activity instead.
     */
    LatLng location;

    /**
     * Accumulates every loaded page and is handed to the adapter as a whole after each reply.
     */
    List<Shop> shops = new ArrayList<>();

    /**
     * Not a page count: onLoadMore adds pageSize to it, so successive requests carry 1, 11, 21
     * with pageSize 10.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * True means the next shop reply replaces the list and an error ends the pull-down animation;
     * false means the reply appends and an error ends load-more.
     */
    boolean refreshing = true;
    /**
     * Set false once a reply returns no shops; onLoadMore then stops sending requests until
     * loadPage(1) resets it.
     */
    boolean hasMore = true;
    private ImageView backButton;

    /**
     * Holds a city name passed to setCityName before cityText exists; onViewCreated writes it into
     * the view.
     */
    private String cityName = "";
    /**
     * Passed to HomeRecyclerAdapter; the callback returns true for every message, so each one
     * counts as handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Good good = (Good) message.obj;
            int id = message.what;
            return true;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consumer_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        location = ((ConsumerUnionActivity) getActivity()).getLatLng();
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_recycler_refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setMoveEventListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_news);
        // Keeps up to ten recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        cityText.setText(cityName);
        backButton = (ImageView) view.findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());//线性布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置布局方向为垂直布局
        recyclerView.setLayoutManager(linearLayoutManager);
        homeAdapter = new HomeRecyclerAdapter(getActivity(), handler, location);
        recyclerView.setAdapter(homeAdapter);
        categoryLayout = (LinearLayout) view.findViewById(R.id.layout_1);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        // The retry action in the failure panel reloads without showing the loading indicator
        // again.
        loadingControl = new LoadingController((LinearLayout) view.findViewById(R.id.layout_parent), new OnReloadListener() {
            @Override
            public void onReload() {
                loadHomeData(false);
            }
        });
        cityText.setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        halfScreenWidth = AppConfig.getInstance().getScreenWidth() / 2;
        // Called after cityText is bound, so the name goes straight to the view.
        setCityName(((Base) getActivity()).getCounty().getCity_name());
        // Passing true shows the loading panel, which the IndexRequest reply later hides with an
        // animation.
        loadHomeData(true);//加载首页数据
    }

    public void handleResponse(HttpRequest request, String response) throws Exception {
        if (request instanceof IndexRequest) {
            // Resetting to page one and requesting shops before parsing means a pull-to-refresh or
            // reload always restarts the shop list.
            pageIndex = 1;
            loadPage(pageIndex);    //加载第一页商家
            refreshing = true;
            HomeParser parser = new HomeParser();
            parser.parse(response);
            AdObj adObj = null;
            // Each section object is built only when its list has entries and is otherwise passed
            // to the adapter as null.
            if (parser.getAdList().size() > 0) {

                adObj = new AdObj();
                adObj.setAds(parser.getAdList());

            }
            homeAdapter.setHeader(adObj);  //加载轮播图数据

            TypeObj typeObj = null;
            if (parser.getTypeList().size() > 0) {
                typeObj = new TypeObj(parser.getTypeList());
            }
            homeAdapter.setSubHeader(typeObj);   //加载分类数据

            Goods2 goods = null;
            if (parser.getShopList().size() > 0) {
                goods = new Goods2(parser.getShopList());
            }
            homeAdapter.setSectionH(goods);   //加载热门商家数据

            homeAdapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // The cache is cleared on every index reply and rewritten only when types came back,
            // so an empty list leaves no cached types.
            TypeCache.clearTypes(getActivity());
            if (parser.getTypeList().size() != 0) {
                TypeCache.saveTypes(getActivity(), parser.getTypeList());
            }
            loadingControl.hideWithAnimation();
        } else if (request instanceof ShopRecommendRequest) {
            ShopListCacheParser shopListParser = new ShopListCacheParser();
            shopListParser.parse(response);
            refreshLayout.endLoadingMore();

            // An empty page marks the end of the list and sets the section J flag holder.
            if (shopListParser.getShops().size() <= 0) {
                hasMore = false;
                homeAdapter.setSectionJ(new FlagHolder());
                refreshLayout.endLoadingMore();
            }
            // During a refresh the old pages are discarded before the new one is appended;
            // otherwise the page is added after what is already shown.
            if (refreshing) {//刷新时清空原有数据
                shops.clear();
            } else {
                if (shopListParser.getShops().size() <= 0) {
                    hasMore = false;
                    homeAdapter.setSectionJ(new FlagHolder());
                    refreshLayout.endLoadingMore();
                }

            }
            shops.addAll(shopListParser.getShops());
            if (shops.size() > 0) {
                homeAdapter.setSectionI(new FlagHolder());

            } else {
                homeAdapter.setSectionI(null);
            }
            homeAdapter.setItems(shops);
            homeAdapter.notifyDataSetChanged();
        }

    }

    public void handleError(HttpRequest request, Throwable e) {
        refreshLayout.setVisibility(View.VISIBLE);
        // Which animation to stop depends on whether the failed call was a refresh or a load-more.
        if (refreshing) refreshLayout.endRefreshing();
        else refreshLayout.endLoadingMore();
        loadingControl.showNetworkFail();
    }


    public void setCityName(String cityName) {
        // Before onViewCreated the name is buffered in the field; afterwards it goes directly to
        // the label.
        if (cityText == null) this.cityName = cityName;
        else cityText.setText(cityName);
    }

    /**
     * Reads from the label, so the view must already have been created.
     */
    public String getCityName() {
        return cityText.getText().toString();
    }

    public void loadPage(int pageIndex) {
        this.pageIndex = pageIndex;
        // Page one restores both flags, so the next reply replaces the list and load-more is
        // enabled again.
        if (pageIndex == 1) {
            refreshing = true;
            hasMore = true;
        }
        ((ConsumerUnionActivity) getActivity()).requestRecommend(pageIndex, pageSize);
    }

    /**
     * An empty list clears the header by passing null; the list is then scrolled back to the top.
     */
    public void showAds(List<Ad> ads) {
        AdObj adObj = new AdObj();
        adObj.setAds(ads);
        if (ads.size() == 0) {
            homeAdapter.setHeader((AdObj) null);
        } else {
            homeAdapter.setHeader(adObj);
        }
        recyclerView.scrollTo(0, 0);

    }

    /**
     * 加载首页数据
     *
     * @param loading 是否显示“加载中...”的提示
     */
    public void loadHomeData(boolean loading) {
        // The index request is sent either way; the flag only decides whether the loading panel
        // appears.
        if (loading) loadingControl.show();
        ((ConsumerUnionActivity) getActivity()).requestIndex();
    }

    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        ((ConsumerUnionActivity) getActivity()).requestIndex();
        pageIndex = 1;
        loadPage(pageIndex);
        refreshing = true;

    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {

        // Returns hasMore to the refresh layout, and no request is sent when it is false. Example:
        // after page 1, pageIndex becomes 11 and loadPage(11) asks the activity for 10 more.
        if (hasMore) {
            refreshing = false;
            pageIndex = pageIndex + pageSize;
            loadPage(pageIndex);
        }

        return hasMore;
    }

    @Override
    public void onMove(BGARefreshLayout refreshLayout, int upLength) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.tv_city:
                ((ConsumerUnionActivity) getActivity()).openSupplyCity();
                break;
            case R.id.layout_search:
                // The search screen receives the activity's current location under the LatLng
                // class name key.
                startActivity(new Intent(getActivity(), ShopSearchActivity.class).putExtra(LatLng.class.getName(), ((ConsumerUnionActivity) getActivity()).getLatLng()));
                break;
        }
    }


}
