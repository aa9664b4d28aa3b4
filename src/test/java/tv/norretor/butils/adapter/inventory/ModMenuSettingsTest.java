/*
 * Checks that next steps through the five menu settings in a fixed order and that the last one
 * leads back to the first, so repeated clicks cycle without end.
 */
package tv.norretor.butils.adapter.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ModMenuSettingsTest {

    @Test
    void nextCyclesInIdOrderAndWrapsAfterDisabled() {
        assertEquals(ModMenuSettings.DOWNLOADED, ModMenuSettings.ORDERED_A_Z.next());
        assertEquals(ModMenuSettings.NOT_DOWNLOADED, ModMenuSettings.DOWNLOADED.next());
        assertEquals(ModMenuSettings.ENABLED, ModMenuSettings.NOT_DOWNLOADED.next());
        assertEquals(ModMenuSettings.DISABLED, ModMenuSettings.ENABLED.next());
        assertEquals(ModMenuSettings.ORDERED_A_Z, ModMenuSettings.DISABLED.next());
    }
}
