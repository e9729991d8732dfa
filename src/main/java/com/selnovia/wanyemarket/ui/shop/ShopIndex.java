/*
 * Shows one shop: a header with logo, name, sign and address, and a grid of up to ten recommended
 * goods, with links to all goods and to each good's detail. onInit binds the Shop from the intent
 * at once, then sends two independent requests with its id, whose replies may arrive in either
 * order. The detail reply replaces shop and rebinds the header, so a later tap on all goods passes
 * the fuller object. The recommend reply refills goods, the list shared with GoodGridAdapter2.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.shop.GoodDetailRequest;
import com.selnovia.wanyemarket.api.shop.GoodRecommendRequest;
import com.selnovia.wanyemarket.parser.shop.GoodListResponse;
import com.selnovia.wanyemarket.parser.shop.ShopDetailResponse;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodGridAdapter2;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 店铺首页: the shop's header (yh_sp_detail) and its recommended goods (yh_sp_good_recommend).
 * Started with a Shop extra under Shop.class.getName(); only its id (sp_id) is required.
 */
public class ShopIndex extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {

    Shop shop;
    ImageView logoImage;
    TextView nameText, signText, addressText, noGoodsText;
    MyGridView gridView;
    GoodGridAdapter2 adapter;
    /**
     * This list is shared with the adapter and indexed by onItemClick; it is cleared and refilled
     * in place, never swapped.
     */
    List<Good> goods = new ArrayList<Good>();
    /**
     * Reused for the recommend request; start_id and sum are set in onInit before it is sent.
     */
    SearchCondition condition = new SearchCondition();
    /**
     * Sent as sum, so at most this many goods are asked for in the single page shown.
     */
    int pageSize = 10;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_shop_index;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        // The extra is required: without it shop is null and the calls below throw.
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        // Starters that only know the sp_id pass a Shop without a name; the title is filled in
        // again when the details arrive.
        setToolbarTitle(shop.getName());

        logoImage = (ImageView) findViewById(R.id.iv_shop_logo);
        nameText = (TextView) findViewById(R.id.tv_shop_name);
        signText = (TextView) findViewById(R.id.tv_shop_sign);
        addressText = (TextView) findViewById(R.id.tv_shop_address);
        noGoodsText = (TextView) findViewById(R.id.tv_no_goods);
        findViewById(R.id.layout_all_goods).setOnClickListener(this);
        gridView = (MyGridView) findViewById(R.id.gridView);
        adapter = new GoodGridAdapter2(this, goods);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Binding the extra first fills the header before any reply arrives.
        bindShop(shop);

        // Both requests use shop.getId(), so the id in the extra must be set even when the other
        // fields are empty.
        sendRequest(new GoodDetailRequest(shop.getId()));
        // The recommended goods are one page from the first item; the full list is in GoodsSearch.
        condition.setStart_id("1");
        condition.setSum(String.valueOf(pageSize));
        sendRequest(new GoodRecommendRequest(shop.getId(), condition), -1);
    }

    void bindShop(Shop s) {
        setToolbarTitle(s.getName());
        nameText.setText(s.getName());
        signText.setText(s.getSign());
        addressText.setText(s.getAddress().getAddress());
        Glide.with(this).load(s.getIcon()).placeholder(R.mipmap.network).into(logoImage);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof GoodDetailRequest) {
            ShopDetailResponse response = new ShopDetailResponse();
            response.parse(result);
            // getShop() stays null when the reply has no "sp" element; the header then keeps the
            // values from the extra.
            if (response.getShop() != null) {
                // Replacing the field means onClick later passes the shop as returned by the
                // server rather than the extra.
                shop = response.getShop();
                bindShop(shop);
            }
        } else if (request instanceof GoodRecommendRequest) {
            GoodListResponse response = new GoodListResponse();
            response.parse(result);
            goods.clear();
            // The whole list is replaced by the reply, which holds one page of at most pageSize
            // goods.
            goods.addAll(response.getGoods());
            adapter.setItems(goods);
            // An empty reply hides the grid and shows the no-goods text in its place.
            gridView.setVisibility(goods.size() == 0 ? View.GONE : View.VISIBLE);
            noGoodsText.setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_all_goods:
                // GoodsSearch pages through all of the shop's goods by the shop's id.
                startActivity(new Intent(this, GoodsSearch.class).putExtra(Shop.class.getName(), shop));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes goods directly, because the adapter draws that same list.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
    }
}
