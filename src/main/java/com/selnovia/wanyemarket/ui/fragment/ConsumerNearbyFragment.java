/*
 * Shows a list of shops near the user that can be pulled to refresh or scrolled to load more,
 * filtered by a first-level category picked from a drop-down popup. The fragment sends no requests
 * itself. onRefresh and onLoad ask the host ConsumerUnionActivity to request a page with the
 * current page index and the shared searchCondition, and the parsed reply comes back through
 * handleResponse. The refreshing flag is set by whichever of the two ran last and tells
 * handleResponse whether to replace shops or add to it; shopAdapter renders that list. Picking a
 * category in the popup writes its id into searchCondition and starts a fresh refresh.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.net.union.ShopNearbyRequest;
import com.selnovia.wanyemarket.protocol.ShopListParser;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypePopupAdapter;
import com.selnovia.wanyemarket.ui.adapter.UnionShopAdapter;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.union.ShopDetailActivity;
import com.selnovia.wanyemarket.ui.union.ShopMapActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ConsumerNearbyFragment  extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
        AutoListView.OnLoadListener,AutoListView.OnRefreshListener{
    /**
     * Page index sent with a refresh; onLoad moves on from it in steps of pageSize.
     */
    public static final int FIRST_PAGE=1;
    AutoListView listView;
    UnionShopAdapter shopAdapter;
    LatLng location;
    /**
     * Backing list shared with shopAdapter; handleResponse clears and refills it in place, so item
     * clicks read the same rows the list shows.
     */
    List<Shop> shops=new ArrayList<>();
    String searchText="";
    int unusedIndex;
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consumer_nearby_layout,container,false);
    }
//----------以上是附近商家的基础------------------
    //----popupWindow
    View popupView;
    ListView popupListView;

    private PopupWindow unusedPopup=null;
    private PopupWindow filterPopup=null;
    private RelativeLayout filterLayout;
    private TextView filterTitle;
    /**
     * Popup rows: an entry named "全部" with an empty id comes first, then the cached types, so
     * popup position n matches types.get(n).
     */
    List<Type> types=new ArrayList<>();
    List<Type> loadedTypes=new ArrayList<>();
    TypePopupAdapter typeAdapter;
    TypeAdapter areaAdapter;
    /**
     * Position of the last picked category, compared on the next pick to tell whether the category
     * changed; it starts at 0, the "全部" entry.
     */
    int selectedPosition;
    String selectedTypeId="";
    String selectedSubTypeId="";
    County county;
    /**
     * Filter state sent with each page request; only its first-level class id is set here.
     */
    SearchCondition searchCondition=new SearchCondition();
    //第二个
    ListView secondListView;
    Brand.SBrand brand=new Brand.SBrand();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_iv).setOnClickListener(this);
        view.findViewById(R.id.map_iv).setOnClickListener(this);
        filterLayout= (RelativeLayout) view.findViewById(R.id.layout_2);
        filterLayout.setOnClickListener(this);
        filterTitle= (TextView) view.findViewById(R.id.textView2);
        loadingLayout= (LinearLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout= (LinearLayout) view.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        ((ImageView)view.findViewById(R.id.empty_img)).setImageResource(R.mipmap.y_09);
        ((TextView)view.findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SEARCH_SHOP));
        ((TextView)view.findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_SEARCH_DATA_));
        view.findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);
        // The host must be a ConsumerUnionActivity; its county and location are read once here,
        // and the location is passed to the shop adapter.
        county = ((ConsumerUnionActivity) getActivity()).getCounty();
        location = ((ConsumerUnionActivity) getActivity()).getLocation();
        this.listView = (AutoListView) view.findViewById(R.id.listView);
        shopAdapter = new UnionShopAdapter(getActivity(), shops);
        shopAdapter.setLocation(location);
        this.listView.setAdapter(shopAdapter);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLoadListener(this);
        this.listView.setOnItemClickListener(this);
        // Loads the first page right away; loadingLayout is already bound above, and onRefresh
        // needs it.
        onRefresh();
