/*
 * Holds the tab modules; each ListEntity is an id and a name, built through its constructor.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * Modules shown as tabs.
 */
public class ModuleModel implements Serializable {

    public static class ListEntity implements Serializable {
        private int id;
        private String name;

        /**
         * The only way to set these two fields, since the class has no setters.
         */
        public ListEntity(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
