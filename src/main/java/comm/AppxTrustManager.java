package comm;

/**
 * How far a server's certificate is trusted (Globals.getTrustLevel()).
 */
public class AppxTrustManager {

	public enum TrustLevel {
		TRUSTED, SELF_SIGNED, MISMATCH, ANONYMOUS, UNTRUSTED
	}
}
