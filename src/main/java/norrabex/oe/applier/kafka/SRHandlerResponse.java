package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Outcome of one Schema Registry REST call: SUCCESS with the response payload, ERROR with the HTTP
 * code and the registry's error code and message, or EXCEPTION when the call itself failed.
 */
public class SRHandlerResponse {

    public enum CompletionCodes { SUCCESS, ERROR, EXCEPTION }

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private final CompletionCodes mCompletionCode;
    private final int mResponseCode;
    private final String mResponsePayload;
    private int mErrorCode = -1;
    private String mErrorMessage;
    private final String mExceptionMessage;

    /**
     * A reply of the server. Codes 200 to 299 are a success; otherwise the payload is read as the
     * registry's error body {"error_code":..., "message":...}, or kept as the message when it is
     * not one.
     */
    SRHandlerResponse(int responseCode, String payload) {
        mResponseCode = responseCode;
        mResponsePayload = payload;
        mExceptionMessage = null;
        if (responseCode >= 200 && responseCode < 300) {
            mCompletionCode = CompletionCodes.SUCCESS;
        } else {
            mCompletionCode = CompletionCodes.ERROR;
            mErrorMessage = payload;
            try {
                JsonNode node = objectMapper.readTree(payload);
                if (node != null && node.has("error_code")) {
                    mErrorCode = node.get("error_code").asInt(-1);
                }
                if (node != null && node.has("message")) {
                    mErrorMessage = node.get("message").asText();
                }
            } catch (Exception e) {
                // not a JSON error body: the payload stays the message
            }
        }
    }

    /** The call failed before a reply was read. */
    SRHandlerResponse(Exception exception) {
        mCompletionCode = CompletionCodes.EXCEPTION;
        mResponseCode = -1;
        mResponsePayload = null;
        mExceptionMessage = exception.toString();
    }

    public CompletionCodes getCompletionCode() {
        return mCompletionCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponsePayload() {
        return mResponsePayload;
    }

    /** The registry's error code (e.g. 40401), or -1 when the reply carried none. */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getExceptionMessage() {
        return mExceptionMessage;
    }
}
