// Stand-in for Bukkit's ChunkGenerator (own code): the stand-in generates no terrain, so this only
// names a world's generator.
package org.bukkit.generator;

public class ChunkGenerator {
}
