package tv.norretor.butils.adapter.event;

import net.kyori.adventure.text.Component;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.mod.Mod;

/**
 * This event is being called, when a challenge is successfully finished.
 *
 */
@SuppressWarnings("unused")
public class ChallengeFinishEvent extends Event {
    /**
     * Bukkit requires one static HandlerList per event class, shared by every instance and
     * returned by both getHandlers and getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Mod mod;
    private final Component details;

    /**
     * Instantiate a new {@link ChallengeFinishEvent}.
     *
     * @param mod The {@link Mod} that gets finished.
     * @param details Details for the finish.
     */
    public ChallengeFinishEvent(Mod mod, Component details) {
        this.mod = mod;
        this.details = details;
    }

    /**
     * Get the {@link Mod} that gets finished.
     *
     * @return The {@link Mod} that gets finished.
     */
    public Mod getMod() {
        return mod;
    }

    /**
     * Get the details for the finish.
     *
     * @return The details for the finish.
     */
    public Component getDetails() {
        return details;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up this static method by reflection when listeners register for this event.
     * Without it, registration fails.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

}
