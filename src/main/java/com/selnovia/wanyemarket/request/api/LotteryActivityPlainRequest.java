/*
 * Requests the lottery activity endpoint with an empty req element, sending no session id.
 */
package com.selnovia.wanyemarket.request.api;

import com.selnovia.wanyemarket.request.BaseRequest;

public class LotteryActivityPlainRequest extends BaseRequest {
	
	@Override
	protected String getPath() {
		return "yh_index_lotteryActivity" + getSuffix();
	}
	
}
