/*
 * Proxy.start writes the interface token, each Proxy method then writes its arguments, and call
 * sends them synchronously before rethrowing any exception the service reported. On the service
 * side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * matching method and writes a no-exception reply. For each transaction, the Proxy's write order
 * and the Stub's read order must match field for field. The transaction codes run consecutively
 * from FIRST_CALL_TRANSACTION, and the range check in onTransact depends on that.
 */
package com.valravia.hubble.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the upload service (service.UploadService), written by hand in the shape
 * the AIDL compiler gives: the interface, a Stub the service extends, and a Proxy that sends each
 * call across processes. Within one process asInterface returns the Stub itself.
 */
public interface IUploadService extends IInterface {

    /**
     * Settings of the service, sent once after binding.
     *
     * @param filterEnabled   uploads only on the networks in allowedTypes
     * @param allowedTypes    network names, as NetworkUtil.getNetworkTypeName gives them
     * @param reportMode      a ReportMode name
     * @param batchSize       messages per upload request
     * @param retryCount      failed uploads after which a message is dropped
     * @param logLevel        a sdk.model.LogLevel name
     * @param collectUserData whether the user agreed to device data collection
     */
    void initParams(boolean filterEnabled, List<String> allowedTypes, String reportMode, int batchSize, int retryCount,
                    String logLevel, boolean collectUserData, SystemInfo systemInfo, AppInfo appInfo) throws RemoteException;

    /** Period of the timed upload, in milliseconds. */
    void setUploadInterval(int intervalMillis) throws RemoteException;

    void startTimedUpload() throws RemoteException;

    /** Starts sending; messages stored before this are kept until then. */
    void startUpload() throws RemoteException;

    /**
     * A null message goes as a 0 flag and reaches the service as null.
     */
    void uploadMessage(Message message) throws RemoteException;

    /**
     * The Proxy sends the map with writeMap and the Stub reads it with readHashMap, so the service
     * always receives a HashMap.
     */
    void uploadEvent(Map<String, String> event) throws RemoteException;

    /** Sends everything stored now, on any network the filter allows. */
    void flush() throws RemoteException;

    void setLogLevel(String logLevel) throws RemoteException;

    void setCollectUserData(boolean enable) throws RemoteException;

    void updateSystemInfo(SystemInfo systemInfo) throws RemoteException;

    void updateAppInfo(AppInfo appInfo) throws RemoteException;

