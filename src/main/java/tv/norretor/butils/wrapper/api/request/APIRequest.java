/*
 * Accumulates JSON properties for one API path and sends them through BUtilsAPI, as a GET when no
 * property is present and as a POST carrying the JSON text otherwise. async hands the call to the
 * OkHttp dispatcher and completes a future from its callback, while sync blocks the calling
 * thread.
 */
package tv.norretor.butils.wrapper.api.request;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.wrapper.api.BUtilsAPI;

public class APIRequest {

    private final JsonObject object;
    private final String path;

    public APIRequest(String path) {
        this.object = new JsonObject();
        this.path = path;
    }

    /**
     * Each add returns this so calls chain; adding a property name again replaces its earlier
     * value.
     */
    public APIRequest add(String property, String value) {
        this.object.addProperty(property, value);
        return this;
    }

    public APIRequest add(String property, Long value) {
        this.object.addProperty(property, value);
        return this;
    }

    public APIRequest add(String property, Number value) {
        this.object.addProperty(property, value);
        return this;
    }

    public APIRequest add(String property, Boolean value) {
        this.object.addProperty(property, value);
        return this;
    }

    public APIRequest add(String property, Character value) {
        this.object.addProperty(property, value);
        return this;
    }

    public APIRequest remove(String property) {
        this.object.remove(property);
        return this;
    }

    public CompletableFuture<APIResponse> async(BUtilsAPI api) {
        final CompletableFuture<APIResponse> future = new CompletableFuture<>();
        final Request request;
        // Size decides the method: after every property has been removed again, the request goes
        // out as a GET with no body.
        if (this.object.size() == 0) {
            request = api.createRequest(this.path);
        } else {
            // The body is created from raw bytes with no media type attached.
            request = api.createRequest(this.path, RequestBody.create(this.object.toString().getBytes()));
        }
        final Call call = api.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // Any HTTP answer, including error status codes, completes the future normally;
                // only transport failures complete it exceptionally.
                future.complete(new APIResponse(response));
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException ex) {
                future.completeExceptionally(ex);
            }
        });
        return future;
    }

    public APIResponse sync(BUtilsAPI api) throws IOException {
        final Request request;
        if (this.object.size() == 0) {
            request = api.createRequest(this.path);
        } else {
            request = api.createRequest(this.path, RequestBody.create(this.object.toString().getBytes()));
        }
        final Call call = api.getClient().newCall(request);
        // Blocks until the response arrives; an I/O failure propagates to the caller as
        // IOException.
        return new APIResponse(call.execute());
    }

}
