/*
 * Handles a debug command in two modes. With the single argument "log", it reads ./logs/latest.log
 * whole, posts it as a form field to the configured log URL and reports the returned share URL
 * once the asynchronous call completes. Otherwise it builds a JSON snapshot from license, plugin,
 * mod, server and host data, Base64-encodes it and hands it to the sender. Players receive the
 * code or URL as a click-to-copy localized message. Console senders get it substituted into a
 * second message's "{0}" placeholder instead.
 */
package tv.norretor.butils.wrapper.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Base64;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.command.ModCommand;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

/**
 * Command to display debug information or upload the latest server log.
 * <p>
 * This command supports:
 * <ul>
 *   <li>{@code debug} - Generates a Base64 debug snapshot with system, plugin, and server data.</li>
 *   <li>{@code debug log} - Uploads the latest log to mclo.gs and returns a share URL.</li>
 * </ul>
 * </p>
 * <p>
 * Debug data includes:
 * <ul>
 *   <li>License type and UUID</li>
 *   <li>Plugin version and enabled mods</li>
 *   <li>Server version and NMS version</li>
 *   <li>Host system information</li>
 * </ul>
 * </p>
 */
public class DebugCommand extends ModCommand {
    /**
     * Single source for license, localization, config, mods and server; every helper reads through
     * it at call time, so each run reflects the current state.
     */
    private final BUtilsWrapper wrapper;

