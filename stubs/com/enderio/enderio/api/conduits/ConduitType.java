// Stand-in for Ender IO: a registered kind of conduit with its codec, connection config type, ticker and capabilities.
package com.enderio.enderio.api.conduits;

import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.connection.path.ConduitConnectionPath;
import com.enderio.enderio.api.conduits.ticker.ConduitTickerBase;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.neoforged.neoforge.capabilities.BlockCapability;

public final class ConduitType<TConduit, TConfig> {
    private final MapCodec<TConduit> codec;
    private final ConnectionConfigType<TConfig> connectionConfigType;
    private ConduitTickerBase<TConduit> ticker;
    private int tickRate = 1;
    private final List<BlockCapability<?, ?>> exposedCapabilities = new ArrayList<>();
    private Comparator<ConduitConnectionPath> connectionComparer = (a, b) -> 0;

    private ConduitType(MapCodec<TConduit> codec, ConnectionConfigType<TConfig> connectionConfigType) {
        this.codec = codec;
        this.connectionConfigType = connectionConfigType;
    }

    public static <TConduit, TConfig> Builder<TConduit, TConfig> builder(MapCodec<TConduit> codec, ConnectionConfigType<TConfig> connectionConfigType) {
        return new Builder<>(new ConduitType<>(codec, connectionConfigType));
    }

    public MapCodec<TConduit> codec() {
        return codec;
    }

    public ConnectionConfigType<TConfig> connectionConfigType() {
        return connectionConfigType;
    }

    public ConduitTickerBase<TConduit> ticker() {
        return ticker;
    }

    /** Ticks between two runs of this type's ticker. */
    public int getTickRate(TConduit conduit) {
        return tickRate;
    }

    public boolean exposesCapability(BlockCapability<?, ?> capability) {
        return exposedCapabilities.contains(capability);
    }

    public Comparator<ConduitConnectionPath> connectionComparer() {
        return connectionComparer;
    }

    public static final class Builder<TConduit, TConfig> {
        private final ConduitType<TConduit, TConfig> type;

        private Builder(ConduitType<TConduit, TConfig> type) {
            this.type = type;
        }

        /** Paths are worked out for every network tick here, so there is nothing more to cache. */
        public Builder<TConduit, TConfig> doesRequireNetworkCaches() {
            return this;
        }

        public Builder<TConduit, TConfig> ticker(ConduitTickerBase<TConduit> ticker, int tickRate) {
            type.ticker = ticker;
            type.tickRate = tickRate;
            return this;
        }

        public Builder<TConduit, TConfig> exposeCapability(BlockCapability<?, ?> capability) {
            type.exposedCapabilities.add(capability);
            return this;
        }

        public Builder<TConduit, TConfig> connectionComparerFromReference(Comparator<ConduitConnectionPath> comparer) {
            type.connectionComparer = comparer;
            return this;
        }

        public ConduitType<TConduit, TConfig> build() {
            return type;
        }
    }
}
