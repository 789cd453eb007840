// Stand-in for Ender IO: connection settings that listen to redstone channels.
package com.enderio.enderio.api.conduits.connection.config;

import java.util.List;

import net.minecraft.world.item.DyeColor;

public interface RedstoneSensitiveConnectionConfig extends ConnectionConfig {
    List<DyeColor> getRedstoneSignalColors();
}
