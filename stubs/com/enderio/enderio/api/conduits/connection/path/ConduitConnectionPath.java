// Stand-in for Ender IO: the way from an extract connection to an insert connection, with its folded properties.
package com.enderio.enderio.api.conduits.connection.path;

import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;

import java.util.Map;

public final class ConduitConnectionPath {
    private final ConduitBlockConnection end;
    private final Map<ConnectionPathProperty<?>, Object> properties;

    public ConduitConnectionPath(ConduitBlockConnection end, Map<ConnectionPathProperty<?>, Object> properties) {
        this.end = end;
        this.properties = properties;
    }

    public ConduitBlockConnection end() {
        return end;
    }

    @SuppressWarnings("unchecked")
    public <T> T property(ConnectionPathProperty<T> property) {
        return (T) properties.getOrDefault(property, property.defaultValue());
    }

    /** Paths to the same insert connection count as one path, whichever extractor they start from. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ConduitConnectionPath path && path.end.equals(end);
    }

    @Override
    public int hashCode() {
        return end.hashCode();
    }
}
