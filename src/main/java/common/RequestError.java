package common;

/**
 * A failed request, as the sign-up screen names it.
 */
public interface RequestError extends ApiError {
}
