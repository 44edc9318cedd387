/*
 * Parses the studies menu reply. One studies object holds three lists: overall items, function
 * items and courses. Overall and function items carry a url, an icon and a color id, and each of
 * those can be changed after parsing; function items also have a count that can be changed.
 * Courses reuse CourseModel's entry type.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The studies menu: overall items (colligate), function items and the student's courses.
 */
public class StudieMenuModel implements Serializable {
    /**
     * The three lists sit inside this nested object, not at the top level of the reply.
     */
    private StudiesEntity studies;

    public StudiesEntity getStudies() {
        return studies;
    }

    public static class StudiesEntity implements Serializable {
        private List<ColligateEntity> colligate;
        private List<FunctionEntity> function;
        /**
         * Uses CourseModel.ListEntity, so a course here has the same id, name and is_selected
         * fields as one from the course list reply.
         */
        private List<CourseModel.ListEntity> course;

        public List<ColligateEntity> getColligate() {
            return colligate;
        }

        public List<FunctionEntity> getFunction() {
            return function;
        }

        public List<CourseModel.ListEntity> getCourse() {
            return course;
        }

        /**
         * An overall menu item: an id, a name and a url, all read-only after parsing.
         */
        public static class ColligateEntity implements Serializable {
            private int item_id;
            private String item_name;
            private String url;
            private String icon;
            /**
             * An int id, not a color value; it has a setter, so it can be assigned after parsing.
             */
            private int color_id;

            public int getItem_id() {
                return item_id;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * The icon can be replaced after parsing; only the icon and color_id have setters in
             * this class.
             */
            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getColor_id() {
                return color_id;
            }

            public void setColor_id(int color_id) {
                this.color_id = color_id;
            }
        }

        /**
         * A function menu item: like an overall item, plus a count.
         */
        public static class FunctionEntity implements Serializable {
            private int function_id;
            private String function_name;
            private String url;
            /**
             * The only numeric field of a function item besides its ids; setCount can overwrite
             * the parsed value.
             */
            private int count;
            private String icon;
            private int color_id;

            public int getFunction_id() {
                return function_id;
            }

            public String getFunction_name() {
                return function_name;
            }

            public String getUrl() {
                return url;
            }

            public int getCount() {
                return count;
            }

            /**
             * Overwrites the parsed count with any int; nothing checks the range.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * As on ColligateEntity, the icon and color id can be reassigned while the id, name
             * and url stay fixed.
             */
            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getColor_id() {
                return color_id;
            }

            public void setColor_id(int color_id) {
                this.color_id = color_id;
            }
        }
    }
}
