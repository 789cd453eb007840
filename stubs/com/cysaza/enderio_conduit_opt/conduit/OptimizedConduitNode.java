// Stand-in for the conduit optimizer mod: the node Ender IO makes when the optimizer is loaded.
package com.cysaza.enderio_conduit_opt.conduit;

import com.cysaza.enderio_conduit_opt.api.EIOOptimizerAPI;
import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.entity.BlockEntity;

public class OptimizedConduitNode extends ConduitNode implements IOptimizedNode, IConduitNodeAccess {
    /** Per side or destination: the next run time and the penalties since the last success. */
    private final Map<Object, long[]> schedules = new HashMap<>();
    private final Set<Direction> sleepDisabled = EnumSet.noneOf(Direction.class);

    public OptimizedConduitNode(Holder<Conduit<?, ?>> conduit, ConduitBundleBlockEntity bundle) {
        super(conduit, bundle);
    }

    public void setSleepDisabled(Direction side, boolean disabled) {
        if (disabled) {
            sleepDisabled.add(side);
        } else {
            sleepDisabled.remove(side);
        }
    }

    @Override
    public BlockEntity getConduitBundleAsBlockEntity() {
        return getBundle();
    }

    @Override
    public boolean isSleepDisabled(Direction side) {
        return sleepDisabled.contains(side);
    }

    @Override
    public long getNextRunTime(Direction side) {
        return schedules.getOrDefault(side, new long[2])[0];
    }

    @Override
    public void markSuccessful(Direction side) {
        succeed(side);
    }

    @Override
    public void addPenalty(Direction side) {
        penalize(side);
    }

    @Override
    public boolean isDestAwake(BlockPos destination) {
        return now() >= schedules.getOrDefault(destination, new long[2])[0];
    }

    @Override
    public void markDestSuccess(BlockPos destination) {
        succeed(destination);
    }

    @Override
    public void markDestPenalty(BlockPos destination) {
        penalize(destination);
    }

    private long now() {
        return getBundle().getLevel().getGameTime();
    }

    private void succeed(Object key) {
        schedules.put(key, new long[]{now(), 0});
    }

    /** Each penalty doubles the wait, from one tick interval up to the type's max sleep. */
    private void penalize(Object key) {
        long[] schedule = schedules.computeIfAbsent(key, k -> new long[2]);
        schedule[1]++;
        EIOOptimizerAPI.ConduitExtData data = EIOOptimizerAPI.getData(conduit().value().type());
        long wait = (long) data.tickRate().applyAsInt(conduit()) << Math.min(schedule[1] - 1, 16);
        schedule[0] = now() + Math.min(wait, data.maxSleep().getAsInt());
    }
}
