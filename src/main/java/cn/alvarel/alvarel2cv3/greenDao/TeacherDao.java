/*
 * Maps Teacher entities to and from the SQLite table "Teacher" for greenDAO, keyed by the string
 * userid. createTable and dropTable issue the DDL. bindValues writes userid and the four optional
 * text fields at parameter indexes 1 to 5, and the readers take them back from cursor positions
 * offset to offset+4 in the same order. Property ordinals, DDL columns, bind indexes and cursor
 * positions must stay aligned. A null optional field is left unbound and read back as null.
 */
package cn.alvarel.alvarel2cv3.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TeacherDao extends AbstractDao<Teacher, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "Teacher";

    /**
     * Properties of entity Teacher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Userid is the only property marked as primary key; each ordinal matches the column's
         * position counted from offset.
         */
        public static final Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public static final Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public static final Property Identity = new Property(4, String.class, "identity", false, "IDENTITY");
    }


    public TeacherDao(DaoConfig config) {
        super(config);
    }

    public TeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'Teacher' (" +
                "'USERID' TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "'NAME' TEXT," + // 1: name
                "'AVATAR' TEXT," + // 2: avatar
                "'SEX' TEXT," + // 3: sex
                "'IDENTITY' TEXT);"); // 4: identity
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Teacher'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Teacher entity) {
        // Clearing first stops a reused statement from carrying a previous teacher's values into
        // skipped null fields.
        stmt.clearBindings();

        // userid is bound without a null check, and Android's bindString rejects null, so every
        // teacher needs an id before it is written.
        stmt.bindString(1, entity.getUserid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }

        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(5, identity);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Teacher readEntity(Cursor cursor, int offset) {
        // With offset 3, userid is read from column 3 and identity from column 7.
        Teacher entity = new Teacher( //
                cursor.getString(offset + 0), // userid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // identity
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Teacher entity, int offset) {
        // Each field is replaced, so optional columns that are NULL reset the matching field to
        // null.
        entity.setUserid(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdentity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Teacher entity, long rowId) {
        // The database row id is ignored; the key is always the entity's own userid.
        return entity.getUserid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Teacher entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getUserid();
        }
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
