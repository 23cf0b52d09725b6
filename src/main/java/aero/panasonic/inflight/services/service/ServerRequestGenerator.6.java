package aero.panasonic.inflight.services.service;

final class ServerRequestGenerator {
	private static long decodeSeed;
	private static char[] encodedChars;

	// Resets the static key state.
	static void initKeys() {
		decodeSeed = -286806574464449587L;
		encodedChars = new char[]{};
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
