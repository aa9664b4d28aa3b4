/*
 * Checks how licence types are found from permission values, and that a type or origin can use
 * anything ranked at or below its own.
 */
package tv.norretor.butils.common.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseTypeTest {

    @Test
    void fromPermissionMatchesExactValueElseFree() {
        assertEquals(LicenseType.ENTERPRISE, LicenseType.fromPermission(50));
        // 15 matches no type's permission exactly, so the lookup falls back to FREE rather than
        // taking the nearest one.
        assertEquals(LicenseType.FREE, LicenseType.fromPermission(15));
    }

    @Test
    void licenseTypeCanUseAtOrBelowItsPermission() {
        assertTrue(LicenseType.STAFF.canUse(LicenseType.ENTERPRISE));
        assertTrue(LicenseType.STAFF.canUse(LicenseType.STAFF));
        // The check runs one way only: a lower type cannot use a higher one.
        assertFalse(LicenseType.ENTERPRISE.canUse(LicenseType.STAFF));
    }

    @Test
    void licenseOriginCanUseAtOrBelowItsPermission() {
        assertTrue(LicenseOrigin.CLOSED_BETA.canUse(LicenseOrigin.XSOLLA_));
        assertTrue(LicenseOrigin.CLOSED_BETA.canUse(LicenseOrigin.CLOSED_BETA));
        assertFalse(LicenseOrigin.CLOSED_BETA.canUse(LicenseOrigin.CONTRIBUTOR));
    }
}
