package tv.norretor.butils.wrapper.api.response;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.license.LicenseType;

/**
 * Record representing the response for a license validation request.
 * <p>
 * This record encapsulates the result of a license validation request,
 * including validation status, license type, expiration time, and the version.
 * </p>
 *
 * @param valid whether the license was successfully validated
 * @param type the {@link LicenseType} associated with the license
 * @param uuid the unique identifier (UUID) tied to the license
 * @param expire the expiration timestamp of the license
 * @param version the version reported for the license
 * @param response the full {@link APIResponse} containing details about the result
 * @see LicenseType
 */
public record LicenseResponse(boolean valid, LicenseType type, String uuid, long expire, int version, APIResponse response) {}
