/*
 * Describes one student's entry: a list of ModelQuestionAnswer, an int student number, a picture
 * string and a class id. It is built either all at once or empty and then filled through the
 * setters.
 */
package fenmebex.com.lad.Models;

import java.util.List;

public class ModelOpenStudent {
    /**
     * The answers list is kept by reference, so edits the caller makes afterwards are seen through
     * getAnswers.
     */
    public ModelOpenStudent(List<ModelQuestionAnswer> answers, int student_number, String student_picture, String class_id) {
        this.answers = answers;
        this.student_number = student_number;
        this.student_picture = student_picture;
        this.class_id = class_id;
    }

    public ModelOpenStudent() {

    }

    List<ModelQuestionAnswer> answers;
    /**
     * An int, so an instance built empty reports 0.
     */
    int student_number;
    String student_picture;
    String class_id;

    public List<ModelQuestionAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<ModelQuestionAnswer> answers) {
        this.answers = answers;
    }

    public int getStudent_number() {
        return student_number;
    }

    public void setStudent_number(int student_number) {
        this.student_number = student_number;
    }

    public String getStudent_picture() {
        return student_picture;
    }

    public void setStudent_picture(String student_picture) {
        this.student_picture = student_picture;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
