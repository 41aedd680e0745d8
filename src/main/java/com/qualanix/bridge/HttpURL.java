/*
 * Fetches a web page with a blocking HTTP GET on the calling thread and returns the body as text.
 * On failure it returns a short "error: ..." string naming the exception type. It returns an empty
 * string for any status other than 200. The StrictMode policy is relaxed first so the request is
 * allowed on whatever thread calls it.
 */
package com.qualanix.bridge;

import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpURL {

    private static final String USER_AGENT = "Mozilla/5.0";

    public static String getWebPage(String url) {
        // need this statement to allow URL.openConnection() to work
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts StrictMode's network-on-main-thread check, and the relaxed policy stays
        // in force for this thread after the method returns.
        StrictMode.setThreadPolicy(policy);
        // Stays null unless the status is 200, which makes the method return "" further down.
        StringBuilder response = null;

        HttpURLConnection con = null;
        try {

            con = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 5000 ms; a timeout is an IOException and yields
            // "error: IOException".
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(5 * 1000);
            // optional default is GET
            con.setRequestMethod("GET");

            //add request header
            con.setRequestProperty("User-Agent", USER_AGENT);
            // getResponseCode sends the request, so connection failures usually first throw here.
            int responseCode = con.getResponseCode();
            Log.e("error", "responseCode " + responseCode);
            Log.e("download", "GET Response Code :: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    // Each line gets a leading newline, so lines "a" and "b" give "\na\nb"; a
                    // non-empty result always starts with "\n".
                    response.append("\n"); response.append(inputLine);
                }
                in.close();

                // print result
                Log.v("download", "response2=" + response.toString());
            }

        }
        catch (ProtocolException e) {
            e.printStackTrace();
            Log.e("error", e.toString());
            // ProtocolException and MalformedURLException are IOException subclasses, so they must
            // be caught before the general handler to keep their own messages.
            return "error: ProtocolException";
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("error", e.toString());
            return "error: MalformedURLException";
        }
        catch ( IOException e ) {
            e.printStackTrace();
            Log.e("error", e.toString());
            return "error: IOException";
        }
        finally {
            // Runs on the error returns too, so the connection is released on every path.
            if ( con != null )
                con.disconnect();
            Log.e("ok" , "URL disconnected" );
        }
        if ( response == null )
            return "";

        return response.toString();
    }
}
