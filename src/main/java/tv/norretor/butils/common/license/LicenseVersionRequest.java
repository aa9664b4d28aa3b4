/*
 * Holds a license string and an integer version together as one immutable request value.
 */
package tv.norretor.butils.common.license;

public record LicenseVersionRequest(String license, int version) {
}
