/*
 * Converts JSON-style date strings to Date, renders epoch milliseconds as day-bounded date
 * strings, and exchanges JSON with the server over HttpURLConnection. POST and GetCountry each
 * open one connection and read only the first response line. Both disconnect in a finally block
 * and return "" if any exception occurs.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JSONHelper {

    public static Date getDateFromJSON(String charsequence) throws ParseException {

        long timestamp = getTimeStampFromJSONDate(charsequence);

        return new Date(timestamp);
    }

    /**
     * Takes the digits between the first "(" and the first "+", so "/Date(1500000000000+0500)/"
     * gives 1500000000000 and the offset is dropped. Input without "+" makes substring throw, and
     * non-digit text throws NumberFormatException.
     */
    private static long getTimeStampFromJSONDate(String input) {

        String startTStamp = "(";
        String endTStamp = "+";

        return Long.valueOf(input.substring(input.indexOf(startTStamp) + 1,
                input.indexOf(endTStamp)));
    }

    /**
     * A date of 0 gives "". Digits are not pattern letters, so FROM prints a literal 00-00-00
     * time, while TO and MEDIUM both fall to the last branch and get 23-59-59.
     */
    public static String getFormattedDate(long date, DATE_TYPE type) {
        if (date == 0)
            return "";

        if (type == DATE_TYPE.OTHER)
            return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date(date));
        else if (type == DATE_TYPE.FROM)
            return new SimpleDateFormat("yyyy-MM-dd 00-00-00", Locale.getDefault()).format(new Date(date));
        else
            return new SimpleDateFormat("yyyy-MM-dd 23-59-59", Locale.getDefault()).format(new Date(date));
    }

    /**
     * Gson serializes the model, which is then written as the raw body despite the form-urlencoded
     * Content-Type. A non-2xx reply makes getInputStream throw, so the result is "". An empty body
     * gives null, because readLine returns null.
     */
    public static String POST(String url, Object model) {
        InputStream inputStream;
        String result = "";
        HttpURLConnection httpCon = null;
        try {
            URL url1 = new URL(AppPreferences.getServerUrl() + "/" + url);
            httpCon = (HttpURLConnection) url1.openConnection();
            // A chunk size of 0 requests the default, so the body length need not be known before
            // writing.
            httpCon.setChunkedStreamingMode(0);
            httpCon.setDoOutput(true);
            httpCon.setDoInput(true);
            httpCon.setRequestProperty("Accept", "application/json");
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpCon.setRequestMethod("POST");
            httpCon.connect();
            Gson gson = new Gson();
            JsonElement json = gson.toJsonTree(model);

            String param = json.toString();

            OutputStream os = httpCon.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(param);
            writer.flush();
            writer.close();
            os.close();

            inputStream = httpCon.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = r.readLine();
            result = line;
            r.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpCon != null)
                httpCon.disconnect();
        }
        return result;
    }

    /**
     * GET to the country look-up URL from AppPreferences (by default the public ip-api.com JSON
     * endpoint). Returns the first response line, or "" on any
     * exception.
     */
    public static String GetCountry() {

        InputStream inputStream;
        String result = "";
        HttpURLConnection httpCon = null;
        try {
            URL url = new URL(AppPreferences.getCountryUrl());
            httpCon = (HttpURLConnection) url.openConnection();
            // A GET sends no body, so no streaming mode is set: with one, the JDK's connection
            // refuses to read the reply.
            httpCon.setDoInput(true);
            httpCon.setRequestProperty("Accept", "application/json");
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpCon.setRequestMethod("GET");
            httpCon.connect();

            inputStream = httpCon.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // An empty reply body makes readLine return null, and that null is what the method
            // returns.
            String line = r.readLine();
            result = line;
            r.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpCon != null)
                httpCon.disconnect();
        }
        return result;
    }

    /**
     * The ids run from 0 to 3. getFormattedDate compares the constants themselves, and only OTHER
     * and FROM get their own branches.
     */
    public enum DATE_TYPE {
        FROM(0), TO(1), OTHER(2), MEDIUM(3);

        int value;

        DATE_TYPE(int val) {
            this.value = val;
        }

        public int getId() {
            return value;
        }
    }
}
