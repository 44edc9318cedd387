/*
 * Maps Message entities to and from the SQLite table "Message" for greenDAO, keyed by the string
 * msgid. createTable and dropTable issue the table's DDL. bindValues writes an entity into a
 * prepared statement with 1-based parameter indexes in column order, while readKey and both
 * readEntity methods read a cursor row at 0-based positions counted from offset, in the same
 * order. Property ordinals, DDL column order, bind indexes and cursor positions must agree, so
 * adding a column means changing all four. Booleans are stored as INTEGER 0/1, and null optional
 * fields stay unbound so they are written as NULL.
 */
package cn.alvarel.alvarel2cv3.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "Message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Msgid is the only property marked as primary key, and each ordinal equals the column's
         * cursor position relative to offset.
         */
        public static final Property Msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public static final Property Sendid = new Property(1, String.class, "sendid", false, "SENDID");
        public static final Property Recid = new Property(2, String.class, "recid", false, "RECID");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public static final Property Type = new Property(4, String.class, "type", false, "TYPE");
        public static final Property Date = new Property(5, String.class, "date", false, "DATE");
        public static final Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        /**
         * IsResend and FromMe are Boolean in Java but stored in INTEGER columns as 0 or 1.
         */
        public static final Property IsResend = new Property(7, Boolean.class, "isResend", false, "IS_RESEND");
        public static final Property FromMe = new Property(8, Boolean.class, "fromMe", false, "FROM_ME");
        public static final Property IsGroup = new Property(9, Integer.class, "isGroup", false, "IS_GROUP");
        public static final Property SendType = new Property(10, Integer.class, "sendType", false, "SEND_TYPE");
        public static final Property Voice_length = new Property(11, Integer.class, "voice_length", false, "VOICE_LENGTH");
        public static final Property IsRead = new Property(12, Integer.class, "isRead", false, "IS_READ");
        public static final Property PType = new Property(13, Integer.class, "pType", false, "P_TYPE");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'Message' (" +
                "'MSGID' TEXT PRIMARY KEY NOT NULL ," + // 0: msgid
                "'SENDID' TEXT NOT NULL ," + // 1: sendid
                "'RECID' TEXT NOT NULL ," + // 2: recid
                "'CONTENT' TEXT," + // 3: content
                "'TYPE' TEXT," + // 4: type
                "'DATE' TEXT," + // 5: date
                "'STATUS' INTEGER," + // 6: status
                "'IS_RESEND' INTEGER," + // 7: isResend
                "'FROM_ME' INTEGER," + // 8: fromMe
                "'IS_GROUP' INTEGER," + // 9: isGroup
                "'SEND_TYPE' INTEGER," + // 10: sendType
                "'VOICE_LENGTH' INTEGER," + // 11: voice_length
                "'IS_READ' INTEGER," + // 12: isRead
                "'P_TYPE' INTEGER);"); // 13: pType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Message'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement may be reused across entities. Because null fields are skipped below,
        // clearing first makes them bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Android's bindString throws IllegalArgumentException on null, so msgid, sendid and recid
        // must be set before inserting.
        stmt.bindString(1, entity.getMsgid());
        stmt.bindString(2, entity.getSendid());
        stmt.bindString(3, entity.getRecid());

        String content = entity.getContent();
        if (content != null) {
            // The bind index is the property ordinal plus one; content has ordinal 3, so it binds
            // at 4.
            stmt.bindString(4, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }

        Boolean isResend = entity.getIsResend();
        if (isResend != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(8, isResend ? 1L : 0L);
        }

        Boolean fromMe = entity.getFromMe();
        if (fromMe != null) {
            stmt.bindLong(9, fromMe ? 1L : 0L);
        }

        Integer isGroup = entity.getIsGroup();
        if (isGroup != null) {
            stmt.bindLong(10, isGroup);
        }

        Integer sendType = entity.getSendType();
        if (sendType != null) {
            stmt.bindLong(11, sendType);
        }

        Integer voice_length = entity.getVoice_length();
        if (voice_length != null) {
            stmt.bindLong(12, voice_length);
        }

        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(13, isRead);
        }

        Integer pType = entity.getPType();
        if (pType != null) {
            stmt.bindLong(14, pType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 5, msgid is read
        // from column 5 and pType from column 18.
        Message entity = new Message( //
                cursor.getString(offset + 0), // msgid
                cursor.getString(offset + 1), // sendid
                cursor.getString(offset + 2), // recid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isResend
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // fromMe
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isGroup
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sendType
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // voice_length
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isRead
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // pType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Every field is overwritten, including setting to null any optional field whose column is
        // NULL.
        entity.setMsgid(cursor.getString(offset + 0));
        entity.setSendid(cursor.getString(offset + 1));
        entity.setRecid(cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsResend(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFromMe(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsGroup(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSendType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setVoice_length(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsRead(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied msgid, not SQLite's row id.
        return entity.getMsgid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getMsgid();
        }
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
