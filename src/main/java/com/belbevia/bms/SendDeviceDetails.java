/*
 * POSTs a body to a URL off the main thread and hands the response text to the delegate given in
 * the constructor. params[0] is the URL and params[1] the body. onPostExecute runs on the main
 * thread and passes the background result to processFinish.
 */
package com.belbevia.bms;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendDeviceDetails extends AsyncTask<String, Void, String> {

    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(String output);
    }

    public SendDeviceDetails(AsyncResponse asyncResponse) {
        delegate = asyncResponse;
    }

    @Override
    protected String doInBackground(String... params) {
        String serverResponse = "";
        HttpURLConnection httpURLConnection = null;
        try {

            httpURLConnection = (HttpURLConnection) new URL(params[0]) .openConnection();
            httpURLConnection.setRequestMethod("POST");

            // Enable writing

            httpURLConnection.setDoOutput(true);

            // Write data

            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes sends one byte per char, the low eight bits of each.
            out.writeBytes(params[1]);
            out.flush();
            out.close();

            // Get Response

            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);

            // The response is read one char at a time until read() returns -1 at end of stream.
            int data = isw.read();
            while (data != -1) {
                serverResponse = serverResponse + (char) data;
                data = isw.read();
            }

        } catch (Exception e) {
            // On any failure the text read so far, possibly empty, is returned instead of an
            // exception.
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
        return serverResponse;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The delegate must be non-null here.
        delegate.processFinish(result);
    }
}
