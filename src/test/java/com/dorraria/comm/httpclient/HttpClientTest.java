/*
 * Exercises the Retrofit-based HttpClient against the server replacement through a probe interface
 * whose three routes are registered once per class. Each test enqueues a call with a
 * BaseHttpCallback, idles the main looper until onFinish, and checks the success data or the error
 * code and message. The cases cover the token and common parameters a signed-in request carries, a
 * business error code, an unknown token that signs the user out and opens MainActivity, and a
 * handler failure that returns no body.
 */
package com.dorraria.comm.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorraria.comm.R;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;
import appserver.AppServer;
import retrofit2.Call;
import retrofit2.http.POST;

/**
 * The Retrofit stack against the server replacement: {code, message, data}, common headers and
 * parameters, the login token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class HttpClientTest {

    /**
     * Paths are relative to the shared Retrofit instance's base URL and match the routes
     * registered in routes().
     */
    interface ProbeApi {
        @POST("probe/whoami")
        Call<HttpResponse<kotlinx.serialization.json.JsonObject>> whoami();

        @POST("probe/limit")
        Call<HttpResponse<kotlinx.serialization.json.JsonObject>> limit();

        @POST("probe/broken")
        Call<HttpResponse<kotlinx.serialization.json.JsonObject>> broken();
    }

    /** What a callback heard. */
    private static class Outcome<T> {
        /**
         * Set only by onSuccess; stays null on error.
         */
        T success;
        String error;
        int code;
        /**
         * Set by onFinish, which call() polls.
         */
        boolean finished;
    }

    @BeforeClass
    public static void routes() {
        AppServer server = ServerApplication.server();
        // Only this route is registered with true, and its handler is the one that reads
        // req.user(); it echoes the uid, the appId header and parameter, and the deviceId
        // parameter it received.
        server.route("probe/whoami", AppServer.Api.RETROFIT, true, req -> {
            JsonObject seen = new JsonObject();
            seen.addProperty("uid", req.user().uid);
            seen.addProperty("appIdHeader", req.header("appId"));
            seen.addProperty("appIdParam", req.param("appId"));
            seen.addProperty("deviceId", req.param("deviceId"));
            return seen;
        });
        server.route("probe/limit", AppServer.Api.RETROFIT, false, req -> {
            // An ApiError becomes an answer carrying code 1003 and message "limit", which the
            // client hands to onException.
            throw new AppServer.ApiError(1003, "limit");
        });
        server.route("probe/broken", AppServer.Api.RETROFIT, false, req -> {
            // An ordinary exception in the handler makes the server answer without a body, which
            // the last test expects to be reported as a server error.
            throw new IllegalStateException("broken");
        });
    }

    /**
     * Enqueues the call and idles the main looper for up to 10 s until onFinish; a call that never
     * finishes fails the test here.
     */
    private static <T extends HttpResponse<?>> Outcome<T> call(Call<T> call) {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(new BaseHttpCallback<T>() {
            @Override
            public void onSuccess(T data) {
                outcome.success = data;
            }

            @Override
            public void onFinish() {
                outcome.finished = true;
            }

            @Override
            public void onException(String msg, int statusCode) {
                outcome.error = msg;
                outcome.code = statusCode;
            }
        });
        assertTrue(Screens.waitFor(() -> outcome.finished, 10000));
        return outcome;
    }

    /**
     * Builds a proxy for ProbeApi from HttpClient's shared Retrofit instance, so the common
     * headers and parameters are added.
     */
    private static ProbeApi api() {
        return HttpClient.getInstance().create(ProbeApi.class);
    }

    @Test
    public void successCarriesTheTokenHeaderAndCommonParameters() {
        // Signs in the seeded user so the request carries that user's token.
        Accounts.login();

        Outcome<HttpResponse<kotlinx.serialization.json.JsonObject>> outcome = call(api().whoami());
        assertNull(outcome.error);
        kotlinx.serialization.json.JsonObject seen = outcome.success.getData();
        // The uid echoes as a JSON number, so its text has no quotes; the appId values are JSON
        // strings, so their text is "\"2\"", showing the same value as header and as parameter.
        assertEquals("10001", seen.get("uid").toString());
        assertEquals("\"2\"", seen.get("appIdHeader").toString());
        assertEquals("\"2\"", seen.get("appIdParam").toString());
        assertFalse(seen.get("deviceId").toString().isEmpty());
    }

    @Test
    public void errorCodeGoesToOnExceptionWithTheServersMessage() {
        // Code 1003 and the message come from the ApiError thrown in the route.
        Outcome<HttpResponse<kotlinx.serialization.json.JsonObject>> outcome = call(api().limit());
        assertNull(outcome.success);
        assertEquals(1003, outcome.code);
        assertEquals("limit", outcome.error);
    }

    @Test
    public void sessionInvalidLogsOutAndGoesToTheMainPage() {
        // A token the server does not know makes whoami answer as an invalid session; the client
        // then signs out and starts MainActivity.
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("unknown");
        UserManager.getInstance().saveUserInfo2(user);

        Outcome<HttpResponse<kotlinx.serialization.json.JsonObject>> outcome = call(api().whoami());
        assertNull(outcome.success);
        assertFalse(UserManager.getInstance().isLoggedIn());
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aResponseWithoutBodyReportsTheServerError() {
        // With no body to read, the client reports code -1 and its own server-error string.
        Outcome<HttpResponse<kotlinx.serialization.json.JsonObject>> outcome = call(api().broken());
        assertEquals(-1, outcome.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_request_error_server), outcome.error);
    }
}
