/*
 * Parses the self-marking questions of an exercise. Each question carries its number, uuid, title,
 * parse and weike strings, three flags with setters, and a list of children. Each child has its
 * own number, title, parse, weike, uuid and answer, plus an is_right mark. The flags and marks can
 * change after parsing, and the child list can be replaced.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Self-marking questions of an exercise.
 */
public class LianXiZiPiModel implements Serializable {
    private List<QuestionEntity> question;

    public List<QuestionEntity> getQuestion() {
        return question;
    }

    public static class QuestionEntity implements Serializable {
        private String number;
        private String uuid;
        private String title;
        private String parse;
        private String weike;
        /**
         * These three flags have setters, so they can be changed after parsing; a fresh object
         * starts with all three false.
         */
        private boolean is_expand;
        private boolean is_finish;
        private boolean is_selected;
        /**
         * Begins as an empty ArrayList, so a QuestionEntity built in code returns a list from
         * getChild that children can be added to straight away.
         */
        private List<ChildEntity> child = new ArrayList<>();

        public List<ChildEntity> getChild() {
            return child;
        }

        /**
         * Replaces the list reference itself; the old list is not copied into the new one.
         */
        public void setChild(List<ChildEntity> child) {
            this.child = child;
        }

        public String getNumber() {
            return number;
        }

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getParse() {
            return parse;
        }

        public String getWeike() {
            return weike;
        }

        /**
         * Named after the field, not isExpand, so code that looks up bean-style boolean getters by
         * name will not find this one.
         */
        public boolean is_expand() {
            return is_expand;
        }

        public void setIs_expand(boolean is_expand) {
            this.is_expand = is_expand;
        }

        public boolean is_finish() {
            return is_finish;
        }

        public void setIs_finish(boolean is_finish) {
            this.is_finish = is_finish;
        }

        public boolean is_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }

        /**
         * Static nested class, so children can be built and filled through their setters without
         * any parent QuestionEntity.
         */
        public static class ChildEntity implements Serializable {
            /**
             * A String, not a number, so comparing two numbers compares text, and "10" sorts
             * before "2".
             */
            private String number;
            private String title;
            private String parse;
            private String weike;
            private String uuid;
            private String answer;
            /** 0 not marked, 3 right, 1 wrong. */
            private int is_right;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setParse(String parse) {
                this.parse = parse;
            }

            public String getWeike() {
                return weike;
            }

            public void setWeike(String weike) {
                this.weike = weike;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            /**
             * Returns the raw mark from the field comment above: 0, 1 or 3, and never a boolean.
             */
            public int is_right() {
                return is_right;
            }

            /**
             * Any int is accepted; only 0, 1 and 3 carry the meanings listed on the field.
             */
            public void setIs_right(int is_right) {
                this.is_right = is_right;
            }
        }
    }
}
