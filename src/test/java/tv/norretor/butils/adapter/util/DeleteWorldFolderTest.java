/*
 * Checks that resetWorlds leaves a world folder holding only the five empty subfolders, whether
 * the folder had nested content before or did not exist. The folder lives under target and is
 * removed after each test.
 */
package tv.norretor.butils.adapter.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DeleteWorldFolderTest {

    private static final Set<String> SUB_FOLDERS = Set.of("data", "datapacks", "playerdata", "poi", "region");
    private final File world = new File("target/reset-world");

    @AfterEach
    void cleanUp() throws IOException {
        if (world.exists()) try (Stream<Path> paths = Files.walk(world.toPath())) {
            // Reverse path order visits children before their parents, so each folder is already
            // empty when it is deleted.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    private void assertOnlyEmptySubFolders() {
        assertEquals(SUB_FOLDERS, Set.of(world.list()));
        // The subfolder name is passed as the message, so a failure shows which one kept content.
        for (String sub : SUB_FOLDERS) assertArrayEquals(new String[0], new File(world, sub).list(), sub);
    }

    @Test
    void resetWorldsWipesContentsAndRecreatesEmptySubFolders() throws IOException {
        Files.createDirectories(world.toPath().resolve("region/deep"));
        // One file two levels deep and one at the top show that the wipe is recursive and not only
        // top-level.
        Files.writeString(world.toPath().resolve("region/deep/r.0.0.mca"), "x");
        Files.writeString(world.toPath().resolve("level.dat"), "x");

        new DeleteWorldFolder().resetWorlds("target/reset-world");

        assertOnlyEmptySubFolders();
    }

    @Test
    void resetWorldsCreatesMissingFolder() {
        assertFalse(world.exists());

        new DeleteWorldFolder().resetWorlds("target/reset-world");

        assertOnlyEmptySubFolders();
    }
}
