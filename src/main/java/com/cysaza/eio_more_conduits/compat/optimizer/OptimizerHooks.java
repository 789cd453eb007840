/*
 * Puts every optimizer call behind a single load check and forwards to OptimizerDelegate only when
 * the optimizer mod is present. When it is absent, the defaults make conduits behave as if
 * unoptimized: sleep reports disabled, every node and destination reports awake, and success and
 * penalty marks are dropped.
 */
package com.cysaza.eio_more_conduits.compat.optimizer;

import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.ModList;

/**
 * enderio_conduit_opt 的条件委托类。
 * 仅在该模组已加载时转发到 OptimizerDelegate，
 * 确保类加载时不触发 enderio_conduit_opt 类解析。
 */
public class OptimizerHooks {
    /**
     * The flag is read once, at class initialization. Because OptimizerDelegate is referenced only
     * inside branches taken when this flag is true, its optimizer imports are not resolved on
     * installs without that mod.
     */
    private static final boolean OPTIMIZER_LOADED = ModList.get().isLoaded("enderio_conduit_opt");

    public static boolean isSleepEnabled(ConduitType<?, ?> type) {
        if (OPTIMIZER_LOADED) {
            return OptimizerDelegate.isSleepEnabled(type);
        }
        return false;
    }

    public static boolean isNodeAwake(ConduitBlockConnection connection) {
        if (OPTIMIZER_LOADED) {
            return OptimizerDelegate.isNodeAwake(connection);
        }
        return true;
    }

    public static void markSuccessful(ConduitBlockConnection connection) {
        if (OPTIMIZER_LOADED) {
            OptimizerDelegate.markSuccessful(connection);
        }
    }

    public static void addPenalty(ConduitBlockConnection connection) {
        if (OPTIMIZER_LOADED) {
            OptimizerDelegate.addPenalty(connection);
        }
    }

    public static boolean isDestAwake(ConduitBlockConnection connection, BlockPos destPos) {
        if (OPTIMIZER_LOADED) {
            return OptimizerDelegate.isDestAwake(connection, destPos);
        }
        return true;
    }

    public static void markDestSuccess(ConduitBlockConnection connection, BlockPos destPos) {
        if (OPTIMIZER_LOADED) {
            OptimizerDelegate.markDestSuccess(connection, destPos);
        }
    }

    public static void markDestPenalty(ConduitBlockConnection connection, BlockPos destPos) {
        if (OPTIMIZER_LOADED) {
            OptimizerDelegate.markDestPenalty(connection, destPos);
        }
    }
}
