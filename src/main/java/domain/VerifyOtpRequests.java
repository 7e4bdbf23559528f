/*
 * Builds the check-code request from the email, brand code and typed code, and sends it through
 * CodeService with the caller's headers.
 */
package domain;

import com.google.gson.JsonObject;

import java.util.HashMap;

import resource.Resource;
import usecase.UseCase;

/** Has the code service check a typed code; a right one answers the token that signs the user in. */
public class VerifyOtpRequests extends UseCase<VerifyOtpRequests.Params, Resource<Object>> {

    @Override
    public Resource<Object> run(Params params) {
        JsonObject request = new JsonObject();
        request.addProperty("email", params.email);
        request.addProperty("brandCode", params.brandCode);
        request.addProperty("otp", params.otp);
        // On status 200 the token field is read as a string. A wrong code gives the service's
        // error, with the lock end as data when the email was locked.
        return CodeService.call("verifyOtp", request, params.headers, "token");
    }

    public static final class Params {
        public final String email;
        public final String brandCode;
        public final String otp;
        public final HashMap<String, String> headers;

        public Params(String email, String brandCode, String otp, HashMap<String, String> headers) {
            this.email = email;
            this.brandCode = brandCode;
            this.otp = otp;
            this.headers = headers;
        }
    }
}
