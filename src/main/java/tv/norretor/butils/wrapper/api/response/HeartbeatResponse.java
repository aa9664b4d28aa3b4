package tv.norretor.butils.wrapper.api.response;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.license.LicenseType;

/**
 * Record representing the response for a heartbeat check.
 * <p>
 * This record encapsulates the result of a heartbeat check request,
 * including validation status, license type, expiration time, and the full API response.
 * </p>
 *
 * @param valid whether the heartbeat check was successful
 * @param type the {@link LicenseType} associated with the license
 * @param expire the expiration timestamp of the license
 * @param response the full {@link APIResponse} containing details about the result
 * @see LicenseType
 */
public record HeartbeatResponse(boolean valid, LicenseType type, long expire, APIResponse response) {}
