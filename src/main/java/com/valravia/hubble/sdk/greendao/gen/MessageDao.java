/*
 * Maps Message objects to rows of the new_message table and back for greenDAO. Properties,
 * createTable, both bindValues overloads and both readEntity methods share one column order: the
 * column at ordinal n is bound at index n+1 and read at cursor offset+n, so changing one list
 * means changing all of them. Inserts leave a null id unbound so SQLite assigns it, and
 * updateKeyAfterInsert writes that row id back into the entity.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valravia.hubble.sdk.model.Message;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "new_message".
*/
public class MessageDao extends org.greenrobot.greendao.AbstractDao<Message, Long> {

    /**
     * Same table name as the SQL in createTable and the ALTER TABLE statements of the upgrade
     * helper.
     */
    public static final String TABLENAME = "new_message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable; the fourth argument marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MTime = new Property(1, long.class, "mTime", false, "M_TIME");
        public final static Property MHaboTime = new Property(2, long.class, "mHaboTime", false, "M_HABO_TIME");
        public final static Property MEventType = new Property(3, String.class, "mEventType", false, "M_EVENT_TYPE");
        public final static Property MCustomParam = new Property(4, String.class, "mCustomParam", false, "M_CUSTOM_PARAM");
        public final static Property MAppVersion = new Property(5, String.class, "mAppVersion", false, "M_APP_VERSION");
        public final static Property MAppChannel = new Property(6, String.class, "mAppChannel", false, "M_APP_CHANNEL");
        public final static Property MUseerId = new Property(7, String.class, "mUseerId", false, "M_USEER_ID");
        public final static Property MUserCityId = new Property(8, String.class, "mUserCityId", false, "M_USER_CITY_ID");
        public final static Property MUserLongitude = new Property(9, String.class, "mUserLongitude", false, "M_USER_LONGITUDE");
        public final static Property MUserLatitude = new Property(10, String.class, "mUserLatitude", false, "M_USER_LATITUDE");
        public final static Property MUserRole = new Property(11, String.class, "mUserRole", false, "M_USER_ROLE");
        public final static Property MAppType = new Property(12, String.class, "mAppType", false, "M_APP_TYPE");
        public final static Property MDevicePlatform = new Property(13, String.class, "mDevicePlatform", false, "M_DEVICE_PLATFORM");
        public final static Property MEnvironment = new Property(14, String.class, "mEnvironment", false, "M_ENVIRONMENT");
        /**
         * MRetry is ordinal 15, so it is bound at index 16 and read at cursor offset+15.
         */
        public final static Property MRetry = new Property(15, int.class, "mRetry", false, "M_RETRY");
        public final static Property MExtraParam = new Property(16, String.class, "mExtraParam", false, "M_EXTRA_PARAM");
    }

    /**
     * Kept so attachEntity can hand the session to each entity this DAO loads or saves.
     */
    private MessageDaoSession daoSession;

    /**
     * The session is given to the base class and also kept here for attachEntity.
     */
    public MessageDao(org.greenrobot.greendao.internal.DaoConfig config, MessageDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // M_TIME, M_HABO_TIME and M_RETRY are NOT NULL, matching the primitive fields that
        // bindValues always binds; AUTOINCREMENT on _id lets SQLite pick ids when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"new_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_TIME\" INTEGER NOT NULL ," + // 1: mTime
                "\"M_HABO_TIME\" INTEGER NOT NULL ," + // 2: mHaboTime
                "\"M_EVENT_TYPE\" TEXT," + // 3: mEventType
                "\"M_CUSTOM_PARAM\" TEXT," + // 4: mCustomParam
                "\"M_APP_VERSION\" TEXT," + // 5: mAppVersion
                "\"M_APP_CHANNEL\" TEXT," + // 6: mAppChannel
                "\"M_USEER_ID\" TEXT," + // 7: mUseerId
                "\"M_USER_CITY_ID\" TEXT," + // 8: mUserCityId
                "\"M_USER_LONGITUDE\" TEXT," + // 9: mUserLongitude
                "\"M_USER_LATITUDE\" TEXT," + // 10: mUserLatitude
                "\"M_USER_ROLE\" TEXT," + // 11: mUserRole
                "\"M_APP_TYPE\" TEXT," + // 12: mAppType
                "\"M_DEVICE_PLATFORM\" TEXT," + // 13: mDevicePlatform
                "\"M_ENVIRONMENT\" TEXT," + // 14: mEnvironment
                "\"M_RETRY\" INTEGER NOT NULL ," + // 15: mRetry
                "\"M_EXTRA_PARAM\" TEXT);"); // 16: mExtraParam
    }
    
    /**
     * Gives the entity this DAO's session after the base class has attached it.
     */
    @Override
    protected final void attachEntity(Message entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Fills an insert or update statement from the entity using 1-based SQLite indexes, one above
     * each Property ordinal.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Statements are reused across entities, so clearing first turns every skipped null field
        // into NULL rather than the value left by the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert stores NULL in the INTEGER PRIMARY KEY column
        // and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive long and int fields have no null case and are always bound.
        stmt.bindLong(2, entity.getMTime());
        stmt.bindLong(3, entity.getMHaboTime());
 
        // Each optional string is bound only when non-null; otherwise the cleared binding stores
        // NULL, so a Message with no mEventType gets NULL at index 4.
        String mEventType = entity.getMEventType();
        if (mEventType != null) {
            stmt.bindString(4, mEventType);
        }
 
        String mCustomParam = entity.getMCustomParam();
        if (mCustomParam != null) {
            stmt.bindString(5, mCustomParam);
        }
 
        String mAppVersion = entity.getMAppVersion();
        if (mAppVersion != null) {
            stmt.bindString(6, mAppVersion);
        }
 
        String mAppChannel = entity.getMAppChannel();
        if (mAppChannel != null) {
            stmt.bindString(7, mAppChannel);
        }
 
        String mUseerId = entity.getMUseerId();
        if (mUseerId != null) {
            stmt.bindString(8, mUseerId);
        }
 
        String mUserCityId = entity.getMUserCityId();
        if (mUserCityId != null) {
            stmt.bindString(9, mUserCityId);
        }
 
        String mUserLongitude = entity.getMUserLongitude();
        if (mUserLongitude != null) {
            stmt.bindString(10, mUserLongitude);
        }
 
        String mUserLatitude = entity.getMUserLatitude();
        if (mUserLatitude != null) {
            stmt.bindString(11, mUserLatitude);
        }
 
        String mUserRole = entity.getMUserRole();
        if (mUserRole != null) {
            stmt.bindString(12, mUserRole);
        }
 
        String mAppType = entity.getMAppType();
        if (mAppType != null) {
            stmt.bindString(13, mAppType);
        }
 
        String mDevicePlatform = entity.getMDevicePlatform();
        if (mDevicePlatform != null) {
            stmt.bindString(14, mDevicePlatform);
        }
 
        String mEnvironment = entity.getMEnvironment();
        if (mEnvironment != null) {
            stmt.bindString(15, mEnvironment);
        }
        // mRetry sits at index 16, between two optional strings; any change to this order must
        // also be made in createTable, Properties and readEntity.
        stmt.bindLong(16, entity.getMRetry());
 
        String mExtraParam = entity.getMExtraParam();
        if (mExtraParam != null) {
            stmt.bindString(17, mExtraParam);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's statement wrapper; both
     * overloads must stay in step with the column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMTime());
        stmt.bindLong(3, entity.getMHaboTime());
 
        String mEventType = entity.getMEventType();
        if (mEventType != null) {
            stmt.bindString(4, mEventType);
        }
 
        String mCustomParam = entity.getMCustomParam();
        if (mCustomParam != null) {
            stmt.bindString(5, mCustomParam);
        }
 
        String mAppVersion = entity.getMAppVersion();
        if (mAppVersion != null) {
            stmt.bindString(6, mAppVersion);
        }
 
        String mAppChannel = entity.getMAppChannel();
        if (mAppChannel != null) {
            stmt.bindString(7, mAppChannel);
        }
 
        String mUseerId = entity.getMUseerId();
        if (mUseerId != null) {
            stmt.bindString(8, mUseerId);
        }
 
        String mUserCityId = entity.getMUserCityId();
        if (mUserCityId != null) {
            stmt.bindString(9, mUserCityId);
        }
 
        String mUserLongitude = entity.getMUserLongitude();
        if (mUserLongitude != null) {
            stmt.bindString(10, mUserLongitude);
        }
 
        String mUserLatitude = entity.getMUserLatitude();
        if (mUserLatitude != null) {
            stmt.bindString(11, mUserLatitude);
        }
 
        String mUserRole = entity.getMUserRole();
        if (mUserRole != null) {
            stmt.bindString(12, mUserRole);
        }
 
        String mAppType = entity.getMAppType();
        if (mAppType != null) {
            stmt.bindString(13, mAppType);
        }
 
        String mDevicePlatform = entity.getMDevicePlatform();
        if (mDevicePlatform != null) {
            stmt.bindString(14, mDevicePlatform);
        }
 
        String mEnvironment = entity.getMEnvironment();
        if (mEnvironment != null) {
            stmt.bindString(15, mEnvironment);
        }
        stmt.bindLong(16, entity.getMRetry());
 
        String mExtraParam = entity.getMExtraParam();
        if (mExtraParam != null) {
            stmt.bindString(17, mExtraParam);
        }
    }

    /**
     * Returns null for a null entity and also for an entity whose id is still null.
     */
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new Message from the cursor row, reading column n at offset+n, where offset lets
     * the entity's columns start partway into a wider row. Nullable columns are checked with
     * isNull so that SQL NULL becomes Java null, while the three primitive columns are read
     * directly.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mTime
            cursor.getLong(offset + 2), // mHaboTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mEventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mCustomParam
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mAppVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mAppChannel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mUseerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mUserCityId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mUserLongitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mUserLatitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mUserRole
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mAppType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mDevicePlatform
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mEnvironment
            cursor.getInt(offset + 15), // mRetry
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // mExtraParam
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * other readEntity, so an entity already in memory can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // setId may receive null, matching the nullable Long id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMTime(cursor.getLong(offset + 1));
        entity.setMHaboTime(cursor.getLong(offset + 2));
        entity.setMEventType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMCustomParam(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMAppVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMAppChannel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMUseerId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMUserCityId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMUserLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMUserLatitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMUserRole(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMAppType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMDevicePlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMEnvironment(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Read with getInt to match the int type of the mRetry property.
        entity.setMRetry(cursor.getInt(offset + 15));
        entity.setMExtraParam(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * Reads only the _id column at offset+0, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Called after an insert with the row id SQLite assigned; storing it in the entity lets hasKey
     * and getKey see the key from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * An entity counts as keyed once its id is non-null, whether the caller set it or the insert
     * did.
     */
    @Override
    public boolean hasKey(Message entity) {
        return entity.getId() != null;
    }

    /**
     * Allows stored Message rows to be updated through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
