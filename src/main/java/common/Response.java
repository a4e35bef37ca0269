package common;

/**
 * A parsed server reply, as the sign-up screen names it.
 */
public interface Response {
}
