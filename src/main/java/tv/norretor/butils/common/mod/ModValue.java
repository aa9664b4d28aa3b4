/*
 * Wraps one mutable value of type T and exposes global instances as static constants that any code
 * can read or replace. The timer constants start enabled, not reset, at zero and with an empty
 * hidden-player list. LOCALE starts as English.
 */
package tv.norretor.butils.common.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ModValue<T> {

    /**
     *
     * variables
     *
     */

    private T value;

    /**
     *
     * constructor
     *
     * @param value is the value to put
     *
     */

    public ModValue(T value) {
        this.value = value;
    }

    /**
     *
     * getter
     *
     */

    public T getValue() {
        return value;
    }

    /**
     * Has no synchronization, so concurrent writers to a shared constant can overwrite each other.
     */
    public void setValue(T value) {
        this.value = value;
    }

    /*
    timer plugin features
     */

    public static final ModValue<Boolean> TIMER = new ModValue<>(true);
    public static final ModValue<Boolean> RESET = new ModValue<>(false);
    public static final ModValue<Integer> TIME = new ModValue<>(0);
    /**
     * The list is mutable and shared by every reader. UUIDs can be added in place as well as by
     * replacing the whole list through setValue.
     */
    public static final ModValue<List<UUID>> HIDDEN_PLAYERS = new ModValue<>(new ArrayList<>());

    /*
    locale plugin
    features
     */
    public static final ModValue<Locale> LOCALE = new ModValue<>(Locale.ENGLISH);

}
