// Stand-in for Ender IO: the state of one side of a conduit.
package com.enderio.enderio.api.conduits.connection;

public enum ConnectionStatus {
    DISCONNECTED, CONNECTED_CONDUIT, CONNECTED_BLOCK, DISABLED
}
