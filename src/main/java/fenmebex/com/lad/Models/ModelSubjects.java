/*
 * Plain holder of one subject's id, name and owning class id, with a no-argument constructor and
 * setters so it can be filled field by field.
 */
package fenmebex.com.lad.Models;

/**
 * One subject of a class, as DatabaseHandler stores it.
 */
public class ModelSubjects {
    /**
     * Ids are ints here, while ModelClasses keeps class_id as a String, so a class id taken from
     * that record must be parsed before it is compared with class_id_fk.
     */
    int subject_id;
    String subject_Name;
    int class_id_fk;

    public ModelSubjects(int subject_id, String subject_Name, int class_id_fk) {
        this.subject_id = subject_id;
        this.subject_Name = subject_Name;
        this.class_id_fk = class_id_fk;
    }

    public ModelSubjects() {
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_Name() {
        return subject_Name;
    }

    public void setSubject_Name(String subject_Name) {
        this.subject_Name = subject_Name;
    }

    public int getClass_id_fk() {
        return class_id_fk;
    }

    public void setClass_id_fk(int class_id_fk) {
        this.class_id_fk = class_id_fk;
    }
}
