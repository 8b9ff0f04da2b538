// Stand-in for the sign-in and billing SDK's order: keeps what is set, in the order set.
package com.supersdk.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SupersdkPay {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCount(int value) { values.put("count", value); }
    public void setGame_order_sn(String value) { values.put("game_order_sn", value); }
    public void setGood_id(String value) { values.put("good_id", value); }
    public void setGood_name(String value) { values.put("good_name", value); }
    public void setMoney(int value) { values.put("money", value); }
    public void setPay_time(String value) { values.put("pay_time", value); }
    public void setRemark(String value) { values.put("remark", value); }
    public void setRole_id(String value) { values.put("role_id", value); }
    public void setRole_name(String value) { values.put("role_name", value); }
    public void setRole_level(String value) { values.put("role_level", value); }
    public void setService_id(String value) { values.put("service_id", value); }
    public void setService_name(String value) { values.put("service_name", value); }

    @Override
    public String toString() {
        return values.toString();
    }
}
