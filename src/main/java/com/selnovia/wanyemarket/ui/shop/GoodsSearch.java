/*
 * Shows one shop's goods in a grid, filtered by a SearchCondition. onInit seeds the condition from
 * intent extras (search key, category, class or brand), and the search box, sort popup and
 * category popup then change it in place. Each query goes through reloadGoods (first page,
 * isRefresh true) or onBGARefreshLayoutBeginLoadingMore (next page, isRefresh false).
 * onRequestSuccess then replaces or extends the goods list that the grid adapter renders, and
 * pageSize and hasMore decide whether another page is asked for. Both popups are inflated on first
 * show and reused after that.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.shop.GoodSearchRequest;
import com.selnovia.wanyemarket.parser.shop.GoodListResponse;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypePopupAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter2;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

/**
 * 商品搜索页
 */
public class GoodsSearch extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    GridView gridView;
    GoodsAdapter2 goodsAdapter;
    /**
     * Backing list shared with goodsAdapter and the grid's item click handler; grid positions
     * index straight into it.
     */
    List<Good> goods = new ArrayList<Good>();
    LinearLayout filterLayout;
    private PopupWindow modPopup = null;
    private PopupWindow typePopup = null;
    View modPopupView, typePopupView;
    TranslateAnimation popupAnimation;
    ListView typeListView, classListView;
    TypePopupAdapter typeAdapter;
    TypeAdapter classAdapter;
    /**
     * Indexes into types for the category and class picked last; the class list click reads
     * selectedTypeIndex to find which category the tapped class belongs to.
     */
    int selectedTypeIndex, selectedClassIndex;
    ClearEditText searchEdit;
    Shop shop;
    /**
     * Category tree from TypeDao; each Type carries its own list of second-level classes.
     */
    List<Type> types = new ArrayList<Type>();
    String selectedTypeId = "";
    String selectedClassId = "";
    /**
     * One mutable query object; every request is built from its fields at send time, so a change
     * only takes effect on the next reload or load-more.
     */
    SearchCondition searchCondition = new SearchCondition();
    Brand.SBrand brand = new Brand.SBrand();
    BGARefreshLayout refreshLayout;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_goods_search);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        initViews();
        types = TypeDao.loadTypes(this);     //获取全部的商品分类

        // The popup adapters are created only when at least one type was loaded; the class list
        // starts with the first type's classes and is moved to the matching type each time the
        // popup opens.
        if (types.size() > 0) {
            //  找到列表第一个展示
            typeAdapter = new TypePopupAdapter(this, types);
            classAdapter = new TypeAdapter(this, types.get(0).getClasses());
        }

        // A passed search key always goes into the condition, even when the HIDE extra keeps it
        // out of the box; setting the box text also fires the TextWatcher, which writes the same
        // key again.
        if (getIntent().hasExtra("SEARCHKEY")) {
            searchCondition.setSearch_key(getIntent().getExtras().getString("SEARCHKEY"));        //输入框获取的数据
            if (!getIntent().hasExtra("HIDE"))
                searchEdit.setText(getIntent().getExtras().getString("SEARCHKEY"));
        }
        if (getIntent().hasExtra(Type.class.getSimpleName())) {
            Type type = (Type) getIntent().getExtras().get(Type.class.getSimpleName());
            // A type extra of "1" means only a first-level category was picked; any other value
            // also sets class2 from the Type's nested class and restores both list indexes from
            // the index and mIndexType2 extras.
            if (getIntent().getExtras().getString("type").equals("1")) {
                ((TextView) findViewById(R.id.textView2)).setText(type.getName());
                searchCondition.setClass1_id(type.getId());
                selectedTypeIndex = getIntent().getExtras().getInt("index");
            } else {
                ((TextView) findViewById(R.id.textView2)).setText(type.getName() + "-" + type.getClass_().getName());
                searchCondition.setClass1_id(type.getId());
                searchCondition.setClass2_id(type.getClass_().getId());
                selectedTypeIndex = getIntent().getExtras().getInt("index");
                selectedClassIndex = getIntent().getExtras().getInt("mIndexType2");
            }

        } else if (getIntent().hasExtra(Type.Class_.class.getName())) {
            Type.Class_ c = (Type.Class_) getIntent().getExtras().get(Type.Class_.class.getName());
            ((TextView) findViewById(R.id.textView2)).setText(c.getName());
            // Scans every type for a class with the passed id to find its parent; if several match
            // the last one wins, if none match both class ids stay unset, and selectedClassIndex
            // is not touched here.
            for (int i = 0; i < types.size(); i++) {
                Type type = types.get(i);
                for (int j = 0; j < type.getClasses().size(); j++) {
                    if (type.getClasses().get(j).getId().equals(c.getId())) {
                        searchCondition.setClass1_id(type.getId());
                        searchCondition.setClass2_id(type.getClasses().get(j).getId());
                        selectedTypeIndex = i;
                    }
                }

            }

        } else if (getIntent().hasExtra(Brand.class.getName())) {
            // Only the brand id goes into the condition; the brand object is kept in the field.
            brand = (Brand.SBrand) getIntent().getExtras().get(Brand.class.getName());
            searchCondition.setBrand_id(brand.getId());

        }
        // The cursor stays hidden until the box is tapped, so a prefilled key is not shown as
        // being edited.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
            }
        });
        // Runs the first-page query with whatever the extras put into the condition.
        reloadGoods();
        attachGlideScrollListener(gridView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            // Re-runs the search; the typed key already reached the condition through the
            // TextWatcher.
            case R.id.right:
                reloadGoods();
                break;
            case R.id.layout_1:
                // 综合销量
                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                // The label's right-hand icon is swapped before the popup shows; the popup's
                // dismiss listener puts the other icon back.
                showModPopup();
                break;
            case R.id.layout_2:
                // 分类
                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showTypePopup();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof GoodSearchRequest) {
            GoodListResponse response = new GoodListResponse();
            response.parse(result);

            // Both indicators are stopped because the response may answer either a pull-to-refresh
            // or a load-more.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

            // A first-page result replaces the list; a later page is appended to it.
            if (isRefresh) {
                goods.clear();
            }
            // The no-more toast appears only for an empty later page, not for an empty first page.
            if (response.getGoods().size() == 0 && !isRefresh)
                showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
            // A short page marks the end: with pageSize 10, 7 results set hasMore false, while a
            // full page of exactly 10 keeps it true, so the next load-more may come back empty and
            // show the toast.
            if (response.getGoods().size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            goods.addAll(response.getGoods());
            goodsAdapter.setData(goods);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // An empty list swaps the empty layout in and the refresh layout out, and the reverse
            // when goods exist.
            findViewById(R.id.empty_layout).setVisibility(goods.size()==0?View.VISIBLE:View.GONE);
            findViewById(R.id.rl_scrollview_refresh).setVisibility(goods.size()==0?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);

        // Only the indicators are stopped; goods, hasMore and the visible layouts keep their
        // earlier state.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * 加载界面控件
     */
    public void initViews() {
        // This activity is the delegate, so pull-to-refresh and load-more arrive in the two
        // BGARefreshLayout callbacks below.
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);

        gridView = (GridView) findViewById(R.id.gridView1);
        goodsAdapter = new GoodsAdapter2(this, goods);
        gridView.setAdapter(goodsAdapter);
        filterLayout = (LinearLayout) findViewById(R.id.layout);
        searchEdit = (ClearEditText) findViewById(R.id.editText1);

        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);

        ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.mipmap.y_09);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SEARCH_DATA));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_SEARCH_DATA_));
        findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);
        // The slide-in animation starts 375dp above and ends at the filter bar's screen y as read
        // here, once; both popups share this single animation object.
        int[] screenLocation = new int[2];
        int dis = DensityUtil.dpToPx(this, 375);
        filterLayout.getLocationOnScreen(screenLocation);
        popupAnimation = new TranslateAnimation(0, 0, -dis, screenLocation[1]);
        popupAnimation.setDuration(500);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped good, taken from goods by the same
                // position.
                startActivity(new Intent(GoodsSearch.this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rewrites search_key, but no query is sent until the right button or
                // another reload.
                searchCondition.setSearch_key(searchEdit.getText().toString());
            }
        });

    }

    /**
     * Clears all nine sort checkboxes, checks the one numbered type (1 to 9; any other value
     * leaves all unchecked) and re-runs the search; it reads modPopupView, so it is reached only
     * after showModPopup has inflated it.
     */
    public void checkSortOption(int type) {
        ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(
                false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(
                false);
        if (type == 1)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(
                    true);
        else if (type == 2)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(
                    true);
        else if (type == 3)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(
                    true);
        else if (type == 4)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(
                    true);
        else if (type == 5)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(
                    true);
        else if (type == 6)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(
                    true);
        else if (type == 7)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(
                    true);
        else if (type == 8)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(
                    true);
        else if (type == 9)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(
                    true);
        reloadGoods();
    }

    /**
     * Click handler for one sort button; sortOption is the button number, not the sort_type value
     * put into the condition.
     */
    class SortOptionClickListener implements View.OnClickListener {
        int sortOption;

        public SortOptionClickListener(int type) {
            sortOption = type;
        }

        @Override
        public void onClick(View arg0) {
            modPopup.dismiss();
            // Button numbers map to sort_type values: 1 to 3 keep their number, 4 maps to 0, and 5
            // to 9 map to 4 to 8, so button 6 sends sort_type 5.
            switch (sortOption) {
                case 1:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("现金由低到高");
                    searchCondition.setSort_type(1);
                    break;

                case 2:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("现金由高到低");
                    searchCondition.setSort_type(2);
                    break;
                case 3:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("销量");
                    searchCondition.setSort_type(3);
                    break;
                case 4:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("综合");
                    searchCondition.setSort_type(0);
                    break;

                case 5:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("人气");
                    searchCondition.setSort_type(4);
                    break;
                case 6:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("红包由低到高");
                    searchCondition.setSort_type(5);
                    break;

                case 7:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("红包由高到低");
                    searchCondition.setSort_type(6);
                    break;
                case 8:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("积分由低到高");
                    searchCondition.setSort_type(7);
                    break;
                case 9:
                    ((TextView) findViewById(R.id.textView1))
                            .setText("积分由高到低");
                    searchCondition.setSort_type(8);
                    break;
                // 100 belongs to the popup's outer area: it only dismisses, leaving the sort, the
                // checkboxes and the results unchanged.
                case 100:
                    break;

                default:
                    break;
            }
            if (sortOption != 100)
                checkSortOption(sortOption);
        }
    }

    public void showModPopup() {
        // The view and popup are built once; later calls reuse them.
        if (modPopup == null) {
            modPopupView = getLayoutInflater().inflate(R.layout.popupwindow_search_mod, null);
            initModPopuWindow(modPopupView);
            modPopupView.setAnimation(popupAnimation);
        }
        // Listeners are set again on every show, each new instance replacing the previous one on
        // its button.
        modPopupView.findViewById(R.id.layout_1)
                .setOnClickListener(new SortOptionClickListener(100));
        modPopupView.findViewById(R.id.button1)
                .setOnClickListener(new SortOptionClickListener(1));
        modPopupView.findViewById(R.id.button2)
                .setOnClickListener(new SortOptionClickListener(2));
        modPopupView.findViewById(R.id.button3)
                .setOnClickListener(new SortOptionClickListener(3));
        modPopupView.findViewById(R.id.button4)
                .setOnClickListener(new SortOptionClickListener(4));
        modPopupView.findViewById(R.id.button5)
                .setOnClickListener(new SortOptionClickListener(5));
        modPopupView.findViewById(R.id.button6)
                .setOnClickListener(new SortOptionClickListener(6));
        modPopupView.findViewById(R.id.button7)
                .setOnClickListener(new SortOptionClickListener(7));
        modPopupView.findViewById(R.id.button8)
                .setOnClickListener(new SortOptionClickListener(8));
        modPopupView.findViewById(R.id.button9)
                .setOnClickListener(new SortOptionClickListener(9));

        // Buttons 6 to 9 are hidden on every show, so their sort options cannot be picked from
        // this popup.
        modPopupView.findViewById(R.id.button6).setVisibility(View.GONE);
        modPopupView.findViewById(R.id.button7).setVisibility(View.GONE);
        modPopupView.findViewById(R.id.button8).setVisibility(View.GONE);
        modPopupView.findViewById(R.id.button9).setVisibility(View.GONE);

        // Dropped just below the filter bar, one pixel down, and played with the shared slide-in
        // animation.
        modPopup.showAsDropDown(filterLayout, 0, 1);
        modPopupView.startAnimation(popupAnimation);
        modPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }

    public void showTypePopup() {
        // Inflated and wired to its two lists only on the first call.
        if (typePopup == null) {
            typePopupView = getLayoutInflater().inflate(R.layout.popupwindow_course, null);
            initTypePopuWindow(typePopupView);
            typeListView = (ListView) typePopupView.findViewById(R.id.listView1);
            classListView = (ListView) typePopupView.findViewById(R.id.listView2);
        }
        // Adapters are reattached on each show; when types is empty they were never created, and
        // the popup is not shown below.
        typeListView.setAdapter(typeAdapter);
        classListView.setAdapter(classAdapter);
        // Moves both highlights to the class1 and class2 ids now in the condition and loads that
        // type's classes; if no type matches, the highlights from the previous show remain.
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            if (type.getId().equals(searchCondition.getClass1_id())) {
                typeAdapter.setSelectedPosition(i);
                classAdapter.setItems(types.get(i).getClasses());
                for (int j = 0; j < type.getClasses().size(); j++) {
                    if (type.getClasses().get(j).getId().equals(searchCondition.getClass2_id()))
                        classAdapter.setSelectedPosition(j);
                }
            }
        }

        typePopupView.setAnimation(popupAnimation);
        typePopupView.startAnimation(popupAnimation);
        ((View) typePopupView.findViewById(R.id.layout_1))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePopup.dismiss();
                    }
                });
        // With no types loaded the popup is never shown, though the listeners below are still set.
        if (types.size() != 0)
            typePopup.showAsDropDown(filterLayout, 0, 1);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position,
                                    long arg3) {
                typeAdapter.setSelectedPosition(position);
                // Switching category drops the chosen class id, both here and as class2_id in the
                // condition.
                if (selectedTypeIndex != position) {
                    selectedClassId = "";
                    searchCondition.setClass2_id("");
                }
                // Picking a category only updates the class list and class1_id; it neither
                // dismisses nor reloads, so results change once a class is picked.
                selectedTypeIndex = position;
                selectedTypeId = types.get(position).getId();
                classAdapter.setItems(types.get(position).getClasses());
                searchCondition.setClass1_id(types.get(position).getId());

            }
        });
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position,
                                    long arg3) {
                // Resolves the tapped class through selectedTypeIndex, the category picked last or
                // restored from the extras.
                selectedClassId = types
                        .get(selectedTypeIndex).getClasses().get(position).getId();
                selectedClassIndex = position;
                classAdapter.setSelectedPosition(position);
                classAdapter.setSelectedId(selectedClassId);
                ((TextView) findViewById(R.id.textView2)).setText(types.get(selectedTypeIndex).getName() + "-" + types.get(selectedTypeIndex).getClasses().get(position).getName());
                typePopup.dismiss();
                // Both ids are written together just before the reload so the query matches the
                // label set above.
                searchCondition.setClass1_id(types.get(selectedTypeIndex).getId());
                searchCondition.setClass2_id(types.get(selectedTypeIndex).getClasses().get(position).getId());
                reloadGoods();
            }
        });
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }

    public void initModPopuWindow(View alertView) {
        // Full-screen and focusable; created only once, from showModPopup.
        modPopup = new PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        modPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        modPopup.update();

        modPopup.setTouchable(true);
        alertView.setFocusableInTouchMode(true);
    }

    public void initTypePopuWindow(View alertView) {
        // Full-screen and focusable like the sort popup; created only once, from showTypePopup.
        typePopup = new PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));

        typePopup.update();
        typePopup.setTouchable(true);
        alertView.setFocusableInTouchMode(true);
    }

    /**
     * Always starts over: isRefresh tells onRequestSuccess to replace goods, and start_id "1" asks
     * from the first item. shop must have come in the intent, since its id scopes every search to
     * that shop.
     */
    public void reloadGoods() {
        isRefresh = true;
        searchCondition.setStart_id("1");
        Log.i("LLLLLL","LLLLLL");
        sendRequest(new GoodSearchRequest(searchCondition, shop.getId()), -1);
    }

    /**
     * Compared with each page's result count to set hasMore; it is not passed to the request here.
     */
    int pageSize = 10;//每页条数
    boolean hasMore;
    /**
     * True for first-page queries and false for load-more; onRequestSuccess reads it to clear or
     * append.
     */
    boolean isRefresh = true;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh takes the same first-page path as every other reload.
        reloadGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // start_id is one past the number of goods held, so with 10 goods the next request asks
        // from "11"; returning hasMore lets the layout skip load-more with no request after a
        // short page.
        if (hasMore) {
            isRefresh = false;
            searchCondition.setStart_id((goods.size() + 1) + "");
            sendRequest(new GoodSearchRequest(searchCondition, shop.getId()), -1);
        }
        return hasMore;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 carries a new SEARCHKEY; setting the box text updates the condition
        // through the TextWatcher before the reload.
        if (resultCode == 3) {
            searchEdit.setText(data.getExtras().getString("SEARCHKEY"));
            reloadGoods();
        }

    }
}
