/*
 * Posts data in the background: the first argument goes to HTTPPoster.doPostRequest together with
 * a JSON array of the remaining arguments, and the response string becomes the task's result.
 */
package com.belbevia.bms;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

public class Post_Async_Task extends AsyncTask<String, String, String> {
    private Context mContext;
    String rs;
    String AResponse = null;
    private TaskCompleted mCallback;

    public void AsyncComplex(Context ct) {

        mContext = ct;
        // The context must implement TaskCompleted, or this cast throws.
        mCallback = (TaskCompleted) ct;
    }

    @Override
    protected String doInBackground(String... aurl) {
        String mparam = aurl[0];
        JSONArray mjson = new JSONArray();
        for (int i = 1; i < aurl.length; i++) mjson.put(aurl[i]);
        try {
            AResponse = HTTPPoster.doPostRequest(mparam, mjson);
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return AResponse;
    }

    @Override
    protected void onProgressUpdate(String...progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String result)
    {
    }
}
