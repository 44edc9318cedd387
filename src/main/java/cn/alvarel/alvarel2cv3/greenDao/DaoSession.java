/*
 * Builds one MessageDao and one TeacherDao on a shared database and registers each under its
 * entity class, so the session's generic entity operations find the right DAO. Each config is
 * cloned from the master's map before its identity scope is set, so sessions with different scope
 * types change neither the master nor each other.
 */
package cn.alvarel.alvarel2cv3.greenDao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the two DAOs, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig teacherDaoConfig;

    private final MessageDao messageDao;
    private final TeacherDao teacherDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Requires MessageDao to be registered in the master's map; the clone is what keeps this
        // session's scope separate.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step for the teacher table, with the same requirement.
        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        teacherDao = new TeacherDao(teacherDaoConfig, this);

        // Maps each entity class to its DAO for the base session's entity-level insert, load and
        // delete.
        registerDao(Message.class, messageDao);
        registerDao(Teacher.class, teacherDao);
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

}
