/*
 * Plain holder for one chapter: its id, its name, the two int ids it points to and an is_rtl flag
 * kept as text. Either build it fully through the five-argument constructor or start empty and
 * fill it with the setters.
 */
package fenmebex.com.lad.Models;

public class ModelChapter {
    int chapter_id;
    String chapter_name;
    int class_idFK;
    int subject_idFK;
    /**
     * A String rather than a boolean, so it is null until set and callers must compare its text
     * themselves.
     */
    String is_rtl;

    public ModelChapter(int chapter_id, String chapter_name, int class_idFK, int subject_idFK, String is_rtl) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.class_idFK = class_idFK;
        this.subject_idFK = subject_idFK;
        this.is_rtl = is_rtl;
    }

    /**
     * Leaves the three ints at 0 and both strings null until the setters run.
     */
    public ModelChapter() {

    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getClass_idFK() {
        return class_idFK;
    }

    public void setClass_idFK(int class_idFK) {
        this.class_idFK = class_idFK;
    }

    public int getSubject_idFK() {
        return subject_idFK;
    }

    public void setSubject_idFK(int subject_idFK) {
        this.subject_idFK = subject_idFK;
    }

    public String getIs_rtl() {
        return is_rtl;
    }

    public void setIs_rtl(String is_rtl) {
        this.is_rtl = is_rtl;
    }
}
