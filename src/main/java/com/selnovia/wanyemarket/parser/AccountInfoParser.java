/*
 * Copies account balances and bank details from a response into one AccountInfo. parse walks the
 * root's direct children, and each account child becomes a fresh Account built from seven
 * attributes. Inside it, a bank child becomes a BankBean and a des child's text becomes the reject
 * reason. Values are set rather than added, so a later element of the same kind replaces an
 * earlier one in the shared AccountInfo.
 */
package com.selnovia.wanyemarket.parser;

import com.selnovia.wanyemarket.bean.Account;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.BankBean;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 加载用户余额、储蓄余额
 * 
 */
public class AccountInfoParser extends org.cj.http.protocol.BaseParser {
    /**
     * Reused across parse calls. A response without a bank or des element leaves the bank or
     * reason from an earlier parse in place.
     */
    AccountInfo accountInfo = new AccountInfo();

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 解析数据
     * 
     * @param root
     *            XML标签结点
     * @see org.cj.http.protocol.BaseParser#parse(org.w3c.dom.Element)
     */
    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // Only direct children of the root are visited, unlike getElementsByTagName, so an account
        // element nested deeper is not read.
        NodeList nlist = root.getChildNodes();
        for (int i = 0; i < nlist.getLength(); i++) {
            Node node = nlist.item(i);
            if (node.getNodeName().equals("account")) {
                Element accountNode = (Element) node;
                Account account = new Account();
                account.setBalance(accountNode.getAttribute("hbye"));
                account.setCrje(accountNode.getAttribute("hbze"));
                account.setBalanceJf(accountNode.getAttribute("jfye"));
                account.setCrjeJf(accountNode.getAttribute("jfze"));
                account.setVip_hb(accountNode.getAttribute("vipye"));
                account.setVip_hb_lj(accountNode.getAttribute("vipze"));
                account.setVipN(accountNode.getAttribute("vipxe"));
                // The Account is stored before its children are scanned, and a second account
                // child replaces this one.
                accountInfo.setAccount(account);
                NodeList nodeList = accountNode.getChildNodes();
                for (int j = 0; j < nodeList.getLength(); j++) {
                    Node cNode = nodeList.item(j);
                    if (cNode.getNodeName().equals("bank")) {
                        Element bankNode = (Element) cNode;
                        BankBean bankBean = new BankBean();
                        bankBean.setId(bankNode.getAttribute("id"));
                        bankBean.setKhyh(bankNode.getAttribute("name"));
                        bankBean.setZhmc(bankNode.getAttribute("owner"));
                        bankBean.setZhzh(bankNode.getAttribute("account"));
                        bankBean.setStatus(bankNode.getAttribute("status"));
                        // With several bank children, only the last one remains in accountInfo.
                        accountInfo.setBankBean(bankBean);
                    } else if (cNode.getNodeName().equals("des")) {
                        // The text is stored untrimmed, so any indentation or line breaks around
                        // it in the XML stay in the reason.
                        accountInfo.setReject_reason(cNode.getTextContent());
                    }
                }
            }
        }
    }

}
