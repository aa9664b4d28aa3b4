// Stand-in for Bukkit's World (own code): a named world of one environment.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class World {
    private final String name;
    private final Environment environment;
    private final ChunkGenerator generator;

    public World(String name, Environment environment, ChunkGenerator generator) {
        this.name = name;
        this.environment = environment;
        this.generator = generator;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }

    public enum Environment {
        NORMAL,
        NETHER,
        THE_END,
        CUSTOM
    }
}
