/*
 * Application subclass that lets Sugar ORM's SugarApp set itself up when the process starts.
 */
package fenmebex.com.lad.helper;

import com.orm.SugarApp;

public class MyApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarApp.getSugarContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
