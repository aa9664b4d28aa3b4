/*
 * Downloads, loads and enables mod jars as server plugins, keeping track of installed versions and
 * enabled mods through an InstalledModsFile. enableMods walks the enabled mod ids once and sends
 * each mod through enableMod. enableMod downloads the jar when it is missing, empty or of a
 * different version, and otherwise hands it to enablePluginFile. Until that first pass ends, only
 * jars carrying a "priority" entry are loaded; the rest are queued with their futures and loaded
 * right after the pass. Loading checks protocol compatibility, and each outcome is reported
 * through the future and through server-wide broadcasts.
 */
package tv.norretor.butils.wrapper.mod.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.SharedConstants;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.common.mod.ModId;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.config.InstalledModsFile;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;
import tv.norretor.butils.wrapper.mod.ModManager;

public class ModFileManager {

    private final ModManager manager;
    private final InstalledModsFile installedMods;
    /**
     * Mods deferred during the first pass, each with the future its caller still waits on; the
     * entries are loaded at the end of enableMods.
     */
    private final List<NonPriorityModification> nonPriorityModifications;
    /**
     * False until enableMods has gone through the enabled mods once; while it is false,
     * enablePluginFile queues jars without a priority entry.
     */
    private boolean enabledPriorityMods;

    public ModFileManager(ModManager manager) {
        this.manager = manager;
        this.installedMods = new InstalledModsFile(this.manager);
        this.nonPriorityModifications = new ArrayList<>();
        this.enabledPriorityMods = false;
    }

    public void enableMods() {
        // the mods in mods.yml are enabled once, at start; a later licence change reloads only the list
        if (this.enabledPriorityMods) return;
        for (final String modId : this.installedMods.getEnabledMods()) {
            // Ids the manager does not know give null and are skipped; the futures from enableMod
            // are not awaited, so downloads may still be running when the loop ends.
            final Mod mod = this.manager.getModByID(ModId.fromString(modId));
            if (mod == null) continue;
            this.enableMod(mod);
        }

        // enable the modifications that don't have the "priority" file
        this.enabledPriorityMods = true;
        this.nonPriorityModifications.forEach(modification -> this.enablePluginFile(
                modification.mod(),
                modification.file(),
                modification.future()
        ));
    }

    public CompletableFuture<Boolean> enableMod(@NotNull final Mod mod) {
        final CompletableFuture<Boolean> future = new CompletableFuture<>();
        // The directory comes from the "mods.directory" config entry; if it is missing and cannot
        // be created, the future completes with false.
        final File dir = new File(this.getWrapper().getDefaultConfig().getString("mods.directory"));

        if (!dir.exists() && !dir.mkdirs()) {
            future.complete(false);
            return future;
        }

        // A recorded version that differs from the mod's current version forces a fresh download
        // even when a jar is present.
        if (this.installedMods.getInstalledVersion(mod) != mod.version()) {
            this.downloadMod(mod, future);
            return future;
        }

        final File file = new File(dir, mod.id() + ".jar");
        // A missing jar, or one of at most one byte, is treated as not downloaded.
        if (!file.exists() || !(file.length() > 1)) {
            this.downloadMod(mod, future);
            return future;
        }

        this.enablePluginFile(mod, file, future);
        return future;
    }

