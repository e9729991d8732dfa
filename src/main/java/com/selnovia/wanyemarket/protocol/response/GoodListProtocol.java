/*
 * Parses a goods list response into Good objects plus a list-level item count and total amount.
 * Each good_list element's attributes are copied to the two summary fields. Every good under it
 * then becomes a Good whose line total is computed from price times quantity and whose image comes
 * from an img child. Results build up in the goods list, which the getters return.
 */
package com.selnovia.wanyemarket.protocol.response;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListProtocol extends BaseProtocol {
	private String allGoods;
	private String totalPrice;
	List<Good> goods = new ArrayList<Good>();

	public GoodListProtocol() {
		super();
	}

	public List<Good> getGoods() {
		return goods;
	}

	public String getAllGoods() {
		return allGoods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	@Override
	public void parse(final Element document) throws DecodeMessageException {
		super.parse(document);
		NodeList nodelist_order = document.getElementsByTagName("good_list");
		for (int i = 0; i < nodelist_order.getLength(); i++) {
			// When there are several good_list elements, the summary fields keep the last one's
			// values.
			Element element_goods = (Element) nodelist_order.item(i);
			// 商品总件数
			allGoods = element_goods.getAttribute("all_goods");
			// 商品总金额
			totalPrice = element_goods.getAttribute("total_price");
			NodeList nodelist_good = element_goods.getElementsByTagName("good");
			for (int j = 0; j < nodelist_good.getLength(); j++) {
				Element good = (Element) nodelist_good.item(j);
				Good g = new Good();
				// 商品id
				String id = good.getAttribute("id");
				g.setId(id);

				// 商品名称
				String name = good.getAttribute("name");
				g.setName(name);
				// 商品编号
				String code = good.getAttribute("code");
				g.setCode(code);
				// 品牌
				String brand = good.getAttribute("brand");
				g.setBrand(brand);
				// 规格参数
				String guige_cs = good.getAttribute("guige");
				g.setGuige_cs(guige_cs);

				// 商品购买单价
				String buy_price = good.getAttribute("buy_price");
				g.setBuy_price(buy_price);
				// 商品购买数量
				String buy_sum = good.getAttribute("buy_sum");
				// A missing or non-numeric buy_sum makes parseInt throw NumberFormatException,
				// which stops the whole parse.
				g.setBuy_sum(Integer.parseInt(buy_sum));

				// 秒杀已购买，退单商品数量
				g.setRefund_sum(Integer.parseInt(buy_sum));

				g.setIsComment(good.getAttribute("is_com"));
				// 商品总额
				if (!TextUtils.isEmpty(g.getBuy_price()) && g.getBuy_sum() > 0) {
					g.setTotal_price(WebConstants.priceFormat.format(Float
							.parseFloat(g.getBuy_price()) * g.getBuy_sum()));
				}

				// 获取商品图片
				NodeList glist = good.getChildNodes();
				// Only direct children are scanned, and if there are several img children, setImg
				// is called for each one in document order.
				for (int k = 0; k < glist.getLength(); k++) {
					Node n = glist.item(k);
					if (n.getNodeName().equals("img")) {
						// 图片URL
						String imgUrl = n.getTextContent();
						g.setImg(imgUrl);
					}
				}
				goods.add(g);
			}
		}
	}
}
