package c5;

/**
 * A parsed server reply, as the first sign-up step names it.
 */
public interface ApiResponse {
}
