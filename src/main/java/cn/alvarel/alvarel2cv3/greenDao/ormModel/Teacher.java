/*
 * Holds one teacher row for the local database: user id, name, avatar, sex and identity, all
 * strings, each with a getter and setter.
 */
package cn.alvarel.alvarel2cv3.greenDao.ormModel;

/**
 * Entity mapped to table Teacher (TeacherDao).
 */
public class Teacher {

    private String userid;
    private String name;
    private String avatar;
    private String sex;
    private String identity;

    public Teacher() {
    }

    /**
     * Arguments go in field order; all five are strings, so swapping two of them still compiles.
     */
    public Teacher(String userid, String name, String avatar, String sex, String identity) {
        this.userid = userid;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.identity = identity;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Field names match TeacherModel.ListEntity except that this one is userid where that one is
     * user_id.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

}