//--------------以上实现基础界面-----------------------------------------------------------------------------------------------------------------------------
        //添加动画
        int[]location2 =new int[2];
        // The popup slides down from 375 dp above its final spot over 500 ms; location2 is never
        // filled, so the end offset is 0.
        int height2= DensityUtil.dipToPx(getActivity(), 375.0F);
        slideAnimationin=new TranslateAnimation(0,0,-height2,location2[1]);
        slideAnimationin.setDuration(500);
        loadedTypes=TypeCache.loadTypes(getActivity());
        Type type=new Type();
        type.setId("");
        type.setName("全部");
        type.setPinyin("");

        // The empty-id entry goes first, so selecting it sends an empty class id.
        types.add(type);
        types.addAll(loadedTypes);

        if(types.size()>0)
            typeAdapter=new TypePopupAdapter(getActivity(),types);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_2:
                // Swaps the title's right-hand arrow while the popup is open; the dismiss listener
                // set below swaps it back.
                filterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showFilterPopup();
                break;
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.map_iv:
                startActivity(new Intent(getActivity(), ShopMapActivity.class));
                break;
        }
    }
    private void showFilterPopup(){
        // The popup and its view are built on the first call and reused afterwards, while the
        // adapter and both listeners are set again on every call.
        if(filterPopup==null){
            popupView=getActivity().getLayoutInflater().inflate(R.layout.popupwindow_course2,null);
            initPopupWindow(popupView);
            popupListView=(ListView)popupView.findViewById(R.id.listView1);
        }
        popupListView.setAdapter(typeAdapter);
        // Highlights the row whose id equals the current filter id; if no id matches, the adapter
        // keeps its earlier selection.
        for(int index=0; index<types.size(); index++){
            if(types.get(index).getId().equals(searchCondition.getClass1_id())){
                typeAdapter.setSelectedPosition(index);
            }
        }
        popupView.setAnimation(slideAnimationin);
        popupView.startAnimation(slideAnimationin);
        if(types.size()!=0){
            filterPopup.showAsDropDown(filterLayout,0,0);
        }
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                // Changing the first-level category clears any second-level choice, which belonged
                // to the old category; picking the same row again keeps it.
                if(selectedPosition!=position){
                    //点击别的大类,将第二级分类置空
                    selectedSubTypeId="";
                }
                selectedPosition=position;
                selectedTypeId=types.get(position).getId();
                searchCondition.setClass1_id(types.get(position).getId());
                filterPopup.dismiss();
                filterTitle.setText(types.get(selectedPosition).getName());
                // A new filter restarts from the first page, so the old results are replaced and
                // not added to.
                onRefresh();
            }
        });
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }
    //动画
    TranslateAnimation slideAnimationin;

    public void initPopupWindow(View popupWindow) {

        // Sized to fill its parent and created focusable, so it takes key and touch input while
        // shown.
        filterPopup=new PopupWindow(popupWindow,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        filterPopup.setBackgroundDrawable(this.getResources().getDrawable(R.color.popup_main_background));
        filterPopup.update();
        filterPopup.setTouchable(true);
        popupWindow.setFocusableInTouchMode(true);
    }
    //对数据重新加载
    @Override
    public void onRefresh() {
        loadingLayout.setVisibility(View.VISIBLE);
        // refreshing tells handleResponse to clear the list before adding the new page.
        refreshing=true;
        pageIndex=FIRST_PAGE;
        ((ConsumerUnionActivity)getActivity()).requestNearby(pageIndex,searchCondition);
    }

    @Override
    public void onLoad() {
        refreshing=false;
        // pageIndex goes 1, 11, 21 as pages load; a refresh resets it to FIRST_PAGE.
        pageIndex+=pageSize;
        ((ConsumerUnionActivity)getActivity()).requestNearby(pageIndex,searchCondition);
    }

    int pageIndex=FIRST_PAGE;
    int pageSize=10;
    boolean refreshing=true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are offset by one from shops: row 0 opens nothing and row 3 opens
        // shops.get(2).
        if(position!=0){
            startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra(Shop.class.getName(),shops.get(position-1)));
        }
    }

    public void handleResponse(HttpRequest request, String result) throws Exception {
        // Only nearby-shop replies are handled; any other request is ignored.
        if(request instanceof ShopNearbyRequest){
            ShopListParser parser=new ShopListParser();
            parser.parse(result);
            // A refresh reply replaces the list and a load-more reply is added to it; each branch
            // ends the list's own refresh or load-more state.
            if(refreshing){
                shops.clear();
                this.listView.setRefreshTimeNow();
            }else{
                this.listView.finishLoadMore();
            }
            // An empty page shows a toast but still runs the steps below, so the loading view
            // closes and an empty list shows the empty view.
            if(parser.getShops().size()==0){
                ((ConsumerUnionActivity)getActivity()).showToast("已加载全部商铺！");
            }
            shops.addAll(parser.getShops());
            shopAdapter.setItems(shops);
            // Passes this page's count, not the running total.
            listView.setResultSize(parser.getShops().size());
            // The list and the empty view swap on whether any shops are held after the merge.
            listView.setVisibility(shops.size()==0?View.GONE:View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(shops.size()==0?View.VISIBLE:View.GONE);
        }
    }
}
