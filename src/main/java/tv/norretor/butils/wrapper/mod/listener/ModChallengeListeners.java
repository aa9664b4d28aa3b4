/*
 * Broadcasts a framed summary to the whole server when a challenge finishes or is cancelled, then
 * turns the timer flag off. Both handlers follow the same layout: a blank line, a bold title with
 * the mod name put in for {0}, the elapsed time only while the timer is on, the event's details,
 * and a closing blank line. getTime builds the time text from the stored second count. It is
 * passed by method reference and evaluated when the {0} placeholder is replaced.
 */
package tv.norretor.butils.wrapper.mod.listener;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.event.ChallengeCancelEvent;
import tv.norretor.butils.adapter.event.ChallengeFinishEvent;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.mod.ModManager;

/**
 * The type Mod challenge listeners.
 *
 * @param manager the manager
 */
public record ModChallengeListeners(ModManager manager) implements Listener {

    /**
     * On finish.
     *
     * @param event the event
     */
    @EventHandler
    public void onFinish(final ChallengeFinishEvent event) {
        final var server = this.manager.getWrapper().getServer();
        final var localization = this.manager.getWrapper().getLocalization();

        server.broadcast(Component.empty());
        // The leading spaces indent the title, and {0} in the localized text becomes the mod name
        // in green.
        server.broadcast(Component.text("      " + localization.get("global.challenge.finish.title"), NamedTextColor.GREEN)
                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(event.getMod().name(), NamedTextColor.GREEN)).build())
                .decorate(TextDecoration.BOLD));

        // The time line is read here, before the flag is cleared at the end of this handler, so a
        // running timer is still reported.
        if (ModValue.TIMER.getValue())
            server.broadcast(Component.text(localization.get("global.challenge.finish.time"), NamedTextColor.GRAY)
                    .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(this::getTime).build()));

        server.broadcast(Component.empty());
        server.broadcast(event.getDetails());
        server.broadcast(Component.empty());

        // Turns the timer flag off only after the summary has used it.
        ModValue.TIMER.setValue(false);
    }

    /**
     * On cancel.
     *
     * @param event the event
     */
    @EventHandler
    public void onCancel(final ChallengeCancelEvent event) {
        final var server = this.manager.getWrapper().getServer();
        final var localization = this.manager.getWrapper().getLocalization();

        server.broadcast(Component.empty());
        // Same layout as onFinish, but in red and with the cancel keys.
        server.broadcast(Component.text("      " + localization.get("global.challenge.cancel.title"), NamedTextColor.RED)
                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(event.getMod().name(), NamedTextColor.RED)).build())
                .decorate(TextDecoration.BOLD));

        if (ModValue.TIMER.getValue())
            server.broadcast(Component.text(localization.get("global.challenge.cancel.time"), NamedTextColor.GRAY)
                    .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(this::getTime).build()));

        server.broadcast(Component.empty());
        server.broadcast(event.getDetails());
        server.broadcast(Component.empty());

        ModValue.TIMER.setValue(false);
    }

    @NotNull
    private Component getTime() {
        // Uses its own CommonLocalization built from the stored locale, not the wrapper's
        // localization that the handlers use for titles.
        final var localization = new CommonLocalization(ModValue.LOCALE.getValue());
        final var duration = Duration.ofSeconds(ModValue.TIME.getValue());
        // Example: 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, since 86400 +
        // 3600 + 60 + 1 = 90061.
        final var timeParts = new long[]{duration.toDaysPart(), duration.toHoursPart(), duration.toMinutesPart(), duration.toSecondsPart()};

        final var timeKey = new String[]{"global.time.day", "global.time.hour", "global.time.minute", "global.time.second"};
        var time = Component.empty();
        var comma = false;
        for (var i = 0; i < timeParts.length; i++) {
            var value = timeParts[i];
            // Zero parts are skipped, so 3600 seconds gives only the hour part, and a total of 0
            // gives an empty component.
            if (value == 0) continue;

            // Puts a separator only between shown parts, never before the first one.
            if (comma) {
                time = time.append(Component.text(", ", NamedTextColor.GRAY));
                comma = false;
            }

            // Picks the plural key by suffix: value 1 uses global.time.hour, and any other value
            // uses global.time.hours.
            var key = timeKey[i] + (value == 1 ? "" : "s");
            var valueTime = localization.get(key);

            time = time.append(Component.text(value + " " + valueTime, NamedTextColor.BLUE));
            comma = true;
        }

        return time;
    }
}
