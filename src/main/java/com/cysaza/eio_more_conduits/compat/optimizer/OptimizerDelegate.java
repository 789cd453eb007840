/*
 * Uses the optimizer mod's node interfaces to gate conduit transfers. One group of methods checks
 * whether a connection side is due to run and records success or penalty for that side. The other
 * group does the same for individual destination positions. Any node that does not implement
 * IOptimizedNode counts as always awake, and its mark calls do nothing.
 */
package com.cysaza.eio_more_conduits.compat.optimizer;

import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.cysaza.enderio_conduit_opt.api.EIOOptimizerAPI;
import com.cysaza.enderio_conduit_opt.conduit.IConduitNodeAccess;
import com.cysaza.enderio_conduit_opt.conduit.IOptimizedNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * enderio_conduit_opt 的直接引用类。
 * 仅在 OPTIMIZER_LOADED=true 时由 OptimizerHooks 调用。
 * 不得在 enderio_conduit_opt 未加载时被类加载。
 */
public class OptimizerDelegate {

    public static boolean isSleepEnabled(ConduitType<?, ?> type) {
        return EIOOptimizerAPI.isSleepEnabled(type);
    }

    public static boolean isNodeAwake(ConduitBlockConnection connection) {
        ConduitNode node = connection.node();
        if (node instanceof IOptimizedNode optNode) {
            BlockEntity be = getBundle(node);
            // Without a bundle block entity or a level there is no game time to compare against,
            // so the connection runs instead of stalling.
            if (be == null || be.getLevel() == null) return true;
            Direction side = connection.connectionSide();
            if (optNode.isSleepDisabled(side)) return true;
            // The side is due once game time reaches its scheduled next run time. For example,
            // with the next run at 1005, ticks 1000 to 1004 return false and tick 1005 returns
            // true.
            return be.getLevel().getGameTime() >= optNode.getNextRunTime(side);
        }
        return true;
    }

    public static void markSuccessful(ConduitBlockConnection connection) {
        if (connection.node() instanceof IOptimizedNode optNode) {
            optNode.markSuccessful(connection.connectionSide());
        }
    }

    public static void addPenalty(ConduitBlockConnection connection) {
        if (connection.node() instanceof IOptimizedNode optNode) {
            optNode.addPenalty(connection.connectionSide());
        }
    }

    public static boolean isDestAwake(ConduitBlockConnection connection, BlockPos destPos) {
        if (connection.node() instanceof IOptimizedNode optNode) {
            if (optNode.isSleepDisabled(connection.connectionSide())) return true;
            return optNode.isDestAwake(destPos);
        }
        return true;
    }

    public static void markDestSuccess(ConduitBlockConnection connection, BlockPos destPos) {
        if (connection.node() instanceof IOptimizedNode optNode) {
            optNode.markDestSuccess(destPos);
        }
    }

    public static void markDestPenalty(ConduitBlockConnection connection, BlockPos destPos) {
        if (connection.node() instanceof IOptimizedNode optNode) {
            // When sleep is disabled for the side, destination penalties are not recorded, which
            // matches isDestAwake always returning true in that case. markDestSuccess still
            // records success regardless.
            if (optNode.isSleepDisabled(connection.connectionSide())) return;
            optNode.markDestPenalty(destPos);
        }
    }

    /**
     * Takes Object so that any node can be tested; returns null when the node gives no access to
     * its bundle.
     */
    private static BlockEntity getBundle(Object node) {
        if (node instanceof IConduitNodeAccess access) {
            return access.getConduitBundleAsBlockEntity();
        }
        return null;
    }
}
