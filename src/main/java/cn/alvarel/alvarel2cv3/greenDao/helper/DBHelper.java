/*
 * Keeps one process-wide instance that holds the message and teacher DAOs for the current
 * account's database file. getInstance derives the file name from the personal model on every
 * call. It rebuilds the instance, closing the old helper, when that name or the application
 * context differs. The constructor opens the database writable through SQLiteUpdateHelper and
 * takes both DAOs from a fresh session. A held instance can end up with a closed database after a
 * rebuild, so callers go through getInstance each time.
 */
package cn.alvarel.alvarel2cv3.greenDao.helper;

import android.content.Context;

import java.util.List;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;
import cn.alvarel.alvarel2cv3.greenDao.DaoSession;
import cn.alvarel.alvarel2cv3.greenDao.MessageDao;
import cn.alvarel.alvarel2cv3.greenDao.TeacherDao;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.response.PersonalModel;

/**
 * Works on the signed-in account's database, the one HomeIndexActivity names
 * alvarel_2c<school_code>_<user_id>_<student_uid>. Reopened when the account or the application
 * changes (the previous one is closed).
 */
public class DBHelper {

    /**
     * Read and replaced only inside the synchronized getInstance, under the class lock.
     */
    private static DBHelper instance;

    private final Context context;
    private final String dbName;
    private final SQLiteUpdateHelper helper;
    private final MessageDao messageDao;
    private final TeacherDao teacherDao;

    private DBHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        helper = new SQLiteUpdateHelper(context, dbName, null);
        // Opens the database eagerly in the constructor, so any failure to open shows up here
        // rather than on first query.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        messageDao = session.getMessageDao();
        teacherDao = session.getTeacherDao();
    }

    public static synchronized DBHelper getInstance(Context context) {
        PersonalModel personal = K12Application.getInstance().getPersonalModel();
        String dbName = "alvarel_2c" + personal.getSchool_code() + "_" + personal.getUser_id() + "_"
                + personal.getDetails().getStudent_uid();
        // The application context is compared by identity, so passing any Activity resolves to the
        // same context and does not force a rebuild.
        Context app = context.getApplicationContext();
        // For example, switching to another student changes the student_uid part, so the names
        // differ; the old helper is closed before the new one opens.
        if (instance == null || instance.context != app || !instance.dbName.equals(dbName)) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DBHelper(app, dbName);
        }
        return instance;
    }

    public void deleteAllTeacher() {
        // Removes every teacher row, so a following insertTeacher2Table leaves exactly the new
        // list.
        teacherDao.deleteAll();
    }

    public void insertTeacher2Table(List<Teacher> teachers) {
        // Insert-or-replace in one transaction: rows with an existing key are overwritten, and the
        // whole list succeeds or fails together.
        teacherDao.insertOrReplaceInTx(teachers);
    }

    /** Whether any stored message is unread (isRead 0). */
    public boolean isHaveUnreadNum() {
        // Counts in SQL and only compares the count with zero.
        return messageDao.queryBuilder().where(MessageDao.Properties.IsRead.eq(0)).count() > 0;
    }

    public boolean isHaveMsgId(String msgid) {
        // Lets a caller check for an existing msgid first, since insertMessage2Table does a plain
        // insert, not insert-or-replace.
        return messageDao.queryBuilder().where(MessageDao.Properties.Msgid.eq(msgid)).count() > 0;
    }

    public void insertMessage2Table(Message message) {
        messageDao.insert(message);
    }

}
