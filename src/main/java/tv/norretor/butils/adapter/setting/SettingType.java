package tv.norretor.butils.adapter.setting;

/**
 * Chooses whether a setting survives a world reset or returns to its default.
 */
public enum SettingType {
    RUN_ONLY,
    PERMANENT
}
