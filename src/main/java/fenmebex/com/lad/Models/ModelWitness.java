/*
 * Gathers a witness's name, father's name, contact number, address and picture together with the
 * school id, int status, position, capture date, version, device code and return id. Several
 * accessors use names that differ from their fields: getDatetime for capture_date, getImage for
 * witness_picture and getWitness_contact_number for witness_contact_no. It carries the same
 * school, position, version, device and return-id fields as ModelClose and adds the four witness
 * text fields.
 */
package fenmebex.com.lad.Models;

public class ModelWitness {

    String witness_name;
    String witness_father_name;
    String witness_contact_no;
    String witness_address;
    String capture_date;
    String witness_picture;
    String school_id;
    /**
     * An int, so it reads 0 until setSchool_status runs, while the Double, Long and String fields
     * start null instead.
     */
    int school_status;
    Double longitude;
    Double latitude;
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
     * Declared between the accessors but an ordinary field; it stays null until setReturn_id runs.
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

    public String getDatetime() {
        return capture_date;
    }

    public void setDatetime(String capture_date) {
        this.capture_date = capture_date;
    }

    public String getImage() {
        return witness_picture;
    }

    public void setImage(String witness_picture) {
        this.witness_picture = witness_picture;
    }


    public String getWitness_name() {
        return witness_name;
    }

    public void setWitness_name(String witness_name) {
        this.witness_name = witness_name;
    }

    public String getWitness_father_name() {
        return witness_father_name;
    }

    public void setWitness_father_name(String witness_father_name) {
        this.witness_father_name = witness_father_name;
    }

    /**
     * Reads witness_contact_no: the property name ends in number while the field ends in no, so
     * any code that maps fields by name sees witness_contact_no.
     */
    public String getWitness_contact_number() {
        return witness_contact_no;
    }

    public void setWitness_contact_number(String witness_contact_no) {
        this.witness_contact_no = witness_contact_no;
    }

    public String getWitness_address() {
        return witness_address;
    }

    public void setWitness_address(String witness_address) {
        this.witness_address = witness_address;
    }

}
