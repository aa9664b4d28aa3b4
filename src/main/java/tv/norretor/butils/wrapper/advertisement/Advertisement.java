/*
 * Broadcasts a randomly chosen localized advertisement to every audience on the server at a fixed
 * interval, but only while the license type is FREE. The constructor gathers every key from the
 * default advertisement bundle, then schedules a repeating task. Each message is split on "§" into
 * segments. A segment can carry a "#"-suffixed hex color, and a "~" separating a link makes the
 * whole message clickable.
 */
package tv.norretor.butils.wrapper.advertisement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.advertisement.localization.AdvertsLocalization;

public class Advertisement {

    /**
     *
     * variables
     *
     */

    private final BUtilsWrapper wrapper;
    private final AdvertsLocalization localization;
    private final List<String> keys;

    public Advertisement(BUtilsWrapper wrapper) {
        this.wrapper = wrapper;
        localization = new AdvertsLocalization();
        keys = new ArrayList<>();
        this.load();
        // Read once, and used as both the delay and the period in server ticks. A later config
        // change does not reschedule the task.
        final int cooldown = this.wrapper.getDefaultConfig().getInt("adverts.cooldown");
        this.wrapper.getServer().getScheduler().runTaskTimer(this.wrapper, bukkitTask -> {
            // The license is checked on every run rather than at scheduling time, so a license
            // change takes effect on the next run without restarting the timer.
            if(!this.wrapper.getLicense().getType().equals(LicenseType.FREE)) return;
            sendAdvertisement();
        }, cooldown, cooldown);
    }

    /**
     *
     * main method
     *
     */

    public void sendAdvertisement() {
        final Component component = this.getRandomAdvertisement();
        this.wrapper.getServer().forEachAudience(audience -> audience.sendMessage(component));
    }

    /**
     *
     * select methods
     *
     */

    private Component getRandomAdvertisement() {
        Component component = Component.empty();
        // Shuffling the list and taking index 0 picks a random key, and reorders the shared list
        // each time. An empty bundle yields an empty component, which is still broadcast.
        Collections.shuffle(this.keys);
        if(this.keys.isEmpty()) return component;
        String advertisementString = this.localization.get(this.keys.get(0));
        // Example: "Try §Pro#ff7200§ today" splits into "Try ", "Pro#ff7200" and " today". The
        // first and last segments become gray text, and "Pro" is drawn in #ff7200.
        String[] array = advertisementString.split("§");
        for(String s : array) {
            if(!s.contains("#")) {
                component = component.append(Component.text(s.replace("~", ""), NamedTextColor.GRAY));
                continue;
            }
            // Tildes are stripped before the split. Element 0 is the text, and element 1 is the
            // hex digits without their "#". Any further "#" parts are ignored.
            String[] coloredArray = s.replace("~", "").split("#");
            component = component.append(Component.text(coloredArray[0], TextColor.fromHexString("#" + coloredArray[1])));
        }
        String[] link = advertisementString.split("~");
        // Only exactly one "~" gives two parts and makes the whole component open link[1]. With no
        // tilde or several tildes, the message is not clickable.
        if(link.length == 2) component = component.clickEvent(ClickEvent.openUrl(link[1]));
        return component;
    }

    /**
     *
     * load method
     *
     */

    private void load() {
        // Only keys in the default bundle are collected, so a key that exists only in a translated
        // bundle is never chosen.
        final Enumeration<String> enumeration = this.localization.getDefaultResourceBundle().getKeys();
        while(enumeration.hasMoreElements()) this.keys.add(enumeration.nextElement());
    }

}
