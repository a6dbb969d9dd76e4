/*
 * Wraps a single list of ModelQuestionAnswer, which the getter and setter pass by reference.
 */
package fenmebex.com.lad.Models;

import java.util.List;

public class Modelans {
    List<ModelQuestionAnswer> list;

    public List<ModelQuestionAnswer> getList() {
        return list;
    }

    public void setList(List<ModelQuestionAnswer> list) {
        this.list = list;
    }
}
