/*
 * Describes one school by name, id, code, address, centre timing, visit date and status, all as
 * strings. Gson fills it from the annotated keys, and extending SugarRecord lets it be stored and
 * reloaded as an ORM row. The two- and five-argument constructors each set a subset of the fields.
 * visit_date and school_status arrive only through JSON or the setters.
 */
package fenmebex.com.lad.Models;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class ModelSchool extends SugarRecord<ModelSchool> {
    @SerializedName("school_name")
    String school_name;
    @SerializedName("school_id")
    String school_id;
    @SerializedName("school_code")
    String school_code;
    @SerializedName("school_address")
    String school_address;
    /**
     * The JSON key is the annotation string, spelled differently from the field name, so the
     * payload must use that exact key; renaming the field alone does not change what Gson reads.
     */
    @SerializedName("school_centre_tiiming")
    String school_centre_timing;
    @SerializedName("visit_date")
    String visit_date;
    /**
     * A String here, unlike the int school_status in ModelOpenSchool and ModelClose, so moving a
     * value between them needs an explicit parse.
     */
    @SerializedName("school_status")
    String school_status;

    public ModelSchool() {
    }

    /**
     * Sets only the name and address; every other field stays null.
     */
    public ModelSchool(String school_name, String school_address) {
        this.school_name = school_name;
        this.school_address = school_address;
    }

    public ModelSchool(String school_name, String school_id, String school_code, String school_address, String school_centre_timing) {
        this.school_name = school_name;
        this.school_id = school_id;
        this.school_code = school_code;
        this.school_address = school_address;
        this.school_centre_timing = school_centre_timing;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public String getSchool_address() {
        return school_address;
    }

    public void setSchool_address(String school_address) {
        this.school_address = school_address;
    }

    public String getSchool_centre_timing() {
        return school_centre_timing;
    }

    public void setSchool_centre_timing(String school_centre_timing) {
        this.school_centre_timing = school_centre_timing;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getSchool_status() {
        return school_status;
    }

    public void setSchool_status(String school_status) {
        this.school_status = school_status;
    }
}
