// Stand-in for Ender IO: the shape of a bundle; a hit outside the core falls on the connection toward that side.
package com.enderio.enderio.content.conduits.bundle;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.phys.BlockHitResult;

public class ConduitShape {
    private static final double CORE_RADIUS = 0.25;
    private final ConduitBundleBlockEntity bundle;

    ConduitShape(ConduitBundleBlockEntity bundle) {
        this.bundle = bundle;
    }

    /** The side and conduit of the connection that the hit falls on, or null. */
    public Pair<Direction, Holder<Conduit<?, ?>>> getConnectionFromHit(BlockPos pos, BlockHitResult hit) {
        double dx = hit.x() - pos.getX() - 0.5, dy = hit.y() - pos.getY() - 0.5, dz = hit.z() - pos.getZ() - 0.5;
        double max = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        if (max <= CORE_RADIUS) {
            return null;
        }
        Direction side = Math.abs(dx) == max ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(dy) == max ? (dy > 0 ? Direction.UP : Direction.DOWN)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        for (Holder<Conduit<?, ?>> conduit : bundle.getConduits()) {
            ConnectionStatus status = bundle.getConnectionStatus(conduit, side);
            if (status == ConnectionStatus.CONNECTED_BLOCK || status == ConnectionStatus.CONNECTED_CONDUIT) {
                return Pair.of(side, conduit);
            }
        }
        return null;
    }
}
