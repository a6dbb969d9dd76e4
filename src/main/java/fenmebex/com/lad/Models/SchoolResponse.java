/*
 * Gson target for a server reply: an error flag and msg, then optional payloads of schools,
 * classes, questions, a data block, an is_registered int and a remove_able string. A caller reads
 * the fields its reply carries, and any key absent from the JSON leaves its field at the Java
 * default.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("msg")
    private String msg;

    public List<ModelSchool> getSchools() {
        return schools;
    }

    public void setSchools(List<ModelSchool> schools) {
        this.schools = schools;
    }

    @SerializedName("schools")
    private List<ModelSchool> schools;

    public List<ModelClasses> getClasses() {
        return classes;
    }

    /**
     * Has no matching setter, unlike schools and classes.
     */
    public List<ModelQuestions> getQuestions() {
        return questions;
    }

    public void setClasses(List<ModelClasses> classes) {
        this.classes = classes;
    }

    /**
     * When the key is absent Gson leaves this at 0, so a missing value cannot be told apart from
     * an explicit 0.
     */
    @SerializedName("is_registered")
    private int is_registered;
    @SerializedName("classes")
    private List<ModelClasses> classes;

    @SerializedName("data")
    private ModelData data;

    public int getIs_registered() {
        return is_registered;
    }

    public void setIs_registered(int is_registered) {
        this.is_registered = is_registered;
    }

    public ModelData getData() {
        return data;
    }

    public void setData(ModelData data) {
        this.data = data;
    }

    @SerializedName("questions")
    private List<ModelQuestions> questions;

    public String getRemove_able() {
        return remove_able;
    }

    public void setRemove_able(String remove_able) {
        this.remove_able = remove_able;
    }

    @SerializedName("remove_able")
    private String remove_able;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Reads false when error is missing from the JSON, so a reply without the key reads as no
     * error.
     */
    public boolean isError() {

        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }


}
