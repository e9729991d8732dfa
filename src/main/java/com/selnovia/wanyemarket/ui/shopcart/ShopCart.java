/*
 * Hosts a cart fragment in a container layout and passes network results on to it. The base
 * class's success and failure handling runs first. Responses to the cart list, modify and delete
 * requests then go to the fragment, which parses them.
 */
package com.selnovia.wanyemarket.ui.shopcart;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.CartDelRequest;
import com.selnovia.wanyemarket.request.shop.CartListRequest;
import com.selnovia.wanyemarket.request.shop.CartModifyRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment.ShopCartFragment;

import org.cj.http.protocol.HttpRequest;

public class ShopCart extends Base {

    ShopCartFragment cartFragment;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.shopcart_container);
        // The fragment is kept in a field because both request callbacks need it. It is added to
        // R.id.container, so the layout must provide that view.
        cartFragment = new ShopCartFragment(true);
        getSupportFragmentManager().beginTransaction().add(R.id.container, cartFragment).commit();

    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest, String result) throws Exception {
        super.onRequestSuccess(httpRequest, result);
        // All three cart request types reach the same fragment handler. Any other request ends
        // after the base class handling.
        if (httpRequest instanceof CartListRequest) {
            cartFragment.onResponse(httpRequest, result);
        } else if (httpRequest instanceof CartModifyRequest) {
            cartFragment.onResponse(httpRequest, result);
        } else if (httpRequest instanceof CartDelRequest) {
            cartFragment.onResponse(httpRequest, result);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable throwable) {
        super.onRequestFailure(request, throwable);
        // Only list failures are forwarded. The null check covers a failure that arrives before
        // onInit has created the fragment.
        if (request instanceof CartListRequest && cartFragment != null) {
            cartFragment.onFailure(request, throwable);
        }
    }
}
