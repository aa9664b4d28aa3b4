package example;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.actionbar.ModActionBar;
import tv.norretor.butils.adapter.bossbar.ModBossBar;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.setting.InventorySetting;
import tv.norretor.butils.adapter.setting.Setting;
import tv.norretor.butils.adapter.world.ModWorld;
import tv.norretor.butils.adapter.world.generator.ModChunkGenerator;

/**
 * A small example mod. It shows a setting, a command, a boss bar, an action bar, a world and a
 * localized message.
 */
public class ExampleMod extends ModAdapter {
    private InventorySetting<Boolean> pvp;
    private Setting<Double> speed;

    @Override
    public void onModEnable() {
        // A menu setting toggled by a click, and a plain setting kept only in the settings file.
        pvp = loadInventorySetting("pvp", true,
                new ItemBuilder(Material.LEVER, Component.text("PvP: {VALUE}"))
                        .addLore(getLocalization().get("setting.pvp.lore")),
                event -> pvp.set(!pvp.get()));
        speed = loadSetting("speed", 1.25);

        command.register(new ExampleCommand(this));

        ModBossBar bar = bossBar.addBossBar()
                .setTitle(Component.text(getLocalization().get("bossbar.title")))
                .setProgress(0.5f);
        getServer().getOnlinePlayers().forEach(bar::show);

        ModActionBar actionBar = new ModActionBar(bossBar);
        actionBar.setAllPlayers(true);
        actionBar.setComponent(Component.text(getLocalization().get("actionbar.speed") + " " + speed.get()));
        actionBar.send();

        // Created by the library once the server has loaded.
        world.registerModWorld(new ModWorld(this, "example", new ModChunkGenerator()));

        getServer().broadcast(getLocalization().getMessage("message.enabled"));
    }

    @Override
    public void onModDisable() {
        getLogger().info("Example mod disabled");
    }
}
