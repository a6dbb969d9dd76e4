/*
 * Bundles the values gathered for one school together with its students: school id and status,
 * position, version, device code, capture date, a list of ModelOpenStudent and a return id, plus
 * enrollment and present-learner counts held as strings. The nine-argument constructor fills
 * everything except the two count strings, which need their setters afterwards. The no-argument
 * constructor leaves every reference field null and school_status at 0.
 */
package fenmebex.com.lad.Models;

import java.util.List;

public class ModelOpenData {
    /**
     * Counts are kept as String, not int, so any parsing or checking happens in the caller.
     */
    String total_enrollment;
    String present_learners;

    public ModelOpenData() {

    }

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

    String school_id;
    int school_status;
    Double longitude;
    Double latitude;
    String capture_date;
    String version;
    /**
     * The parameters run version, imei_code, capture_date, which differs from the field
     * declaration order, so positional calls must follow this signature. students is stored as the
     * caller's own list, so later changes to that list show here.
     */
    public ModelOpenData(String school_id, int school_status, Double longitude, Double latitude, String version, String imei_code, String capture_date, List<ModelOpenStudent> students, Long return_id) {
        this.school_id = school_id;
        this.school_status = school_status;
        this.longitude = longitude;
        this.latitude = latitude;
        this.version = version;
        this.imei_code = imei_code;
        this.capture_date = capture_date;
        this.students = students;
        this.return_id = return_id;
    }

    String imei_code;
    List<ModelOpenStudent> students;
    /**
     * Boxed Long, set only through the constructor or setReturn_id and null otherwise.
     */
    Long return_id;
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

    public String getCapture_date() {
        return capture_date;
    }

    public void setCapture_date(String capture_date) {
        this.capture_date = capture_date;
    }

    public List<ModelOpenStudent> getStudents() {
        return students;
    }

    public void setStudents(List<ModelOpenStudent> students) {
        this.students = students;
    }

    public Long getReturn_id() {
        return return_id;
    }

    public void setReturn_id(Long return_id) {
        this.return_id = return_id;
    }
}
