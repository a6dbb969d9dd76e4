package fenmebex.com.lad.Models;

/**
 * One answer of a student: the question's id and the chosen letter.
 */
public class ModelQuestionAnswer {
    String question_id;
    String answer;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
