/*
 * Chunk generator that also carries an optional biome provider and can build a world creator wired
 * to both.
 */
package tv.norretor.butils.adapter.world.generator;

import org.bukkit.WorldCreator;
import org.bukkit.generator.ChunkGenerator;

public class ModChunkGenerator extends ChunkGenerator {

    private final ModBiomeProvider biomeProvider;

    public ModChunkGenerator() {
        this.biomeProvider = null;
    }

    public ModChunkGenerator(ModBiomeProvider biomeProvider) {
        this.biomeProvider = biomeProvider;
    }

    public ModBiomeProvider getBiomeProvider() {
        return biomeProvider;
    }

    /**
     * With the no-argument constructor the biome provider is null, so a null provider is passed on
     * to the creator.
     */
    @SuppressWarnings("deprecation")
    public WorldCreator toWorldCreator(String worldName) {
        return new WorldCreator(worldName)
                .biomeProvider(biomeProvider)
                .generator(this);
    }
}
