/*
 * Parses the contact list of the student's teachers. Each entry has a user id, a name, an avatar,
 * a sex and an identity, all strings, plus a list of group strings.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The student's teachers (contacts).
 */
public class TeacherModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        /**
         * A String here, while PersonalModel holds user_id as an int.
         */
        private String user_id;
        private String name;
        private String avatar;
        private String sex;
        private String identity;
        /**
         * Holds each teacher's groups as plain strings.
         */
        private List<String> group;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getIdentity() {
            return identity;
        }

        /**
         * Identity is the only field of the entry with a setter, so it is the only one that can
         * change after parsing.
         */
        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public List<String> getGroup() {
            return group;
        }
    }
}
