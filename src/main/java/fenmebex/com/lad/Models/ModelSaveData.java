package fenmebex.com.lad.Models;

import com.orm.SugarRecord;

/**
 * Sugar record of one saved visit waiting to be sent. data holds the visit as JSON and status is
 * "open", "close" or "not exist". Sugar names the school_id column SCHOOLID.
 */
public class ModelSaveData extends SugarRecord<ModelSaveData> {
    String school_id;
    String data;
    String status;

    public ModelSaveData() {
    }

    public ModelSaveData(String school_id, String data, String status) {
        this.school_id = school_id;
        this.data = data;
        this.status = status;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
