package core;

/**
 * A parsed server reply, as the login screen names it.
 */
public interface BaseResponse {
}
