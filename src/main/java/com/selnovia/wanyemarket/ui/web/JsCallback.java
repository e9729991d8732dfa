/*
 * Implemented by the app; the page passes the id of the goods to refund.
 */
package com.selnovia.wanyemarket.ui.web;

/**
 * 网页调用原生的回调: the order page asks the app to start a refund for one of its goods.
 */
public interface JsCallback {
    void applyRefund(String goodsId);
}
