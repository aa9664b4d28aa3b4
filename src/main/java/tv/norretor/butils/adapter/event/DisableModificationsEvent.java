package tv.norretor.butils.adapter.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.mod.Mod;

/**
 * This {@link Event} should be called, when all modifications towards a {@link Mod} should get disabled.
 *
 */
@SuppressWarnings("unused")
public class DisableModificationsEvent extends Event {
    /**
     * This is the single static HandlerList Bukkit requires for this event class.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Mod mod;

    /**
     * Instantiate a new {@link DisableModificationsEvent}.
     *
     * @param mod The {@link Mod} that should be disabled.
     */
    public DisableModificationsEvent(Mod mod) {
        this.mod = mod;
    }

    /**
     * Get the {@link Mod} that should be disabled.
     *
     * @return Get the {@link Mod} that should be disabled.
     */
    public Mod getMod() {
        return mod;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit finds this static method by reflection when registering listeners, so it must keep
     * this name and stay static.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

}
