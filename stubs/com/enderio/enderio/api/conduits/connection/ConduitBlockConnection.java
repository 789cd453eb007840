// Stand-in for Ender IO: a conduit node's connection to the block on one of its sides.
package com.enderio.enderio.api.conduits.connection;

import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

public record ConduitBlockConnection(ConduitNode node, Direction connectionSide) {

    public BlockPos connectedBlockPos() {
        return node.pos().relative(connectionSide);
    }

    public <T> T connectionConfig(ConnectionConfigType<T> type) {
        return node.getConnectionConfig(connectionSide, type);
    }

    /** The connected block's capability on its face toward the conduit, or null. */
    public <T> T getSidedCapability(BlockCapability<T, Direction> capability) {
        BlockEntity blockEntity = node.getBundle().getLevel().getBlockEntity(connectedBlockPos());
        return blockEntity == null ? null : blockEntity.getCapability(capability, connectionSide.getOpposite());
    }
}
