// Stand-in for Bukkit's PersistentDataType (own code): the type of a value kept in a
// PersistentDataContainer.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new Primitive<>(String.class);

    Class<C> getComplexType();

    record Primitive<T>(Class<T> type) implements PersistentDataType<T, T> {
        @Override
        public Class<T> getComplexType() {
            return type;
        }
    }
}