    public DebugCommand(@NotNull BUtilsWrapper wrapper) {
        // Registers under the name "debug"; execute itself never checks the permission set below.
        super("debug");
        this.wrapper = wrapper;
        this.setPermission("butils.command.debug");
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // Only exactly one argument equal to "log" in any case switches modes; "/debug log x" or
        // "/debug foo" both fall through to the snapshot path.
        if (args.length == 1 && args[0].equalsIgnoreCase("log")) {
            uploadLatestLog(sender);
            return true;
        }

        JsonObject jsonObject = getData();
        // The JSON text becomes bytes in the platform default charset and then Base64 ASCII, e.g.
        // {"a":1} would become eyJhIjoxfQ==, so it can be copied as one token.
        String encoded = new String(Base64.getEncoder().encode(jsonObject.toString().getBytes()));

        // Players get the code only through the click-to-copy event, not as visible text.
        if (sender instanceof Player player) {
            player.sendMessage(wrapper.getLocalization()
                    .getMessage("command.debug.message", NamedTextColor.RED)
                    .clickEvent(ClickEvent.copyToClipboard(encoded)));
            return true;
        }

        // Console output cannot be clicked, so the code is printed inline by replacing the literal
        // "{0}" in the console message.
        sender.sendMessage(wrapper.getLocalization().getMessage("command.debug.message", NamedTextColor.RED));
        sender.sendMessage(wrapper.getLocalization()
                .getMessage("command.debug.console", NamedTextColor.GRAY)
                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}")
                        .replacement(Component.text(encoded, NamedTextColor.RED))
                        .build()));
        return true;
    }

    /**
     * Collects debug data including BUtils, server, and host information.
     *
     * @return the debug information as a {@link JsonObject}
     */
    private JsonObject getData() {
        // Three top-level sections keyed butils, server and host, filled by the helpers below.
        JsonObject object = new JsonObject();

        object.add("butils", getBUtilsData());
        object.add("server", getServerData());
        object.add("host", getHostData());

        return object;
    }

    /**
     * Collects information about the BUtils wrapper and enabled mods.
     *
     * @return BUtils-related debug information
     */
    private JsonObject getBUtilsData() {
        JsonObject butils = new JsonObject();
        butils.addProperty("type", wrapper.getLicense().getType().name());
        // String concatenation stores the UUID's text form, so a null UUID is written as the
        // string "null" rather than a JSON null.
        butils.addProperty("uuid", "" + wrapper.getLicense().getUUID());

        // Any Exception thrown by getPluginMeta falls back to the version in the plugin
        // description.
        try {
            butils.addProperty("version", wrapper.getPluginMeta().getVersion());
        } catch (Exception e) {
            butils.addProperty("version", wrapper.getDescription().getVersion());
        }

        JsonArray mods = new JsonArray();
        // One entry per enabled mod; the mod id from id().id() is stored under the key "uuid".
        for (Mod mod : wrapper.getMod().getEnabledMods()) {
            JsonObject modObject = new JsonObject();
            modObject.addProperty("uuid", mod.id().id());
            modObject.addProperty("version", mod.version());
            mods.add(modObject);
        }
        butils.add("mods", mods);
        return butils;
    }

    /**
     * Collects information about the server environment.
     *
     * @return server-related debug information
     */
    private JsonObject getServerData() {
        JsonObject server = new JsonObject();
        server.addProperty("version", wrapper.getServer().getVersion());
        // Records the package name of the concrete Server implementation class, not a value from
        // the API.
        server.addProperty("nms", wrapper.getServer().getClass().getPackage().getName());
        return server;
    }

    /**
     * Collects information about the host system.
     *
     * @return host-related debug information
     */
    private JsonObject getHostData() {
        JsonObject host = new JsonObject();
        try {
            // If the local host name cannot be resolved, the text "null" is stored so the key is
            // still present.
            host.addProperty("hostname", InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            host.addProperty("hostname", "null");
        }
        // Joins two system properties, e.g. os.name "Linux" and os.version "5.15" give "Linux
        // (v=5.15)".
        host.addProperty("os", System.getProperty("os.name") + " (v=" + System.getProperty("os.version") + ")");
        host.addProperty("java", System.getProperty("java.version"));
        return host;
    }

    /**
     * Uploads the latest server log to mclo.gs and sends a share link.
     *
     * @param sender the command sender to send messages/log links to
     */
    private void uploadLatestLog(@NotNull CommandSender sender) {
        WrapperLocalization localization = wrapper.getLocalization();
        // A new client is created for each upload.
        OkHttpClient client = new OkHttpClient();
        // try-with-resources closes the log file after reading; a missing or unreadable file lands
        // in the catch at the end.
        try (FileInputStream in = new FileInputStream("./logs/latest.log")) {

            // The whole file is read into memory and sent as the form field "content".
            RequestBody formBody = new FormBody.Builder()
                    .add("content", new String(in.readAllBytes()))
                    .build();

            // The target is read from the config's log-url on every call.
            Request request = new Request.Builder()
                    .url(wrapper.getConfigFile().getLogURL())
                    .post(formBody)
                    .build();

            // enqueue returns at once and the callbacks run later on an OkHttp thread, so the try
            // block covers only reading the file and building the request.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // Transport failures such as no connection or a timeout print the stack trace
                    // and tell the sender to check the console.
                    e.printStackTrace();
                    sender.sendMessage(localization.getMessage("command.debug.log.error-remote", NamedTextColor.RED).replaceText(TextReplacementConfig.builder()
                            .matchLiteral("{0}")
                            .replacement("Exception: check console")
                            .build()));
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    final ResponseBody responseBody = response.body();

                    // Each early exit closes the response before returning so the connection is
                    // released.
                    if (responseBody == null) {
                        response.close();
                        sender.sendMessage(localization.getMessage("command.debug.log.error-remote", NamedTextColor.RED).replaceText(TextReplacementConfig.builder()
                                .matchLiteral("{0}")
                                .replacement("responseBody == null (plugin)")
                                .build()));
                        return;
                    }

                    final String stringBody = responseBody.string();
                    // The reply must be a JSON object with a boolean "success" and, on success, a
                    // string "url"; parse errors are not caught here.
                    JsonObject object = JsonParser.parseString(stringBody).getAsJsonObject();

                    // When the service reports failure, its raw response body is passed to the
                    // sender as the error detail.
                    if (!object.get("success").getAsBoolean()) {
                        response.close();
                        sender.sendMessage(localization.getMessage("command.debug.log.error-remote", NamedTextColor.RED).replaceText(TextReplacementConfig.builder()
                                .matchLiteral("{0}")
                                .replacement(stringBody)
                                .build()));
                        return;
                    }

                    // The URL is read before the response is closed.
                    final String url = object.get("url").getAsString();
                    response.close();

                    if (sender instanceof Player player) {
                        player.sendMessage(localization.getMessage("command.debug.log.message", NamedTextColor.RED)
                                .clickEvent(ClickEvent.copyToClipboard(url)));
                        return;
                    }

                    // Console senders get the URL inline through the "{0}" placeholder, as in
                    // execute.
                    sender.sendMessage(localization.getMessage("command.debug.log.message", NamedTextColor.RED));
                    sender.sendMessage(localization.getMessage("command.debug.log.console", NamedTextColor.GRAY).replaceText(TextReplacementConfig.builder()
                            .matchLiteral("{0}")
                            .replacement(Component.text(url, NamedTextColor.RED))
                            .build()));
                }
            });

        } catch (IOException e) {
            // Only I/O errors from opening or reading the log reach here; network errors arrive in
            // onFailure.
            sender.sendMessage(localization.getMessage("command.debug.log.error-no-log", NamedTextColor.RED));
        }
    }
}
