/*
 * Reads an account-info response into one shared AccountInfo. Only direct children of the root
 * named account are read: their balance-related attributes go into a new Account, then that
 * account's own children supply a bank record and a des rejection reason. Each setter replaces the
 * earlier value, so if there are several account, bank or des nodes, the last one in document
 * order wins.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Account;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.BankBean;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 返回账户信息
 */
public class AccountInfoProtocol extends BaseProtocol {

	AccountInfo accountInfo = new AccountInfo();

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodeList = root.getChildNodes();
		// getChildNodes returns direct children only, including text nodes, which the name test
		// skips. An account element nested deeper is ignored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals("account")) {
				Element account = (Element) node;
				Account account2 = new Account();
				// getAttribute returns an empty string for an absent attribute, so these bean
				// fields receive "" rather than null.
				account2.setBalance(account.getAttribute("balance"));
				account2.setKtx(account.getAttribute("ktx"));
				account2.setCrje(account.getAttribute("crje"));
				account2.setTxje(account.getAttribute("txje"));
				accountInfo.setAccount(account2);
				NodeList childNodeList = account.getChildNodes();
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Node cNode = childNodeList.item(j);
					if (cNode.getNodeName().equals("bank")) {
						Element bank = (Element) cNode;
						BankBean bankBean = new BankBean();
						bankBean.setId(bank.getAttribute("id"));
						bankBean.setKhyh(bank.getAttribute("name"));
						bankBean.setZhmc(bank.getAttribute("owner"));
						bankBean.setZhzh(bank.getAttribute("account"));
						accountInfo.setBankBean(bankBean);
					} else if (cNode.getNodeName().equals("des")) {
						accountInfo.setReject_reason(cNode.getTextContent());
					}
				}
			}
		}
	}
}
