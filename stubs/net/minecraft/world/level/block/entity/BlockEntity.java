// Stand-in for Minecraft: a block entity at a position, offering capabilities on its sides.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class BlockEntity {
    private final BlockPos pos;
    private Level level;
    private final Map<BlockCapability<?, ?>, Object> capabilities = new HashMap<>();

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Offers the capability on every side. */
    public <T> void exposeCapability(BlockCapability<T, ?> capability, T value) {
        capabilities.put(capability, value);
    }

    /** What the block offers for the capability on the given side, or null. */
    @SuppressWarnings("unchecked")
    public <T, C> T getCapability(BlockCapability<T, C> capability, C context) {
        return (T) capabilities.get(capability);
    }

    /** Called by the level when a block entity is placed on the given side of this one. */
    public void neighborChanged(Direction side) {
    }

    /** Called by the level once this block entity is placed. */
    public void onPlaced() {
    }
}
