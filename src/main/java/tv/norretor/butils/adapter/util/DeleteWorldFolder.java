/*
 * Resets world directories by deleting each one recursively under the working directory and
 * recreating it as an empty folder holding a fixed set of subfolders; resetWorlds drives the loop
 * and deleteFolder does the removal.
 */
package tv.norretor.butils.adapter.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class DeleteWorldFolder {

    private static final String[] SUB_FOLDERS = new String[]{"data", "datapacks", "playerdata", "poi", "region"};

    public void resetWorlds(String ...worlds) {
        for(String world : worlds) {
            File file = new File("./" + world);
            // Delete errors are printed inside deleteFolder rather than thrown, so the folders
            // below are recreated even if some old files survive.
            deleteFolder(world);
            file.mkdirs();
            for(String subFolder : SUB_FOLDERS) {
                new File(file, subFolder).mkdirs();
            }
        }
    }

    private void deleteFolder(String folder) {
        Path path = Path.of(folder);
        if(!Files.exists(path)) {
            return;
        }

        // reverse order deletes the contents before their parent directories
        try (Stream<Path> pathStream = Files.walk(path, Integer.MAX_VALUE)) {
            pathStream.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(File::delete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
