package app;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextProvider.setContext(this);
    }
}
