// Stand-in for Ender IO: asks the block beside a conduit for a capability.
package com.enderio.enderio.api.conduits;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

public interface ConduitCapabilityAccessor {
    /** The capability of the block in the given direction, asked on its face toward the conduit, or null. */
    <T> T getSidedCapability(BlockCapability<T, Direction> capability, Direction direction);
}
