package com.selnovia.wanyemarket.ui.quan;

import com.selnovia.wanyemarket.ui.Base;

/**
 * 我的优惠券
 */

public class MyCouponsActivty extends Base {
}
