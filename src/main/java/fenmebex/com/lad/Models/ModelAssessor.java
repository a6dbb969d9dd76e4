/*
 * Carries one assessor's mea_name, which Gson fills from the JSON key named in the annotation.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;

public class ModelAssessor {
    @SerializedName("mea_name")
    String mea_name;

    public String getMea_name() {
        return mea_name;
    }

    public void setMea_name(String mea_name) {
        this.mea_name = mea_name;
    }
}
