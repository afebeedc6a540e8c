/*
 * Stand-in for Huawei AGConnect's services config (renamed in the code to hms.agc.services.config.ServicesConfig):
 * reads the app's assets/agconnect-services.json and answers a value by its slash path ("client/app_id"), or
 * null. Only the members the app calls.
 */
package hms.agc.services.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ServicesConfig {

    private final JSONObject root;

    private ServicesConfig(JSONObject root) {
        this.root = root;
    }

    public static ServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            return new ServicesConfig(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new ServicesConfig(new JSONObject());
        }
    }

    public String getString(String path) {
        JSONObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return null;
            }
        }
        return node.has(keys[keys.length - 1]) ? node.optString(keys[keys.length - 1]) : null;
    }
}
