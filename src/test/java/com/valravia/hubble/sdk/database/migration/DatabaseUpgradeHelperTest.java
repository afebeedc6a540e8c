/*
 * Builds SQLite files the way schema 2, 3 and 4 stores left them, then opens each one through
 * DatabaseUpgradeHelper and greenDAO's DaoMaster. It inserts a new Message and reads back every
 * row. The old row must keep its custom param and read a retry count of 0, while the new row keeps
 * its own retry of 2.
 */
package com.valravia.hubble.sdk.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Stores of schema 2, 3 and 4 open as schema 5, keeping their events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUpgradeHelperTest {

    private static final String V4_TABLE = "CREATE TABLE new_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "M_TIME INTEGER NOT NULL, M_HABO_TIME INTEGER NOT NULL, M_EVENT_TYPE TEXT, M_CUSTOM_PARAM TEXT, "
            + "M_APP_VERSION TEXT, M_APP_CHANNEL TEXT, M_USEER_ID TEXT, M_USER_CITY_ID TEXT, M_USER_LONGITUDE TEXT, "
            + "M_USER_LATITUDE TEXT, M_USER_ROLE TEXT, M_APP_TYPE TEXT, M_DEVICE_PLATFORM TEXT, M_ENVIRONMENT TEXT, "
            + "M_EXTRA_PARAM TEXT)";
    /**
     * Schema 3 is the schema 4 table without M_HABO_TIME and M_EXTRA_PARAM; neither table has a
     * retry column.
     */
    private static final String V3_TABLE = V4_TABLE.replace("M_HABO_TIME INTEGER NOT NULL, ", "")
            .replace(", M_EXTRA_PARAM TEXT", "");

    /**
     * Writes the file with plain SQLiteDatabase and closes it, so the helper's getWritableDb finds
     * the old version number and runs its upgrade on that file.
     */
    private MessageDao open(String name, int version, String table) {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        if (table != null) {
            old.execSQL(table);
            // M_HABO_TIME is NOT NULL in schema 4, so that insert must give it (0); in schema 3
            // the column does not exist.
            old.execSQL("INSERT INTO new_message (M_TIME, M_EVENT_TYPE, M_CUSTOM_PARAM" + (version == 4 ? ", M_HABO_TIME" : "")
                    + ") VALUES (1000, '2', '{\"event_id\":\"old\"}'" + (version == 4 ? ", 0" : "") + ")");
        }
        old.setVersion(version);
        old.close();
        return new DaoMaster(new DatabaseUpgradeHelper(app, name, null).getWritableDb()).newSession().getMessageDao();
    }

    @Test
    public void oldStoresKeepTheirEventsAndTakeNewOnes() {
        // Indexed by version - 2; schema 2 gets no table, only its version number.
        String[] tables = {null, V3_TABLE, V4_TABLE};
        for (int version = 2; version <= 4; version++) {
            MessageDao dao = open("v" + version + ".db", version, tables[version - 2]);
            Message added = new Message();
            added.setEventType("1");
            added.setMRetry(2);
            dao.insert(added);

            // Ordered by Id, so the autoincremented old row comes before the one just added.
            List<Message> all = dao.queryBuilder().orderAsc(MessageDao.Properties.Id).list();
            // Schema 2 had no rows, so only the added one (1); schemas 3 and 4 give the old row
            // plus the new one (2).
            assertEquals("schema " + version, version == 2 ? 1 : 2, all.size());
            if (version > 2) {
                assertEquals("{\"event_id\":\"old\"}", all.get(0).getMCustomParam());
                assertEquals(0, all.get(0).getMRetry());
            }
            assertEquals(2, all.get(all.size() - 1).getMRetry());
            assertNull(all.get(all.size() - 1).getMExtraParam());
        }
    }
}
