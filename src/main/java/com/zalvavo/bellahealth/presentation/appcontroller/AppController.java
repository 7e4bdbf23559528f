/*
 * Application subclass that, on process start, records itself in a static field, registers a
 * process-lifecycle observer and runs app-wide initialisation. It then starts the SDK in a fixed
 * order: build the init properties, set up analytics and a crash handler, and validate the account
 * and app IDs. After that it either fails, begins a first-time initialisation, or reports success
 * at once when the SDK is already initialised. Static fields hold process-wide state, such as the
 * organisation config response, the booking result and flags. The session ID is fixed once per
 * class load, and the base context is wrapped by LocaleWrapper.
 */
package com.zalvavo.bellahealth.presentation.appcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.AnalyticsHolder;

import app.BaseApplication;
import app.InitCallback;

import bootstrap.SdkInitializer;
import bootstrap.VersionCallback;

import callback.InitListener;

import chat.LivePersonManager;
import chat.LpInitCallback;

import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import components.SdkComponents;

import config.SdkConfig;

import crash.CrashHandler;

import environment.EnvironmentDetails;

import init.InitProperties;

import locale.LocaleWrapper;

import logging.Logger;

import messaging.MessagingClient;
import messaging.MessagingEngine;

import monitoring.LpReporter;

import org.jetbrains.annotations.NotNull;

import sdk.ActionPayload;
import sdk.ActionType;
import sdk.ConfigStore;
import sdk.LpSdk;
import sdk.LpVersion;
import sdk.SdkAction;

import startup.Initializer;

import util.Hashing;

import java.util.Objects;
import java.util.UUID;

public final class AppController extends BaseApplication {
    /**
     * Set in onCreate, so it is null until the Application has been created; anything that reads
     * it earlier sees null.
     */
    public static AppController instance;
    public static boolean initialized;

    // Observer registered on the process lifecycle
    public DefaultLifecycleObserver lifecycleHandler = new DefaultLifecycleObserver() {
    };
    public static GetOrganizationCodeResp organizationCodeResp;
    /**
     * Assigned only in the static initialiser, so it stays fixed for as long as the class is
     * loaded.
     */
    public static final String sessionId;
    public static BookingSuccessResponse bookingSuccessResponse;
    public static boolean isPretestV2;
    public static boolean isTimerStarted;

    public static final AppController EMPTY_INSTANCE = null;

    /**
     * Overwrites the shared response seen by every reader; the value is also logged at error level
     * through its string form.
     */
    public static final void setConfigResp(@NotNull GetOrganizationCodeResp data) {
        organizationCodeResp = data;
        Log.e("setConfigResp data>>", String.valueOf(data));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so code run by the later steps can already reach the instance.
        instance = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleHandler);

        Initializer.init(this);

        SdkConfig sdkConfig = new SdkConfig("<EVDEDEX_APP_INSTALLATION_ID>", 1);
        InitProperties initProperties = new InitProperties("<EVDEDEX_ACCOUNT_ID>", "<EVDEDEX_APP_ID>",
                new InitCallback());
        // The SDK config is attached to the properties before they are read below.
        initProperties.config = sdkConfig;

        // EvdeDex SDK initialization
        String previousBrandId = LivePersonManager.brandId;
        LpVersion version = LpVersion.VERSION_2;
        Context analyticsContext = getApplicationContext();
        MessagingEngine engine = MessagingEngine.getInstance();
        String accountId = initProperties.accountId;
        String appId = initProperties.appId;
        // The engine's client is created only when absent, so a repeated start reuses the existing
        // client.
        if (engine.client == null) {
            engine.client = new MessagingClient();
        }
        Objects.requireNonNull(engine.client);
        AnalyticsHolder.instance.initAnalyticsService(analyticsContext, accountId, appId);
        // The start time is taken before logging and handler setup, so durations reported later
        // include those steps.
        long startTime = System.currentTimeMillis();
        Context applicationContext = getApplicationContext();
        Logger logger = Logger.INSTANCE;
        logger.info("EvdeDex", "=== Initializing EvdeDex SDK ===", null);
        logger.debug("EvdeDex",
                EnvironmentDetails.format(applicationContext, "EvdeDex Environment Details", initProperties.appId));
        Thread thread = Thread.currentThread();
        // The current handler is captured before it is replaced, so CrashHandler can be built
        // around it.
        Thread.UncaughtExceptionHandler previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        synchronized ("SDKUncaughtExceptionHandler") {
            // The crash handler is created only once; if an instance already exists, it is reused
            // and the handler captured above is ignored.
            if (CrashHandler.instance == null) {
                CrashHandler.instance = new CrashHandler(previousHandler);
            }
        }
        // Installed on the current thread only, which is the thread running onCreate.
        thread.setUncaughtExceptionHandler(CrashHandler.instance);
        InitListener listener = (InitListener) initProperties.callback;
        // The original listener is kept in a local variable, and the properties' callback is
        // replaced with a wrapper built from the properties, version, start time, listener and
        // context.
        initProperties.callback = new LpInitCallback(initProperties, version, startTime, listener, applicationContext);
        // Both IDs must be non-null and non-zero-length; TextUtils.isEmpty treats either case as
        // empty.
        boolean hasRequiredProperties = !TextUtils.isEmpty(initProperties.accountId)
                && !TextUtils.isEmpty(initProperties.appId);
        // With invalid IDs the listener is notified if present, the error is logged and the
        // failure is reported, and no initialisation is attempted.
        if (!hasRequiredProperties) {
            if (listener != null) {
                listener.onInitFailed(new Exception("InitEvdeDexProperties not valid or missing parameters."));
            }
            logger.error("EvdeDex", "Invalid InitEvdeDexProperties!", null);
            LivePersonManager.reporter.report(version, startTime,
                    "InitEvdeDexProperties not valid or missing parameters.");
        } else if (!LivePersonManager.isInitialized()) {
            // First-time path: the account ID becomes the brand ID, which is copied into the
            // config store only when it is non-null and non-empty.
            LivePersonManager.brandId = initProperties.accountId;
            SdkInitializer sdkInitializer = SdkInitializer.getInstance();
            logger.info("EvdeDex", "Getting SDK Version Name", null);
            LpReporter reporter = LivePersonManager.reporter;
            String brandId = LivePersonManager.brandId;
            Objects.requireNonNull(reporter);
            SdkComponents components = LpSdk.Holder.components;
            ConfigStore store = components.store;
            Objects.requireNonNull(store);
            if (brandId != null && brandId.length() > 0) {
                store.accountId = brandId;
            }
            // The SDK version is written into the store through a dispatched action before
            // SdkInitializer starts, and the same version string goes into the VersionCallback.
            components.store.dispatch(
                    new SdkAction(ActionType.GET_SDK_VERSION, new ActionPayload("lp_sdk_version", "5.7.1")));
            sdkInitializer.init(applicationContext, new VersionCallback(initProperties, "5.7.1"));
        } else {
            // Already initialised: report with no error message and notify the listener right
            // away.
            LivePersonManager.reporter.report(version, startTime, null);
            listener.onInitSucceed();
        }
    }

    @Override
    public void attachBaseContext(@NotNull Context base) {
        // The base context is replaced with LocaleWrapper's wrapped context before the Application
        // uses it.
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    static {
        // Runs once when the class loads, before onCreate; only the hash of the random UUID is
        // kept.
        String uuid = UUID.randomUUID().toString();
        sessionId = Hashing.hash(uuid);
    }
}
