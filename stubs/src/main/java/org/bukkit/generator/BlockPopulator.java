// Stand-in for Bukkit's BlockPopulator (own code): the stand-in generates no terrain.
package org.bukkit.generator;

public abstract class BlockPopulator {
}
