package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The student record that school/setting/student_info answers; cached under "Student_Info" and kept by
 * K12Application as received.
 */
public class StudentModel implements Serializable {
    private int student_id;
    private String name;
    private int sex;
    private String student_no;
    private int class_id;
    private String class_name;
    private String grade_name;
}
