/*
 * Sends a kit id to the "validateTestKit" cloud function with the signed-in user's token and
 * publishes the outcome in testKitResult: LOADING at once, then SUCCESS with the parsed validation
 * or ERROR with a message.
 */
package com.zalvavo.bellahealth.presentation.scanqr;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvavo.bellahealth.data.cloudfunction.CloudFunctionRepository;
import com.zalvavo.bellahealth.data.cloudfunction.entity.TestKitValidation;

import java.util.Collections;

import result.TestKitResult;

/** Checks a scanned test-kit id with the kit-validation function. */
public final class ScanQRViewModel extends ViewModel {
    public final MutableLiveData<TestKitResult> testKitResult = new MutableLiveData<>();

    public void validateKit(String kitId) {
        // Set on the caller's thread, which must be the main thread for setValue.
        testKitResult.setValue(new TestKitResult(TestKitResult.State.LOADING, null));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The function call blocks, so each validation runs on a new thread of its own.
        new Thread(() -> {
            try {
                JsonObject request = new JsonObject();
                request.addProperty("kitId", kitId);
                String token = user == null ? "" : user.getIdToken(false).getResult().getToken();
                CloudFunctionRepository.FunctionAnswer answer = new CloudFunctionRepository().callFunction("validateTestKit",
                        request, Collections.singletonMap("Authorization", "Bearer " + token));
                // postValue, since this runs off the main thread; only status 200 counts as
                // success, and any other status gives the answer's error message.
                testKitResult.postValue(answer.status == 200
                        ? new TestKitResult(TestKitResult.State.SUCCESS, new Gson().fromJson(answer.body, TestKitValidation.class))
                        : new TestKitResult(TestKitResult.State.ERROR, answer.errorMessage()));
            } catch (Exception e) {
                // Any failure in the block, including getting the token or parsing the body, ends
                // in ERROR with the exception's message.
                testKitResult.postValue(new TestKitResult(TestKitResult.State.ERROR, e.getMessage()));
            }
        }).start();
    }
}
