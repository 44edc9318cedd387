/*
 * Holds one chat message row for the local database: sender, receiver and message ids, content,
 * type, date, and boxed integer and boolean flags, each with a getter and setter. WebSocketService
 * builds one per offline record through the setters, then inserts it unless its msgid is already
 * stored. The boxed types let any column be null, while isPlay and progress are primitives that
 * the full constructor does not take.
 */
package cn.alvarel.alvarel2cv3.greenDao.ormModel;

/**
 * Entity mapped to table Message (MessageDao).
 */
public class Message {

    /**
     * Key that WebSocketService checks with DBHelper.isHaveMsgId before inserting, so a record
     * that arrives twice is stored once.
     */
    private String msgid;
    private String sendid;
    private String recid;
    private String content;
    private String type;
    private String date;
    private Integer status;
    private Boolean isResend;
    /**
     * WebSocketService sets this to true exactly when the entry's sendtype is 2.
     */
    private Boolean fromMe;
    private Integer isGroup;
    private Integer sendType;
    private Integer voice_length;
    /**
     * WebSocketService stores 0 for a record of type "3" and 1 for every other type.
     */
    private Integer isRead;
    private Integer pType;
    /** Playing state and download progress of a voice message: not stored. */
    private boolean isPlay;
    /**
     * WebSocketService sets 100 on each message it builds from an offline record.
     */
    private int progress;

    public Message() {
    }

    /**
     * Takes every column in field order, so a call must pass fourteen values positionally; isPlay
     * and progress keep their defaults, false and 0.
     */
    public Message(String msgid, String sendid, String recid, String content, String type, String date,
            Integer status, Boolean isResend, Boolean fromMe, Integer isGroup, Integer sendType,
            Integer voice_length, Integer isRead, Integer pType) {
        this.msgid = msgid;
        this.sendid = sendid;
        this.recid = recid;
        this.content = content;
        this.type = type;
        this.date = date;
        this.status = status;
        this.isResend = isResend;
        this.fromMe = fromMe;
        this.isGroup = isGroup;
        this.sendType = sendType;
        this.voice_length = voice_length;
        this.isRead = isRead;
        this.pType = pType;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSendid() {
        return sendid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIsResend() {
        return isResend;
    }

    public void setIsResend(Boolean isResend) {
        this.isResend = isResend;
    }

    public Boolean getFromMe() {
        return fromMe;
    }

    public void setFromMe(Boolean fromMe) {
        this.fromMe = fromMe;
    }

    public Integer getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Integer isGroup) {
        this.isGroup = isGroup;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public Integer getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(Integer voice_length) {
        this.voice_length = voice_length;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getPType() {
        return pType;
    }

    public void setPType(Integer pType) {
        this.pType = pType;
    }

    /**
     * Only setters exist here for isPlay and progress, so other code in this document can write
     * them but cannot read them back.
     */
    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
