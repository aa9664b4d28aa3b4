package tv.norretor.butils.wrapper.config;

import tv.norretor.butils.common.file.ResourceYaml;

/**
 * Represents the default wrapper configuration file (`wrapper.yml`)
 * bundled as a plugin resource.
 *
 * @see ResourceYaml
 */
public class DefaultConfigFile extends ResourceYaml {
    public DefaultConfigFile() {
        // Loads wrapper.yml as a bundled resource, resolved through this class.
        super("wrapper.yml", DefaultConfigFile.class);
    }
}
