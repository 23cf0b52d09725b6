/*
 * Runs a full-screen media player launched from an inflight-player URI, and when playback ends,
 * stops or fails, or the user backs out, hands a result back by opening the caller's return URL.
 * onResume parses the intent data into a PlayerAttributes session, keeps its return URL and
 * creates a PlayerController, passing itself as context and callback target. The onError,
 * onPlaylistEnd and onStopped callbacks each dismiss the loading dialog and call launchBrowser.
 * launchBrowser fills the return URL with a JSON report from buildReturnUrl, opens it and
 * finishes. returnUrl is saved in the instance state so it survives a configuration change.
 */
package com.belbezo.inflight.ebox.app.activity;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belbezo.inflight.ebox.app.c.PlaybackListener;
import com.belbezo.inflight.ebox.app.c.PlayerController;
import com.belbezo.inflight.ebox.app.e.PlayerAttributes;
import com.belbezo.inflight.ebox.app.rack.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity which support intent by app, user to launch media player
 * Intent with following Uri is invoked by the aplication, user
 * , ped to launch the player
 * inflight-player://player?{...}
 */
public class MediaPlayerIntentLaunchActivity  extends Activity implements PlaybackListener {

    private static final String TAG = MediaPlayerIntentLaunchActivity.class.getSimpleName();

    private PlayerController playerController;
    private ProgressDialog progressDialog;
    /**
     * Session parsed from the last intent that carried data; null until then, and cleared in
     * onDestroy on a real finish.
     */
    private PlayerAttributes playerSession;
    /**
     * Set from the session in onResume or restored in onCreate; when null, launchBrowser only
     * finishes. buildReturnUrl fills its {response} or {response_base64} placeholder.
     */
    private String returnUrl;


    /**
     * Values reported back in the return url.
     */
    private String appVersion = "";
    /**
     * Sent when the playlist ends; onBackPressed also passes a literal 0, so both report the same
     * code, while onError passes the player's own code.
     */
    private int endedResultCode = 0;
    private int stoppedResultCode = 1;

    /***
     * Lifecycle of the activity.
     * @param savedInstanceState
     *               Dump of the activity.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Progress dialog shown while the player loads.
        Log.v(TAG, "OnCreate: "+ buildPlayerUri());
        // Created here but shown only in onResume when intent data arrives; every exit path
        // dismisses it only if it is still showing.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("In Progress");

        setContentView(R.layout.activity_test);
        // Fills appVersion, which stays "" if the package lookup fails, so the report then carries
        // an empty app_version.
        loadAppVersion();
        // Check the bundle.
        if (savedInstanceState != null) {
            // Get return url.
            returnUrl = savedInstanceState.getString("return_url");
        }
    }

    /**
     * Saves the return url.
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the value read in onResume survive recreation, so launchBrowser can still reach the
        // caller afterwards.
        outState.putString("return_url", returnUrl);
        // Calling super should be last.
        super.onSaveInstanceState(outState);
    }


    /**
     * Load the versioon of the application
     * @return
     */
    private String loadAppVersion() {
        try {
            // Reads versionName from this app's own package info; flags 0 request no extra data.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.exception(e);
        }
        return appVersion;
    }

