/*
 * Stores one student's record as a Sugar ORM row: the answers held as a single string, the student
 * number, a picture string, a Long school_idTable and a class id. Unlike ModelOpenStudent, which
 * holds answers as a List, this class holds them as one String, so any list must be turned into
 * text by the caller before it is set.
 */
package fenmebex.com.lad.Models;

import com.orm.SugarRecord;

public class ModelStudentData extends SugarRecord<ModelStudentData> {
    String answers;
    int student_number;
    String student_picture;
    /**
     * A boxed Long, so it is null when unset, unlike the int student_number, which defaults to 0.
     */
    Long school_idTable;

    public ModelStudentData() {

    }

    public ModelStudentData(String answers, int student_number, String student_picture, Long school_idTable, String class_id) {
        this.answers = answers;
        this.student_number = student_number;
        this.student_picture = student_picture;
        this.school_idTable = school_idTable;
        this.class_id = class_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    String class_id;

    public Long getSchool_idTable() {
        return school_idTable;
    }

    public void setSchool_idTable(Long school_idTable) {
        this.school_idTable = school_idTable;
    }

    public String getStudent_picture() {
        return student_picture;
    }

    public void setStudent_picture(String student_picture) {
        this.student_picture = student_picture;
    }

    public int getStudent_number() {
        return student_number;
    }

    public void setStudent_number(int student_number) {
        this.student_number = student_number;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answer) {
        this.answers = answer;
    }
}
