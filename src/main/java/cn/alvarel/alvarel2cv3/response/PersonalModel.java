/*
 * Describes the signed-in user: user and school ids, tokens, mobile number, school name, and a
 * details object for the student. Every field has a setter as well as a getter, so other code can
 * build or update the object before caching it.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The signed-in user, cached under "Login_Info".
 */
public class PersonalModel implements Serializable {
    /**
     * The school code and school token are kept apart from the user's own token below.
     */
    private String school_code;
    private String school_token;
    /**
     * An int here, while TeacherModel.ListEntity carries user_id as a String.
     */
    private int user_id;
    private String token;
    private int kid;
    private String mobile;
    private String school_name;
    /**
     * Stays null until a reply or setDetails fills it.
     */
    private DetailsEntity details;

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public String getSchool_token() {
        return school_token;
    }

    public void setSchool_token(String school_token) {
        this.school_token = school_token;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    /**
     * WebSocketService.connect calls getDetails().getStudent_uid() without a null check, so
     * details must be set before that service starts.
     */
    public DetailsEntity getDetails() {
        return details;
    }

    public void setDetails(DetailsEntity details) {
        this.details = details;
    }

    /**
     * The student's own record inside the login data; it is Serializable so that it can be cached
     * along with the outer object.
     */
    public static class DetailsEntity implements Serializable {
        /**
         * The student_id and student_uid values are kept apart, and only the uid goes into the
         * WebSocket URL.
         */
        private int student_id;
        /**
         * Appended as the uid query value, so a value of 42 gives a URL ending in "?uid=42".
         */
        private int student_uid;
        private int class_id;
        private int grade_id;
        private String name;
        /**
         * An int here, while Teacher and TeacherModel hold sex as a String.
         */
        private int sex;
        private String avatar;

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public int getStudent_uid() {
            return student_uid;
        }

        public void setStudent_uid(int student_uid) {
            this.student_uid = student_uid;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
