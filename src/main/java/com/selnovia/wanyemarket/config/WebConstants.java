/*
 * Collects network constants: relative page names ending in "?" so query parameters can follow
 * directly, path prefixes, intent extra keys, RSA key names, two absolute page URLs and shared
 * number formats. The plain strings are compile-time constants, but goodsDetailUrl, nearbyShopUrl
 * and the DecimalFormat objects are built once, when the interface is first initialised.
 */
package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * 网络请求相关常量配置类
 *
 */
public interface WebConstants {

	String emptySuffix = "";
	/**
	 * A version suffix replaces the page extension; for example, a base name plus htmlSuffixV1_0
	 * gives name_1_0.html?, ready for parameters.
	 */
	String htmlSuffixV1_0 = "_1_0.html?";
	String htmlSuffixV1_1 = "_1_1.html?";
	String keySeed = "YOUR_KEY";
	String giftTipKey = "GIFTSTIP";
	String jingweiPrefix = "JINGWEI5188?";

	interface ExtraKeys {

		String pushCidExtra = "PUSH_CID";
		String userExtra = "USR";
		String addressExtra = "ADDRESS";
		String loginExtra = "LOGIN";
		String localCityExtra = "LOCAL_CITY";
		String localSupplyExtra = "LOCAL_SUPPLY";
		String titleExtra = "TITLE";
		String urlExtra = "URL";
		String anyExtra = "ANY";
		String statusExtra = "status";
		String flagExtra = "FLAG";

	}

	interface RsaKeys {
		String rsaVersionOne = "rsaVer1";
		String rsaKeyOne = "rsaKey1";
		String rsaVersionTwo = "rsaVer2";
		String rsaKeyTwo = "rsaKey2";
	}
	
	/**
	 * 页面路径常量
	 */
	interface WebPageUrls {
		String systemHelpPage = "gg_system_help.html?";
		String serviceFeePage = "yh_sp_zh_fwf_zz_1_0.html?";
		String zdhbListPage = "zdhb_list.html?";
		String zdjfListPage = "zdjf_list.html?";
		String zdsuListPage = "zdsu_list.html?";
		String userServicePage = "yh_user_service_1_0.html?";
		String vipZhJyPage = "yh_vip_zh_jy_1_0.html?";
		String vipPage = "yh_vip_1_0.html?";
		String vipTjPage = "yh_vip_tj_1_0.html?";
		String vipZhJyPageAlt = "yh_vip_zh_jy_1_0.html?";
		String vipTjListPage = "yh_vip_tj_list_1_0.html?";
		String goodsInfoPage = "yh_sp_info_1_0.html?";
		String jfDhspListPage = "yh_jf_dhsp_list_1_0.html?";
		String richTextPage = "yh_h5_rich_text_1_0.html?";
		String unionMyCommentPage = "yh_h5_union_mycomment_1_1.html?";
		String unionCommentPage = "yh_h5_union_comment_1_1.html?";
		String unionCardRecordPage = "yh_h5_union_cardrecord_1_1.html?";
		String userRulePage = "yh_user_rule_1_0.html?";
		/**
		 * The only absolute URL in this group; its query ends at post_type= so the value to send
		 * is appended directly.
		 */
		String kuaidi100Url = "http://m.kuaidi100.com/index_all.html?post_type=";
		String luckyDrawPage = "lottery/page/lucky_draw.html?";
		String luckVotePage = "luck_vote.html?";

		// 前缀
		String htmlPagePrefix = "html/page/";
		/**
		 * Several entries repeat another's value (htmlPagePrefixAlt, vipZhJyPageAlt,
		 * goodsCommentListPageAlt, userServicePageAlt), so either name yields the same path.
		 */
		String htmlPagePrefixAlt = "html/page/";
		String wechatMallPagePrefix = "wechat_mall/page/";

		String userProtocolPage = "gg_user_protocol_1_0.html?";
		String advInfoPage = "yh_advinfo_1_0.html?";
		String unionAdvInfoPage = "yh_h5_union_advinfo_1_1.html?";
		String goodsCommentListPage = "yh_user_goods_commentlist_1_0.html?";
		String pointsXydzpPage = "yh_points_xydzp_1_0.html?";
		String exchangeGoodPage = "yh_h5_exchange_good_1_2.html?";
		String pointsDhjlPage = "yh_points_dhjl_1_0.html?";
		String pointsHqjlPage = "yh_points_hqjl_1_0.html?";
		String pointsDhsmPage = "yh_points_dhsm_1_0.html?";
		String systemHelpPageV1 = "gg_system_help_1_0.html?";
		String contactPage = "gg_contact_1_0.html?";
		String shopOrderInfoNewPage = "yh_user_shop_orderinfonew_1_0.html?";
		String shopOrderThInfoPage = "yh_user_shop_order_thinfo_1_0.html?";
		String msgOpenContentPage = "yh_msg_open_content_1_0.html?";
		String walletExchangeTxInfoPage = "yh_qianbao_exchange_txinfo_1_0.html?";
		String walletExchangeInfoPage = "yh_qianbao_exchange_info_1_0.html?";
		String tsInfoPage = "yh_ts_info_1_0.html?";
		String voucherUseExplainPage = "vouchers_use_explain_1_0.html?";
		String goodsCommentListPageAlt = "yh_user_goods_commentlist_1_0.html?";
		String goodsInfoWebPage = "yh_user_goods_infoweb_1_0.html?";
		String userServicePageAlt = "yh_user_service_1_0.html?";

		// 领券中心
		String voucherGetPage = "yh_user_vouchers_get_1_0.html?";

		String addinPage = "gg_addin_1_0.html?";
	}

	// HTTP请求相关配置：商品详情URL，周边商家信息URL
	String goodsDetailUrl = AppConfig.getInstance().getServerUrl() + WebPageUrls.wechatMallPagePrefix + "goods_detail.html?";
	String nearbyShopUrl = AppConfig.getInstance().getServerUrl() + WebPageUrls.wechatMallPagePrefix + "alliance_nearby_shop_info_1_0.html?";

	/**
	 * 数字格式化配置
	 */
	DecimalFormat priceFormat = new DecimalFormat("######0.00");
	DecimalFormat ratioFormat = new DecimalFormat("######0.0");
	DecimalFormat distanceFormat = new DecimalFormat("######0.0");
	DecimalFormat countFormat = new DecimalFormat("######0");

	interface ListTypeCodes {
		int listCodeA = 1;
		int listCodeB = 2;
		int listCodeC = 3;
		int listCodeD = 4;
		int listCodeE = 20;
		int listCodeF = 21;
	}

	interface MenuTypeCodes {
		int itemCodeA = 3;
		int itemCodeB = 1;
		int itemCodeC = 4;
		int itemCodeD = 7;
		int itemCodeE = 5;
		int itemCodeF = 9;
	}
}
