/*
 * Loads the "adverts" message bundle with this class's class loader and resolves each lookup
 * against whatever ModValue.LOCALE holds at call time, not at construction.
 */
package tv.norretor.butils.wrapper.advertisement.localization;

import tv.norretor.butils.common.localization.Localization;
import tv.norretor.butils.common.mod.ModValue;

public class AdvertsLocalization extends Localization {

    public AdvertsLocalization() {
        super("adverts", ModValue.LOCALE.getValue(), AdvertsLocalization.class.getClassLoader());
    }

    @Override
    public String get(String key, Object... format) {
        return super.get(key, ModValue.LOCALE.getValue(), format);
    }

}
