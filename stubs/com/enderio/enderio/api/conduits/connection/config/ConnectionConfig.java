// Stand-in for Ender IO: the settings of one conduit connection.
package com.enderio.enderio.api.conduits.connection.config;

public interface ConnectionConfig {
    /** The settings when a disabled connection is enabled again. */
    ConnectionConfig reconnected();

    /** The settings kept while the connection is disabled. */
    ConnectionConfig disconnected();

    ConnectionConfigType<?> type();
}
