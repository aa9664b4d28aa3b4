// Stand-in for Bukkit's BiomeProvider (own code): the stand-in generates no terrain.
package org.bukkit.generator;

public abstract class BiomeProvider {
}
