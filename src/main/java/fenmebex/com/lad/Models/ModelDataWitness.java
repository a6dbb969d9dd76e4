package fenmebex.com.lad.Models;

/**
 * Upload envelope: Gson writes it as {"data": {...}} around one ModelWitness.
 */
public class ModelDataWitness {
    ModelWitness data;

    public void setData(ModelWitness data) {
        this.data = data;
    }
}
