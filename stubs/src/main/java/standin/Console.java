// The stand-in server's console (own code): each typed line runs as a console command or acts for
// a player, on the server thread.
//   join NAME [op]            a player joins (op grants every permission)
//   NAME: /command args       the player runs a command
//   NAME: click SLOT [right]  the player clicks a raw slot of the open inventory
//   NAME: drag SLOT...        the player drags an item over raw slots
//   NAME: chat TEXT           the player chats
//   NAME: inv                 prints the open inventory: slot, material, amount, name and lore
//   NAME: portal WORLD        the player goes through a portal into WORLD
//   portal FROM TO            an entity goes through a portal from world FROM into world TO
//   ticks N                   runs N ticks at once (20 ticks are a second)
//   stop                      disables the plugins and ends the server
//   anything else             a console command, e.g. "license KEY", "plugins", "debug log"
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {

    private Console() {
    }

    public static void run(Server server, String line) {
        server.run(() -> handle(server, line.trim()));
    }

    private static void handle(Server server, String line) {
        String[] words = line.split(" +");
        if (line.isEmpty()) return;
        if (line.equals("stop")) {
            server.stop();
        } else if (words[0].equals("join") && words.length >= 2) {
            server.join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("ticks") && words.length == 2) {
            server.runTicks(Long.parseLong(words[1]));
        } else if (words[0].equals("portal") && words.length == 3) {
            World from = world(server, words[1]);
            World to = world(server, words[2]);
            if (from == null || to == null) return;
            Entity pig = new Entity("Pig", UUID.randomUUID(), from.getSpawnLocation());
            EntityPortalEvent event = new EntityPortalEvent(pig, pig.getLocation(), to.getSpawnLocation());
            server.getPluginManager().callEvent(event);
            server.print("(portal) Pig: " + from.getName() + " -> " + (event.isCancelled() || event.getTo() == null
                    ? "stays" : event.getTo().getWorld().getName()));
        } else if (words[0].endsWith(":") && words.length >= 2) {
            Player player = server.getPlayer(words[0].substring(0, words[0].length() - 1));
            if (player == null) {
                server.print("No player " + words[0]);
                return;
            }
            act(server, player, line.substring(words[0].length()).trim(), words);
        } else {
            server.print("> " + line);
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static void act(Server server, Player player, String action, String[] words) {
        if (action.startsWith("/")) {
            server.print(player.getName() + " issued server command: " + action);
            server.dispatchCommand(player, action.substring(1));
        } else if (words[1].equals("click") && words.length >= 3) {
            InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]),
                    words.length > 3 && words[3].equals("right"));
            server.getPluginManager().callEvent(event);
        } else if (words[1].equals("drag") && words.length >= 3) {
            InventoryDragEvent event = new InventoryDragEvent(player.getOpenInventory());
            server.getPluginManager().callEvent(event);
            player.receive("(drag " + (event.isCancelled() ? "cancelled" : "done") + ")");
        } else if (words[1].equals("chat")) {
            String text = action.substring("chat".length()).trim();
            AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) server.broadcast(Component.text("<" + player.getName() + "> ").append(event.message()));
        } else if (words[1].equals("inv")) {
            printInventory(server, player);
        } else if (words[1].equals("portal") && words.length == 3) {
            World to = world(server, words[2]);
            if (to == null) return;
            Location from = player.getLocation();
            PlayerPortalEvent event = new PlayerPortalEvent(player, from, new Location(to, from.getX(), from.getY(), from.getZ()));
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) player.teleport(event.getTo());
            player.receive("(portal) " + from.getWorld().getName() + " -> " + player.getWorld().getName());
        } else {
            server.print("Unknown player action: " + action);
        }
    }

    private static World world(Server server, String name) {
        World world = server.getWorld(name);
        if (world == null) server.print("No world " + name);
        return world;
    }

    private static void printInventory(Server server, Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        player.receive("(inventory) " + Server.plain(top.title()) + " [" + top.getSize() + " slots]");
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> parts = new ArrayList<>();
            parts.add(slot + ": " + item.getType() + " x" + item.getAmount());
            if (meta.displayName() != null) parts.add(Server.plain(meta.displayName()));
            if (meta.lore() != null) meta.lore().forEach(lore -> parts.add(Server.plain(lore)));
            player.receive("  " + String.join(" | ", parts));
        }
    }
}
