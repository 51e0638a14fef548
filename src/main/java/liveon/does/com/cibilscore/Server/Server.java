package liveon.does.com.cibilscore.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The one backend endpoint. Every request is a form POST whose "action" field picks the
 * operation. The address is the setting "cibilscore.server" (a system property) and defaults to
 * this machine.
 */
public class Server {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static String url() {
        return System.getProperty("cibilscore.server", "http://127.0.0.1:8080/");
    }

    public static void post(RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url(), params, handler);
    }

    /**
     * A reply handler whose failures all reach onFailure(int, Header[], String, Throwable): loopj
     * reports a failure with a JSON body, or with none (a timeout, no connection), through the
     * JSONObject overload instead.
     */
    public static class JsonHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            onFailure(statusCode, headers, String.valueOf(response), throwable);
        }
    }
}
