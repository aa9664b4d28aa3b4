/*
 * Abstract biome provider base that a ModChunkGenerator hands to the world creator.
 */
package tv.norretor.butils.adapter.world.generator;

import org.bukkit.generator.BiomeProvider;

@SuppressWarnings("unused")
public abstract class ModBiomeProvider extends BiomeProvider {
}
