/*
 * Gson target for a data object, split by the annotated keys into an assessor, a list of schools
 * and a summary. Any key missing from the JSON leaves its field null.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelData {
    @SerializedName("assessor")
    ModelAssessor assessor;
    /**
     * The list is returned and replaced as the same reference, not copied.
     */
    @SerializedName("schools")
    List<ModelSchool> schools;
    @SerializedName("summary")
    Modelsummary summary;

    public Modelsummary getSummary() {
        return summary;
    }

    public void setSummary(Modelsummary summary) {
        this.summary = summary;
    }

    public List<ModelSchool> getSchools() {
        return schools;
    }

    public void setSchools(List<ModelSchool> schools) {
        this.schools = schools;
    }

    public ModelAssessor getAssessor() {
        return assessor;
    }

    public void setAssessor(ModelAssessor assessor) {
        this.assessor = assessor;
    }
}
