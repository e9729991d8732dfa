/*
 * Shop search screen that builds a SearchCondition and sends ShopSearchRequest calls for the
 * current county's city. The launching Intent can preset the condition with a search key, a
 * category, a sub-class or a brand; the user then changes it through filter toggles, a sort popup
 * and a category popup. Every filter change goes through onRefresh, which restarts paging, while
 * onLoad fetches the next page. Results come back in onRequestSuccess, which replaces or extends
 * the shared shops list and switches between the list and the empty layout. initViews must run
 * before any request, because onRefresh reads the county that initViews sets.
 */
package com.selnovia.wanyemarket.ui.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.ShopSearchRequest;
import com.selnovia.wanyemarket.protocol.ShopListParser;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ShopAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypePopupAdapter;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 商铺搜索页面 包含分类\品牌\排序等选项,用于查找商铺
 */
public class ShopSearchActivity extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    private boolean pendingFlag;

    //搜索框
    AutoCompleteTextView searchEdit;

    //弹出菜单的锚点布局
    LinearLayout anchorLayout;

    //两个pop菜单的总布局
    View modPopupView, typePopupView;

    //动画
    TranslateAnimation slideAnimation;

    //分类ListView
    ListView typeListView;

    //分类Adapter
    TypePopupAdapter typeAdapter;

    //当前用于请求的类型索引,第一分类索引,子分类索引
    int classIndex,
            subClassIndex;

    /**
     * Three filter toggles; Click flips one and writes "1" or "0" into the matching xj, hb or jf
     * field of searchCondition.
     */
    CheckedTextView xjCheckBox, hbCheckBox, jfCheckBox;

    /**
     * Taken from getCounty() in initViews; its city name is sent with every search request, so it
     * must be set before the first onRefresh.
     */
    County county;


    //商铺列表
    AutoListView listView;
    ShopAdapter shopAdapter;
    /**
     * Backing list owned by this activity: ShopAdapter is given it, onRequestSuccess clears or
     * extends it, and onItemClick reads from it by position.
     */
    List<Shop> shops = new ArrayList<>();

    //两个pop菜单
    private PopupWindow modPopup = null;
    private PopupWindow typePopup = null;

    //只多了一个全部的分类集合
    List<Type> typesWithAll = new ArrayList<>();

    //保存选择的第一个分类和子分类的id
    String selectedClassId = "", selectedSubClassId = "";

    //搜索条件,商铺品牌
    SearchCondition searchCondition = new SearchCondition();
    /**
     * Replaced only when the Intent carries a Brand extra; otherwise it stays an empty default
     * object.
     */
    Brand.SBrand brand = new Brand.SBrand();

    //初始page和页大小
    int pageNo = 1;
    /**
     * Used only as the step in onLoad, so the page number advances 1, 11, 21 and so on.
     */
    int pageSize = 10;

    //标识刷新还是加载
    boolean refreshing = true;

    //商铺分类
    List<Type> categories = new ArrayList<>();

    /**
     * Stays null when the Intent has no LatLng extra; it is still passed to the adapter as the
     * user location on every response.
     */
    LatLng location;

    public LatLng getLocation(){return location;}

    /**
     * Runs on the main thread after a delayed empty message. It makes the search box focusable and
     * focused, then asks the input method service to show the soft keyboard. The message is sent
     * only when the screen opens without any preset condition.
     */
    Handler focusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchEdit, 0);
            return true;
        }
    });

    @Override
    @SuppressLint("ResourceAsColor")
    public void onInit(Bundle savedInstanceState) {
        // initViews runs right after the content view is set, so the views and county exist before
        // any branch below calls onRefresh.
        setContentView(R.layout.activity_shop_search2);
        if (getIntent().hasExtra(LatLng.class.getName())) {
            // Latitude and longitude go into the condition as strings, so results can be ranked or
            // filtered around this point.
            location = getIntent().getParcelableExtra(LatLng.class.getName());
            searchCondition.setLatitude(String.valueOf(location.latitude));
            searchCondition.setLongitude(String.valueOf(location.longitude));
        }
        initViews();
        /**
         * 获取商铺分类
         */
        categories = TypeCache.loadTypes(this);
        // A synthetic "全部" entry with an empty id is put at index 0, ahead of the cached
        // categories. Category positions in typesWithAll are therefore one higher than in
        // categories, and an empty class1_id selects this entry in showTypePopup.
        Type type = new Type();
        type.setId("");
        type.setName("全部");
        type.setPinyin("");
        typesWithAll.add(type);
        typesWithAll.addAll(categories);
        if (typesWithAll.size() > 0)
            typeAdapter = new TypePopupAdapter(this, typesWithAll);

        // Exactly one preset branch is taken, in this order: search key, Type, Type.Class_, Brand,
        // and finally none. Every branch ends in onRefresh.
        if (getIntent().hasExtra("SEARCHKEY")) {
            searchCondition.setSearch_key(getIntent().getExtras().getString("SEARCHKEY"));
            // With the HIDE extra present, the key is still searched for but is not shown in the
            // search box.
            if (!getIntent().hasExtra("HIDE"))
                searchEdit.setText(getIntent().getExtras().getString("SEARCHKEY"));
            onRefresh();
        } else if (getIntent().hasExtra(Type.class.getSimpleName())) {
            Type type1 = (Type) getIntent().getExtras().get(Type.class.getSimpleName());
            // A "type" extra of "1" means the passed Type is a top-level category. Any other value
            // uses its Class_ as the label and as class2_id, and also reads the sub-class index.
            if (getIntent().getExtras().getString("type").equals("1")) {
                ((TextView) findViewById(R.id.textView2)).setText(type1.getName());
                searchCondition.setClass1_id(type1.getId());
                searchCondition.setParent_brand_id(type1.getId());
                classIndex = getIntent().getExtras().getInt("index");
            } else {
                ((TextView) findViewById(R.id.textView2)).setText(type1.getClass_().getName());
                searchCondition.setClass1_id(type1.getId());
                searchCondition.setParent_brand_id(type1.getId());
                searchCondition.setClass2_id(type1.getClass_().getId());
                classIndex = getIntent().getExtras().getInt("index");
                subClassIndex = getIntent().getExtras().getInt("index_type2");
            }
            // When the passed index is 9, the class1 filter is cleared and the label shows "全部".
            // parent_brand_id keeps the type id set above.
            if (classIndex == 9) {
                searchCondition.setClass1_id("");
                ((TextView) findViewById(R.id.textView2)).setText("全部");
            }
            onRefresh();
        } else if (getIntent().hasExtra(Type.Class_.class.getName())) {
            Type.Class_ class_ = (Type.Class_) getIntent().getExtras().get(Type.Class_.class.getName());
            ((TextView) findViewById(R.id.textView2)).setText(class_.getName());
            // Finds the category that owns the passed sub-class by comparing ids across every
            // type's classes. If several match, the last match sets the condition and classIndex,
            // which counts the "全部" entry at 0.
            for (int i = 0; i < typesWithAll.size(); i++) {
                Type type1 = typesWithAll.get(i);
                for (int i1 = 0; i1 < type1.getClasses().size(); i1++) {
                    if (type1.getClasses().get(i1).getId().equals(class_.getId())) {
                        searchCondition.setClass1_id(type1.getId());
                        searchCondition.setParent_brand_id(type1.getId());
                        searchCondition.setClass2_id(type1.getClasses().get(i1).getId());
                        classIndex = i;
                    }
                }
            }
            onRefresh();

        } else if (getIntent().hasExtra(Brand.class.getName())) {
            brand = (Brand.SBrand) getIntent().getExtras().get(Brand.class.getName());
            searchCondition.setBrand_id(brand.getId());
            searchCondition.setParent_brand_id(getIntent().getStringExtra("brand_id"));
            onRefresh();
        } else {
            onRefresh();
            // Only this no-preset branch opens the keyboard. The 50 ms delay lets focusHandler
            // request focus after onInit returns instead of during it.
            focusHandler.sendEmptyMessageDelayed(0, 50); // 50ms后打开软键盘
        }
    }

    @Override
    public void onClick(View view) {
        // layout_1 and layout_2 open the sort and category popups. The arrow drawable on their
        // label is swapped to sj2 here and restored to sj by each popup's dismiss listener.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                startActivity(new Intent(this, ShopMapActivity.class));
                break;
            case R.id.layout_2:
                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showTypePopup();
                break;
            case R.id.layout_1:
                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showModPopup();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestSuccess(HttpRequest request, String rt) throws Exception {
        super.onRequestSuccess(request, rt);
        // Only search responses are handled here; other request types get just the superclass
        // handling.
        if (request instanceof ShopSearchRequest) {
            ShopListParser parser = new ShopListParser();
            parser.parse(rt);
            // A refresh replaces the list and stamps the refresh time, and a load-more appends to
            // it. For example, a first page of 10 followed by a load returning 4 leaves 14 shops.
            if (refreshing) {
                shops.clear();
                listView.setRefreshTimeNow();
            } else {
                listView.finishLoadMore();
            }
            shops.addAll(parser.getShops());
            shopAdapter.setUserLocation(location);
            shopAdapter.setItems(shops);
            // The size passed here is the count of the page just received, not the running total.
            listView.setResultSize(parser.getShops().size());
            listView.setVisibility(shops.size() != 0 ? View.VISIBLE : View.GONE);
            listView.setVisibility(shops.size() != 0 ? View.VISIBLE : View.GONE);

            loadingLayout.setVisibility(View.GONE);
            // The empty layout shows exactly when the accumulated list is empty, so a load-more
            // that returns nothing keeps the earlier rows visible.
            emptyLayout.setVisibility(shops.size() != 0 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
    }

    LinearLayout emptyLayout, loadingLayout;

    @Override
    public void onRefresh() {
        // Marks the next response as a replacement and goes back to page 1. Every filter, sort and
        // search change funnels through here.
        refreshing = true;
        pageNo = 1;
        sendRequest(new ShopSearchRequest(pageNo, searchCondition, county.getCity_name()), -1);
    }

    @Override
    public void onLoad() {
        // Marks the next response as an append. The page number grows by pageSize rather than by
        // 1.
        refreshing = false;
        pageNo += pageSize;
        sendRequest(new ShopSearchRequest(pageNo, searchCondition, county.getCity_name()), -1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row 0 opens nothing, and row i opens shops[i - 1], which offsets for one leading row in
        // the list before the shop rows.
        if (i != 0)
            startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shops.get(i - 1)));
    }

    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // Only editor action id 3 starts a search, taking the box text as the new key. Every
        // action returns true, so each one counts as consumed.
        if (keyCode == 3) {
            hideKeyboard();
            searchCondition.setSearch_key(searchEdit.getText().toString());
            onRefresh();
        }
        return true;
    }

    public void initViews() {
        county = getCounty();
        listView = (AutoListView) findViewById(R.id.listView);
        shopAdapter = new ShopAdapter(this, shops);
        listView.setAdapter(shopAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        anchorLayout = (LinearLayout) findViewById(R.id.layout);
        //edittext
        searchEdit = (AutoCompleteTextView) findViewById(R.id.editText1);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        //右边的地图按钮
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.mipmap.y_09);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SEARCH_SHOP));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_SEARCH_DATA_));
        findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);

        xjCheckBox = (CheckedTextView) findViewById(R.id.checkbox1);
        hbCheckBox = (CheckedTextView) findViewById(R.id.checkbox2);
        jfCheckBox = (CheckedTextView) findViewById(R.id.checkbox3);

        // The anchor's on-screen y becomes the end point of a 500 ms slide that starts 375 dp
        // above. Both popups share this one animation object.
        int[] location = new int[2];
        int modPopupHeight = DensityUtil.dip2px(this, 375.0F);

        anchorLayout.getLocationOnScreen(location);
        slideAnimation = new TranslateAnimation(0, 0, -modPopupHeight, location[1]);
        slideAnimation.setDuration(500);
    }


    /**
     * Each toggle writes its new checked state into the condition. Any view id reaches onRefresh,
     * including ids that match no case.
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.checkbox1:
                xjCheckBox.toggle();
                searchCondition.setXjType(xjCheckBox.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox2:
                hbCheckBox.toggle();
                searchCondition.setHbType(hbCheckBox.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox3:
                jfCheckBox.toggle();
                searchCondition.setJfType(jfCheckBox.isChecked() ? "1" : "0");
                break;
        }
        onRefresh();
    }

    /**
     * Clears all nine sort boxes, then checks the one numbered by option, from 1 to 9. Any other
     * value leaves all of them unchecked. It always ends with a refresh.
     */
    public void checkSortOption(int option) {
        ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(false);

        ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(false);

        ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(false);
        if (option == 1)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(true);
        else if (option == 2)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(true);
        else if (option == 3)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(true);

        else if (option == 4)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(true);
        else if (option == 5)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(true);
        else if (option == 6)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(true);

        else if (option == 7)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(true);
        else if (option == 8)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(true);
        else if (option == 9)
            ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(true);
        onRefresh();
    }

    /*------------------------------------------------------------
     * 初始化排序菜单
     *------------------------------------------------------------*/
    public void showModPopup() {
        // The sort popup is inflated and built only on first use. The listeners below are attached
        // again on every show, replacing the earlier ones.
        if (modPopup == null) {
            modPopupView = getLayoutInflater().inflate(R.layout.popupwindow_search_mod, null);
            initModPopuWindow(modPopupView);
            modPopupView.setAnimation(slideAnimation);
        }
        // The SortClickListener(100) on layout_1 is replaced at once by the plain dismiss listener
        // set further down, so tapping layout_1 only closes the popup.
        modPopupView.findViewById(R.id.layout_1).setOnClickListener(new SortClickListener(100));
        modPopupView.findViewById(R.id.button3).setOnClickListener(new SortClickListener(3));
        modPopupView.findViewById(R.id.button4).setOnClickListener(new SortClickListener(4));
        modPopupView.findViewById(R.id.button5).setOnClickListener(new SortClickListener(5));
        modPopup.showAsDropDown(anchorLayout, 0, 0);
        modPopupView.startAnimation(slideAnimation);
        modPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
        modPopupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modPopup.dismiss();
            }
        });
    }

    /**
     * Handles one sort choice: it closes the popup, sets the label text and the sort_type on
     * searchCondition, then checks the matching box, which also refreshes. Value 100 returns right
     * after dismissing, so nothing changes and no request is sent.
     */
    class SortClickListener implements View.OnClickListener {
        int sortType;

        public SortClickListener(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public void onClick(View v) {
            modPopup.dismiss();
            switch (sortType) {
                case 1:
                    ((TextView) findViewById(R.id.textView1)).setText("现金由低到高");
                    searchCondition.setSort_type(1);
                    break;
                case 2:
                    ((TextView) findViewById(R.id.textView1)).setText("现金由高到低");
                    searchCondition.setSort_type(2);
                    break;
                case 3:
                    ((TextView) findViewById(R.id.textView1)).setText("好评优先");
                    searchCondition.setSort_type(2);
                    break;
                case 4:
                    ((TextView) findViewById(R.id.textView1)).setText("离我最近");
                    searchCondition.setSort_type(1);
                    break;
                case 5:
                    ((TextView) findViewById(R.id.textView1)).setText("人气最高");
                    searchCondition.setSort_type(3);
                    break;
                case 6:
                    ((TextView) findViewById(R.id.textView1)).setText("红包由低到高");
                    searchCondition.setSort_type(5);
                    break;
                case 7:
                    ((TextView) findViewById(R.id.textView1)).setText("红包由高到低");
                    searchCondition.setSort_type(6);
                    break;
                case 8:
                    ((TextView) findViewById(R.id.textView1)).setText("积分由低到高");
                    searchCondition.setSort_type(7);
                    break;
                case 9:
                    ((TextView) findViewById(R.id.textView1)).setText("积分由高到低");
                    searchCondition.setSort_type(8);
                    break;
                case 100:
                    return;
            }
            checkSortOption(sortType);
        }
    }

    /*------------------------------------------------------------
     * 初始化品类选项
     *------------------------------------------------------------*/
    public void showTypePopup() {
        // The category popup and its ListView are created once and reused. The adapter and
        // listeners are set again on each show.
        if (typePopup == null) {
            typePopupView = getLayoutInflater().inflate(R.layout.popupwindow_course2, null);
            initTypePopuWindow(typePopupView);
            typeListView = (ListView) typePopupView.findViewById(R.id.listView1);
        }
        typeListView.setAdapter(typeAdapter);
        // Highlights the entry whose id equals the current class1_id; if several match, the last
        // one wins. An empty class1_id matches the "全部" entry at index 0.
        for (int i = 0; i < typesWithAll.size(); i++) {
            if (typesWithAll.get(i).getId().equals(searchCondition.getClass1_id())) {
                typeAdapter.setSelectedPosition(i);
            }
        }
        typePopupView.setAnimation(slideAnimation);
        typePopupView.startAnimation(slideAnimation);
        typePopupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePopup.dismiss();
            }
        });
        if (typesWithAll.size() != 0)
            typePopup.showAsDropDown(anchorLayout, 0, 0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                // The remembered sub-class id is cleared only when the user picks a different
                // category. Picking the same row keeps it.
                if (classIndex != position)
                    selectedSubClassId = "";
                classIndex = position;
                selectedClassId = typesWithAll.get(position).getId();
                typePopup.dismiss();
                ((TextView) findViewById(R.id.textView2)).setText(typesWithAll.get(classIndex).getName());
                // The chosen entry's id becomes the class1 filter, so picking "全部" sends an empty
                // id, and the list reloads from page 1.
                searchCondition.setClass1_id(typesWithAll.get(position).getId());
                onRefresh();
            }
        });
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView) findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }

    /*------------------------------------------------------------
     * 初始化PopuWindow
     *------------------------------------------------------------*/
    public void initModPopuWindow(View popupWindow) {
        // The popup fills the window and is focusable. The background drawable gives the area
        // around the menu its color and lets the popup handle touches outside its content.
        modPopup = new PopupWindow(popupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        modPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        modPopup.update();
        modPopup.setTouchable(true);
        popupWindow.setFocusableInTouchMode(true);
    }

    /*------------------------------------------------------------
     * 初始化PopuWindow
     *------------------------------------------------------------*/
    public void initTypePopuWindow(View popupWindow) {
        // Built the same way as the sort popup, with the category layout as its content.
        typePopup = new PopupWindow(popupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        typePopup.update();
        typePopup.setTouchable(true);
        popupWindow.setFocusableInTouchMode(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3 brings back a SEARCHKEY, which is shown in the box before the list
        // reloads from page 1.
        if (resultCode == 3) {
            searchEdit.setText(data.getExtras().getString("SEARCHKEY"));
            onRefresh();
        }
    }

}
