// Stand-in for Ender IO: connected nodes of one conduit type, their block connections by channel and the paths between them.
package com.enderio.enderio.api.conduits.network;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;
import com.enderio.enderio.api.conduits.connection.path.ConduitConnectionPath;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathProperty;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathPropertyConsumer;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;

public class ConduitNetwork {
    private final ConduitType<?, ?> type;
    private final List<ConduitNode> nodes;

    public ConduitNetwork(ConduitType<?, ?> type, List<ConduitNode> nodes) {
        this.type = type;
        this.nodes = nodes;
    }

    public List<ConduitNode> nodes() {
        return nodes;
    }

    public Set<DyeColor> allChannels() {
        Set<DyeColor> channels = EnumSet.noneOf(DyeColor.class);
        for (ConduitBlockConnection connection : blockConnections()) {
            channels.add(config(connection).insertChannel());
            channels.add(config(connection).extractChannel());
        }
        return channels;
    }

    public List<ConduitBlockConnection> extractConnections(DyeColor channel) {
        return blockConnections().stream()
                .filter(c -> config(c).isExtract() && config(c).extractChannel() == channel).toList();
    }

    /** Paths from the extract connection to every insert connection on its channel, in the type's order. */
    public List<ConduitConnectionPath> insertConnectionsFrom(ConduitBlockConnection extract) {
        DyeColor channel = config(extract).extractChannel();
        List<ConduitConnectionPath> paths = new ArrayList<>();
        for (ConduitBlockConnection insert : blockConnections()) {
            if (config(insert).isInsert() && config(insert).insertChannel() == channel) {
                paths.add(new ConduitConnectionPath(insert, foldProperties(route(extract.node(), insert.node()))));
            }
        }
        paths.sort(type.connectionComparer());
        return paths;
    }

    private IOConnectionConfig config(ConduitBlockConnection connection) {
        return (IOConnectionConfig) connection.connectionConfig(type.connectionConfigType());
    }

    private List<ConduitBlockConnection> blockConnections() {
        List<ConduitBlockConnection> connections = new ArrayList<>();
        for (ConduitNode node : nodes) {
            for (Direction side : Direction.values()) {
                if (node.getBundle().getConnectionStatus(node.conduit(), side) == ConnectionStatus.CONNECTED_BLOCK) {
                    connections.add(new ConduitBlockConnection(node, side));
                }
            }
        }
        return connections;
    }

    /** The nodes on the shortest way between two nodes of this network, both ends included. */
    private List<ConduitNode> route(ConduitNode from, ConduitNode to) {
        Map<ConduitNode, ConduitNode> previous = new HashMap<>();
        Deque<ConduitNode> queue = new ArrayDeque<>(List.of(from));
        previous.put(from, from);
        while (!queue.isEmpty() && !previous.containsKey(to)) {
            ConduitNode node = queue.poll();
            for (ConduitNode next : node.getBundle().connectedNodes(node)) {
                if (previous.putIfAbsent(next, node) == null) {
                    queue.add(next);
                }
            }
        }
        Set<ConduitNode> route = new LinkedHashSet<>();
        for (ConduitNode node = to; route.add(node) && node != from; node = previous.get(node)) {
        }
        return new ArrayList<>(route);
    }

    private static Map<ConnectionPathProperty<?>, Object> foldProperties(List<ConduitNode> route) {
        Map<ConnectionPathProperty<?>, Object> properties = new HashMap<>();
        ConnectionPathPropertyConsumer consumer = new ConnectionPathPropertyConsumer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void accept(ConnectionPathProperty<T> property, T value) {
                properties.put(property, property.combine((T) properties.get(property), value));
            }
        };
        for (ConduitNode node : route) {
            ((Conduit<?, ?>) node.conduit().value()).collectNodePathProperties(node, consumer);
        }
        return properties;
    }
}
