/*
 * Abstract base activity: subclasses must implement onPermissionsGranted for a request code, and
 * onCreate gives each instance a fresh SparseIntArray.
 */
package fenmebex.com.lad.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

abstract public class BaseClass extends AppCompatActivity {

    private SparseIntArray mErrorString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorString = new SparseIntArray();
    }


    public abstract void onPermissionsGranted(int requestCode);


}
