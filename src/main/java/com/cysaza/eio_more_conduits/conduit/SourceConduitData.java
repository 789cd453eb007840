/*
 * Empty state for a source conduit: it writes an empty tag and ignores any tag it reads.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.api.conduit.ConduitData;

import net.minecraft.nbt.CompoundTag;

public class SourceConduitData implements ConduitData<SourceConduitData> {
    @Override
    public CompoundTag serializeNBT() {
        return new CompoundTag();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {}
}
