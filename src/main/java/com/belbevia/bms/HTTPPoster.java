/*
 * Two static helpers send a request to a service URL and return the first element of the JSON
 * array on the first response line. doPostRequest writes the array's text as the POST body and
 * returns null on any failure. doGetRequest uses the Apache HTTP client and lets exceptions reach
 * the caller.
 */
package com.belbevia.bms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

// Connecting with server using JSON
public class HTTPPoster {
    /**
     * Only the first response line is read, so a reply line ["true"] returns "true". A first line
     * that is not a JSON array, or an empty array, throws inside the try and gives null.
     */
    public static String doPostRequest(String stringUrl, JSONArray jsonArray) throws ClientProtocolException,
            IOException, Exception {
        URL url;BufferedReader reader = null;
        try {
        url = new URL(stringUrl);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST"); conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", Integer.toString(jsonArray.toString().getBytes().length));
        conn.setRequestProperty("Content-Language", "en-US");
        conn.setUseCaches(false);
        conn.setDoInput(true);
        // setDoOutput must be set before getOutputStream, and writing a body this way sends the
        // request with a body as declared by the POST method.
        conn.setDoOutput(true);DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr,"UTF-8"));writer.write(jsonArray.toString());
        writer.flush();
        writer.close();
        // Closing the writer finishes the body. getInputStream then waits for the response and
        // throws for HTTP error codes, which the catch turns into null.
        wr.close();InputStream inputStream = conn.getInputStream();
        reader = new BufferedReader(new InputStreamReader(inputStream));
        String responseLine =  reader.readLine();
        reader.close();String output = new JSONArray(responseLine).getString(0);
        return(output);
        }
        catch (Exception e) {
        e.printStackTrace();
         return null;
        } 
        finally {
          if (reader != null) {
            try {
             reader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
    }
    
    /**
     * Parses like doPostRequest, e.g. a first line ["S"] gives "S". Network and parse exceptions
     * propagate to the caller, and finally still closes the reader.
     */
    public static String doGetRequest(String stringurl) throws Exception
    {
        BufferedReader reader1 = null;
        try
        {   
        final HttpGet get = new HttpGet();
        get.setURI(new URI(stringurl));
        HttpResponse response = new DefaultHttpClient().execute(get); 
        reader1= new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

        String responseLine =  reader1.readLine();
        reader1.close();
        String removeTheExtraJsonFromServer =new JSONArray(responseLine).getString(0);

        return (removeTheExtraJsonFromServer);}
        finally {
          if (reader1 != null) {
            try {
                reader1.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
    } 
}
