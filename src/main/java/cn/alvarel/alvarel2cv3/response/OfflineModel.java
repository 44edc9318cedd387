/*
 * Parses the offline-message payload of the message server. Each ListEntity is one conversation:
 * the sender, send type, sid and tid ids, the ptype, and its records. WebSocketService reads one
 * ListEntity per frame and turns each record into a Message row.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Messages kept by the message server while the user was offline, one entry per conversation.
 */
public class OfflineModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private String sendid;
        /**
         * When WebSocketService sees the value 2, it treats the entry as sent by this user.
         */
        private int sendtype;
        /**
         * With sendtype 2, sid becomes the sender and tid the receiver; in every other case,
         * sendid is the sender and sid the receiver.
         */
        private String sid;
        private String tid;
        /**
         * Copied into Message.pType as it is.
         */
        private int ptype;
        private List<RecordEntity> record;

        public String getSendid() {
            return sendid;
        }

        public int getSendtype() {
            return sendtype;
        }

        public String getSid() {
            return sid;
        }

        public String getTid() {
            return tid;
        }

        public int getPtype() {
            return ptype;
        }

        public List<RecordEntity> getRecord() {
            return record;
        }

        public static class RecordEntity implements Serializable {
            /**
             * WebSocketService stores a record of type "3" as unread (isRead 0); every other type
             * is stored as read.
             */
            private String type;
            private String msgid;
            /**
             * Becomes Message.content.
             */
            private String data;
            /** Milliseconds as a numeric string. */
            private String created;
            /**
             * Passed to Message.setVoice_length, where it is boxed into an Integer.
             */
            private int voice_length;

            public String getType() {
                return type;
            }

            public String getMsgid() {
                return msgid;
            }

            public String getData() {
                return data;
            }

            public String getCreated() {
                return created;
            }

            public int getVoice_length() {
                return voice_length;
            }
        }
    }
}
