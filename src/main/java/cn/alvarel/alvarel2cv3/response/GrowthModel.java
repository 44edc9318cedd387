/*
 * Parses the growth-record list reply: each entry carries its content, label name, author and
 * creation time, all read-only.
 */
package cn.alvarel.alvarel2cv3.response;

import java.util.List;

/**
 * Growth records (micro_blog_new/list), newest first.
 */
public class GrowthModel {
    /**
     * The reply is newest first, so index 0 holds the most recent record.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String content;
        private String label_name;
        private String author;
        /**
         * Held as a long so that large time values do not overflow.
         */
        private long create_time;

        public String getContent() {
            return content;
        }

        public String getLabel_name() {
            return label_name;
        }

        public String getAuthor() {
            return author;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
