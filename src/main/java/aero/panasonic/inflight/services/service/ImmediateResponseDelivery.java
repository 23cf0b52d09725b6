/*
 * Volley response delivery that runs each delivery at once on whichever thread hands it over,
 * logging first, instead of posting it to another thread.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

final class ImmediateResponseDelivery extends ExecutorDelivery {

  public ImmediateResponseDelivery() {
    super(new Executor() {
      @Override
      public final void execute(Runnable command) {
        Log.v("ImmediateResponseDelivery", "Executing DeliveryResponse");
        command.run();
      }
    });
  }
}
