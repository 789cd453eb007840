// Stand-in for Ender IO: runs a conduit type's work on one network.
package com.enderio.enderio.api.conduits.ticker;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.network.ConduitNetwork;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;

public abstract class ConduitTickerBase<TConduit> {
    private final Supplier<? extends ConduitType<TConduit, ?>> type;

    protected ConduitTickerBase(Supplier<? extends ConduitType<TConduit, ?>> type) {
        this.type = type;
    }

    public void tick(ServerLevel level, ConduitNetwork network) {
        List<Holder<Conduit<?, ?>>> conduits = network.nodes().stream().map(ConduitNode::conduit)
                .filter(conduit -> conduit.value().type() == type.get()).toList();
        tickNetwork(level, network, conduits);
    }

    protected abstract void tickNetwork(ServerLevel level, ConduitNetwork network, List<Holder<Conduit<?, ?>>> tickableConduits);
}
