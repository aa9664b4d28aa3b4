/*
 * Fetches a mod's jar from the "mod/download" endpoint and writes it into a caller-supplied
 * stream, reporting the byte count through a future. The content type of the answer chooses the
 * path: a jar is copied and the stream closed, a JSON answer carries an API error that is logged,
 * and anything else writes nothing.
 */
package tv.norretor.butils.wrapper.api.request;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.wrapper.mod.ModManager;

public class DownloadRequest {

    private final ModManager manager;

    public DownloadRequest(ModManager manager) {
        this.manager = manager;
    }

    /**
     * The request runs synchronously on the calling thread, so the returned future is already
     * finished when the method returns.
     */
    public CompletableFuture<Long> mod(FileOutputStream stream, Mod mod) {
        final CompletableFuture<Long> future = new CompletableFuture<>();
        download(future, stream, new APIRequest("mod/download").add("uuid", mod.id().id()));
        return future;
    }

    private void download(CompletableFuture<Long> future, FileOutputStream stream, APIRequest request) {
        try {
            final APIResponse response = request.sync(this.manager.getWrapper().getAPI());
            final Response res = response.getResponse();
            final ResponseBody body = res.body();
            // A missing body or content type fails the future with a NullPointerException instead
            // of reading further.
            if(body == null) {
                future.completeExceptionally(new NullPointerException());
                response.close();
                return;
            }
            final MediaType contentType = body.contentType();
            if(contentType == null) {
                future.completeExceptionally(new NullPointerException());
                response.close();
                return;
            }
            // Only type and subtype are compared, so parameters such as a charset do not matter:
            // "application/json; charset=utf-8" still matches the JSON case.
            switch (contentType.type() + "/" + contentType.subtype()) {
                case "application/java-archive":
                    final InputStream inputStream = Objects.requireNonNull(body).byteStream();
                    try (final BufferedInputStream input = new BufferedInputStream(inputStream)) {
                        // The whole jar is held in memory before being written out in one call.
                        final byte[] bytes = input.readAllBytes();
                        stream.write(bytes);
                        stream.close();
                        // The first completion wins, so the later complete(0L) after the switch
                        // leaves this byte count, or the failure below, in place.
                        future.complete((long) bytes.length);
                    } catch (IOException e) {
                        future.completeExceptionally(e);
                    }
                    inputStream.close();
                    body.close();
                    response.close();
                    break;
                case "application/json":
                    // A successful JSON answer is left silent and ends with a result of 0.
                    if(response.getError().isSuccess()) {
                        response.close();
                        break;
                    }
                    final int code = response.getError().getCode();
                    final String reason = response.getError().getReason();
                    this.manager.getWrapper().getLogger().log(Level.SEVERE, MessageFormat.format("Error while loading downloading mod (code={0},reason=''{1}'')", code, reason));
                    response.close();
                    break;
            }
            // nothing was written unless a jar came back: a JSON answer or any other type gives 0
            future.complete(0L);
            response.close();
        } catch (IOException e) {
            future.completeExceptionally(e);
        }
    }

}
