package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Sugar record of one class. Gson fills it from the classes array of SchoolResponse.
 */
public class ModelClasses extends SugarRecord<ModelClasses> {
    @SerializedName("class_name")
    String class_name;
    @SerializedName("class_id")
    String class_id;

    public ModelClasses() {
    }

    public ModelClasses(String class_name, String class_id) {
        this.class_name = class_name;
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_id() {
        return class_id;
    }
}
