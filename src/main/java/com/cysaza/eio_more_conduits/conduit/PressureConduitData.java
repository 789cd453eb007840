/*
 * Keeps the state of one pressure conduit: the block position it was created for and the tick of
 * its last explosion. The serialize and deserialize methods round-trip only the position through
 * NBT under the key "Pos", so lastExplodeTick returns to Long.MIN_VALUE when the data is rebuilt
 * from a tag.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.api.conduit.ConduitData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class PressureConduitData implements ConduitData<PressureConduitData> {
    private long lastExplodeTick = Long.MIN_VALUE;
    private BlockPos pos;

    public PressureConduitData(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    public long getLastExplodeTick() {
        return lastExplodeTick;
    }

    public void setLastExplodeTick(long tick) {
        this.lastExplodeTick = tick;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        if (pos != null) {
            nbt.m_128356_("Pos", pos.m_121878_());
        }
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A tag without "Pos" leaves the current position as it was, so a null position stays
        // null.
        if (nbt.m_128441_("Pos")) {
            pos = BlockPos.m_122022_(nbt.m_128454_("Pos"));
        }
    }
}
