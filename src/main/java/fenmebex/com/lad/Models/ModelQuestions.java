/*
 * Describes one question with its statement, four options a to d, an optional image and its
 * subject, chapter, type and class ids. Gson fills it from JSON through the annotated keys.
 * Because it extends SugarRecord, the same object can be saved and read back as a Sugar ORM row.
 * Two constructors build it by hand: the short one omits subject_id and chapter_id_fk, the long
 * one sets them, and neither sets image.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class ModelQuestions extends SugarRecord<ModelQuestions> {
    @SerializedName("question_id")
    String question_id;
    @SerializedName("image")
    String image;
    @SerializedName("statement")
    String statement;
    @SerializedName("option_a")
    String option_a;
    @SerializedName("option_b")
    String option_b;
    @SerializedName("option_c")
    String option_c;
    @SerializedName("option_d")
    String option_d;
    /**
     * The JSON key "subject" lands in subject_name, so a payload using subject_name as its key
     * would not fill this field.
     */
    @SerializedName("subject")
    String subject_name;
    @SerializedName("subject_id")
    String subject_id;
    @SerializedName("question_type")
    String question_type;
    /**
     * The JSON key "chapter_id" lands in chapter_id_fk; changing the annotation string changes
     * which key is read.
     */
    @SerializedName("chapter_id")
    String chapter_id_fk;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    /**
     * Has no annotation, so Gson reads the key class_id, matching the field name; getClass_id and
     * getClass_name both return this same field.
     */
    String class_id;

    /**
     * The no-argument constructor lets reflection-based code create an empty instance and then
     * assign the fields.
     */
    public ModelQuestions() {
    }

    /**
     * Leaves image, subject_id and chapter_id_fk null; use the eleven-argument form when the
     * subject and chapter ids are known.
     */
    public ModelQuestions(String question_id, String statement, String option_a, String option_b, String option_c, String option_d, String subject_name, String question_type, String class_id) {
        this.question_id = question_id;
        this.statement = statement;
        this.option_a = option_a;
        this.option_b = option_b;
        this.option_c = option_c;
        this.option_d = option_d;
        this.subject_name = subject_name;
        this.question_type = question_type;
        this.class_id = class_id;
    }
    /**
     * Same as the nine-argument form plus subject_id and chapter_id_fk, taken in that order as the
     * last two arguments; image still stays null.
     */
    public ModelQuestions(String question_id, String statement, String option_a, String option_b, String option_c, String option_d, String subject_name, String question_type, String class_id,String subject_id,String chapter_id_fk) {
        this.question_id = question_id;
        this.statement = statement;
        this.option_a = option_a;
        this.option_b = option_b;
        this.option_c = option_c;
        this.option_d = option_d;
        this.subject_name = subject_name;
        this.question_type = question_type;
        this.class_id = class_id;
        this.subject_id=subject_id;
        this.chapter_id_fk=chapter_id_fk;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getStatement() {
        return statement;
    }

    public String getOption_a() {
        return option_a;
    }

    public String getOption_b() {
        return option_b;
    }

    public String getOption_c() {
        return option_c;
    }

    public String getOption_d() {
        return option_d;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setOption_a(String option_a) {
        this.option_a = option_a;
    }

    public void setOption_b(String option_b) {
        this.option_b = option_b;
    }

    public void setOption_c(String option_c) {
        this.option_c = option_c;
    }

    public void setOption_d(String option_d) {
        this.option_d = option_d;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    /**
     * Reads class_id, so it returns the id rather than a separate name, and setClass_name writes
     * the same field as setClass_id.
     */
    public String getClass_name() {
        return class_id;
    }

    public void setClass_name(String class_id) {
        this.class_id = class_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getChapter_id_fk() {
        return chapter_id_fk;
    }

    public void setChapter_id_fk(String chapter_id_fk) {
        this.chapter_id_fk = chapter_id_fk;
    }
}
