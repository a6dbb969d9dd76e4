/*
 * Collects the values for one record about a school: its id and int status, position, capture
 * time, a picture string, app version, a device code and a return id. getDatetime/setDatetime and
 * getImage/setImage read and write capture_date and witness_picture, so the property names callers
 * use differ from the field names.
 */
package fenmebex.com.lad.Models;

public class ModelClose {
    String school_id;
    /**
     * An int, so it reads 0 if never set, while the boxed and String fields read null.
     */
    int school_status;
    Double longitude;
    Double latitude;
    String capture_date;
    String witness_picture;
    String version;
    String imei_code;

    public String getImei_code() {
        return imei_code;
    }

    public void setImei_code(String imei_code) {
        this.imei_code = imei_code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getReturn_id() {
        return return_id;
    }

    public void setReturn_id(Long return_id) {
        this.return_id = return_id;
    }

    /**
     * Declared between the accessors but an ordinary field; a boxed Long that stays null until
     * setReturn_id runs.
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

    /**
     * Named for a datetime but backed by capture_date; there is no separate datetime field.
     */
    public String getDatetime() {
        return capture_date;
    }

    public void setDatetime(String capture_date) {
        this.capture_date = capture_date;
    }

    /**
     * Backed by witness_picture, so the image and the witness picture are the same value here.
     */
    public String getImage() {
        return witness_picture;
    }

    public void setImage(String witness_picture) {
        this.witness_picture = witness_picture;
    }
}
