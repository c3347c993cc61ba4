/*
 * Holds login's outcome: accepted is true only for the exact status "accept", and the message is
 * the reply text between "<a>" and "</a>".
 */
package unnamed;

/**
 * Represents the result from the API.
 */
public final class ApiResult {
    private boolean accepted;
    private String status;
    private String message;

    public final boolean isAccepted() {
        return accepted;
    }

    public final void setAccepted(boolean value) {
        accepted = value;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String value) {
        status = value;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String value) {
        message = value;
    }
}
