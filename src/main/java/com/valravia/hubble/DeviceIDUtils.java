/*
 * Builds and stores a device identifier by trying OAID, then IMEI, then Android ID, then a random
 * UUID, and prefixing the first non-empty one with "bjhl". Each identifier is cached in the
 * private preferences file hubble_device_id.xml. Several are also written to dot-named files at
 * the external-storage root or looked up through ProviderDataStore, so each getter falls back
 * across those stores in a fixed order and backfills the stores it missed. The OAID comes
 * asynchronously from the MDID SDK through initOaidSdk, and fetchOaidAndDid chains that result
 * into resolveDeviceId before handing both to its caller.
 */
package com.valravia.hubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valravia.hubble.callback.DeviceIdsCallback;
import com.valravia.hubble.callback.OaidCallback;
import com.valravia.hubble.provider.ProviderDataStore;
import com.valravia.hubble.utils.ExceptionReporter;
import com.valravia.hubble.utils.Logger;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

class DeviceIDUtils {

    /**
     * Constant names are the suffix of the platform permission string, so READ_PHONE_STATE is
     * checked as android.permission.READ_PHONE_STATE; renaming a constant breaks its check.
     */
    private enum permission {

        WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE
    }

    private static boolean hasPermission(Context ctx, permission permission) {
        if (ctx.checkCallingOrSelfPermission("android.permission." + permission.toString()) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * A null argument makes close() throw a NullPointerException, which is swallowed here; the
     * SD-card helpers rely on this when no stream was opened.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * A non-empty OAID wins outright; otherwise IMEI, then Android ID, then UUID is tried, and the
     * UUID step is the last resort. For example, OAID "abc" gives "bjhlabc". The result always
     * overwrites the stored self_id.
     */
    private static String resolveDeviceId(Context context, String localOaid) {
        String deviceId = "";
        if (!TextUtils.isEmpty(localOaid)) {
            deviceId = localOaid;
            Logger.logInfo("did采用oaid生成");
        } else {
            deviceId = getImei(context);
            if (!TextUtils.isEmpty(deviceId)) {
                Logger.logInfo("did采用imei生成");
            } else {
                deviceId = getAndroidId(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    Logger.logInfo("did采用aid生成");
                } else {
                    deviceId = getUuid(context);
                    Logger.logInfo("did采用uuid生成");
                }
            }
        }
        // All lookups in this class share this one preferences file, so the keys used here must
        // stay unique within it.
        SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
        return saveSelfId(p, context, deviceId);
    }

    /**
     * Skips OAID and IMEI entirely. An empty Android ID yields just the "bjhl" prefix, which is
     * still stored as self_id.
     */
    static String getDeviceIdFromAndroidId(Context context) {
        String aid = getAndroidId(context);
        SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
        return saveSelfId(p, context, aid);
    }

    /**
     * The preferences copy is always overwritten, but writeSdCardFile leaves an existing
     * .bjhlselfid file untouched, so the file keeps the first id ever written.
     */
    private static String saveSelfId(SharedPreferences p, Context context, String deviceId) {
        String selfId = "bjhl" + deviceId;
        p.edit().putString("self_id", selfId).apply();
        Logger.logInfo("自己生成did:" + selfId);
        writeSdCardFile(context, selfId, ".bjhlselfid");
        return selfId;
    }

    /**
     * Lookup order is preferences, then ProviderDataStore, then the .bjhlandroidid file, then
     * system settings. Each later hit is copied back into preferences. Any Throwable is reported,
     * and the method returns whatever result held at that point, which is "" if nothing was found
     * yet.
     */
    static String getAndroidId(Context context) {
        String result = "";
        try {
            SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
            String aid = p.getString("android_id", "");
            Logger.logInfo("从sp得到的aid:" + aid);
            if (!TextUtils.isEmpty(aid)) {
                result = aid;
                writeSdCardFile(context, result, ".bjhlandroidid");
            } else {
                // The store is initialised with the context before each read, as in every provider
                // lookup in this class.
                ProviderDataStore.init(context);
                aid = ProviderDataStore.getString("android_id", "");
                Logger.logInfo("内容提供者得到的aid:" + aid);
                if (!TextUtils.isEmpty(aid)) {
                    result = aid;
                    p.edit().putString("android_id", aid).apply();
                    writeSdCardFile(context, result, ".bjhlandroidid");
                } else {
                    // readSdCardFile returns null when the file is missing. TextUtils.isEmpty
                    // treats null as empty, so that case falls through to the settings lookup.
                    aid = readSdCardFile(context, ".bjhlandroidid");
                    if (!TextUtils.isEmpty(aid)) {
                        result = aid;
                        Logger.logInfo("从sd卡得到的aid:" + result);
                        p.edit().putString("android_id", aid).apply();
                    } else {
                        aid = Settings.System.getString(context.getContentResolver(),
                                Settings.System.ANDROID_ID
                        );
                        result = aid;
                        p.edit().putString("android_id", aid).apply();
                        Logger.logInfo("自己生成aid:" + aid);
                        writeSdCardFile(context, result, ".bjhlandroidid");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }

        return result;
    }

    /**
     * Unlike resolveDeviceId, this adds no prefix and stores no self_id; only getUuid persists its
     * value.
     */
    static String getImeiOrUuid(Context context) {
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUuid(context);
        }
        return deviceId;
    }

    /**
     * The DeviceIdsCallback runs on whatever thread the MDID listener uses and may be null. The
     * same OAID string is passed on both to resolveDeviceId and to the caller.
     */
    static void fetchOaidAndDid(final Context context, final DeviceIdsCallback deviceIdCallback) {
        initOaidSdk(context, new OaidCallback() {
            @Override
            public void onResult(boolean supportOaid, String oaid) {
                String deviceId = resolveDeviceId(context, oaid);
                if (deviceIdCallback != null) {
                    deviceIdCallback.onResult(deviceId, oaid, supportOaid);
                }
            }
        });
    }

    /**
     * A hit is copied into preferences and, if absent there, into the .bjhlselfid file. The result
     * is "" when the provider has no value.
     */
    static String getSelfIdFromProvider(Context context) {
        ProviderDataStore.init(context);
        SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
        String did = ProviderDataStore.getString("self_id", "");
        if (!TextUtils.isEmpty(did)) {
            p.edit().putString("self_id", did).apply();
            writeSdCardFile(context, did, ".bjhlselfid");
        }
        return did;
    }

    /**
     * Returns "" without permission or on error, null when the file is missing, and the file text
     * otherwise.
     */
    static String getSelfIdFromSdCard(Context context) {
        return readSdCardFile(context, ".bjhlselfid");
    }

    /**
     * A null context yields "" instead of throwing.
     */
    static String getSelfIdFromPrefs(Context context) {
        if (context != null) {
            return context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).getString("self_id", "");
        }
        return "";
    }

    /**
     * Passing a null OAID makes the chain start at IMEI.
     */
    static String generateDeviceId(Context context) {
        return resolveDeviceId(context, null);
    }

    /**
     * The IMEI is read from TelephonyManager only when READ_PHONE_STATE is granted and the SDK is
     * below Q (API 29). On Q and later the result is "" unless an earlier run cached it under
     * device_id. The lint suppression relies on the hasPermission check above.
     */
    @SuppressLint("MissingPermission")
    static String getImei(Context context) {
        String imei = "";
        try {
            SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
            imei = p.getString("device_id", "");
            if (TextUtils.isEmpty(imei)) {
                if (hasPermission(context, permission.READ_PHONE_STATE)) {
                    final TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    boolean ge29 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
                    if (!ge29) {
                        imei = telephonyManager.getDeviceId();
                        if (!TextUtils.isEmpty(imei)) {
                            p.edit().putString("device_id", imei).apply();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }
        return imei;
    }

    /**
     * A non-empty provider value is copied into preferences and into the .bjhloaid file.
     */
    static String getOaidFromProvider(Context context) {
        ProviderDataStore.init(context);
        String oaid = ProviderDataStore.getString("oaid", "");
        Logger.logInfo("内容提供者得到的Oaid:" + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml",
                    Context.MODE_PRIVATE
            );
            p.edit().putString("oaid", oaid).apply();
            writeSdCardFile(context, oaid, ".bjhloaid");
        }
        return oaid;
    }

    static String getOaidFromSdCard(Context context) {
        return readSdCardFile(context, ".bjhloaid");
    }

    /**
     * InitSdk both returns a status code and may later call the listener, possibly on a worker
     * thread. Every OAID result this class produces flows through callback.
     */
    static void initOaidSdk(final Context context, final OaidCallback callback) {
        try {
            int istByOdp = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // A null supplier is reported as unsupported with an empty OAID.
                    if (idSupplier == null) {
                        callback.onResult(false, "");
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    // Only a non-empty OAID counts as support; it is cached in preferences and the
                    // .bjhloaid file before the callback runs.
                    if (!TextUtils.isEmpty(oaid)) {
                        SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml",
                                Context.MODE_PRIVATE);
                        p.edit().putString("oaid", oaid).apply();
                        Logger.logInfo("自己生成oaid:" + oaid);
                        writeSdCardFile(context, oaid, ".bjhloaid");
                        callback.onResult(true, oaid);
                    } else {
                        Logger.logInfo("自己生成oaid为空:" + oaid);
                        callback.onResult(false, "");
                    }
                }
            });
            // Codes 1008611, 1008612, 1008613 and 1008615 report no support at once. For 1008614
            // and any other value, the answer is left to the listener.
            if (istByOdp == 1008612) {
                Logger.logInfo("获取OAID：不支持的设备");
                callback.onResult(false, "");
            } else if (istByOdp == 1008613) {
                Logger.logInfo("获取OAID：加载配置文件出错");
                callback.onResult(false, "");
            } else if (istByOdp == 1008611) {
                Logger.logInfo("获取OAID：不支持的设备厂商");
                callback.onResult(false, "");
            } else if (istByOdp == 1008614) {
                Logger.logInfo("获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (istByOdp == 1008615) {
                callback.onResult(false, "");
                Logger.logInfo("获取OAID：反射调用出错");
            } else {
                Logger.logInfo("获取OAID：获取成功，等待回调");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }
    }

    /**
     * A null context yields "" instead of throwing.
     */
    static String getOaidFromPrefs(Context context) {
        if (context != null) {
            return context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).getString("oaid", "");
        }
        return "";
    }

    /**
     * A UUID is generated once and persisted under "uuid", so later calls return the same value.
     */
    static String getUuid(Context context) {
        SharedPreferences p = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);

        String uuid;
        try {
            uuid = p.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                p.edit().putString("uuid", uuid).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Returns "" when permission is missing or reading fails, null when the file does not exist,
     * and the whole file text otherwise.
     */
    private static String readSdCardFile(Context context, String fileName) {
        if (hasPermission(context, permission.READ_EXTERNAL_STORAGE)) {
            FileReader reader = null;
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(path, fileName);
                if (file.exists()) {
                    reader = new FileReader(file);
                    StringBuilder sb = new StringBuilder();
                    char[] cache = new char[100];
                    int len;
                    // Reads in chunks of up to 100 chars until read() returns -1 at end of file.
                    while (true) {
                        len = reader.read(cache);
                        if (len > 0) {
                            sb.append(cache, 0, len);
                        } else {
                            break;
                        }
                    }
                    Logger.logInfo("读取sd卡的文件" + fileName + "成功");
                    return sb.toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
                return "";
            } finally {
                // Runs even after the return above, so the reader is closed on every path; a null
                // reader is tolerated by closeQuietly.
                closeQuietly(reader);
            }
        } else {
            return "";
        }
        // file does not exist
        return null;
    }

    /**
     * Empty or null content is never written. An existing file is never overwritten, so the first
     * value written under each name stays. Content is encoded as UTF-8, and write failures are
     * only reported.
     */
    static void writeSdCardFile(Context context, String content, String fileName) {
        if (!TextUtils.isEmpty(content)) {
            if (hasPermission(context, permission.WRITE_EXTERNAL_STORAGE)) {
                OutputStreamWriter writer = null;
                try {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(path, fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                        writer = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                        writer.write(content);
                        writer.flush();
                        Logger.logInfo("写入sd卡的文件" + fileName + "成功");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ExceptionReporter.report(e);
                } finally {
                    closeQuietly(writer);
                }
            }
        }
    }
}
