package luki.base;

/**
 * A request that failed.
 */
public class AppException extends Exception {
	public AppException(Throwable cause) {
		super(cause);
	}
}
