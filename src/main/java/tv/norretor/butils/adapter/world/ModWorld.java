/*
 * Describes one set of up to three related worlds (overworld, nether, end) that share a base name
 * and an optional chunk generator, and creates them through the server on demand. Flags chosen at
 * construction decide which dimensions are built. createWorlds fills the world fields, which stay
 * null until then, or for good when a dimension is disabled. The portal listeners read those
 * fields to route travel within the set.
 */
package tv.norretor.butils.adapter.world;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.jetbrains.annotations.Nullable;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.world.generator.ModChunkGenerator;

public class ModWorld {

    /**
     * Dimension names append these to the base, so base "arena" yields "arena", "arena_nether" and
     * "arena_the_end".
     */
    private static final String NETHER_WORLD_SUFFIX = "_nether";
    private static final String END_WORLD_SUFFIX = "_the_end";

    private final ModAdapter adapter;
    private final String baseWorldName;
    private final boolean generateOverWorld;
    private final boolean generateNether;
    private final boolean generateEnd;

    private World overWorld, nether, end;

    @Nullable
    private final ModChunkGenerator generator;

    public ModWorld(ModAdapter adapter, String baseWorldName) {
        this(adapter, baseWorldName, null);
    }

    /**
     * Enables all three dimensions; the two-argument constructor passes a null generator, which
     * means default generation.
     */
    public ModWorld(ModAdapter adapter, String baseWorldName, @Nullable ModChunkGenerator generator) {
        this(adapter, baseWorldName, true, true, true, generator);
    }

    public ModWorld(ModAdapter adapter, String baseWorldName, boolean generateOverWorld, boolean generateNether, boolean generateEnd) {
        this(adapter, baseWorldName, generateOverWorld, generateNether, generateEnd, null);
    }

    public ModWorld(ModAdapter adapter, String baseWorldName, boolean generateOverWorld, boolean generateNether, boolean generateEnd, @Nullable ModChunkGenerator generator) {
        this.adapter = adapter;
        this.baseWorldName = baseWorldName;
        this.generateOverWorld = generateOverWorld;
        this.generateNether = generateNether;
        this.generateEnd = generateEnd;
        this.generator = generator;
    }

    public String getBaseWorldName() {
        return baseWorldName;
    }

    public boolean isGenerateOverWorld() {
        return generateOverWorld;
    }

    public boolean isGenerateNether() {
        return generateNether;
    }

    public boolean isGenerateEnd() {
        return generateEnd;
    }

    @Nullable
    public ModChunkGenerator getGenerator() {
        return generator;
    }

    @Nullable
    public World getOverWorld() {
        return overWorld;
    }

    @Nullable
    public World getNether() {
        return nether;
    }

    @Nullable
    public World getEnd() {
        return end;
    }

    /**
     * Each enabled dimension gets a creator named after the base plus its suffix, and its
     * environment is set after the generator built the creator, so one generator instance serves
     * all three worlds. Server.createWorld loads an existing world of that name or generates a new
     * one.
     */
    public void createWorlds() {
        if(generateOverWorld) {
            overWorld = adapter.getServer().createWorld(
                    getWorldCreator(baseWorldName).environment(World.Environment.NORMAL)
            );
        }

        if(generateNether) {
            nether = adapter.getServer().createWorld(
                    getWorldCreator(baseWorldName + NETHER_WORLD_SUFFIX).environment(World.Environment.NETHER)
            );
        }

        if(generateEnd) {
            end = adapter.getServer().createWorld(
                    getWorldCreator(baseWorldName + END_WORLD_SUFFIX).environment(World.Environment.THE_END)
            );
        }
    }

    /**
     * Without a generator a plain creator uses the server's default generation; otherwise the
     * generator builds the creator with itself and its biome provider attached.
     */
    private WorldCreator getWorldCreator(String worldName) {
        if(generator == null) {
            return new WorldCreator(worldName);
        }

        return generator.toWorldCreator(worldName);
    }
}
