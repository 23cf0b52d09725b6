/*
 * Full-screen landing screen that gates access to a web portal. Each time the window gains focus
 * it asks ProvisioningManager whether a session can open; if not, it runs provisionDrm first, and
 * otherwise it starts service discovery. Discovery reports back through onAvailabilityChanged,
 * which switches between three status views and wires the portal button. Clicking that button
 * hands a view intent to a browser and closes this activity. Discovery starts only after
 * provisioning has succeeded or was already in place, and the manager is created at most once.
 */
package com.belbezo.inflight.ebox.app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.belbezo.inflight.ebox.app.discovery.AvailabilityListener;
import com.belbezo.inflight.ebox.app.discovery.ServiceDiscoveryManager;
import com.belbezo.inflight.ebox.app.c.ProvisioningManager;
import com.belbezo.inflight.ebox.app.rack.R;

public class LandingActivity extends Activity implements AvailabilityListener {

    private static String TAG = LandingActivity.class.getSimpleName();

    /**
     * Created lazily by startDiscovery and left null until provisioning is confirmed, so its
     * presence also marks that discovery has begun.
     */
    private ServiceDiscoveryManager discoveryManager;
    private Button accessPortalButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_landing);
    }

    /**
     * Creates the discovery manager once and registers for availability updates.
     */
    private void startDiscovery() {
        // The null check stops repeated focus gains, or a provisioning callback after one, from
        // building a second manager and registering this listener twice.
        if (discoveryManager == null) {
            discoveryManager = new ServiceDiscoveryManager(this);
            discoveryManager.addListener(this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains matter, and each one re-runs the provisioning check, so returning to
        // this screen resumes whichever step is still pending.
        if (!hasFocus) {
            return;
        }

        Log.d(TAG, "onWindowFocusChanged hasFocus="+hasFocus+ ", is provisioned? "+ ProvisioningManager.getInstance().canOpenSession());

        if (!ProvisioningManager.getInstance().canOpenSession()) {
            startProvisioning();
        } else {
            startDiscovery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        final ConstraintLayout landingLayout = (ConstraintLayout) this.findViewById(R.id.landing);
        // Immersive sticky mode hides the status and navigation bars while the layout stays sized
        // as if they were absent, so the content does not jump.
        landingLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        landingLayout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                                                @Override
                                                                public void onSystemUiVisibilityChange(int visibility) {
                                                                    // A visibility of 0 means no hiding flags remain,
                                                                    // meaning the user revealed the bars, so reapplying
                                                                    // the same flags hides them again.
                                                                    if (visibility == 0) {
                                                                        landingLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                                                    }
                                                                }
                                                            }
        );

    }

    /**
     * Launch for provisiong and register for callback.
     */
    private void startProvisioning() {
        // The three info views are shown one at a time, as in onAvailabilityChanged; this picks
        // the needs-provisioning state.
        findViewById(R.id.info_needprovision).setVisibility(View.VISIBLE);
        findViewById(R.id.info_connected).setVisibility(View.GONE);
        findViewById(R.id.info_disconnected).setVisibility(View.GONE);

        ProvisioningManager.getInstance().provisionDrm(new ProvisioningManager.ProvisioningListener() {
            @Override
            public void onProvisionSuccess() {
                // Once provisioning done, start service discovery.
                startDiscovery();
            }

            @Override
            public void onProvisionError(Error error) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        Log.v(TAG, "Server available: "+ available);
        if (available){
            findViewById(R.id.info_connected).setVisibility(View.VISIBLE);
            findViewById(R.id.info_disconnected).setVisibility(View.GONE);
            findViewById(R.id.info_needprovision).setVisibility(View.GONE);
            // The click listener is set on every available callback and replaces any earlier one,
            // so the portal button gets its handler only once the server has been reported
            // available.
            accessPortalButton = (Button) findViewById(R.id.bAccessPortal);
            accessPortalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "Load the portal");
                    launchPortal();
                }
            });
        } else {
            findViewById(R.id.info_connected).setVisibility(View.GONE);
            findViewById(R.id.info_disconnected).setVisibility(View.VISIBLE);
            findViewById(R.id.info_needprovision).setVisibility(View.GONE);
        }
    }

    private void launchPortal() {

        Log.v(TAG, "LaunchBrowser called: ");
        try {
            Intent redirection_url = new Intent(Intent.CATEGORY_BROWSABLE);
            redirection_url.setAction(Intent.ACTION_VIEW);
            redirection_url.setData(Uri.parse("http://www.portal-host.example/redirect_to_portal"));
            // Tagging the intent with this package lets the browser reuse one window for links
            // from this app instead of opening a new one each time.
            redirection_url.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            Log.v(TAG, "Intent data is: " + redirection_url.getData());
            startActivity(redirection_url);
            // Finishing after the launch keeps this screen off the back stack; it is reached only
            // if startActivity succeeded, otherwise the catch logs and the user stays here.
            finish();
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
