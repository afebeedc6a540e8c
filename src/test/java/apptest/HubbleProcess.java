package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.valravia.hubble.DeviceIdClient;
import com.valravia.hubble.IDService;
import com.valravia.hubble.provider.ProviderDataStore;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.mananger.AppForegroundMonitor;
import com.valravia.hubble.sdk.mananger.ClickStatisticsReporter;
import com.valravia.hubble.sdk.mananger.RequestIndexManager;
import com.valravia.hubble.sdk.mananger.UploadServiceConnector;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.service.UploadService;
import com.valravia.hubble.sdk.statistics.ActivityStatistics;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.NetworkUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistics SDK's services as the app's processes have them, in Robolectric's one JVM:
 * <ul>
 * <li>Each start of the app is a new process for the SDK: the static state a previous test's
 * start left (bound service, singletons, queues) is put back as a fresh process has it, and the
 * previous test's UploadService is destroyed.</li>
 * <li>UploadService and IDService really bind: Robolectric hands bindService callers the binders
 * registered here (by default it hands them null). IDService is created and never destroyed: its
 * onDestroy ends its process with System.exit, which here would end the JVM.</li>
 * </ul>
 */
public final class HubbleProcess {

    /**
     * The previous start's UploadService, destroyed by the next reset.
     */
    private static UploadService uploadService;

    private HubbleProcess() {
    }

    /** Called by the Application before its onCreate starts the SDK. */
    public static void start(Application app) {
        // Reset before building services, so they start from a fresh process's static state.
        reset();
        Intent upload = new Intent(app, UploadService.class);
        // Its onBind binder is what the SDK's bindService callers receive.
        uploadService = Robolectric.buildService(UploadService.class, upload).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                upload, new ComponentName(app, UploadService.class), uploadService.onBind(upload));
        Intent ids = new Intent(app, IDService.class);
        // A new IDService each start. Earlier ones are left undestroyed.
        IDService idService = Robolectric.buildService(IDService.class, ids).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                ids, new ComponentName(app, IDService.class), idService.onBind(ids));
    }

    /**
     * Field names are looked up by reflection, so renaming an SDK field fails here with
     * IllegalStateException naming it. Collections are cleared in place, so references already
     * held to them stay valid.
     */
    private static void reset() {
        if (uploadService != null) {
            // Destroyed first, so its teardown runs against the statics of the start that created
            // it.
            uploadService.onDestroy();
            uploadService = null;
        }
        set(HubbleStatisticsSDK.class, "appContext", null);
        set(HubbleStatisticsSDK.class, "serviceBound", false);
        set(HubbleStatisticsSDK.class, "uploadStarted", false);
        set(HubbleStatisticsSDK.class, "uploadService", null);
        set(HubbleStatisticsSDK.class, "collectUserData", false);
        set(HubbleStatisticsSDK.class, "preferences", null);
        set(HubbleStatisticsSDK.class, "systemInfo", new SystemInfo());
        set(HubbleStatisticsSDK.class, "appInfoMap", new HashMap<>());
        set(HubbleStatisticsSDK.class, "deployType", HubbleConstants.HubbleDeployType.Release);
        set(HubbleStatisticsSDK.class, "timedUploadEnabled", false);
        set(HubbleStatisticsSDK.class, "reportMode", ReportMode.wifiRealTime);
        set(HubbleStatisticsSDK.class, "serviceBinder", new UploadServiceConnector());
        ((Collection<?>) get(HubbleStatisticsSDK.class, "pendingMessages")).clear();
        ((Collection<?>) get(HubbleStatisticsSDK.class, "pendingEvents")).clear();
        set(AppForegroundMonitor.class, "instance", null);
        set(ClickStatisticsReporter.class, "monitor", null);
        set(DeviceIdClient.class, "instance", null);
        set(ProviderDataStore.class, "appContext", null);
        ((Map<?, ?>) get(ActivityStatistics.class, "pageCache")).clear();
        set(ActivityStatistics.class, "currentPage", null);
        set(NetworkUtil.class, "appContext", null);
        set(NetworkUtil.class, "systemCallback", null);
        ((Collection<?>) get(NetworkUtil.class, "listeners")).clear();
        set(RequestIndexManager.class, "currentDate", null);
        set(RequestIndexManager.class, "ordinaryReqIdx", 0L);
        set(RequestIndexManager.class, "liveReqIdx", 0L);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        // setAccessible allows private fields. A static final field still cannot be set, and set
        // then throws.
        f.setAccessible(true);
        return f;
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            // Null receiver, because every field handled here is static.
            field(owner, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            // Unchecked, with Class.field in the message, so a missing field fails the test at
            // once.
            throw new IllegalStateException(owner.getSimpleName() + "." + name, e);
        }
    }

    private static Object get(Class<?> owner, String name) {
        try {
            return field(owner, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getSimpleName() + "." + name, e);
        }
    }
}
