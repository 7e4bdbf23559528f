/*
 * Decides where the splash goes. initialize() first publishes whether a user with an email is
 * signed in; only then does it fetch the user's Firestore record and, when it exists, the
 * organisation config for the saved brand code, on a background thread. The outcome goes back to
 * the main thread, first to the consent callback and then into one route event that also carries
 * the saved positive-result flag.
 */
package com.zalvavo.bellahealth.presentation.splash;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.data.cloudfunction.CloudFunctionRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.AppPreferences;
import result.ApiResult;

/**
 * Loads what the splash routes by: the signed-in user's record and the organisation's config, then
 * posts one route event.
 */
public class SplashViewModel extends ViewModel {
    /**
     * Static and single-threaded, so loads from every instance run one at a time in the order they
     * were asked.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Whether a user with an email is signed in. */
    public final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();
    public final MutableLiveData<RouteEvent> eventLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> consentState = new MutableLiveData<>();
    public boolean isConsented;
    private final CloudFunctionRepository repository = new CloudFunctionRepository();

    public void initialize() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A user with no email (the email screen's anonymous sign-in, left before the code) counts as signed out.
        boolean signedIn = user != null && user.getEmail() != null && !user.getEmail().isEmpty();
        stateLiveData.setValue(signedIn);
        if (!signedIn) {
            // Signed out: no fetch starts and no route event is posted.
            return;
        }
        String token = user.getIdToken(false).getResult().getToken();
        String code = AppPreferences.sharedInstance.getString("USER_BRAND_CODE");
        Task<DocumentSnapshot> userTask = FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            ApiResult<Object> result;
            try {
                // Tasks.await blocks, which is why this runs on the executor; a missing record
                // gives an error without calling the organisation lookup.
                result = Tasks.await(userTask).exists() ? repository.getOrganizationCode(code, token)
                        : new ApiResult.Error(new Exception("No record for this user"));
            } catch (Exception e) {
                // A failure of either call becomes an error result, so the route event is still
                // posted.
                result = new ApiResult.Error(e);
            }
            ApiResult<Object> outcome = result;
            // LiveData setValue needs the main thread.
            mainHandler.post(() -> {
                new UserConsentCallback(userTask, this).invoke(outcome);
                // Read after the callback has run, so the route takes consentState as it stands
                // then; null counts as not registered.
                eventLiveData.setValue(new RouteEvent(Boolean.TRUE.equals(consentState.getValue()),
                        AppPreferences.sharedInstance.getBoolean("is_result_positive")));
            });
        });
    }

    /** Where the splash goes next; handled once. */
    public static final class RouteEvent {
        public final boolean isRegistered;
        public final boolean isPositiveResult;
        /**
         * Left mutable so the observer can mark the event and skip it when it is delivered again.
         */
        public boolean handled;

        public RouteEvent(boolean isRegistered, boolean isPositiveResult) {
            this.isRegistered = isRegistered;
            this.isPositiveResult = isPositiveResult;
        }
    }
}
