/*
 * Applies the schema changes that bring an older message database up to the current version; the
 * constructor passes that version to the generated open helper, and the platform calls onUpgrade
 * when the stored version is lower.
 */
package com.valravia.hubble.sdk.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.utils.LogUtils;

import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseUpgradeHelper extends DaoMaster.DevOpenHelper{

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("oldVersion=" + String.valueOf(oldVersion) + "  newVersion=" + String.valueOf(newVersion));
        // Each case ends in break, so only the case matching the stored version runs; any other
        // old version changes nothing.
        switch (oldVersion){
            case 2:
                MessageDao.createTable(new StandardDatabase(db), true);
                break;
            case 3:
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_HABO_TIME\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_EXTRA_PARAM\" TEXT");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_RETRY\" INTEGER");
                break;
            case 4:
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_RETRY\" INTEGER");
                break;
        }
    }
}
