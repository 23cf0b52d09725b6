package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SystemV1 {

	public static final String SDK_VERSION = "03.74.00.1";

	/**
	 * Shared across all instances, and never read in this class.
	 */
	private static volatile Object lock = new Object();

	private Context context = null;
	/**
	 * Always bound to the main looper, whichever thread builds the object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private SystemEventsController controller = null;

	public SystemV1(Context context, String serviceInstanceId) {
		this.context = context;
		controller = new SystemEventsController(this.context, serviceInstanceId);
	}

	/**
	 * Initializes the service. If the compatibility check passes, the
	 * callback's onInitServiceComplete is called with the new SystemV1.
	 *
	 * @param context
	 *            - context of the calling activity
	 * @param serviceInstanceId
	 *            - unique client identifier to differentiate multiple
	 *            instances of the service used by one client
	 * @param callback
	 *            - callback interface to return the initialized
	 *            InFlightServices
	 * @param inFlight
	 *            - initialized inFlight object
	 */
	public static void initService(final Context context, String serviceInstanceId,
			final IInFlightCallback callback, InFlight inFlight) {

		final String serviceName = InFlightServices.SYSTEM_V1_SERVICE.getServiceName();
		InFlight inFlightValidator = inFlight;
		// With no InFlight given, a fresh one is used only for the compatibility check.
		if (null == inFlightValidator) {
			inFlightValidator = new InFlight();
		}

		if (!inFlightValidator.checkCompatibility(context, serviceName, SDK_VERSION, callback)) {
			// When the check fails, no SystemV1 is built and onInitServiceComplete is never
			// called.
			return;
		}

		// The application context is kept, so the binding is not tied to the calling activity's
		// life.
		SystemV1 systemV1 = new SystemV1(context.getApplicationContext(), serviceInstanceId);
		if (null != callback) {
			callback.onInitServiceComplete(systemV1, serviceName);
		}
	}

	/**
	 * This method will subscribe to a given list of system events
	 * (SystemV1Events)
	 *
	 * @param events
	 *            list of system events to subscribe to
	 *
	 */
	public void subscribe(List<SystemV1Events> events) {
		controller.subscribe(events);
	}

	/**
	 * This method will unsubscribe from a given list of system events.
	 *
	 * @param events
	 *            list of system events at
	 *            aero.panasonic.inflight.services.systemevents.SystemV1Events
	 *
	 */
	public void unSubscribe(List<SystemV1Events> events) {
		controller.unSubscribe(events);
	}

	/**
	 * This method returns the raw PA status bits
	 * @return int : 0 -- all PA systems are OFF, a positive value -- one or more PA systems are ON,
	 *               -1 -- Error
	 */

	public int getPaStatus() {
		return controller.getPaStatus();
	}

	/**
	 * This method returns a status of different types of PA systems for Ped environment
	 * @return PaStatus
	 */

	public PaStatus getPedPaStatus() {
		// Seatback reads the raw value as bits per PA kind; elsewhere only zero versus nonzero
		// counts.
		if (ServiceUtil.isOnSeatback()) {
			throw new UnsupportedOperationException("Ped PA status is not supported in the seatback environment, " +
					"please use getZonalPaStatus() instead");
		} else {
			// 0 is OFF, any positive value is ON, and any negative value is UNKNOWN.
			return PaStatus.getPaStatus(getPaStatus());
		}
	}

	/**
	 * This method returns a status of different types of PA systems for seatback environment
	 * @return ZonalPaStatus
	 */
	public ZonalPaStatus getZonalPaStatus() {
		if (ServiceUtil.isOnSeatback()) {
			return new ZonalPaStatus(getPaStatus());
		} else {
			throw new UnsupportedOperationException("Zonal PA status is not supported in the non-seatback environment, " +
					"please use getPedPaStatus() instead");
		}
	}

	/**
	 * Checks if the plane is decompressing
	 *
	 * @return true if plane is decompressing, false otherwise
	 */
	public boolean getDecompressionStatus() {
		return controller.getDecompressionStatus();
	}

	public enum PaStatus {
		PA_STATUS_ON, PA_STATUS_OFF, PA_STATUS_UNKNOWN;

		/**
		 * Example: 5 gives ON, 0 gives OFF, -1 gives UNKNOWN.
		 */
		static PaStatus getPaStatus(int paStatusBits) {
			PaStatus status;
			if (paStatusBits < 0) {
				status = PA_STATUS_UNKNOWN;
			} else if (paStatusBits == 0) {
				status = PA_STATUS_OFF;
			} else {
				status = PA_STATUS_ON;
			}
			return status;
		}
	}

	public static class ZonalPaStatus {
		private int paStatusBits;
		ZonalPaStatus(int bits) {
			paStatusBits = bits;
		}

		/**
		 * Bit 1 is audio; example: 5 has bits 1 and 4 set, so audio is ON and video (bit 2) is
		 * OFF.
		 */
		public PaStatus getAudioPaStatus() {
			PaStatus status;
			// Negative values are checked first, since -1 has every bit set and would otherwise
			// report every PA kind as ON.
			if (paStatusBits < 0) {
				status = PaStatus.PA_STATUS_UNKNOWN;
			} else if ((paStatusBits & 1) != 0) {
				status = PaStatus.PA_STATUS_ON;
			} else {
				status = PaStatus.PA_STATUS_OFF;
			}
			return status;
		}

		public PaStatus getVideoPaStatus() {
			PaStatus status;
			if (paStatusBits < 0) {
				status = PaStatus.PA_STATUS_UNKNOWN;
			} else if ((paStatusBits & 2) != 0) {
				status = PaStatus.PA_STATUS_ON;
			} else {
				status = PaStatus.PA_STATUS_OFF;
			}
			return status;
		}

		public PaStatus getVideoAnnouncementPaStatus() {
			PaStatus status;
			if (paStatusBits < 0) {
				status = PaStatus.PA_STATUS_UNKNOWN;
			} else if ((paStatusBits & 4) != 0) {
				status = PaStatus.PA_STATUS_ON;
			} else {
				status = PaStatus.PA_STATUS_OFF;
			}
			return status;
		}

		public PaStatus getOtherPaStatus() {
			PaStatus status;
			if (paStatusBits < 0) {
				status = PaStatus.PA_STATUS_UNKNOWN;
			} else if ((paStatusBits & 8) != 0) {
				status = PaStatus.PA_STATUS_ON;
			} else {
				status = PaStatus.PA_STATUS_OFF;
			}
			return status;
		}
	}
}
