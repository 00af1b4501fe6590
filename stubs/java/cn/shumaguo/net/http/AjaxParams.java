/*
 * Stand-in for cn.shumaguo's form parameters (see HttpManager): the fields of one POST, in order.
 */
package cn.shumaguo.net.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public Set<Map.Entry<String, String>> entries() {
        return params.entrySet();
    }
}
