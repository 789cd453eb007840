// Stand-in for Ender IO: one conduit in a bundle, as a node of its network, with its connections' settings.
package com.enderio.enderio.api.conduits.network.node;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;

public class ConduitNode {
    private Holder<Conduit<?, ?>> conduit;
    private final ConduitBundleBlockEntity bundle;
    private final Map<Direction, Object> connectionConfigs = new EnumMap<>(Direction.class);

    public ConduitNode(Holder<Conduit<?, ?>> conduit, ConduitBundleBlockEntity bundle) {
        this.conduit = conduit;
        this.bundle = bundle;
    }

    public Holder<Conduit<?, ?>> conduit() {
        return conduit;
    }

    public void setConduit(Holder<Conduit<?, ?>> conduit) {
        this.conduit = conduit;
    }

    public ConduitBundleBlockEntity getBundle() {
        return bundle;
    }

    public BlockPos pos() {
        return bundle.getBlockPos();
    }

    public boolean hasRedstoneSignal(DyeColor color) {
        return bundle.hasRedstoneSignal(color);
    }

    /** The settings of the connection on that side; the type's default where none are stored. */
    @SuppressWarnings("unchecked")
    public <T> T getConnectionConfig(Direction side, ConnectionConfigType<T> type) {
        Object config = connectionConfigs.get(side);
        return config == null ? type.getDefault() : (T) config;
    }

    public void setConnectionConfig(Direction side, Object config) {
        connectionConfigs.put(side, config);
    }
}
