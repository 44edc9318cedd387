/*
 * Parses the list of micro lessons for a question; each has a uuid and a title.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Micro lessons (weike) of a question.
 */
public class LianXiWeiKeModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        /**
         * Read-only, like the title; neither field has a setter.
         */
        private String uuid;
        private String title;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }
    }
}
