package fenmebex.com.lad.Models;

/**
 * Upload envelope: Gson writes it as {"data": {...}} around one ModelOpenData.
 */
public class ModelDataStudent {
    ModelOpenData data;

    public void setData(ModelOpenData data) {
        this.data = data;
    }
}
