/*
 * Parses the school information reply, which is a list of activity categories. Each category has
 * an id, a type, a name and a selected flag, and the whole list can be replaced through the
 * setter.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * School information: the activity categories.
 */
public class SchoolInfoModel implements Serializable {
    private List<ActivityCategoryEntity> activity_category;

    public List<ActivityCategoryEntity> getActivity_category() {
        return activity_category;
    }

    /**
     * Replaces the parsed list, for example with categories built through the constructor below.
     */
    public void setActivity_category(List<ActivityCategoryEntity> activity_category) {
        this.activity_category = activity_category;
    }

    /**
     * Has no getters, so code outside this class cannot read its fields.
     */
    public static class ActivityCategoryEntity implements Serializable {
        private int id;
        private int type;
        private String name;
        /**
         * In code, this flag is set only through the constructor.
         */
        private boolean is_selected;

        /**
         * Builds a category in code; the arguments go in field order, with the two ints first.
         */
        public ActivityCategoryEntity(int id, int type, String name, boolean is_selected) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.is_selected = is_selected;
        }
    }
}
