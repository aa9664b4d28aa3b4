/*
 * Checks that the YAML resource nested.yml, loaded beside this class, can be read by dotted paths.
 * It also checks that the typed getters neither convert nor widen values.
 */
package tv.norretor.butils.common.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ResourceYamlTest {

    private final ResourceYaml yaml = new ResourceYaml("nested.yml", ResourceYamlTest.class);

    @Test
    void nestedScalarsGetDottedKeysAndTopLevelSectionStays() {
        assertEquals(1, yaml.getInt("a.b.c"));
        // The nested scalar is reached by its dotted key, while the top-level key still gives the
        // whole section back as a map.
        assertEquals(Map.of("b", Map.of("c", 1)), assertInstanceOf(Map.class, yaml.get("a")));
    }

    @Test
    void typedGettersThrowOnWrongType() {
        assertThrows(ClassCastException.class, () -> yaml.getInt("text"));
        assertThrows(ClassCastException.class, () -> yaml.getString("a.b.c"));
    }

    @Test
    void missingKeyGivesZeroOrNull() {
        // A missing key gives 0 from getInt and null from getString instead of throwing.
        assertEquals(0, yaml.getInt("missing"));
        assertNull(yaml.getString("missing"));
    }

    @Test
    void numbersAreNotWidened() {
        assertEquals(5_000_000_000L, yaml.getLong("big"));
        // The value 1 is stored as an int, so reading it as a long throws; the big value is a
        // long.
        assertThrows(ClassCastException.class, () -> yaml.getLong("a.b.c"));
        assertEquals(0.5, yaml.getDouble("ratio"));
        assertThrows(ClassCastException.class, () -> yaml.getDouble("a.b.c"));
    }
}
