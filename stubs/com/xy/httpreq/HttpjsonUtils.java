// Stand-in for the maker's cross-promotion server: its data is read once from
// cross_promotion.json next to this class on the class path.
package com.xy.httpreq;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpjsonUtils {
    private static HttpjsonUtils instance;
    private JSONObject data;

    public static synchronized HttpjsonUtils getInstance() {
        if (instance == null) {
            instance = new HttpjsonUtils();
        }
        return instance;
    }

    private synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = HttpjsonUtils.class.getResourceAsStream("cross_promotion.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e("HttpjsonUtils", "cross_promotion.json: " + e);
                data = new JSONObject();
            }
        }
        return data;
    }

    public JSONObject getRecommendGameData() {
        return data();
    }

    public JSONArray getDataPlay() {
        return data().optJSONArray("data");
    }

    public boolean getCrossSwitch(String name) {
        Object value = data().opt(name);
        return "1".equals(String.valueOf(value)) || "true".equals(String.valueOf(value));
    }
}
