/*
 * Lists the courses of a class; each entry has an id, a name and a selected flag.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Courses (subjects) of a class.
 */
public class CourseModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Lets other code replace the whole parsed list, for example with entries built from the
     * constructor below.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity implements Serializable {
        private int id;
        private String name;
        private boolean is_selected;

        /**
         * In code, is_selected can be set only through this constructor, because the class has no
         * setter for it.
         */
        public ListEntity(int id, String name, boolean is_selected) {
            this.id = id;
            this.name = name;
            this.is_selected = is_selected;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
