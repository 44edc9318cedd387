/*
 * Parses the growth-record label reply: a list of label groups, each with an id, a name, a count
 * and its child labels. Both levels are read-only and Serializable.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Growth record labels: groups of labels, each with its record count.
 */
public class ChengzhangBiaoqianModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int id;
        private String name;
        /**
         * The group has its own count, which is kept apart from the counts of its children.
         */
        private int count;
        /**
         * Child labels share the id, name and count shape of a group but have no children of their
         * own.
         */
        private List<ChildEntity> child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public List<ChildEntity> getChild() {
            return child;
        }

        /**
         * Static nested class, so a ChildEntity can be created without a ListEntity instance.
         */
        public static class ChildEntity implements Serializable {
            private int id;
            private String name;
            private int count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
