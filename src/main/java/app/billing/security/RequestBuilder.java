package app.billing.security;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.billing.Md5Helper;
import app.billing.SettingItem;

/**
 * Turns the request parameters into the form fields NetworkUtil posts: every parameter in key
 * order, then "nonce" (the key the reply is encrypted with) and "sign", the MD5 of
 * "k1=v1&k2=v2&...&nonce=NONCE" over the same fields.
 */
public class RequestBuilder {

    public static ArrayList<SettingItem> build(TreeMap<String, Object> params, String nonce) throws Exception {
        ArrayList<SettingItem> fields = new ArrayList<>();
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            fields.add(new SettingItem(entry.getKey(), value));
            signText.append(entry.getKey()).append('=').append(value).append('&');
        }
        signText.append("nonce=").append(nonce);
        fields.add(new SettingItem("nonce", nonce));
        fields.add(new SettingItem("sign", Md5Helper.md5(signText.toString())));
        return fields;
    }

    public static ArrayList<SettingItem> buildParams(TreeMap<String, Object> params, String nonce) throws Exception {
        return build(params, nonce);
    }
}
