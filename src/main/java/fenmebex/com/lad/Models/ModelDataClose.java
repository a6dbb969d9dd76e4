package fenmebex.com.lad.Models;

/**
 * Upload envelope: Gson writes it as {"data": {...}} around one ModelClose.
 */
public class ModelDataClose {
    ModelClose data;

    public void setData(ModelClose data) {
        this.data = data;
    }
}
