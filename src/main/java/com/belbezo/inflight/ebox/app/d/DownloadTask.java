/*
 * Fetches the text at a URL on an AsyncTask background thread and hands it to registered listeners
 * back on the main thread. doInBackground turns the untyped params into a String array for
 * download, which reads the response line by line. onPostExecute then passes the result, or null
 * after any failure, to notifyDownloaded. Listeners live in an unsynchronized list, so add them
 * before calling execute.
 */
package com.belbezo.inflight.ebox.app.d;

import aero.panasonic.inflight.services.utils.Log;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadTask extends AsyncTask {
    public interface DownloadListener2 {
        void onDownloaded(final String jsonString);
    }

    private ArrayList<DownloadListener2> listeners = new ArrayList<DownloadListener2>();

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class copies the untyped params into a String array; a
        // non-String element throws ArrayStoreException here, on the worker thread.
        return download(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object downloadJson) {
        notifyDownloaded((String)downloadJson);
    }

    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // runs on the main thread before the download starts
        System.out.println("Starting download");
    }

    /**
     * Only JSON[0] is used. Lines are joined with no separator, so a body "a\nb" comes back as
     * "ab". Any exception, such as a malformed URL or an I/O error, is logged and turns into a
     * null result, which listeners then receive.
     */
    protected String download(String... JSON) {
        URLConnection connection = null;
        BufferedReader reader = null;

        try {
            StringBuilder sb = new StringBuilder();
            System.out.println("Downloading from: " + JSON[0]);

            URL url = new URL(JSON[0]);
            connection = url.openConnection();
            Log.v("DownloadTask", "File legnth: " + connection.getContentLength());
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 8192);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            reader.close();

            return sb.toString();
        } catch (Exception ex) {
            Log.e("Error: ", ex.getMessage());
            return null;
        }
    }

    /**
     * Runs on the main thread via onPostExecute; listeners are called in the order they were
     * added, each with the same string, which may be null.
     */
    protected void notifyDownloaded(String downloadJson) {
        System.out.println("Downloaded: " + downloadJson);
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadListener2 listener : listeners) {
                listener.onDownloaded(downloadJson);
            }
        }
    }
}
