// Stand-in for the conduit optimizer mod: a conduit node that keeps next-run times per side and per destination.
package com.cysaza.enderio_conduit_opt.conduit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface IOptimizedNode {
    boolean isSleepDisabled(Direction side);

    long getNextRunTime(Direction side);

    void markSuccessful(Direction side);

    void addPenalty(Direction side);

    boolean isDestAwake(BlockPos destination);

    void markDestSuccess(BlockPos destination);

    void markDestPenalty(BlockPos destination);
}
