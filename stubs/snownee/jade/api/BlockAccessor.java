// Stand-in for Jade: the block a player looks at.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public record BlockAccessor(Block getBlock, BlockEntity getBlockEntity, BlockPos getPosition, BlockHitResult getHitResult) {
}
