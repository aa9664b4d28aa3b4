/*
 * Block populator with no members of its own beyond Bukkit's BlockPopulator.
 */
package tv.norretor.butils.adapter.world.generator;

import org.bukkit.generator.BlockPopulator;

@SuppressWarnings("unused")
public class ModBlockPopulation extends BlockPopulator {
}
