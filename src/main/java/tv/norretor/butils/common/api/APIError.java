/*
 * Enumerates API result codes with optional message templates; codes are grouped by tens
 * (authorization and licence 1x, request and server 2x, payload 3x), and byCode turns a numeric
 * code from a response back into its constant.
 */
package tv.norretor.butils.common.api;

import java.text.MessageFormat;
import java.util.Arrays;

public enum APIError {

    /**
     * The only constant with code 0, hence the only one isSuccess accepts, and the only one
     * without a reason template.
     */
    SUCCESS(0, null),

    INVALID_AUTHORIZATION(10, "Invalid Authorization header ({0})"),
    AUTHORIZATION_NOT_EXISTING(11, "Authorization key not existing ({0})"),
    LICENSE_EXPIRED(12, "License is expired"),
    LICENSE_BANNED(13, "License is currently banned"),
    LICENSE_IN_USE(14, "License is currently in use"),
    LICENSE_NO_PERMISSION(15, "License has no permission to access this"),
    LICENSE_ALREADY_CLAIMED(16, "License has been already claimed by the user"),

    BAD_REQUEST(20, "Bad request, please try again"),
    MAINTENANCE(21, "Server is currently in maintenance, please try again later"),
    API_REQUEST(22, "Error occurred in api (time={0})"),

    INVALID_BODY(30, "Invalid request body ({0})"),
    INVALID_FILE_COUNT(31, "Invalid file count (required {0}, got {1})"),
    INVALID_USER_AGENT(32, "Invalid user agent ({0}). Please update your software (or plugin) to ensure that the User-Agent is up to date!")

    ;

    private final int code;
    private final String reason;

    APIError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Fills {n} placeholders with MessageFormat: INVALID_FILE_COUNT.getReason(3, 1) gives "Invalid
     * file count (required 3, got 1)"; numbers are formatted for the default locale, so 1000 may
     * appear as "1,000".
     */
    public String getReason(Object... replacements) {
        return MessageFormat.format(reason, replacements);
    }

    /**
     * Scans all constants in order; a code with no constant makes orElseThrow raise
     * NoSuchElementException.
     */
    public static APIError byCode(int code) {
        return Arrays.stream(values())
                .filter((err -> err.code == code))
                .findFirst()
                .orElseThrow();
    }
}
