/*
 * Verifies the license synchronously and maps the answer to a LicenseResponse. The build number
 * sent is the last dot-separated part of the plugin version, and absent fields fall back to fixed
 * defaults.
 */
package tv.norretor.butils.wrapper.api.request;

import com.google.gson.JsonElement;

import java.io.IOException;

import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.wrapper.api.response.LicenseResponse;
import tv.norretor.butils.wrapper.license.LicenseManager;

public class LicenseRequest {

    private final LicenseManager manager;

    public LicenseRequest(LicenseManager manager) {
        this.manager = manager;
    }

    public LicenseResponse verify() {
        try {
            final String[] version = this.manager.getWrapper().getDescription().getVersion().split("\\.");
            // For a version "1.4.27" this sends "27"; a version with no dot is sent whole.
            final String buildVersion = version[version.length - 1];
            final APIResponse res = new APIRequest("license/verify").add("version", buildVersion).sync(this.manager.getWrapper().getAPI());
            // A failed API answer short-circuits with an invalid FREE response that still carries
            // the closed APIResponse.
            if (res.getError().isFailed()) {
                res.close();
                return new LicenseResponse(false, LicenseType.FREE, null, -1, 0, res);
            }
            JsonElement type = res.getValue("type");
            JsonElement expire = res.getValue("expire");
            JsonElement latestVersion = res.getValue("latest");
            JsonElement uuid = res.getValue("uuid");
            LicenseType licenseType = LicenseType.FREE;
            long expireTime = expire == null ? -1 : expire.getAsLong();
            int latest = latestVersion == null ? 0 : latestVersion.getAsInt();
            String tempUUID = null;
            // type and uuid are also checked for JSON null, while expire and latest only default
            // when absent: expire to -1, latest to 0.
            if (type != null && !type.isJsonNull()) {
                licenseType = LicenseType.valueOf(type.getAsString());
            }
            if (uuid != null && !uuid.isJsonNull()) {
                tempUUID = uuid.getAsString();
            }
            res.close();
            return new LicenseResponse(res.getError().isSuccess(), licenseType, tempUUID, expireTime, latest, res);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O failure: the result is marked true with FREE, no uuid and no
        // APIResponse.
        return new LicenseResponse(true, LicenseType.FREE, null, -1, 0, null);
    }

}
