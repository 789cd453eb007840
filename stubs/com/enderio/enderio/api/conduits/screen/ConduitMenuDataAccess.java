// Stand-in for Ender IO: a screen's view of the connection it edits.
package com.enderio.enderio.api.conduits.screen;

import java.util.function.Function;

public interface ConduitMenuDataAccess<T> {
    T getConnectionConfig();

    void updateConnectionConfig(Function<T, T> configModifier);
}
