package c5;

/**
 * A reply that is only a result code.
 */
public interface StatusResponse extends ApiResponse {
    int getCode();
}