    public void downloadMod(@NotNull final Mod mod, @NotNull final CompletableFuture<Boolean> future) {
        final BUtilsWrapper wrapper = this.getWrapper();
        final WrapperLocalization localization = wrapper.getLocalization();
        final File file = new File(wrapper.getDefaultConfig().getString("mods.directory"), mod.id().id() + ".jar");

        // Announced to the whole server before the transfer starts.
        wrapper.getServer().broadcast(localization.getMessage(
                Component.text(localization.get("message.mod.downloading")).color(NamedTextColor.GRAY).replaceText(
                        TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name()).color(NamedTextColor.BLUE)).build()
                )
        ));

        try {
            if (!file.exists() && !file.createNewFile()) {
                future.complete(false);
                return;
            }

            // The stream is handed to the download request, which completes later with the number
            // of bytes written or with an error.
            final FileOutputStream stream = new FileOutputStream(file);
            this.manager.getWrapper().getDownloadRequest().mod(stream, mod).whenComplete((length, throwable) -> {
                try {
                    // A failed or zero-length download closes the stream, deletes the partial file
                    // and fails the future with the error, or with an IOException naming the mod.
                    if (throwable != null || length == 0) {
                        stream.close();
                        file.delete();
                        future.completeExceptionally(throwable != null ? throwable : new IOException("empty download of " + mod.name()));
                        return;
                    }

                    stream.close();
                    this.enablePluginFile(mod, file, future);
                    // The installed version is recorded only after a non-empty download, and also
                    // when enablePluginFile merely queued the mod.
                    this.installedMods.setInstalledVersion(mod);
                } catch (IOException e) {
                    future.completeExceptionally(e);
                }
            });
        } catch (IOException e) {
            future.completeExceptionally(e);
        }
    }

    /**
     * Reports only whether the jar file exists; unlike enableMod, it does not check the size or
     * the recorded version.
     */
    public boolean isDownloaded(final Mod mod) {
        final File dir = new File(this.getWrapper().getDefaultConfig().getString("mods.directory"));
        if (!dir.exists()) return false;
        return new File(dir, mod.id() + ".jar").exists();
    }

    public InstalledModsFile getInstalledMods() {
        return this.installedMods;
    }

    private void enablePluginFile(@NotNull final Mod mod, @NotNull final File file, @NotNull final CompletableFuture<Boolean> future) {
        final BUtilsWrapper wrapper = this.getWrapper();

        // Breakable block
        priority: if (!this.enabledPriorityMods) {
            // A jar with a "priority" entry jumps out of the labelled block and is loaded now; for
            // the other jars, the future stays open until enableMods replays the queue.
            try (JarFile jar = new JarFile(file)) {
                final JarEntry entry = jar.getJarEntry("priority");
                if (entry != null) break priority;

                // no "priority" file found by the modification, so we queue the modification
                this.nonPriorityModifications.add(new NonPriorityModification(mod, file, future));
                return;
            } catch (IOException e) {
                // the jar could not be read, so the modification is queued as well
                this.nonPriorityModifications.add(new NonPriorityModification(mod, file, future));
                return;
            }
        }

        final PluginManager pluginManager = wrapper.getServer().getPluginManager();
        try {
            // loadPlugin only loads the jar; enabling happens later in enablePlugin, after the
            // compatibility check, and a null result completes the future with false.
            final Plugin plugin = pluginManager.loadPlugin(file);

            if (plugin == null) {
                future.complete(false);
                return;
            }

            final WrapperLocalization localization = wrapper.getLocalization();
            wrapper.getServer().broadcast(localization.getMessage(
                    Component.text(localization.get("message.mod.loading")).color(NamedTextColor.GRAY).replaceText(
                            TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name()).color(NamedTextColor.BLUE)).build()
                    )
            ));

            // set the mod field in the ModAdapter
            final ModAdapter modAdapter = (ModAdapter) plugin;
            // The cast expects each loaded jar to be a ModAdapter; any exception from loading
            // onward, including a failed cast, ends in the catch below, which deletes the jar and
            // fails the future.
            modAdapter.setMod(mod);
            // The mod is registered as enabled before the compatibility check, so an incompatible
            // one is passed to disableModPlugin, its jar is deleted and the future completes with
            // false.
            this.manager.addEnabledMod(mod, plugin);

            if (!isCompatible(modAdapter)) {
                manager.disableModPlugin(mod, plugin);
                file.delete();

                wrapper.getServer().broadcast(
                        wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD).append(
                                Component.text(" ")
                        ).append(
                                Component.text(wrapper.getLocalization().get("message.mod.incompatible"), NamedTextColor.GRAY)
                                        .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name(), NamedTextColor.BLUE)).build())
                                        .replaceText(TextReplacementConfig.builder().matchLiteral("{1}").replacement(getReadableVersion(modAdapter)).build())
                        )
                );

                future.complete(false);
                return;
            }

            // Only a compatible mod reaches this point; after enabling, the future completes with
            // true and the enabled list is written through installedMods.
            this.enablePlugin(mod, modAdapter);
            future.complete(true);
            this.installedMods.setEnabledMods();
        } catch (Exception e) {
            file.delete();
            future.completeExceptionally(e);
        }
    }

    private void enablePlugin(final Mod mod, final ModAdapter modAdapter) {
        final BUtilsWrapper wrapper = this.getWrapper();
        final PluginManager pluginManager = wrapper.getServer().getPluginManager();
        final WrapperLocalization localization = wrapper.getLocalization();

        pluginManager.enablePlugin(modAdapter);
        wrapper.getServer().broadcast(localization.getMessage(
                Component.text(localization.get("message.mod.activated")).color(NamedTextColor.GRAY).replaceText(
                        TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name()).color(NamedTextColor.BLUE)).build()
                )
        ));
    }

    /**
     * Compares the adapter's required protocol version with SharedConstants.c(): with a required
     * 761 and a value of 763, an upwards-compatible mod passes, while any other mod fails because
     * it needs an exact match.
     */
    private boolean isCompatible(@NotNull final ModAdapter adapter) {
        final int requiredProtocolVersion = adapter.getModSettings().protocolVersion();
        final int currentProtocolVersion = SharedConstants.c();

        if (adapter.getModSettings().upwardsCompatible()) {
            return currentProtocolVersion >= requiredProtocolVersion;
        }

        return currentProtocolVersion == requiredProtocolVersion;
    }

    private Component getReadableVersion(@NotNull final ModAdapter adapter) {
        final int protocolVersion = adapter.getModSettings().protocolVersion();
        final boolean upwardsCompatible = adapter.getModSettings().upwardsCompatible();

        // Maps the three known protocol numbers to version labels, with "undefined" for anything
        // else; for example, 762 with upwardsCompatible set becomes the green text "1.19.4+".
        String version = switch (protocolVersion) {
            case 761 -> "1.19.3";
            case 762 -> "1.19.4";
            case 763 -> "1.20";
            default -> "undefined";
        };

        if (upwardsCompatible) version += "+";
        return Component.text(version, NamedTextColor.GREEN);
    }


    private BUtilsWrapper getWrapper() {
        return this.manager.getWrapper();
    }

    /**
     * One deferred load, holding the mod, its jar and the future to complete once enableMods
     * replays the queue.
     */
    public record NonPriorityModification(
            @NotNull Mod mod,
            @NotNull File file,
            @NotNull CompletableFuture<Boolean> future
    ) {}
}
