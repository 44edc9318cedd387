/*
 * Application object reachable through a static getInstance, holding session data in memory. The
 * signed-in user is restored from the cache at start-up. School, course and student data are set
 * later through the setters.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Application;

import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;

/**
 * Holds the signed-in user (cached under "Login_Info") and the school, course and student info.
 */
public class K12Application extends Application {
    private static K12Application instance;
    private PersonalModel personalModel;
    private SchoolInfoModel schoolInfoModel;
    private CourseModel courseModel;
    private StudentModel studentModel;

    /**
     * Null until Application.onCreate has run.
     */
    public static K12Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Throws ClassCastException if the cached object is of another type. The entry is only
        // read here; setPersonalModel changes memory and does not write it back.
        personalModel = (PersonalModel) CacheUtil.read(this, "Login_Info");
    }

    public PersonalModel getPersonalModel() {
        return personalModel;
    }

    public void setPersonalModel(PersonalModel personalModel) {
        this.personalModel = personalModel;
    }

    public void setSchoolInfoModel(SchoolInfoModel schoolInfoModel) {
        this.schoolInfoModel = schoolInfoModel;
    }

    public void setCourseModel(CourseModel courseModel) {
        this.courseModel = courseModel;
    }

    public void setStudentModel(StudentModel studentModel) {
        this.studentModel = studentModel;
    }
}
