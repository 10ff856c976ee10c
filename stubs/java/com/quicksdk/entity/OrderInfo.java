// Stand-in for the channel SDK's sign-in and billing service: an order to bill.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Order fields by name, in the order they are set; toString lists them.
 */
public class OrderInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public String getCpOrderID() { return fields.get("cpOrderID"); }

    public void setCpOrderID(String v) { fields.put("cpOrderID", v); }

    public void setGoodsName(String v) { fields.put("goodsName", v); }

    public void setCount(int v) { fields.put("count", String.valueOf(v)); }

    public void setAmount(double v) { fields.put("amount", String.valueOf(v)); }

    public void setGoodsID(String v) { fields.put("goodsID", v); }

    public void setExtrasParams(String v) { fields.put("extrasParams", v); }

    public void setCallbackUrl(String v) { fields.put("callbackUrl", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
