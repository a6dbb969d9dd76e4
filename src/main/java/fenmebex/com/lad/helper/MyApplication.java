package fenmebex.com.lad.helper;

import android.app.Application;

import com.orm.SugarApp;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetches the Sugar ORM context at startup without keeping the result.
        SugarApp.getSugarContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
