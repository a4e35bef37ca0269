/*
 * Unchecked exception that carries only a message.
 */
package app.callerid;

public final class ClientException extends RuntimeException {
	public ClientException(String message) {
		super(message);
	}
}
