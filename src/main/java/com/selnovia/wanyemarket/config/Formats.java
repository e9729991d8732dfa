package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * 数字格式
 */
public interface Formats {

    /**
     * 价格, two decimals ("12.50"): the same DecimalFormat as WebConstants.priceFormat.
     */
    DecimalFormat PRICE = WebConstants.priceFormat;
}
