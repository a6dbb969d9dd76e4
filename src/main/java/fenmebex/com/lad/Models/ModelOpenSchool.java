/*
 * Holds the same school-level values as ModelOpenData without the student list or return id,
 * adding a Long id with its own accessors alongside the two count strings. The seven-argument
 * constructor sets school, status, position, version, device code and capture date. id and the
 * counts stay null until their setters run.
 */
package fenmebex.com.lad.Models;

public class ModelOpenSchool {

    /**
     * Empty constructor for code that fills the object field by field; school_status stays 0.
     */
    public ModelOpenSchool() {
    }
    String total_enrollment;
    String present_learners;

    public String getTotal_enrollment() {
        return total_enrollment;
    }

    public void setTotal_enrollment(String total_enrollment) {
        this.total_enrollment = total_enrollment;
    }

    public String getPresent_learners() {
        return present_learners;
    }

    public void setPresent_learners(String present_learners) {
        this.present_learners = present_learners;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /**
     * A plain field: this class does not extend SugarRecord, so nothing here assigns it unless
     * setId is called.
     */
    Long id;
    String school_id;
    int school_status;
    Double longitude;
    Double latitude;
    String capture_date;
    String version;
    String imei_code;


    public String getCapture_date() {
        return capture_date;
    }

    public void setCapture_date(String capture_date) {
        this.capture_date = capture_date;
    }

    /**
     * Arguments run version, imei_code, capture_date, unlike the field order, so match this
     * signature when calling positionally.
     */
    public ModelOpenSchool(String school_id, int school_status, Double longitude, Double latitude, String version, String imei_code, String capture_date) {
        this.school_id = school_id;
        this.school_status = school_status;
        this.longitude = longitude;
        this.latitude = latitude;
        this.version = version;
        this.imei_code = imei_code;
        this.capture_date = capture_date;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public int getSchool_status() {
        return school_status;
    }

    public void setSchool_status(int school_status) {
        this.school_status = school_status;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImei_code() {
        return imei_code;
    }

    public void setImei_code(String imei_code) {
        this.imei_code = imei_code;
    }

}
