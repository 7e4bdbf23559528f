package app;

import android.app.Application;

public class BaseApplication extends Application {
}
