/*
 * Sends the license heartbeat asynchronously and, once the response arrives, turns its type and
 * expire fields into a HeartbeatResponse on the returned future.
 */
package tv.norretor.butils.wrapper.api.request;

import com.google.gson.JsonElement;

import java.util.concurrent.CompletableFuture;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.wrapper.api.response.HeartbeatResponse;
import tv.norretor.butils.wrapper.license.LicenseManager;

public class HeartbeatRequest {

    private final LicenseManager manager;

    public HeartbeatRequest(LicenseManager manager) {
        this.manager = manager;
    }

    public CompletableFuture<HeartbeatResponse> send() {
        CompletableFuture<HeartbeatResponse> future = new CompletableFuture<>();
        // whenCompleteAsync runs the handler on the default async executor, not on the OkHttp
        // callback thread.
        new APIRequest("license/heartbeat").async(this.manager.getWrapper().getAPI()).whenCompleteAsync((response, throwable) -> {
            try {
                if (throwable != null) {
                    throwable.printStackTrace();
                    return;
                }
                JsonElement type = response.getValue("type");
                JsonElement expire = response.getValue("expire");
                LicenseType licenseType = LicenseType.FREE;
                // A missing expire field becomes -1 and a missing type stays FREE; the success
                // flag comes from the response's error part.
                long expireTime = expire == null ? -1 : expire.getAsLong();
                if (type != null) {
                    licenseType = LicenseType.valueOf(type.getAsString());
                }
                future.complete(new HeartbeatResponse(response.getError().isSuccess(), licenseType, expireTime, response));
                response.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                response.close();
            }
        });
        return future;
    }

}
