// Stand-in for Ender IO: a block holding conduits, one per type, connecting them to neighbouring bundles and blocks.
package com.enderio.enderio.content.conduits.bundle;

import com.cysaza.enderio_conduit_opt.conduit.OptimizedConduitNode;
import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitCapabilityAccessor;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfig;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.BlockCapability;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ConduitBundleBlockEntity extends BlockEntity {
    private final List<ConduitNode> nodes = new ArrayList<>();
    private final Map<ConduitNode, Map<Direction, ConnectionStatus>> statuses = new HashMap<>();
    private final Set<DyeColor> redstoneSignals = EnumSet.noneOf(DyeColor.class);

    // Minecraft's BlockEntity constructor also takes a block entity type and a block state; this
    // stub's takes only the position.
    public ConduitBundleBlockEntity(BlockPos pos) {
        super(pos);
    }

    public List<Holder<Conduit<?, ?>>> getConduits() {
        return nodes.stream().map(ConduitNode::conduit).toList();
    }

    public ConduitNode getNode(Holder<Conduit<?, ?>> conduit) {
        return nodes.stream().filter(node -> node.conduit().equals(conduit)).findFirst().orElse(null);
    }

    private ConduitNode nodeOfType(ConduitType<?, ?> type) {
        return nodes.stream().filter(node -> node.conduit().value().type() == type).findFirst().orElse(null);
    }

    /** Adds the conduit, or puts it in place of the one of its type that it may replace; false when it can do neither. */
    public boolean addConduit(Holder<Conduit<?, ?>> conduit) {
        ConduitNode existing = nodeOfType(conduit.value().type());
        if (existing != null) {
            if (!((Conduit) conduit.value()).canReplaceConduit(existing.conduit().value())) {
                return false;
            }
            existing.setConduit(conduit);
            return true;
        }
        ConduitNode node = ModList.get().isLoaded("enderio_conduit_opt") ? new OptimizedConduitNode(conduit, this) : new ConduitNode(conduit, this);
        nodes.add(node);
        statuses.put(node, new EnumMap<>(Direction.class));
        if (getLevel() != null) {
            for (Direction side : Direction.values()) {
                updateConnection(node, side);
            }
        }
        return true;
    }

    public void removeConduit(Holder<Conduit<?, ?>> conduit, Consumer<ItemStack> drops) {
        ConduitNode node = getNode(conduit);
        for (Direction side : Direction.values()) {
            if (getConnectionStatus(conduit, side) == ConnectionStatus.CONNECTED_CONDUIT
                    && getLevel().getBlockEntity(getBlockPos().relative(side)) instanceof ConduitBundleBlockEntity other) {
                other.statuses.get(other.nodeOfType(conduit.value().type())).put(side.getOpposite(), ConnectionStatus.DISCONNECTED);
            }
        }
        nodes.remove(node);
        statuses.remove(node);
        drops.accept(new ItemStack(conduit.value(), 1));
    }

    public ConnectionStatus getConnectionStatus(Holder<Conduit<?, ?>> conduit, Direction side) {
        ConduitNode node = getNode(conduit);
        return node == null ? ConnectionStatus.DISCONNECTED : statuses.get(node).getOrDefault(side, ConnectionStatus.DISCONNECTED);
    }

    /** Turns a side off, as a player does with a wrench: a block connection keeps its disconnected settings. */
    public void disableConnection(Holder<Conduit<?, ?>> conduit, Direction side) {
        ConduitNode node = getNode(conduit);
        if (getConnectionStatus(conduit, side) == ConnectionStatus.CONNECTED_BLOCK) {
            node.setConnectionConfig(side, ((ConnectionConfig) node.getConnectionConfig(side, conduit.value().type().connectionConfigType())).disconnected());
        } else if (getConnectionStatus(conduit, side) == ConnectionStatus.CONNECTED_CONDUIT
                && getLevel().getBlockEntity(getBlockPos().relative(side)) instanceof ConduitBundleBlockEntity other) {
            other.statuses.get(other.nodeOfType(conduit.value().type())).put(side.getOpposite(), ConnectionStatus.DISCONNECTED);
        }
        statuses.get(node).put(side, ConnectionStatus.DISABLED);
    }

    /** The nodes of the same type that this node is joined to. */
    public List<ConduitNode> connectedNodes(ConduitNode node) {
        List<ConduitNode> connected = new ArrayList<>();
        for (Direction side : Direction.values()) {
            if (getConnectionStatus(node.conduit(), side) == ConnectionStatus.CONNECTED_CONDUIT
                    && getLevel().getBlockEntity(getBlockPos().relative(side)) instanceof ConduitBundleBlockEntity other) {
                connected.add(other.nodeOfType(node.conduit().value().type()));
            }
        }
        return connected;
    }

    public ConduitShape getShape() {
        return new ConduitShape(this);
    }

    public boolean hasRedstoneSignal(DyeColor color) {
        return redstoneSignals.contains(color);
    }

    public void setRedstoneSignal(DyeColor color, boolean on) {
        if (on) {
            redstoneSignals.add(color);
        } else {
            redstoneSignals.remove(color);
        }
    }

    /** Each conduit whose type exposes the capability may answer for the bundle. */
    @Override
    public <T, C> T getCapability(BlockCapability<T, C> capability, C context) {
        // NeoForge block entities have no getCapability to override; block capabilities are
        // registered with providers and queried through Level.getCapability, whereas here callers
        // ask the bundle directly.
        for (ConduitNode node : nodes) {
            Conduit<?, ?> conduit = node.conduit().value();
            if (conduit.type().exposesCapability(capability)) {
                T value = conduit.proxyCapability(getLevel(), side -> getConnectionStatus(node.conduit(), side), node, capability, context);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    // Minecraft's BlockEntity has no neighborChanged or onPlaced; neighbour updates and placement
    // reach the Block, which must pass them on, while in this stub the bundle receives them
    // itself.
    @Override
    public void neighborChanged(Direction side) {
        for (ConduitNode node : nodes) {
            if (getConnectionStatus(node.conduit(), side) == ConnectionStatus.DISCONNECTED) {
                updateConnection(node, side);
            }
        }
    }

    @Override
    public void onPlaced() {
        for (ConduitNode node : nodes) {
            for (Direction side : Direction.values()) {
                updateConnection(node, side);
            }
        }
    }

    private void updateConnection(ConduitNode node, Direction side) {
        ConnectionStatus current = getConnectionStatus(node.conduit(), side);
        if (current == ConnectionStatus.DISABLED) {
            return;
        }
        Conduit conduit = node.conduit().value();
        BlockEntity neighbor = getLevel().getBlockEntity(getBlockPos().relative(side));
        ConnectionStatus status = ConnectionStatus.DISCONNECTED;
        if (neighbor instanceof ConduitBundleBlockEntity other) {
            ConduitNode otherNode = other.nodeOfType(conduit.type());
            if (otherNode != null && other.getConnectionStatus(otherNode.conduit(), side.getOpposite()) != ConnectionStatus.DISABLED
                    && conduit.canConnectToConduit(otherNode.conduit().value())) {
                status = ConnectionStatus.CONNECTED_CONDUIT;
                other.statuses.get(otherNode).put(side.getOpposite(), status);
            }
        } else if (neighbor != null && conduit.canConnectToBlock(getLevel(), capabilityAccessor(), getBlockPos(), side)) {
            status = ConnectionStatus.CONNECTED_BLOCK;
            if (current != status) {
                node.setConnectionConfig(side, conduit.type().connectionConfigType().getDefault());
            }
        }
        statuses.get(node).put(side, status);
    }

    private ConduitCapabilityAccessor capabilityAccessor() {
        return new ConduitCapabilityAccessor() {
            @Override
            public <T> T getSidedCapability(BlockCapability<T, Direction> capability, Direction direction) {
                BlockEntity neighbor = getLevel().getBlockEntity(getBlockPos().relative(direction));
                return neighbor == null ? null : neighbor.getCapability(capability, direction.getOpposite());
            }
        };
    }

    /** The settings of every block connection, saved through each config type's codec. */
    public JsonObject saveConnections() {
        JsonObject saved = new JsonObject();
        for (ConduitNode node : nodes) {
            for (Direction side : Direction.values()) {
                if (getConnectionStatus(node.conduit(), side) == ConnectionStatus.CONNECTED_BLOCK) {
                    JsonObject config = new JsonObject();
                    MapCodec codec = node.conduit().value().type().connectionConfigType().codec();
                    codec.encode(node.getConnectionConfig(side, node.conduit().value().type().connectionConfigType()), config);
                    saved.add(nodes.indexOf(node) + ":" + side, config);
                }
            }
        }
        return saved;
    }

    public void loadConnections(JsonObject saved) {
        for (ConduitNode node : nodes) {
            for (Direction side : Direction.values()) {
                JsonObject config = saved.getAsJsonObject(nodes.indexOf(node) + ":" + side);
                if (config != null) {
                    node.setConnectionConfig(side, node.conduit().value().type().connectionConfigType().codec().decode(config));
                }
            }
        }
    }
}
