/*
 * Ties the generated message DAO to a database. It holds the schema version, creates the table,
 * and registers MessageDao so that sessions can build it. It also hands out sessions that share
 * the registered DAO configuration, and DevOpenHelper opens the database at that version and
 * builds the table when the database is first created.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes the platform call onUpgrade for databases stored
     * at a lower version.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
    }
    
    /**
     * Abstract, so it is used through a subclass such as DatabaseUpgradeHelper, which adds the
     * upgrade steps.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No IF NOT EXISTS here, because onCreate runs only when the database file is new.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
    }
    
    public MessageDaoSession newSession() {
        return new MessageDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public MessageDaoSession newSession(IdentityScopeType type) {
        return new MessageDaoSession(db, type, daoConfigMap);
    }
    
}
