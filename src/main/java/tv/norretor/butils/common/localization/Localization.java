package tv.norretor.butils.common.localization;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of one resource bundle. A text asked for without format arguments comes back as written;
 * with arguments, it is formatted by MessageFormat. A missing locale falls back to the base bundle,
 * never to the JVM's default locale.
 */
public class Localization {

    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private final String bundleName;
    private final Locale locale;
    private final ClassLoader loader;

    public Localization(@NotNull String bundleName, @NotNull Locale locale) {
        this(bundleName, locale, Localization.class.getClassLoader());
    }

    public Localization(@NotNull String bundleName, @NotNull Locale locale, @NotNull ClassLoader loader) {
        this.bundleName = bundleName;
        this.locale = locale;
        this.loader = loader;
    }

    public String get(String key, Object... format) {
        return get(key, this.locale, format);
    }

    public String get(String key, Locale locale, Object... format) {
        String text = ResourceBundle.getBundle(this.bundleName, locale, this.loader, CONTROL).getString(key);
        return format.length == 0 ? text : MessageFormat.format(text, format);
    }

    /**
     * The base bundle, whose keys every locale shares.
     */
    public ResourceBundle getDefaultResourceBundle() {
        return ResourceBundle.getBundle(this.bundleName, Locale.ROOT, this.loader, CONTROL);
    }

}
