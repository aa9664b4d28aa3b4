/*
 * Keeps the registered world sets, creates them all on demand and maps a live world back to the
 * set that owns it; enable registers the listeners, whose server-load handler triggers generation.
 */
package tv.norretor.butils.adapter.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.ModAdapter;

public class ModWorldManager {

    private final List<ModWorld> worlds = new ArrayList<>();

    public void registerModWorld(@NotNull ModWorld world) {
        // ModWorld does not override equals, so this only rejects the same instance registered
        // twice.
        if(worlds.contains(world)) {
            return;
        }

        worlds.add(world);
    }

    public void generateWorlds() {
        worlds.forEach(ModWorld::createWorlds);
    }

    public void enable(@NotNull ModAdapter adapter) {
        adapter.getServer().getPluginManager().registerEvents(
                new ModWorldListeners(this),
                adapter
        );
    }

    public Optional<ModWorld> getWorld(@NotNull World world) {
        // Returns the first match in registration order; Objects.equals tolerates sets whose
        // worlds are still null.
        return worlds.stream()
                .filter(modWorld -> (Objects.equals(modWorld.getOverWorld(), world)
                        || Objects.equals(modWorld.getNether(), world)
                        || Objects.equals(modWorld.getEnd(), world)))
                .findFirst();
    }
}
