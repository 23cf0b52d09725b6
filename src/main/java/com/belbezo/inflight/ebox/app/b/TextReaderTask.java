/*
 * Reads a whole stream as UTF-8 text on a background thread and gives the result to each
 * registered listener on the UI thread. doInBackground calls readStream, and onPostExecute passes
 * the text to notifyListeners, which calls the listeners in the order they were added.
 */
package com.belbezo.inflight.ebox.app.b;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TextReaderTask extends AsyncTask<InputStream, Integer, String> {

    /**
     * Listeners are called once, from onPostExecute, so a listener added after that has run is
     * never called.
     */
    private ArrayList<ReadListener> listeners = new ArrayList<>();

    public void addListener(ReadListener listener){
        listeners.add(listener);
    }

    @Override
    protected String doInBackground(InputStream... params) {
        return readStream(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("Starting to Read");
    }

    /**
     * Only the first stream is read, and line breaks are dropped, so "a\nb" yields "ab". After an
     * IOException the text read up to that point is still returned.
     */
    protected String readStream(InputStream... params){
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(params[0], "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //close file after read
            try {
                // reader is still null if building the InputStreamReader threw, and then close is
                // skipped.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  builder.toString();
    }

    @Override
    protected void onPostExecute(String string) {
        notifyListeners(string);
    }

    protected void notifyListeners(String message){
        System.out.println("Read completed: "+ message);
        if(listeners != null && !listeners.isEmpty()){
            for(ReadListener listener: listeners ){
                    listener.onReadComplete(message);
            }
        }
    }

    public interface ReadListener{
        void onReadComplete(String string);
    }
}
