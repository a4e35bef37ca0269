package common;

/**
 * A parsed server reply, as the profile screen names it.
 */
public interface ApiResponse {
}
