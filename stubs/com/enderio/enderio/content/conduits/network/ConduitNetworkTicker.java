// Stand-in for Ender IO: each game tick, gathers the connected nodes of each conduit type into networks and ticks them at their type's rate.
package com.enderio.enderio.content.conduits.network;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.network.ConduitNetwork;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ConduitNetworkTicker {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tick(ServerLevel level) {
        Set<ConduitNode> visited = new HashSet<>();
        for (BlockEntity blockEntity : level.blockEntities()) {
            if (!(blockEntity instanceof ConduitBundleBlockEntity bundle)) {
                continue;
            }
            for (Holder<Conduit<?, ?>> conduit : bundle.getConduits()) {
                ConduitNode start = bundle.getNode(conduit);
                if (start == null || !visited.add(start)) {
                    continue;
                }
                // Networks are rebuilt here by a breadth-first walk on every call, whereas Ender
                // IO keeps its networks as persistent graphs that change only when connections do.
                List<ConduitNode> nodes = new ArrayList<>(List.of(start));
                for (int i = 0; i < nodes.size(); i++) {
                    for (ConduitNode next : nodes.get(i).getBundle().connectedNodes(nodes.get(i))) {
                        if (visited.add(next)) {
                            nodes.add(next);
                        }
                    }
                }
                ConduitType type = conduit.value().type();
                if (type.ticker() != null && level.getGameTime() % type.getTickRate(conduit.value()) == 0) {
                    type.ticker().tick(level, new ConduitNetwork(type, nodes));
                }
            }
        }
    }
}
