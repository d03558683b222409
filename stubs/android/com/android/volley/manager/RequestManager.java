/*
 * Stand-in for the Volley request manager (com.android.volley.manager), which no registry here
 * serves: GET and POST requests on a Volley queue. onRequest is called at once, then onSuccess
 * or onError later on the main thread.
 */
package com.android.volley.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.Charset;
import java.util.Map;

public class RequestManager {

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int requestCode);

        void onError(String error, String url, int requestCode);
    }

    private static RequestManager instance;
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    private RequestManager() {
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void get(String url, RequestListener listener, int requestCode) {
        send(Request.Method.GET, url, null, listener, requestCode);
    }

    public void post(String url, String data, RequestListener listener, int requestCode) {
        send(Request.Method.POST, url, data, listener, requestCode);
    }

    private void send(int method, final String url, final String body, final RequestListener listener, final int requestCode) {
        listener.onRequest();
        queue.add(new Request<String>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString(), url, requestCode);
            }
        }) {
            Map<String, String> headers;

            {
                // Nothing is cached, so requests for the same URL need not wait for each other.
                setShouldCache(false);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                headers = response.headers;
                Charset charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new String(response.data, charset), null);
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onSuccess(response, headers, url, requestCode);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
            }
        });
    }
}
