// Stand-in for Ender IO: connection settings with an insert and an extract side, each on a channel.
package com.enderio.enderio.api.conduits.connection.config;

import com.enderio.enderio.api.conduits.ConduitRedstoneSignalAware;

import net.minecraft.world.item.DyeColor;

public interface IOConnectionConfig extends ConnectionConfig {
    boolean isInsert();

    boolean isExtract();

    DyeColor insertChannel();

    DyeColor extractChannel();

    boolean canInsert(ConduitRedstoneSignalAware signalAware);

    boolean canExtract(ConduitRedstoneSignalAware signalAware);
}
