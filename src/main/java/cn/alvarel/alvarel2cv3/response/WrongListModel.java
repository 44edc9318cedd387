/*
 * Parses one page of the error book: a list of lessons, each with its title, creation time, error
 * and question counts and lesson id, plus a last_id for paging.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the error book; last_id -1 means no more pages.
 */
public class WrongListModel implements Serializable {
    private List<ListBean> list;
    /**
     * A value of -1 marks the last page; any other value is the id that follows this page.
     */
    private int last_id;

    public List<ListBean> getList() {
        return list;
    }

    public int getLast_id() {
        return last_id;
    }

    public static class ListBean implements Serializable {
        private String title;
        private long create_time;
        /**
         * The error_count and question_count fields are separate totals for one lesson, for
         * example 3 errors out of 10 questions.
         */
        private int error_count;
        private int question_count;
        /**
         * An int id for the lesson; it is the only id that an entry carries.
         */
        private int lesson_id;

        public String getTitle() {
            return title;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getError_count() {
            return error_count;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public int getLesson_id() {
            return lesson_id;
        }
    }
}
