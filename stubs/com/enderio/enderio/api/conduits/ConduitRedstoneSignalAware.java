// Stand-in for Ender IO: tells whether a redstone signal is on a colour.
package com.enderio.enderio.api.conduits;

import net.minecraft.world.item.DyeColor;

@FunctionalInterface
public interface ConduitRedstoneSignalAware {
    boolean hasRedstoneSignal(DyeColor color);
}
