/*
 * Gson target for a summary object: an id and a name under the mea_ keys plus visited-days and
 * visited-schools values, each annotation naming its JSON key. All four are strings, so any
 * numeric value must be parsed before arithmetic.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;

public class Modelsummary {

    @SerializedName("mea_id")
    String mea_id;
    @SerializedName("mea_name")
    String mea_name;
    /**
     * A key missing from the JSON leaves this field null, so check for null before parsing.
     */
    @SerializedName("visited_days")
    String visited_days;
    @SerializedName("visited_schools")
    String visited_schools;

    public String getMea_id() {
        return mea_id;
    }

    public void setMea_id(String mea_id) {
        this.mea_id = mea_id;
    }

    public String getMea_name() {
        return mea_name;
    }

    public void setMea_name(String mea_name) {
        this.mea_name = mea_name;
    }

    public String getVisited_days() {
        return visited_days;
    }

    public void setVisited_days(String visited_days) {
        this.visited_days = visited_days;
    }

    public String getVisited_schools() {
        return visited_schools;
    }

    public void setVisited_schools(String visited_schools) {
        this.visited_schools = visited_schools;
    }
}
