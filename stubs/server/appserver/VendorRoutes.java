// Stand-in for the app's own server (which can't be had): the routes of the push binding and its receipts.
package appserver;

import static appserver.AppServer.Api.NOHTTP;
import static appserver.AppServer.Api.RETROFIT;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import appserver.AppServer.ApiError;

/**
 * Push devices (data.json "pushDevices": {uid, vendor, push_cid}, one user per push id) and the delivery receipts
 * of the push channels ("pushReceipts": {callback_code, vendor}); the share links ("shareLinks": per kind of content,
 * the ShareInfo with "{id}" in its shareUrl standing for the shared item).
 */
final class VendorRoutes {
    private VendorRoutes() {
    }

    static void register(AppServer s) {
        JsonObject data = s.db().data();
        JsonArray devices = section(data, "pushDevices");
        JsonArray receipts = section(data, "pushReceipts");

        // PushBinder.bindDevice (JsonPostRequest): the signed-in user's device; a push id moves to the user who
        // binds it last.
        s.route("account/bindDevice", NOHTTP, true, req -> {
            int vendor = req.intParam("vendor", 0);
            String cid = req.require("push_cid");
            synchronized (devices) {
                removeDevice(devices, cid, null);
                JsonObject device = new JsonObject();
                device.addProperty("uid", req.user().uid);
                device.addProperty("vendor", vendor);
                device.addProperty("push_cid", cid);
                devices.add(device);
            }
            return null;
        });

        // PushBinder.unbindDevice: sent on logout and account deletion, where the session may already be gone, so
        // the user is the uid sent with it.
        s.route("account/unbindDevice", NOHTTP, false, req -> {
            long uid = req.intParam("uid", 0);
            String cid = req.require("push_cid");
            synchronized (devices) {
                if (!removeDevice(devices, cid, uid)) throw ApiError.of("设备未绑定");
            }
            return null;
        });

        // BJXGPushReceiver: the receipt of a TPNS message shown or received (JSON {callback_code, vendor}).
        s.route("callback/receive", NOHTTP, false, req -> {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("callback_code", req.require("callback_code"));
            receipt.addProperty("vendor", req.intParam("vendor", 0));
            synchronized (receipts) {
                receipts.add(receipt);
            }
            return null;
        });

        registerShare(s);
    }

    private static void registerShare(AppServer s) {
        JsonObject links = s.db().data().getAsJsonObject("shareLinks");

        // ExerciseService.fetchShareLink (Retrofit, {type, paperId}; type 2 = a past paper) and the photo search's
        // share config (type 1 with the search's fid).
        s.route("share/linkInfo", RETROFIT, false, req -> {
            String type = req.require("type");
            String id = req.param("paperId") != null ? req.param("paperId") : req.require("fid");
            return shareInfo(links, type, id);
        });

    }

    private static JsonObject shareInfo(JsonObject links, String kind, String id) {
        if (!links.has(kind)) throw ApiError.of("不支持的分享类型");
        JsonObject info = links.getAsJsonObject(kind).deepCopy();
        info.addProperty("shareUrl", info.get("shareUrl").getAsString().replace("{id}", id));
        return info;
    }

    static JsonArray section(JsonObject data, String key) {
        synchronized (data) {
            if (!data.has(key)) data.add(key, new JsonArray());
            return data.getAsJsonArray(key);
        }
    }

    /** Removes the binding of the push id (only if it is the uid's, when one is given); true if one was removed. */
    private static boolean removeDevice(JsonArray devices, String cid, Long uid) {
        for (int i = 0; i < devices.size(); i++) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if (cid.equals(d.get("push_cid").getAsString()) && (uid == null || d.get("uid").getAsLong() == uid)) {
                devices.remove(i);
                return true;
            }
        }
        return false;
    }
}
