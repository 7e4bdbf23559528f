/*
 * Builds the send-code request from the email and brand code and passes it to CodeService with the
 * caller's headers.
 */
package domain;

import com.google.gson.JsonObject;

import java.util.HashMap;

import resource.Resource;
import usecase.UseCase;

/** Has the code service mail a new 4-digit code to the email (for this organisation's brand code). */
public class ResendOtpRequests extends UseCase<ResendOtpRequests.Params, Resource<Object>> {

    @Override
    public Resource<Object> run(Params params) {
        JsonObject request = new JsonObject();
        request.addProperty("email", params.email);
        request.addProperty("brandCode", params.brandCode);
        // No field is read, so success carries null data; errors, including a lock end, come back
        // just as CodeService gives them.
        return CodeService.call("sendOtp", request, params.headers, null);
    }

    public static final class Params {
        public final String email;
        public final String brandCode;
        /**
         * Sent as given; this class adds no headers of its own.
         */
        public final HashMap<String, String> headers;

        public Params(String email, String brandCode, HashMap<String, String> headers) {
            this.email = email;
            this.brandCode = brandCode;
            this.headers = headers;
        }
    }
}
