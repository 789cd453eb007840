// Stand-in for Ender IO: its registries of connection config types and conduit types.
package com.enderio.enderio.api;

import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class EnderIORegistries {
    public static final Registry<ConnectionConfigType<?>> CONDUIT_CONNECTION_CONFIG_TYPE =
            new Registry<>(ResourceLocation.fromNamespaceAndPath("enderio", "conduit_connection_config_type"));
    public static final Registry<ConduitType<?, ?>> CONDUIT_TYPE =
            new Registry<>(ResourceLocation.fromNamespaceAndPath("enderio", "conduit_type"));
}
