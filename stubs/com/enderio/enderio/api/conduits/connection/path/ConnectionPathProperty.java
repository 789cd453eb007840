// Stand-in for Ender IO: a value folded over the nodes of a connection path.
package com.enderio.enderio.api.conduits.connection.path;

import java.util.function.BinaryOperator;

public final class ConnectionPathProperty<T> {
    private final T defaultValue;
    private final BinaryOperator<T> combiner;

    private ConnectionPathProperty(T defaultValue, BinaryOperator<T> combiner) {
        this.defaultValue = defaultValue;
        this.combiner = combiner;
    }

    /** Keeps the smallest value any node reports; a path where no node reports has the default. */
    public static ConnectionPathProperty<Integer> minInt(int defaultValue) {
        return new ConnectionPathProperty<>(defaultValue, Math::min);
    }

    public T defaultValue() {
        return defaultValue;
    }

    public T combine(T folded, T value) {
        return folded == null ? value : combiner.apply(folded, value);
    }
}
