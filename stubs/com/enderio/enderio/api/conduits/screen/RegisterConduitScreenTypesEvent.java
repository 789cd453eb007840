// Stand-in for Ender IO: the client's mod-bus event that pairs each conduit type with the screen type of its connections.
package com.enderio.enderio.api.conduits.screen;

import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;

public class RegisterConduitScreenTypesEvent extends Event {
    private final Map<ConduitType<?, ?>, IOConduitScreenType<?>> screenTypes = new HashMap<>();

    public <T extends IOConnectionConfig> void register(ConduitType<?, T> conduitType, IOConduitScreenType<T> screenType) {
        screenTypes.put(conduitType, screenType);
    }

    public Map<ConduitType<?, ?>, IOConduitScreenType<?>> getScreenTypes() {
        return screenTypes;
    }
}
