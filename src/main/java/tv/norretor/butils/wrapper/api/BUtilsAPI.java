/*
 * Builds OkHttp requests to the configured API base URL, each carrying a fixed user agent and a
 * Challenge authorization header with the wrapper's license. One client instance is shared by
 * every caller that executes those requests.
 */
package tv.norretor.butils.wrapper.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.api.APIUserAgent;
import tv.norretor.butils.wrapper.BUtilsWrapper;

public class BUtilsAPI {

    private final BUtilsWrapper wrapper;
    private final String baseURL;
    private final OkHttpClient client;

    public BUtilsAPI(@NotNull BUtilsWrapper wrapper) {
        // The base URL is read once here, so a later config change has no effect on this instance.
        this.baseURL = wrapper.getConfigFile().getApiURL();
        this.wrapper = wrapper;
        this.client = new OkHttpClient();
    }

    public BUtilsWrapper getWrapper() {
        return this.wrapper;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The path is appended to the base URL with no separator added, and the license is read anew
     * on every call.
     */
    public Request createRequest(@NotNull String path) {
        return new Request.Builder()
                .url(this.baseURL + path)
                .header("User-Agent", APIUserAgent.REQUEST)
                .header("Authorization", "Challenge " + this.wrapper.getLicense().getLicense())
                .get().build();
    }

    public Request createRequest(@NotNull String path, @NotNull RequestBody body) {
        return new Request.Builder()
                .url(this.baseURL + path)
                .header("User-Agent", APIUserAgent.REQUEST)
                .header("Authorization", "Challenge " + this.wrapper.getLicense().getLicense())
                .post(body).build();
    }

}
