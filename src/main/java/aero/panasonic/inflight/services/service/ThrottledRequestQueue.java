package aero.panasonic.inflight.services.service;

import android.content.Context;

import java.util.HashMap;

/**
 * This is request proiortizing class to handle request.
 * It limits the number of outstanding requests to four.
 *
 */
final class ThrottledRequestQueue extends ServiceComponent {
  private final HashMap stagedRequests = new HashMap();

  public ThrottledRequestQueue(Context context) {
    super(context);

    // Sets the inherited outstanding limit to 4. This class stages nothing itself, so the limit is
    // enforced by ServiceComponent.
    maxOutstandingRequests = 4;
  }
}