    abstract class Stub extends Binder implements IUploadService {
        /**
         * Both processes must use this exact string. The Proxy writes it as the interface token,
         * and onTransact checks it with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.valravia.hubble.sdk.IUploadService";

        /**
         * The codes are consecutive, with updateAppInfo the highest. A new method needs the next
         * code, and the upper bound checked in onTransact must move to it.
         */
        static final int TRANSACTION_initParams = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setUploadInterval = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startTimedUpload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startUpload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_uploadMessage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_uploadEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_flush = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setLogLevel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setCollectUserData = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_updateSystemInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateAppInfo = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this Stub to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder: the Stub itself in the same process, a Proxy otherwise,
         * null for a null binder.
         */
        public static IUploadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when the binder lives in this process; then calls skip
            // parcelling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUploadService) {
                return (IUploadService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A descriptor query is answered before any token check, because it carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this range go to Binder's own handling, for example dump or ping
            // requests.
            if (code < TRANSACTION_initParams || code > TRANSACTION_updateAppInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_initParams: {
                    boolean filterEnabled = data.readInt() != 0;
                    // A list the Proxy wrote as null comes back as null here.
                    List<String> allowedTypes = data.createStringArrayList();
                    String reportMode = data.readString();
                    int batchSize = data.readInt();
                    int retryCount = data.readInt();
                    String logLevel = data.readString();
                    boolean collectUserData = data.readInt() != 0;
                    // A 1 flag followed by the object, or a 0 flag for null, is the layout
                    // Proxy.writeParcelable writes.
                    SystemInfo systemInfo = data.readInt() != 0 ? SystemInfo.CREATOR.createFromParcel(data) : null;
                    AppInfo appInfo = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                    initParams(filterEnabled, allowedTypes, reportMode, batchSize, retryCount, logLevel, collectUserData,
                            systemInfo, appInfo);
                    break;
                }
                case TRANSACTION_setUploadInterval:
                    setUploadInterval(data.readInt());
                    break;
                case TRANSACTION_startTimedUpload:
                    startTimedUpload();
                    break;
                case TRANSACTION_startUpload:
                    startUpload();
                    break;
                case TRANSACTION_uploadMessage:
                    uploadMessage(data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_uploadEvent: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> event = data.readHashMap(getClass().getClassLoader());
                    uploadEvent(event);
                    break;
                }
                case TRANSACTION_flush:
                    flush();
                    break;
                case TRANSACTION_setLogLevel:
                    setLogLevel(data.readString());
                    break;
                case TRANSACTION_setCollectUserData:
                    setCollectUserData(data.readInt() != 0);
                    break;
                case TRANSACTION_updateSystemInfo:
                    updateSystemInfo(data.readInt() != 0 ? SystemInfo.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_updateAppInfo:
                    updateAppInfo(data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Proxy.call reads this reply header with readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IUploadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * This writes the flag layout the Stub reads at 851, 852, 867, 885 and 888. The
             * objects are written with flags 0.
             */
            private static void writeParcelable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /** Sends one call and waits for its reply, as AIDL does for calls that are not oneway. */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows in this process any exception the service side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                // Every call starts with the token, because onTransact checks it before reading
                // arguments.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void initParams(boolean filterEnabled, List<String> allowedTypes, String reportMode, int batchSize,
                                   int retryCount, String logLevel, boolean collectUserData, SystemInfo systemInfo,
                                   AppInfo appInfo) throws RemoteException {
                Parcel data = start();
                // This follows the read order at 844 to 852: flag, list, mode, batch size, retry
                // count, log level, collect flag, then both infos with flags.
                data.writeInt(filterEnabled ? 1 : 0);
                data.writeStringList(allowedTypes);
                data.writeString(reportMode);
                data.writeInt(batchSize);
                data.writeInt(retryCount);
                data.writeString(logLevel);
                data.writeInt(collectUserData ? 1 : 0);
                writeParcelable(data, systemInfo);
                writeParcelable(data, appInfo);
                call(TRANSACTION_initParams, data);
            }

            @Override
            public void setUploadInterval(int intervalMillis) throws RemoteException {
                Parcel data = start();
                data.writeInt(intervalMillis);
                call(TRANSACTION_setUploadInterval, data);
            }

            @Override
            public void startTimedUpload() throws RemoteException {
                call(TRANSACTION_startTimedUpload, start());
            }

            @Override
            public void startUpload() throws RemoteException {
                call(TRANSACTION_startUpload, start());
            }

            @Override
            public void uploadMessage(Message message) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, message);
                call(TRANSACTION_uploadMessage, data);
            }

            @Override
            public void uploadEvent(Map<String, String> event) throws RemoteException {
                Parcel data = start();
                // The values are written with their own types, and onTransact reads them back as a
                // HashMap.
                data.writeMap(event);
                call(TRANSACTION_uploadEvent, data);
            }

            @Override
            public void flush() throws RemoteException {
                call(TRANSACTION_flush, start());
            }

            @Override
            public void setLogLevel(String logLevel) throws RemoteException {
                Parcel data = start();
                data.writeString(logLevel);
                call(TRANSACTION_setLogLevel, data);
            }

            @Override
            public void setCollectUserData(boolean enable) throws RemoteException {
                Parcel data = start();
                // Booleans travel as 1 or 0, and the Stub reads any non-zero value as true.
                data.writeInt(enable ? 1 : 0);
                call(TRANSACTION_setCollectUserData, data);
            }

            @Override
            public void updateSystemInfo(SystemInfo systemInfo) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, systemInfo);
                call(TRANSACTION_updateSystemInfo, data);
            }

            @Override
            public void updateAppInfo(AppInfo appInfo) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, appInfo);
                call(TRANSACTION_updateAppInfo, data);
            }
        }
    }
}
