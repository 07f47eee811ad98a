/*
 * Pairs an account with an amount as two strings for a wallet request; both are stored as given,
 * with no parsing or range check.
 */
package com.org.equdao.bean;

import java.io.Serializable;

/*
    我的钱包中的参数
 */
public class MyRichParams implements Serializable{
//    account:商户ID
//    dealmoney:需要提现的金额

    private String account;
    /**
     * The amount stays text, so a value such as 12.50, or a malformed one, passes through
     * unchanged.
     */
    private String dealmoney;

    public MyRichParams() {
    }

    public MyRichParams(String account, String dealmoney) {
        this.account = account;
        this.dealmoney = dealmoney;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDealmoney() {
        return dealmoney;
    }

    public void setDealmoney(String dealmoney) {
        this.dealmoney = dealmoney;
    }

    @Override
    public String toString() {
        return "MyRichParams{" +
                "account='" + account + '\'' +
                ", dealmoney='" + dealmoney + '\'' +
                '}';
    }
}
