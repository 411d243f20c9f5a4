/*
 * Both entry points end in makeHttpRequest, which builds the query with Uri.Builder, opens an
 * HttpURLConnection, reads the whole body in 1 KB chunks and parses it as one JSON object. Error
 * statuses are read too, from the error stream, so an error body from the API still comes back as
 * JSON.
 */
package com.belnonex.app.connection;

import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;

/**
 * Sends a request to the hotel API and returns its JSON answer; on any failure the answer is an
 * empty JSONObject, never null.
 */
public class JSONParser {

    public JSONObject getJSONFromUrl(String url) {
        return makeHttpRequest(url, "GET", null);
    }

    /**
     * GET appends the params to the url; POST and PUT send them form-urlencoded.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            // A Uri.Builder with no scheme or path serves only to encode the pairs: for a=1 and
            // b=x y the query is a=1&b=x%20y, and with no pairs it is null.
            Uri.Builder form = new Uri.Builder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    form.appendQueryParameter(pair.getName(), pair.getValue());
                }
            }
            String query = form.build().getEncodedQuery();
            boolean get = "GET".equals(method);
            if (get && query != null) {
                // A url that already has a query gets '&' instead, so ...?x=1 becomes ...?x=1&a=1.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write((query == null ? "" : query).getBytes("UTF-8"));
                os.close();
            }
            // Statuses of 400 and above are read from getErrorStream, which may be null. The loop
            // then reads nothing, the empty text fails to parse, and the caller gets the empty
            // object.
            InputStream is = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while (is != null && (count = is.read(data)) != -1) {
                json.write(data, 0, count);
            }
            connection.disconnect();
            return new JSONObject(json.toString("UTF-8"));
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        } catch (Exception e) {
            Log.e("JSON Parser", "Request failed " + e.toString());
        }
        return new JSONObject();
    }
}
