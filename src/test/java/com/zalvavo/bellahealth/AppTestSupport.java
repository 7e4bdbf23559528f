/*
 * Base class of the Robolectric tests. Before each test it makes sure the replacement server
 * answers at the app's API base URL, and after each test it takes the launched MainActivity down
 * through its lifecycle. The controller field holds the only live activity, because launch and
 * launchAndLoadSplash end the previous one first. The static helpers drive the main looper, reach
 * the navigation controller, sign a user in on the server and fill the shared preferences the app
 * reads.
 */
package com.zalvavo.bellahealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.splash.SplashFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import domain.ResendOtpRequests;
import domain.VerifyOtpRequests;
import prefs.AppPreferences;
import stubserver.OtpService;
import stubserver.ReplacementServer;

/** Starts the replacement server and the app as MainActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * The activity launched last, or null once end has run.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        ReplacementServer.ensureStarted(BuildConfig.API_BASE_URL);
    }

    /** Ends the launched activity (pause, stop, destroy), so no screen and no late answer outlives its test. */
    @After
    public void end() {
        if (controller == null) {
            return;
        }
        // The state is read once before any step. An activity that only reached CREATED is just
        // destroyed, while a resumed one is paused, stopped and destroyed in that order.
        Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        if (state.isAtLeast(Lifecycle.State.CREATED)) {
            controller.destroy();
        }
        // Cleared so that a second call does nothing.
        controller = null;
    }

    protected MainActivity launch() {
        end();
        // setup runs create, start and resume, and visible attaches the window so views lay out
        // and take clicks. The idle then runs the work posted during startup.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Launches the app and waits until the splash has loaded the user's state (it may have routed on by then). */
    protected SplashFragment launchAndLoadSplash() {
        end();
        // The activity is only created, so the listener can be registered on the nav host's child
        // fragments before start creates the splash screen. The false flag limits it to direct
        // children, and the one-slot array lets the callback hand the fragment out.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        SplashFragment[] splash = new SplashFragment[1];
        controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager()
                .registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle state) {
                        if (fragment instanceof SplashFragment) {
                            splash[0] = (SplashFragment) fragment;
                        }
                    }
                }, false);
        controller.start().resume().visible();
        waitUntil(() -> splash[0].getViewModel().eventLiveData.getValue() != null);
        return splash[0];
    }

    protected NavController navController() {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's background calls finish). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 seconds of real time. Each pass advances the looper clock by 20 ms and
        // runs what fell due, while background threads get real time between passes to answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Signs a new user in on the server with an emailed code and stores its record, as the sign-up does. */
    protected static void signInWithRecord(Map<String, Object> record) throws Exception {
        // The anonymous sign-in only provides an ID token for the Authorization header of the code
        // requests.
        await(FirebaseAuth.getInstance().signInAnonymously());
        // A fresh random address keeps its codes apart from those of other tests, so the first
        // code recorded for it is the one sent here.
        String email = UUID.randomUUID() + "@example.com";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken());
        new ResendOtpRequests().run(new ResendOtpRequests.Params(email, "", headers));
        Object token = new VerifyOtpRequests().run(new VerifyOtpRequests.Params(email, "",
                OtpService.codesSentTo(email).get(0), headers)).getData();
        // The custom token returned by verification signs in a user that replaces the anonymous
        // one.
        await(FirebaseAuth.getInstance().signInWithCustomToken((String) token));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Merged, so fields already in the user's document are kept.
        await(FirebaseFirestore.getInstance().collection("users").document(uid).set(record, SetOptions.merge()));
    }

    /** The preferences of a signed-up user of the organisation [code] whose welcome window is open. */
    protected static void storeSignedUpUser(String code) {
        prefs().putString("USER_BRAND_CODE", code);
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        prefs().putString("USER_EMAIL_ID", "ann@example.com");
        prefs().putBoolean("is_demographic_filled", true);
        // The welcome window ends one hour (3600_000 ms) from now.
        prefs().putLong("WELCOME_END_TIME", System.currentTimeMillis() + 3600_000L);
    }

    protected static <T> T await(Task<T> task) {
        // getResult throws when the task failed, so a failed call surfaces in the test.
        waitUntil(task::isComplete);
        return task.getResult();
    }

    protected static AppPreferences prefs() {
        // The app's own shared preferences instance, so what a test writes is what the app reads.
        return AppPreferences.sharedInstance;
    }
}
