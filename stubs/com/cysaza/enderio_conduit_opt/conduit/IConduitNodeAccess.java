// Stand-in for the conduit optimizer mod: a conduit node that gives its bundle.
package com.cysaza.enderio_conduit_opt.conduit;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IConduitNodeAccess {
    BlockEntity getConduitBundleAsBlockEntity();
}
