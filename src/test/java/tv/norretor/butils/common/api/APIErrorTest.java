/*
 * Checks looking up API errors by numeric code, filling reason placeholders, and turning a
 * response body's code field into an error.
 */
package tv.norretor.butils.common.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.jupiter.api.Test;

class APIErrorTest {

    /**
     * Wraps a JSON body in a status 200 OkHttp response, so only the body decides which error
     * getError reports.
     */
    private static APIResponse response(String json) {
        return new APIResponse(new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(json, MediaType.get("application/json"))).build());
    }

    @Test
    void byCodeReturnsConstantWithThatCode() {
        assertEquals(APIError.LICENSE_BANNED, APIError.byCode(13));
    }

    @Test
    void byCodeThrowsForUnknownCode() {
        // An unknown code throws instead of giving back a default constant.
        assertThrows(NoSuchElementException.class, () -> APIError.byCode(99));
    }

    @Test
    void getReasonFillsPlaceholdersInOrder() {
        // Arguments 2 and 1 land in the first and second placeholders, in that order.
        assertEquals("Invalid file count (required 2, got 1)", APIError.INVALID_FILE_COUNT.getReason(2, 1));
    }

    @Test
    void getErrorWithoutCodeFieldIsInvalidBody() {
        // A body with no code field at all maps to INVALID_BODY.
        assertEquals(APIError.INVALID_BODY, response("{\"message\":\"hi\"}").getError());
    }

    @Test
    void getErrorMapsCodeField() {
        assertEquals(APIError.MAINTENANCE, response("{\"code\":21}").getError());
    }
}
