/*
 * Shows a searchable, filterable grid of goods. The search term, category, brand, sort order and
 * three toggle filters all live in one SearchCondition, and each change resets to the first page
 * and sends a SearchGoodsRequest. onInit seeds that condition from whichever Intent extras the
 * caller passed. onRequestSuccess fills the grid from the reply, while BGARefreshLayout callbacks
 * drive pull-to-refresh and load-more. Two popups under the filter bar, each built on first use,
 * pick the sort order and a type/class pair from the category tree cached by TypeDao, or fetched
 * with ClassListRequest when that cache is empty.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.ClassListRequest;
import com.selnovia.wanyemarket.api.goods.SearchGoodsRequest;
import com.selnovia.wanyemarket.parser.GoodListProtocol3;
import com.selnovia.wanyemarket.parser.TypeProtocol;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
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
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

/**
 * Acts as its own click handler for the title bar and the two filter tabs, and becomes the refresh
 * delegate once a search has returned goods.
 */
public class FilterSearch extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Toggle views for the three filter flags; Click flips them and writes their checked state
     * into the condition as "1" or "0".
     */
    CheckedTextView xjCheckBox;
    CheckedTextView hbCheckBox;
    CheckedTextView jfCheckBox;
    BGARefreshLayout refreshLayout;

    MyGridView goodsGrid;
    /**
     * Backing list shared with goodsAdapter and read by position in the grid item click, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<Good> goods = new ArrayList<>();
    GoodsAdapter2 goodsAdapter;
    LinearLayout filterBar;

    private PopupWindow sortPopup = null;
    private PopupWindow typePopup = null;
    /**
     * Set from boolean extras in onInit; the first true one picks which string extra becomes the
     * parent brand id.
     */
    private boolean fromQuan;
    private boolean fromGoodDetail;
    private boolean fromPersonal;
    private boolean fromGiving;

    ClearEditText searchEdit;
    View modPopupView;
    View typePopupView;
    TranslateAnimation slideAnimation;
    ListView typeListView;
    ListView classListView;
    TypePopupAdapter typeAdapter;
    TypeAdapter classAdapter;

    /**
     * Category tree, where each Type holds its classes. It is filled from TypeDao or from the
     * ClassListRequest reply, and stays empty until one of them provides data.
     */
    List<Type> types = new ArrayList<>();
    String selectedTypeId = "";
    String selectedClassId = "";
    /**
     * Index into types of the current type. Class taps read types.get(selectedTypeIndex), so it
     * must match the list the class adapter is showing.
     */
    int selectedTypeIndex;
    int selectedClassIndex;

    /**
     * The one query object every SearchGoodsRequest is built from; setters in onInit and in the
     * listeners change it, and reloadGoods sends it.
     */
    SearchCondition condition = new SearchCondition();
    Brand.SBrand brand = new Brand.SBrand();

    /**
     * Page value sent with the request: 1 on reload, then raised by pageSize on each load-more, so
     * 1, 11, 21 and so on.
     */
    int page = 1;
    int pageSize = 10;

    private boolean hasMore;
    /**
     * True while the pending search came from reloadGoods and false for load-more; decides whether
     * the reply replaces the list or is appended to it.
     */
    boolean reloading = true;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_home_search);
        initView();
        // Cached categories are used straight away. Only when the cache is empty are they
        // requested, and the adapters are then built in onRequestSuccess instead.
        types = TypeDao.loadTypes(this);
        if (types.size() > 0) {
            typeAdapter = new TypePopupAdapter(this, types);
            classAdapter = new TypeAdapter(this, types.get(0).getClasses());
        } else {
            sendRequest(new ClassListRequest());
        }

        // These extras are read independently of the ones checked below, so one Intent can start a
        // search here and another further down; each reloadGoods starts again from page one.
        fromQuan = getIntent().getBooleanExtra("GetQuan", false);
        fromGoodDetail = getIntent().getBooleanExtra("GoodDetail", false);
        fromPersonal = getIntent().getBooleanExtra("Personal", false);
        fromGiving = getIntent().getBooleanExtra("FROM_GIVING", false);

        // Only the first true flag counts, and its id becomes the parent brand id before the
        // search.
        if (fromQuan) {
            String key = getIntent().getStringExtra("class1_id");
            condition.setParent_brand_id(key);
            reloadGoods();
        } else if (fromGoodDetail) {
            String id = getIntent().getStringExtra("ID");
            condition.setParent_brand_id(id);
            reloadGoods();
        } else if (fromPersonal) {
            String id = getIntent().getStringExtra("class1_Id");
            condition.setParent_brand_id(id);
            reloadGoods();
        } else if (fromGiving) {
            String id = getIntent().getStringExtra("id");
            condition.setParent_brand_id(id);
            reloadGoods();
        }


        //来自手动搜索
        if (getIntent().hasExtra("SEARCHKEY")) {
            // The key goes straight into the condition. When HIDE is present the box stays empty,
            // so the search runs on a key that is not shown, and the first edit replaces it
            // through the text watcher.
            condition.setSearch_key(getIntent().getExtras().getString("SEARCHKEY"));
            if (!getIntent().hasExtra("HIDE")) {
                // setText fires the text watcher, which writes the same key into the condition
                // again.
                searchEdit.setText(getIntent().getExtras().getString("SEARCHKEY"));
            }
            reloadGoods();
        } else {
            //来自类别
            if (getIntent().hasExtra(Type.class.getSimpleName())) {
                // A Type extra comes with a "type" string. "1" means a whole type was chosen, so
                // only class1 is set; any other value also takes the nested class as class2. The
                // index extras preselect the popup rows.
                Type type = (Type) getIntent().getExtras().get(Type.class.getSimpleName());
                if (getIntent().getExtras().getString("type").equals("1")) {
                    ((TextView) findViewById(R.id.textView2)).setText(type.getName());
                    condition.setClass1_id(type.getId());
                    condition.setParent_brand_id(type.getId());
                    selectedTypeIndex = getIntent().getExtras().getInt("index");
                } else {
                    ((TextView) findViewById(R.id.textView2)).setText(type.getClass_().getName());
                    condition.setClass1_id(type.getId());
                    condition.setParent_brand_id(type.getId());
                    condition.setClass2_id(type.getClass_().getId());
                    selectedTypeIndex = getIntent().getExtras().getInt("index");
                    selectedClassIndex = getIntent().getExtras().getInt("index_type2");
                }
                reloadGoods();
            } else if (getIntent().hasExtra(com.selnovia.wanyemarket.bean.Type.Class_.class.getName())) {
                //来自类型
                com.selnovia.wanyemarket.bean.Type.Class_ class_ = (com.selnovia.wanyemarket.bean.Type.Class_) getIntent().getExtras().get(com.selnovia.wanyemarket.bean.Type.Class_.class.getName());
                ((TextView) findViewById(R.id.textView2)).setText(class_.getName());
                // A bare class carries no parent, so the tree is scanned for the type owning a
                // class with the same id. With several matches the last one wins; with none, the
                // condition keeps only what was set earlier.
                for (int i = 0; i < types.size(); i++) {
                    com.selnovia.wanyemarket.bean.Type type = types.get(i);
                    for (int j = 0; j < type.getClasses().size(); j++) {
                        if (type.getClasses().get(j).getId().equals(class_.getId())) {
                            condition.setClass1_id(type.getId());
                            condition.setParent_brand_id(type.getId());
                            condition.setClass2_id(type.getClasses().get(j).getId());
                            selectedTypeIndex = i;
                        }
                    }
                }
                reloadGoods();
            }else if (getIntent().hasExtra(Brand.class.getName())) {
                //来自品牌商家
                brand = (Brand.SBrand) getIntent().getExtras().get(Brand.class.getName());
                // The brand object supplies brand_id, while the separate brand_id string extra
                // becomes the parent brand id.
                condition.setBrand_id(brand.getId());
                condition.setParent_brand_id(getIntent().getStringExtra("brand_id"));
                reloadGoods();
            } else
                focusHandler.sendEmptyMessageDelayed(0, 50);
            // 设置软件盘
        }
        // Tapping the box turns the cursor back on.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchEdit.setCursorVisible(true);
            }
        });

        attachGlideScrollListener(goodsGrid);

    }


    @Override
    public void onClick(View v) {

        // left closes the screen, and right searches with whatever the text watcher last stored.
        // Each tab swaps in the sj2 arrow before opening its popup, and that popup's dismiss
        // listener restores sj.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

            case R.id.right:


                reloadGoods();

                break;
            case R.id.layout_2:

                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.sj2), null);
                showTypePopup();
                break;
            case R.id.layout_1:

                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.sj2), null);
                showSortPopup();
                break;
        }
    }


    /**
     * Handles the two request types this screen sends; any other request gets only the Base
     * handling.
     */
    @Override
    public void onRequestSuccess(HttpRequest request, String content) throws Exception {
        super.onRequestSuccess(request, content);

        if (request instanceof SearchGoodsRequest) {
            GoodListProtocol3 protocol = new GoodListProtocol3();
            protocol.parse(content);
            if (protocol.getGoods().size() > 0) {
                // The refresh delegate starts as null in initView and is attached only once a
                // search returns goods, so pull-to-refresh and load-more stay off while results
                // are empty.
                this.refreshLayout.setDelegate(this);
            }
            // Both spinners are stopped, whichever gesture started the request.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // A reload replaces the list; a load-more keeps it and appends.
            if (reloading) {
                goods.clear();
            }
            // An empty page after load-more shows a toast, while an empty reload shows the empty
            // layout below instead.
            if (protocol.getGoods().size() == 0 && !reloading) {
                showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
            }
            // Fewer than 10 items, e.g. 7, marks the end, and exactly 10 leaves hasMore true. The
            // 10 here is a literal, not pageSize.
            if (protocol.getGoods().size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            goods.addAll(protocol.getGoods());
            // The adapter gets the same list object it was built with.
            goodsAdapter.setGoods(goods);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty layout and the refresh layout swap depending on whether any goods remain
            // after the merge.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.rl_scrollview_refresh).setVisibility(goods.size() == 0 ? View.GONE : View.VISIBLE);
        }

        // Replaces the cached tree. The cache is cleared first and written only when the reply has
        // types, so an empty reply leaves it empty and the next onInit asks again.
        if (request instanceof ClassListRequest) {
            TypeProtocol protocol = new TypeProtocol();
            protocol.parse(content);
            TypeDao.clearTypes(this);
            if (protocol.getTypes().size() != 0) {
                TypeDao.saveTypes(this, protocol.getTypes());
            }
            types = protocol.getTypes();
            // Adapters are built only when there is data. With none they stay null, and
            // showTypePopup then skips its highlighting and does not show the popup.
            if (!types.isEmpty()) {
                typeAdapter = new TypePopupAdapter(this, types);
                classAdapter = new TypeAdapter(this, types.get(0).getClasses());
            }
        }


    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        // A failed load-more steps page back, so the next load-more asks for the same page.
        if (request instanceof SearchGoodsRequest && !reloading)
            page -= pageSize;
        // Spinners are stopped for any failed request, class-list ones included.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Looks up views, wires listeners and builds the slide animation. It runs once from onInit
     * before any request, and the rest of the class relies on the fields it sets.
     */
    public void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        goodsGrid = (MyGridView) findViewById(R.id.gridView1);
        goodsAdapter = new GoodsAdapter2(this, goods);

        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        // No delegate yet; onRequestSuccess attaches it after the first non-empty result.
        refreshLayout.setDelegate(null);
        goodsGrid.setAdapter(goodsAdapter);
        filterBar = (LinearLayout) findViewById(R.id.layout);
        searchEdit = (ClearEditText) findViewById(R.id.editText1);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // The box gets focus at once, but the keyboard itself is only shown by focusHandler.
        searchEdit.requestFocus();
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);

        xjCheckBox = (CheckedTextView) findViewById(R.id.checkbox1);

        hbCheckBox = (CheckedTextView) findViewById(R.id.checkbox2);

        jfCheckBox = (CheckedTextView) findViewById(R.id.checkbox3);

        ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.mipmap.y_09);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SEARCH_DATA));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_SEARCH_DATA_));

        findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);

        // The slide starts 375 dp, converted to pixels, above the filter bar and ends at the bar's
        // screen y as read at this moment. Both popups share this one animation.
        int[] location = new int[2];
        int height = DensityUtil.dip2px(this, 375.0F);
        filterBar.getLocationOnScreen(location);
        slideAnimation = new TranslateAnimation(0, 0, -height, location[1]);
        slideAnimation.setDuration(500);

        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goods directly, which holds because the adapter was given
                // this same list.
                startActivity(new Intent(FilterSearch.this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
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
                // Every edit rewrites the search key, so the condition holds the box's text.
                // Nothing is sent until something calls reloadGoods.
                condition.setSearch_key(searchEdit.getText().toString());


            }
        });
    }

    /**
     * Each toggle flips one filter flag and stores it as "1" or "0". The reload runs for every id,
     * including ones not listed.
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.checkbox1:
                xjCheckBox.toggle();
                condition.setXjType(xjCheckBox.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox2:
                hbCheckBox.toggle();
                condition.setHbType(hbCheckBox.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox3:
                jfCheckBox.toggle();
                condition.setJfType(jfCheckBox.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }
        reloadGoods();
    }

    /**
     * Maps a popup button number to a tab label and a sort_type, and the two numbers differ.
     * Options 1 to 3 keep their number, 4 sends 0, and 5 to 9 send one less, e.g. 7 sends 6.
     * Option 100 only dismisses.
     */
    class SortClickListener implements View.OnClickListener {

        int sortOption;

        public SortClickListener(int sortOption) {

            super();

            this.sortOption = sortOption;
        }

        @Override
        public void onClick(View v) {

            // The popup closes before the condition changes, so the dismiss listener restores the
            // tab arrow on every path.
            sortPopup.dismiss();

            switch (sortOption) {

                case 1:

                    ((TextView) findViewById(R.id.textView1)).setText("现金由低到高");
                    condition.setSort_type(1);
                    break;

                case 2:

                    ((TextView) findViewById(R.id.textView1)).setText("现金由高到低");
                    condition.setSort_type(2);
                    break;
                case 3:

                    ((TextView) findViewById(R.id.textView1)).setText("销量");
                    condition.setSort_type(3);

                    break;

                case 4:

                    ((TextView) findViewById(R.id.textView1)).setText("综合");
                    condition.setSort_type(0);
                    break;

                case 5:

                    ((TextView) findViewById(R.id.textView1)).setText("人气");
                    condition.setSort_type(4);
                    break;
                case 6:

                    ((TextView) findViewById(R.id.textView1)).setText("红包由低到高");
                    condition.setSort_type(5);
                    break;

                case 7:

                    ((TextView) findViewById(R.id.textView1)).setText("红包由高到低");
                    condition.setSort_type(6);
                    break;

                case 8:

                    ((TextView) findViewById(R.id.textView1)).setText("积分由低到高");
                    condition.setSort_type(7);
                    break;
                case 9:

                    ((TextView) findViewById(R.id.textView1)).setText("积分由高到低");
                    condition.setSort_type(8);
                    break;
                case 100:

                    // Returns before selectSortOption, so neither the checkboxes nor the search
                    // change.
                    return;

            }
            // Checks the matching box and reloads with the new sort type.
            selectSortOption(sortOption);
        }
    }


    /**
     * Clears all nine boxes and then checks the one for option; a value outside 1 to 9 leaves none
     * checked. It ends with a reload and needs modPopupView, which only showSortPopup creates.
     */
    public void selectSortOption(int option) {

        ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(false);

        if (option == 1) {

            ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(true);
        } else if (option == 2) {

            ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(true);
        } else if (option == 3) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(true);
        } else if (option == 4) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(true);
        } else if (option == 5) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(true);
        } else if (option == 6) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(true);
        } else if (option == 7) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(true);
        } else if (option == 8) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(true);
        } else if (option == 9) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(true);
        }
        reloadGoods();

    }


    /**
     * 排序弹出框
     */
    public void showSortPopup() {

        // The popup and its view are built on the first call and reused on later ones.
        if (sortPopup == null) {

            modPopupView = getLayoutInflater().inflate(R.layout.popupwindow_search_mod2, null);
            initModPopuWindow(modPopupView);
            modPopupView.setAnimation(slideAnimation);
        }


        // This option-100 listener is replaced by the plain dismiss listener set near the end of
        // this method, since a view keeps only one click listener.
        modPopupView.findViewById(R.id.layout_1).setOnClickListener(new SortClickListener(100));

        // Listeners are created anew on every show, and each button carries its own option number.
        modPopupView.findViewById(R.id.button1).setOnClickListener(new SortClickListener(1));

        modPopupView.findViewById(R.id.button2).setOnClickListener(new SortClickListener(2));

        modPopupView.findViewById(R.id.button3).setOnClickListener(new SortClickListener(3));

        modPopupView.findViewById(R.id.button4).setOnClickListener(new SortClickListener(4));

        modPopupView.findViewById(R.id.button5).setOnClickListener(new SortClickListener(5));

        modPopupView.findViewById(R.id.button6).setOnClickListener(new SortClickListener(6));

        modPopupView.findViewById(R.id.button7).setOnClickListener(new SortClickListener(7));

        modPopupView.findViewById(R.id.button8).setOnClickListener(new SortClickListener(8));

        modPopupView.findViewById(R.id.button9).setOnClickListener(new SortClickListener(9));


        // Drops the popup under the filter bar and replays the slide.
        sortPopup.showAsDropDown(filterBar, 0, 0);
        modPopupView.startAnimation(slideAnimation);

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.sj), null);
            }
        });
        modPopupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
            }
        });

    }

    /**
     * 类别弹出框
     */
    public void showTypePopup() {

        // Built on the first call; the two list views are looked up only here, so later shows
        // reuse them.
        if (typePopup == null) {
            typePopupView = getLayoutInflater().inflate(R.layout.popupwindow_course, null);
            initTypePopuWindow(typePopupView);
            typeListView = (ListView) typePopupView.findViewById(R.id.listView1);
            classListView = (ListView) typePopupView.findViewById(R.id.listView2);
        }


        // Adapters are reattached on every show because they may have been created after the first
        // show, once the class list arrived.
        typeListView.setAdapter(typeAdapter);
        classListView.setAdapter(classAdapter);

        // Highlights the type whose id matches class1_id and the class whose id matches class2_id,
        // and loads that type's classes into the right-hand list.
        for (int i = 0; i < types.size(); i++) {
            com.selnovia.wanyemarket.bean.Type type = types.get(i);
            if (type.getId().equals(condition.getClass1_id())) {

                typeAdapter.setSelectedPosition(i);
                classAdapter.setItems(types.get(i).getClasses());
                for (int j = 0; j < type.getClasses().size(); j++) {
                    if (type.getClasses().get(j).getId().equals(condition.getClass2_id())) {
                        classAdapter.setSelectedPosition(j);

                    }
                }
            }
        }

        typePopupView.setAnimation(slideAnimation);
        typePopupView.startAnimation(slideAnimation);
        typePopupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typePopup.dismiss();
            }
        });

        // With no types the popup is not shown, though its listeners below are still set.
        if (types.size() != 0)
            typePopup.showAsDropDown(filterBar, 0, 0);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                typeAdapter.setSelectedPosition(position);
                // Choosing a different type clears the chosen class id, both here and as class2_id
                // in the condition. A type tap only updates the condition; the search is sent when
                // a class is tapped.
                if (selectedTypeIndex != position) {
                    selectedClassId = "";
                    condition.setClass2_id("");
                }
                selectedTypeIndex = position;

                selectedTypeId = types.get(position).getId();
                // The right-hand list switches to the tapped type's classes while the popup stays
                // open.
                classAdapter.setItems(types.get(position).getClasses());

                condition.setParent_brand_id(types.get(position).getId());
                condition.setClass1_id(types.get(position).getId());

            }
        });

        // A class tap completes the choice. It relies on selectedTypeIndex pointing at the type
        // whose classes are shown, writes both ids, labels the tab as type name, dash, class name,
        // closes the popup and searches.
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedClassId = types.get(selectedTypeIndex).getClasses().get(position).getId();
                selectedClassIndex = position;
                classAdapter.setSelectedPosition(position);
                classAdapter.setSelectedId(selectedClassId);
                ((TextView) findViewById(R.id.textView2)).setText(types.get(selectedTypeIndex).getName() + "-" + types.get(selectedTypeIndex).getClasses().get(position).getName());
                typePopup.dismiss();

                condition.setParent_brand_id(types.get(selectedTypeIndex).getId());
                condition.setClass1_id(types.get(selectedTypeIndex).getId());
                condition.setClass2_id(types.get(selectedTypeIndex).getClasses().get(position).getId());
                reloadGoods();

            }
        });

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }

    /**
     * Builds a full-screen, focusable popup with the shared background; showSortPopup must call
     * this before it uses sortPopup.
     */
    public void initModPopuWindow(View contentView) {

        sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));

        sortPopup.update();

        sortPopup.setTouchable(true);

        contentView.setFocusableInTouchMode(true);

    }

    /**
     * Same setup as the sort popup, but for typePopup, which showTypePopup uses right after.
     */
    public void initTypePopuWindow(View contentView) {

        typePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        typePopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));

        typePopup.update();

        typePopup.setTouchable(true);

        contentView.setFocusableInTouchMode(true);

    }

    /**
     * Every condition change ends here: page goes back to 1, and reloading is set so the reply
     * replaces the list.
     */
    public void reloadGoods() {
        reloading = true;
        page = 1;
        sendRequest(new SearchGoodsRequest(page, condition, getCountyId()), -1);
    }

    /**
     * Receives the delayed message sent from onInit when no search source was given. It handles
     * any message the same way, by focusing the box and asking the input method to show the
     * keyboard.
     */
    Handler focusHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            ((InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);

            return true;
        }
    });


    /**
     * Pull-to-refresh is a plain reload of page one.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        reloadGoods();
    }

    /**
     * Load-more appends: page moves forward by pageSize, e.g. from 1 to 11, and onRequestFailure
     * moves it back if the request fails.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        reloading = false;
        page += pageSize;
        sendRequest(new SearchGoodsRequest(page, condition, getCountyId()), -1);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 carries a new search key. setText runs the text watcher, so the condition
        // already holds the key when the reload is sent.
        if (resultCode == 3) {
            searchEdit.setText(data.getExtras().getString("SEARCHKEY"));
            reloadGoods();
        }
    }


}
