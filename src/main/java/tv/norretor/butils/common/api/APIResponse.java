/*
 * Wraps an OkHttp response, parsing its body into a JSON object on first use and deriving an
 * APIError from its "code" field; callers close it when done.
 */
package tv.norretor.butils.common.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.jetbrains.annotations.Nullable;

public class APIResponse {

    private final Response response;
    private JsonObject json;
    private APIError error;

    public APIResponse(Response response) {
        this.response = response;
    }

    @Nullable
    public JsonElement getValue(String key) {
        return getJson().get(key);
    }

    public Response getResponse() {
        return response;
    }

    /**
     * An OkHttp body can be consumed only once, so the parsed object is cached; a read failure is
     * printed and null is returned.
     */
    public JsonObject getJson() {
        if(json == null) {
            try {
                String body = Objects.requireNonNull(response.body()).string();
                this.json = JsonParser.parseString(body).getAsJsonObject();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    public APIError getError() {
        if(error == null) {
            JsonObject object = getJson();
            JsonElement code = object.get("code");
            // A missing "code" maps to INVALID_BODY, while a code unknown to APIError throws from
            // byCode.
            error = code == null ? APIError.INVALID_BODY : APIError.byCode(code.getAsInt());
        }

        return error;
    }

    public void close() {
        this.response.close();
    }
}