    /**
     * Forwards the pause to the player controller.
     */
    @Override
    protected void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "onPause");
        if (playerController !=null) {
            playerController.onPause();
        }
    }

    /**
     * Get the new intent.
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent gets called:");
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume, which reads getIntent(), pick up the
        // new URI and start a new session.
        setIntent(intent);
    }


    /**
     * Dismisses the progress dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        android.util.Log.d(TAG, "onStop");

        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Build player uri
     * @return
     */
    private Uri buildPlayerUri() {
        JSONObject appData = new JSONObject();

        String video1 = "701964";
        String video2 = "702003";
        String video3 = "702004";
        JSONArray jVideoList = new JSONArray();
        String catId1 = "1220";
        String catId2 = "1222";
        String catId3 = "1222";
        JSONArray jCatList = new JSONArray();

        String [] videoList = { video1, video2, video3 } ;
        String [] catlist = { catId1, catId2, catId3 } ;
        try {
            for(String cat : catlist) {
                jCatList.put(cat);
            }

            for(String video : videoList) {
                jVideoList.put(video);
            }
            appData.put("media_uris", jVideoList);
            appData.put("player_type", "vod");
            appData.put("return_url", "http://api.portal-host.example/testing_return.html?data=response");
            appData.put("fallback_url", "http://api.portal-host.example/download.html");
            appData.put("category_ids", jCatList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = appData.toString();
        Uri.Builder uri = new Uri.Builder();
        // The whole JSON object goes in as the single app-data query parameter, encoded by
        // Uri.Builder.
        uri.scheme("inflight-player").appendPath("player").appendQueryParameter("app-data", content);
        return uri.build();
    }

    /**
     * Initialize the playerController with the CONTEXT
     */
    @Override
    protected void onResume() {
        // Handle the received intent and extract paramenters.
        super.onResume();


        //To hide nav bars
        final FrameLayout layout = (FrameLayout) findViewById(R.id.fl_fragment_container);
        // Hides the status and navigation bars; the listener below re-applies the same flags
        // whenever visibility drops to 0, meaning none of them remain set.
        layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        layout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                                         @Override
                                                         public void onSystemUiVisibilityChange(int visibility) {
                                                             if (visibility == 0) {
                                                                 layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                                             }
                                                         }
                                                     }
        );

        // Keeps the display on while the activity is shown; the flag is not cleared anywhere in
        // this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d(TAG, "onResume gets called:"+getIntent());

        // Without intent data the activity was recreated, e.g. after an orientation change.
        if (getIntent()==null || getIntent().getData()==null) {
            Log.v(TAG, "Intent is null and hence its orientation change");
            playerController = new PlayerController (this, this, null);
        }else {

            // Stays up until onPlaying, an exit callback, onStop or a back press dismisses it.
            progressDialog.show();
            playerSession = new PlayerAttributes(getIntent().getData());
            playerSession.setView(findViewById(R.id.fl_fragment_container));
            // Overwrites any value restored from saved state with the one from the launching URI.
            returnUrl = playerSession.getReturnUrl(); // return url from the parameter
            // Got new intent, fresh one.
            setIntent(new Intent());

            // The intent was just swapped for an empty one, so a later onResume takes the
            // null-data branch and does not parse this URI again.
            playerController = new PlayerController(this, this, playerSession);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.util.Log.d(TAG, "onDestroy");
        // During a configuration change the controller and session are kept; only a real finish
        // releases them.
        if (!this.isChangingConfigurations()) {
            Log.v(TAG, "Finishing.....");
            if(playerController !=null)
                playerController.onDestroy();
            playerController = null;
            playerSession = null;
        }
    }

    /**
     * On click of Back button
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.v(TAG, "On back pressed");
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Reports result code 0 with the current bookmark; super.onBackPressed has already begun
        // finishing the activity.
        launchBrowser(0);
    }


    /**
     *
     * @param resultCode
     *      Result code accordig to the url string format.
     * @param version
     *      Version of the application.
     * @param lastPosition
     *      Last position of the playback
     * @return
     */
    public String buildReturnUrl(int resultCode, String version, MediaPlayerV1.Bookmark lastPosition) {

        // Example result:
        // {"result_code":1,"manufacturer":…,"model":…,"os_version":<SDK_INT>,"app_version":"…","bookmark":{}},
        // with an empty bookmark object when no position is known.
        JSONObject returnDataHolder = new JSONObject();
        JSONObject bookmark = new JSONObject();

        try {
            returnDataHolder.put("result_code", resultCode);//resultCode
            returnDataHolder.put("manufacturer", Build.MANUFACTURER);
            returnDataHolder.put("model", Build.MODEL);
            returnDataHolder.put("os_version", Build.VERSION.SDK_INT); //Build.VERSION.SDK_INT
            returnDataHolder.put("app_version", version); // Application version
            returnDataHolder.put("bookmark", lastPosition!=null ? lastPosition.toJson() : bookmark);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // used to replace {response} with actual json data
        String returncallbackurl = returnUrl;
        String response = returnDataHolder.toString();

        // replace % with an encoding equivalent

        response = response.replace("%", "%25");

        // Every % became %25 beforehand, so the base64 form encodes the escaped text too: 50% is
        // sent as 50%25. With {response_base64} present, {response} is left as is; with neither
        // placeholder the URL is returned unchanged.
        if(returncallbackurl.contains("{response_base64}")) {
            returncallbackurl = returncallbackurl.replace("{response_base64}", base64Encode(response));
        }else {
            returncallbackurl = returncallbackurl.replace("{response}", response.toString());
        }
        return returncallbackurl;
    }

    /**
     * Base 64 encoding of the string data, URL-safe and on one line (NO_WRAP: without it a line
     * break would follow every 76 characters, and end up in the URL).
     * @param inputData
     *          Input String
     *
     * @return
     *      Base 64 string.
     */
    private String base64Encode(String inputData) {
        // getBytes() uses the platform default charset; URL_SAFE uses - and _ in place of + and /
        // so the result fits a query string.
        byte[] toEncode = inputData.getBytes();
        String inputString = Base64.encodeToString(toEncode, Base64.URL_SAFE | Base64.NO_WRAP);
        return inputString;
    }


    /**
     * Launch Browser
     * @param code
     */
    private void launchBrowser(int code) {

        Log.v(TAG, "LaunchBrowser called: " + code);
        if (returnUrl == null) {
            // No return url was provided, so there is nothing to open.
            finish();
            return;
        }
        try {
            // NEW_TASK with CLEAR_TASK opens the filled return URL in a cleared task of its own.
            Intent httpIntent = new Intent(Intent.CATEGORY_BROWSABLE);
            httpIntent.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
            httpIntent.setAction(Intent.ACTION_VIEW);

            httpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Currentposition of the media player.
            MediaPlayerV1.Bookmark bookmark = null;
            // The bookmark is read before finish, while the controller still holds the playback
            // position; with no controller the report carries an empty bookmark.
            if(playerController !=null)
                bookmark = playerController.getBookmark();
            Uri data = Uri.parse(buildReturnUrl(code, appVersion, bookmark));
            httpIntent.setData(data);
            Log.v(TAG, "Intent data is: " + httpIntent.getData());
            startActivity(httpIntent);
            finish();
        } catch (ActivityNotFoundException e) {
            // When no activity can open the URL, the error is only logged and finish is skipped,
            // so the activity stays open.
            Log.e(TAG, e.getLocalizedMessage());
        }
    }



    /**
     * Passes the player's error code straight through as result_code.
     */
    @Override
    public void onError(int code) {
        Log.e(TAG, "onMediaPlayer onError: " +code);
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();
        launchBrowser(code);
    }

    @Override
    public void onPlaylistEnd() {
        Log.v(TAG, "onMediaPlayer onEnded");
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();
        launchBrowser(endedResultCode);
    }

    /**
     * Playback has begun, so only the loading dialog is removed; the activity stays open.
     */
    @Override
    public void onPlaying() {
        Log.v(TAG, "onMediaPlayer playing");
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Stopped playback reports result code 1.
     */
    @Override
    public void onStopped() {
        Log.v(TAG, "onMediaPlayer Stopped");

        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();
        launchBrowser(stoppedResultCode);
    }
}
