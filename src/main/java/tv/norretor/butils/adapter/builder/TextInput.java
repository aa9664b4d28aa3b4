/*
 * Asks one player for a line of chat input and returns the answer through a future. Building an
 * instance computes an absolute deadline, registers a chat listener and sends the prompt. The
 * first chat message from that player before the deadline completes the future with its plain
 * text. That message is cancelled, so it does not appear in chat, and the listener unregisters.
 * The future is completed only by such an answer. The listener notices that the deadline has
 * passed only when the next chat event arrives from any player.
 */
package tv.norretor.butils.adapter.builder;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class TextInput {
    private final JavaPlugin plugin;
    private final Player player;
    private final CompletableFuture<String> result;
    /**
     * Absolute deadline in epoch milliseconds; not final because the listener moves it to the
     * current time once an answer arrives.
     */
    private long expire;

    /**
     * Private, so instances come only from Builder.build, which turns the relative timeout into
     * this deadline.
     */
    private TextInput(JavaPlugin plugin, Player player, Component message, long expire) {
        this.plugin = plugin;
        this.player = player;
        this.expire = expire;
        this.result = new CompletableFuture<>();

        // The listener is registered before the prompt is sent, so an immediate reply is not
        // missed.
        registerListener();

        player.sendMessage(message);
    }

    public CompletableFuture<String> getResult() {
        return result;
    }

    private void registerListener() {
        plugin.getServer().getPluginManager().registerEvents(new ChatListener(this), plugin);
    }

    public static class Builder {
        private final JavaPlugin plugin;
        private final Player player;
        private Component message;
        private long expire;

        public Builder(JavaPlugin plugin, Player player, Component message, long expire) {
            this.plugin = plugin;
            this.player = player;
            this.message = message;
            this.expire = expire;
        }

        public Builder(JavaPlugin plugin, Player player) {
            // Defaults to an empty prompt and a timeout of 60 * 1000 = 60000 ms, that is one
            // minute.
            this(plugin, player, Component.text(""), 60 * 1000);
        }

        public Builder setMessage(Component message) {
            this.message = message;
            return this;
        }

        /**
         * A relative duration in milliseconds, not a point in time.
         */
        public Builder setExpire(long expire) {
            this.expire = expire;
            return this;
        }

        public TextInput build() {
            // For example, a build at 1000000 ms with the default 60000 gives a deadline of
            // 1060000 ms.
            return new TextInput(plugin, player, message, System.currentTimeMillis() + expire);
        }
    }

    private record ChatListener(TextInput input) implements Listener {
        @EventHandler
        public void onChat(AsyncChatEvent event) {
            // Chat after the deadline, or after an answer, is ignored, and the listener leaves.
            if (input.expire < System.currentTimeMillis()) {
                HandlerList.unregisterAll(this);
                return;
            }
            // Chat from any other player passes through untouched, and the listener stays
            // registered.
            if (!event.getPlayer().equals(input.player)) return;

            // AsyncChatEvent usually fires off the main server thread, so non-async dependents of
            // the future run on that thread.
            input.result.complete(PlainTextComponentSerializer.plainText().serialize(event.message()));
            // Moving the deadline to now makes any further delivery to this listener take the
            // expiry path.
            input.expire = System.currentTimeMillis();
            event.setCancelled(true);
            HandlerList.unregisterAll(this);
        }
    }
}
