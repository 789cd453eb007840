// Stand-in for Ender IO: reads the connection state of a conduit's sides.
package com.enderio.enderio.api.conduits.connection;

import net.minecraft.core.Direction;

@FunctionalInterface
public interface ConnectionReader {
    ConnectionStatus getConnectionStatus(Direction side);
}
