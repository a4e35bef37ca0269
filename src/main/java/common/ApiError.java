package common;

/**
 * A failed request: its result code, and its name as toString.
 */
public interface ApiError {
    int getCode();
}
