/*
 * Sends one request to a cloud function and turns its answer into a Resource for the code use
 * cases.
 */
package domain;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvavo.bellahealth.data.cloudfunction.CloudFunctionRepository;

import java.io.IOException;
import java.util.Map;

import resource.Resource;

/** The sign-in code service's functions (send a code to an email, check a typed code), as the use cases call them. */
final class CodeService {
    private CodeService() {
    }

    /**
     * Calls the function and answers success with the answer's field (null for none), or error with the service's
     * message; when the service locked the email after too many wrong codes, the error's data is the lock's end
     * (epoch milliseconds).
     */
    static Resource<Object> call(String function, JsonObject request, Map<String, String> headers, String field) {
        try {
            CloudFunctionRepository.FunctionAnswer answer = new CloudFunctionRepository()
                    .callFunction(function, request, headers);
            if (answer.status == 200) {
                // A missing field makes get return null and getAsString throw, which the catch
                // turns into an error.
                return Resource.success(field == null ? null : answer.body.get(field).getAsString());
            }
            // With no body there is no lock end, so the error's data is null.
            JsonElement lockedUntil = answer.body == null ? null : answer.body.get("locked_until");
            return Resource.error(answer.errorMessage(), lockedUntil == null ? null : lockedUntil.getAsLong());
        } catch (IOException | RuntimeException e) {
            return Resource.error(e.getMessage(), null);
        }
    }
}
