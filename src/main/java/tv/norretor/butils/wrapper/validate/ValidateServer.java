package tv.norretor.butils.wrapper.validate;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.bukkit.command.ConsoleCommandSender;

import tv.norretor.butils.common.localization.Localization;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;

/**
 * Validates that the server related things are matching some conditions.
 */
public class ValidateServer {

    private final String[] UNSUPPORTED_HOSTNAMES = {"ploudosserver"};
    private final BUtilsWrapper wrapper;

    public ValidateServer(BUtilsWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Checks if the server is valid or not.
     *
     * @return true if the server is valid, false otherwise
     */
    public boolean isValid() {
        // && short-circuits, so on a non-Paper server the hostname check never runs and only the
        // Paper error shows. The hostname check never makes the result false.
        return isPaper() && isSupportedHostName();
    }

    /**
     * Checks if the server is running on Paper or not.
     *
     * @return true if the server is running on Paper, false otherwise
     */
    private boolean isPaper() {
        // Package.getPackages() sees only packages already defined for this class loader and its
        // ancestors, so this relies on some io.papermc.paper class being loaded before the check.
        if (Arrays.stream(Package.getPackages()).anyMatch(pkg -> pkg.getName().startsWith("io.papermc.paper"))) {
            return true;
        }

        broadcastNoPaper();
        return false;
    }

    /**
     * Warns if the hostname is in the UNSUPPORTED_HOSTNAMES array. An unsupported hostname only causes a warning.
     *
     * @return always true
     */
    private boolean isSupportedHostName() {
        try {
            String hostName = InetAddress.getLocalHost().getHostName();
            for (String hostname : UNSUPPORTED_HOSTNAMES) {
                // Exact, case-sensitive match, so a fully qualified or differently cased host name
                // gives no warning.
                if (hostname.equals(hostName)) {
                    broadcastUnsupportedHostName();
                    return true;
                }
            }
        } catch (UnknownHostException e) {
            // A failed host lookup skips the warning and still counts as supported.
            return true;
        }

        return true;
    }

    /**
     * Broadcasts that the server is not running on Paper.
     */
    private void broadcastNoPaper() {
        broadcast("validation.error.no-paper.title", "validation.error.no-paper.description");
    }

    /**
     * Broadcasts that the server is running on an unsupported hostname.
     */
    private void broadcastUnsupportedHostName() {
        broadcast("validation.warning.unsupported-hostname.title", "validation.warning.unsupported-hostname.description");
    }

    /**
     * Broadcasts a message to the console.
     *
     * @param title       The title of the message
     * @param description The description of the message
     */
    private void broadcast(String title, String description) {
        Localization localization = new Localization("wrapper", ModValue.LOCALE.getValue());
        ConsoleCommandSender sender = wrapper.getServer().getConsoleSender();

        // Blank lines set the message apart in the console. §4§l is dark red bold and §c is red.
        sender.sendMessage("");
        sender.sendMessage("");
        sender.sendMessage("");
        sender.sendMessage("§4§l" + localization.get(title));
        sender.sendMessage("");
        sender.sendMessage("§c" + localization.get(description));
        sender.sendMessage("");
        sender.sendMessage("");
        sender.sendMessage("");
    }
}
