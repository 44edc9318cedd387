package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * Student details, cached as received; no field is read in this code.
 */
public class StudentModel implements Serializable {
}
