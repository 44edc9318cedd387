package cn.alvarel.alvarel2cv3.greenDao.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;

/**
 * Open helper of the per-account database: creates the tables, and on a schema upgrade drops and
 * re-creates them.
 */
public class SQLiteUpdateHelper extends DaoMaster.OpenHelper {

    public SQLiteUpdateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

}
