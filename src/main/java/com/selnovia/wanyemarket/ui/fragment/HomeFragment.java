/*
 * Drives the home page: a RecyclerView that can be pulled to refresh, whose sections are filled
 * from one index reply and followed by recommended goods loaded a page at a time. Requests go out
 * through the host Main activity, and their replies arrive at handleResponse and handleError,
 * which pick a branch by the request's class. The index reply fills the adapter's sections and
 * rewrites the cached category list, then sends the luck-wheel and message-time requests.
 * Load-more pages add to the goods held in the adapter's empty slot until a page comes back short.
 * A scroll listener fades the title bar in as the list moves, a newbie-gift reply posts a dialog
 * whose confirm claims the listed coupons, and stored message ids are compared with fetched ones
 * to pick the message button's icon.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivitiesObj;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.FlagHolder;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.GoodsPager;
import com.selnovia.wanyemarket.bean.LuckWheelObj;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.NewbieCoupons;
import com.selnovia.wanyemarket.bean.VipObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.coupon.GetNewCouponRequest;
import com.selnovia.wanyemarket.api.goods.IndexRecommendRequest;
import com.selnovia.wanyemarket.api.goods.IndexRequest;
import com.selnovia.wanyemarket.api.goods.NewGiftsInfoRequest;
import com.selnovia.wanyemarket.request.user.MessageTimeRequest;
import com.selnovia.wanyemarket.request.user.MyListRequest;
import com.selnovia.wanyemarket.request.user.SeckillInfoRequest;
import com.selnovia.wanyemarket.coupon.parser.ResultDesParser;
import com.selnovia.wanyemarket.parser.GoodsProtocol;
import com.selnovia.wanyemarket.parser.HomePageParser;
import com.selnovia.wanyemarket.parser.NewbieGiftParser;
import com.selnovia.wanyemarket.response.AdParser;
import com.selnovia.wanyemarket.response.LuckWheelParser;
import com.selnovia.wanyemarket.response.MessagePointParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.HomeRecyclerAdapter2;
import com.selnovia.wanyemarket.ui.home.NewSearchActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingController;
import com.selnovia.wanyemarket.utils.LoadingControl.OnReloadListener;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.dialog.NewbieCoupon;
import com.selnovia.wanyemarket.widget.dialog.NewbieCouponAdapter;
import com.selnovia.wanyemarket.widget.dialog.NewbieGiftsDialog;

import java.io.IOException;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.SpUtil;

public class HomeFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshDelegate,BGARefreshLayout.MoveListener{
    public static final int REQUEST_CODE=372;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeRecyclerAdapter2 newsAdapter;
    private LoadingController loadingControl;
    private LinearLayout titleBar;
    /**
     * Page size for recommended goods; a page with fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE=18;
    /**
     * Scroll distance at which the title bar reaches its highest alpha; set to half of AppConfig's
     * screen size.
     */
    private int scrollThreshold;
    private float scrollOffset = 0;
    private boolean hasMoreGoods = true;
    /**
     * Holds the index reply's image for the recommend section; the first recommend page attaches
     * it as its image.
     */
    private String lastGoodsId;
    /**
     * Message ids last stored in preferences and last fetched from the server; both fields equal
     * picks the news icon, and any difference picks the information1 icon.
     */
    private MessagePoint localPoint = new MessagePoint();
    private MessagePoint netPoint = new MessagePoint();
    /**
     * Set once the index or message-time reply arrives; until then onResume sends no follow-up
     * requests.
     */
    private boolean pointLoaded = false;
    private ImageButton messageButton;
    private NewbieCoupons newbieCoupons;
    private NewbieCouponAdapter couponDialog;
    /**
     * Comma-joined ids of the offered newbie coupons, sent as they are when the gift dialog is
     * confirmed.
     */
    private StringBuilder couponIds;
    /**
     * Runs on a worker thread only to post a message to refreshHandler, which shows the dialog on
     * the handler's own thread.
     */
    private Runnable sendMessageTask=new Runnable() {
        @Override
        public void run() {
            Message message=new Message();
            refreshHandler.sendMessage(message);
        }
    };

    /**
     * Bound to the looper of the thread that builds the fragment, so the dialog is shown there; it
     * uses couponDialog, which the gift reply sets before starting the thread.
     */
    Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //调取dialog
            NewbieGiftsDialog dialog = new NewbieGiftsDialog(couponDialog);
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "dialog");
            dialog.setListener(new NewbieGiftsDialog.GiftsDialogListener() {
                @Override
                public void onConfirm() {
                    // Cancelling claims nothing; only confirm sends the claim.
                    claimCoupons();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };

    /**
     * Concatenating with "" turns the builder into its text, for example "12,15".
     */
    private void claimCoupons(){
        ((Main)getActivity()).sendRequest(new GetNewCouponRequest(""+couponIds));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home1,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout= (BGARefreshLayout) view.findViewById(R.id.bga_recycler_refresh);
        // The refresh layout reports pull-to-refresh and load-more to this fragment through the
        // delegate.
        RefreshViewHolder rvh = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(rvh);
        refreshLayout.setDelegate(this);
        refreshLayout.setMoveEventListener(this);
        //回收效果
        recyclerView= (RecyclerView) view.findViewById(R.id.recycle_news);
        // Keeps up to 10 recycled views of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        // 1 is the value of LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsAdapter=new HomeRecyclerAdapter2(getActivity());
        //设置适配器
        recyclerView.setAdapter(newsAdapter);
        //标题栏
        titleBar= (LinearLayout) view.findViewById(R.id.layout_1);
        titleBar.setBackgroundColor(getResources().getColor(R.color.yellow2));
        //层布局
        FrameLayout layout_parent= (FrameLayout) view.findViewById(R.id.layout_parent);
        // The reload action of the loading page repeats the home load without the full loading
        // screen.
        loadingControl=new LoadingController(layout_parent, new OnReloadListener() {
            @Override
            public void onReload() {
                loadHome(false);
            }
        });
        //监听消息
        messageButton = (ImageButton) view.findViewById(R.id.bt_msg);
        messageButton.setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        // With a threshold of 500, a scroll offset of 100 gives alpha 48 in the listener below.
        scrollThreshold = AppConfig.getInstance().getScreenSize() / 2;
        //滑动监听
        recyclerView.setOnScrollListener(scrollListener);
        // The first load shows the full loading page until the index reply hides it.
        loadHome(true);
    }
    RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Set when scrollToPosition had to bring a target into view first; once scrolling
            // stops, the second call lines the target's top up with the list top.
            if (needsScrollReload) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    needsScrollReload = false;
                    scrollToPosition(recyclerView, scrollTargetPosition);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recomputed on every scroll event from the first visible row.
            scrollOffset = computeScrollOffset();
            int alpha = 1;
            if (scrollOffset > 0) {
                titleBar.setVisibility(View.VISIBLE);
                // Alpha grows in step with the offset: offset 250 over threshold 500 gives 120,
                // and the threshold itself gives 241; larger values are capped below.
                alpha = (int) ((scrollOffset / scrollThreshold)*241);
                // Above 20 the bar uses the yellow colour, whose alpha is set further down; at 20
                // or less it falls back to the shadow drawable.
                if (alpha > 20) {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.yellow2));
                    //消息小灰点
                    try {
                        // Same icon choice as refreshMessagePoint but without the badge check; an
                        // exception, such as a null id, leaves the icon as it was.
                        if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
                                && localPoint.getMsg2_id().equals(
                                netPoint.getMsg2_id())) {
                            messageButton.setBackgroundResource(R.mipmap.news);
                        } else {
                            messageButton
                                    .setBackgroundResource(R.mipmap.information1);
                        }
                    } catch (Exception e) {

                    }
                } else {

                    titleBar.setBackgroundResource(R.drawable.home_bar_shadow_bg);
                    try {
                        if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
                                && localPoint.getMsg2_id().equals(
                                netPoint.getMsg2_id())) {
                            messageButton.setBackgroundResource(R.mipmap.news);
                        } else {
                            messageButton
                                    .setBackgroundResource(R.mipmap.information1);
                        }
                    } catch (Exception e) {

                    }
                }
                if (alpha > 241)
                    alpha = 241;
            } else {// 没有出现悬浮
                // At the top of the list alpha is 1, which picks the shadow background below.
                alpha = 1;
            }
            // Only the colour background gets the computed alpha; the shadow drawable keeps its
            // own.
            if (alpha > 20) {
                titleBar.getBackground().setAlpha(alpha);
            } else {

                titleBar.setBackgroundResource(R.drawable.home_bar_shadow_bg);
                try {
                    if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
                            && localPoint.getMsg2_id().equals(
                            netPoint.getMsg2_id())) {
                        messageButton.setBackgroundResource(R.mipmap.news);
                    } else {
                        messageButton
                                .setBackgroundResource(R.mipmap.information1);
                    }
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * This estimates the scroll distance as if every row above had the first visible child's
     * height. It gives 0 while the list has no rows.
     */
    public int computeScrollOffset() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View header = recyclerView.getChildAt(0);
        if (header == null) return 0;
        int headerTop = manager.getDecoratedBottom(header);
        // Example: first visible position 2, row height 300 and decorated bottom 100 give
        // (2+1)*300-100 = 800.
        return (manager.findFirstVisibleItemPosition() + 1) * header.getHeight() - headerTop;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on screen after the first load, the icon is worked out again from the local ids,
        // which may have changed, and the luck-wheel data is requested again.
        if (pointLoaded) {
            refreshMessagePoint();
            loadLuckWheel();
        }
    }

    private void refreshMessagePoint() {
        try {
            // Missing keys read as empty strings.
            localPoint.setMes1_id((String) SpUtil.getInstance()
                    .get("POINT_LOCAL1", ""));
            localPoint.setMsg2_id((String) SpUtil.getInstance()
                    .get("POINT_LOCAL2", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localPoint != null && netPoint != null) {
            // The news icon needs both ids to match and the host's badge not to be hidden;
            // otherwise information1 is used.
            if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
                    && localPoint.getMsg2_id().equals(netPoint.getMsg2_id())
                    && !((Main) getActivity()).isBadgeHidden()) {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(
                        R.mipmap.news);
            } else {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(
                        R.mipmap.information1);
            }
        }
    }

    public void handleResponse(HttpRequest request, String result) throws Exception {
        if (request instanceof GetNewCouponRequest) {
            //解析返回的结果
            ResultDesParser rp = new ResultDesParser();
            // Only a result code of "0" shows the success toast; other codes show nothing.
            rp.parse(result);
            //判断返回的结果是否添加成功
            if (rp.getRc().equals("0")) {
                ((Main) getActivity()).showToast("领取成功");
            }
        }
        if (request instanceof NewGiftsInfoRequest) {
            NewbieGiftParser parser = new NewbieGiftParser();
            parser.parse(result);
            // With no coupons, no dialog is shown and couponIds keeps its earlier value.
            if (parser.getCoupons().size()>0){
                newbieCoupons = new NewbieCoupons(parser.getCoupons());
                //获取data中的优惠券集合信息,并赋给适配器
                List<NewbieCoupon> coupons = newbieCoupons.getCoupons();
                couponDialog = new NewbieCouponAdapter(getContext(), coupons);
                //拿到coupon的id信息,给领取动作使用
                couponIds = new StringBuilder();
                for (int i = 0; i < coupons.size(); i++) {
                    String id = coupons.get(i).getId();
                    //拼接字符串多个id
                    if (couponIds.length() > 0) {
                        couponIds.append(",");
                    }
                    couponIds.append(id);
                }
                //进入子线程,启动新人礼包页面
                new Thread(sendMessageTask).start();
            }
        }
        if (request instanceof MessageTimeRequest) {
            MessagePointParser parser = new MessagePointParser();
            parser.parse(result);
            // The fetched ids are kept in memory and written to preferences under their own keys,
            // then the icon is worked out again.
            netPoint = parser.getMessagePoint();
            pointLoaded = true;
            try {
                SpUtil.getInstance().put("POINT_NET1",netPoint.getMes1_id());
                SpUtil.getInstance().put("POINT_NET2",netPoint.getMsg2_id());
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            refreshMessagePoint();
        }
        // 如果是轮播图请求，自然是在首页版块
        if (request instanceof MyListRequest) {
            AdParser parser = new AdParser();
            parser.parse(result);
            setAds(parser.getAds());
        }
        if (request instanceof IndexRequest) {
            HomePageParser parser = new HomePageParser();
            parser.parse(result);
            ((Main)getActivity()).setPendingData(parser.getUnionImg());
            AdObj adObj=null;
            // Each section is built only when the reply has data for it; a null clears that slot
            // in the adapter.
            if(parser.getAds().size()>0){
                adObj=new AdObj();
                adObj.setAds(parser.getAds());
            }
            newsAdapter.setHeader(adObj);

            LuckWheelObj luckWheelObj = null;
            if(parser.getZerobuyText()!=null)
                luckWheelObj=new LuckWheelObj(parser.getZerobuyText(),parser.getZerobuyRemainingTime(),
                        parser.getZerobuyTimeStatus(),parser.getHorizontal(),parser.getTimeText());
            newsAdapter.setHeaderExtra(luckWheelObj);

            VipObj vipObj=null;
            if(parser.getIntegral()!=null){
                vipObj=new VipObj();
                vipObj.setIntegral_img(parser.getIntegral());
                vipObj.setVip_img(parser.getVipCard());
                vipObj.setLuck_img(parser.getLuckImg());
            }
            newsAdapter.setFooter(vipObj);
            //添加卡劵信息
            if(parser.getCard()!=null){
                // Set only when present, so a reply without a card leaves the earlier footer extra
                // in place.
                newsAdapter.setFooterExtra(parser.getCard());
            }
            //添加活动数据
            ActivitiesObj activitiesObj=null;
            if(parser.getActivities().size()>0||parser.getSecondActivities().size()>0){
                activitiesObj=new ActivitiesObj(parser.getActivities(),parser.getSecondActivities());
            }
            newsAdapter.setBottom(activitiesObj);
            //其他特殊
            if(parser.getTejiaGoods().isEmpty())
                newsAdapter.setBottomExtra(null);
            else{
                Goods goods =new Goods(parser.getTejiaGoods(),parser.getSaveMoney());
                goods.setImg(parser.getTjImg());
                newsAdapter.setBottomExtra(goods);
            }
//            猜你喜欢
            if(parser.getGuessLikeGoods().isEmpty())
                newsAdapter.setLoading(null);
            else{
                Goods goods =new Goods(parser.getCnxhImg(),parser.getGuessLikeGoods());
                newsAdapter.setLoading(goods);
            }

            // 每日精品图片
            lastGoodsId = parser.getJpzyImg();
            // 总有更多商品
            hasMoreGoods = true;
            //精品图片
            newsAdapter.setEmpty(null);
            // A fresh index load has just cleared the paged recommend goods and reopened paging;
            // the error and network-error slots are reset here too.
            newsAdapter.setError(new FlagHolder());
            newsAdapter.setNetworkError(null);
            //刷新数据
            newsAdapter.notifyDataSetChanged();

            // 更新分类缓存
            TypeDao.clearTypes(getActivity());
            // The cache was cleared just before, so a reply without types leaves it empty.
            if (parser.getTypes().size() != 0) {
                TypeDao.saveTypes(getActivity(), parser.getTypes());
            }
            // The luck-wheel and message-time requests are sent only after the index reply has
            // been applied.
            pointLoaded = true;
            loadingControl.hideWithAnimation();
            refreshLayout.endRefreshing();
            loadLuckWheel();
            loadNetPoint();
        }
        else if (request instanceof IndexRecommendRequest) {
            GoodsProtocol parser = new GoodsProtocol();
            parser.parse(result);
            Goods goods;
            // The first page starts a new Goods that carries lastGoodsId as its image; later pages
            // add to the list already held by the adapter.
            if (goodsPager.isFirstPage()) {
                goods =new Goods(parser.getGoods(),"");
                goods.setImg(lastGoodsId);
            } else {
                goods= newsAdapter.getEmpty();
                goods.getGoods().addAll(parser.getGoods());
            }
            if (parser.getGoods().size() == 0) {
                ((Base) getActivity()).showToast(this.getString(R.string.NO_MORE_JP_GOODS));
            }
            newsAdapter.setEmpty(goods);
            newsAdapter.notifyDataSetChanged();
            refreshLayout.endLoadingMore();
            if (parser.getGoods().size() == 0) {
                ((Base) getActivity()).showToast(this
                        .getString(R.string.NO_MORE_JP_GOODS));
            }
            // A short page ends paging, e.g. 12 rows against PAGE_SIZE 18; onLoadMore then sends
            // no more requests and the end marker is set.
            if (parser.getGoods().size() < PAGE_SIZE) {
                hasMoreGoods = false;
            }
            if (!hasMoreGoods) {
                newsAdapter.setNetworkError((new FlagHolder()));
            }
        } else if (request instanceof SeckillInfoRequest) {
            LuckWheelParser parser = new LuckWheelParser();
            parser.parse(result);
            LuckWheelObj luckWheelObj = parser.getLuckWheelObj();
            newsAdapter.setHeaderExtra(luckWheelObj);
            newsAdapter.notifyDataSetChanged();
        }
    }
    public void handleError(HttpRequest request, Throwable exception) {
        // A failed home request shows the network page; a failed recommend page ends its footer.
        // Other failures leave the views as they are.
        if (request instanceof IndexRecommendRequest) {
            refreshLayout.endLoadingMore();
        } else if (request instanceof IndexRequest) {
            refreshLayout.setVisibility(View.VISIBLE);
            // Ends whichever indicator is running, chosen by the pager's page state.
            if (goodsPager.isFirstPage()) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
            }
            loadingControl.showNetworkFail();
        }
    }

    private GoodsPager goodsPager=new GoodsPager(PAGE_SIZE);
    // ----------------------------------------------------

    /**
     * 首页轮播
     *
     * @param ads
     */
    public void setAds(List<Ad> ads) {
        //轮播图设置
        AdObj adObj=new AdObj();
        adObj.setAds(ads);
        // An empty ad list clears the header slot instead of setting an empty carousel.
        if (ads.size() == 0) {
            newsAdapter.setHeader(null);
        } else {
            newsAdapter.setHeader(adObj);
        }
        recyclerView.scrollTo(0, 0);
    }

    /**
     * 首页加载
     */
    public void loadHome(boolean isFirst) {
        // Only the first load shows the full loading page; refreshes use the pull indicator.
        if (isFirst)
            loadingControl.show();

        ((Main)getActivity()).sendRequest(new IndexRequest(), R.string.wait);
        ((Main)getActivity()).sendRequest(new NewGiftsInfoRequest(),R.string.wait);
        //加载商品分页信息
        this.goodsPager.reset();
        // The pager is reset on every home load, so load-more starts over.
        this.goodsPager.setPageSize(PAGE_SIZE);
    }
    /**
     * 获取网络最新消息
     */
    private void loadNetPoint() {
        ((Main)getActivity()).sendRequest(new MessageTimeRequest(), -1);
    }
    /**
     * 加载幸运大转盘数据
     */
    private void loadLuckWheel() {
        ((Main)getActivity()).sendRequest(new SeckillInfoRequest(), -1);
    }

    /**
     * 加载公告
     */
    private void loadNotice() {
        ((Main)getActivity()).sendRequest(new MyListRequest(""), -1);
    }
    /**
     * 加载商品
     */
    private void loadGoodsPage() {
        ((Main)getActivity()).sendRequest(new IndexRecommendRequest(goodsPager), -1);
    }

    /**
     * 刷新首页
     */
    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        loadHome(false);
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {
        // Status is the count of goods already held plus one: "1" with none held, "37" after 36.
        if (hasMoreGoods) {
            if(newsAdapter.getEmpty()==null) {
                this.goodsPager.setStatus("1");
            }else{
                this.goodsPager.setStatus(String.valueOf(((Goods)newsAdapter.getEmpty()).getGoods().size() + 1));
            }
            loadGoodsPage();
        }
        // The return value reports whether a page was requested.
        return hasMoreGoods;
    }

    private int scrollTargetPosition;
    private boolean needsScrollReload;

    private void scrollToPosition(RecyclerView rv, int n) {
        // The visible range is read from the first and last attached children.
        int firstVisiblePosition = rv.getChildLayoutPosition(rv.getChildAt(0));
        int lastVisiblePosition = rv.getChildLayoutPosition(rv.getChildAt(rv
                .getChildCount() - 1));
        // Above the visible range, smoothScrollToPosition brings the target to the top edge
        // directly.
        if (n < firstVisiblePosition) {
            rv.smoothScrollToPosition(n);
        } else if (n <= lastVisiblePosition) {
            // A visible target is scrolled by its top so it lands at the list top; e.g. target 5
            // with first visible 3 is child 2.
            int childIndex = n - firstVisiblePosition;
            if (childIndex >= 0 && childIndex < rv.getChildCount()) {
                int top = rv.getChildAt(childIndex).getTop();
                rv.smoothScrollBy(0, top);
            }
        } else {
            // Below the visible range the first scroll only brings the target to the bottom edge,
            // so it is saved and finished when scrolling goes idle.
            rv.smoothScrollToPosition(n);
            scrollTargetPosition = n;
            needsScrollReload = true;
        }
    }

    public void scrollToTop() {
        // Target 0 is never below the visible range, so this takes one of the first two branches.
        scrollToPosition(recyclerView, 0);
    }

    @Override
    public void onMove(BGARefreshLayout refreshLayout, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_msg:
                // 进入消息页
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), NewSearchActivity.class));
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }
}
