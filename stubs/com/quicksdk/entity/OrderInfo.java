/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the order
 * passed to the channel's payment; toString lists what was set.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    public void setCpOrderID(String cpOrderID) {
        values.put("cpOrderID", cpOrderID);
    }

    public void setGoodsName(String goodsName) {
        values.put("goodsName", goodsName);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    public void setAmount(int amount) {
        values.put("amount", amount);
    }

    public void setGoodsID(String goodsID) {
        values.put("goodsID", goodsID);
    }

    public void setExtrasParams(String extrasParams) {
        values.put("extrasParams", extrasParams);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
