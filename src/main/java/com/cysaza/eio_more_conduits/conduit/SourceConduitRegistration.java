/*
 * Registers the source connection config type and the source conduit type into Ender IO's
 * registries under the eio_more_conduits namespace. The conduit type looks up the config type
 * through its supplier, and both deferred registers must be attached to the mod event bus through
 * register.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.EnderIORegistries;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.connection.path.PriorityConnectionPathComparator;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SourceConduitRegistration {

    public static final DeferredRegister<ConnectionConfigType<?>> CONNECTION_TYPES =
            DeferredRegister.create(EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE, "eio_more_conduits");

    /**
     * Config type with a persistent codec, a network stream codec and DEFAULT as the fallback
     * config.
     */
    public static final Supplier<ConnectionConfigType<SourceConduitConnectionConfig>> CONNECTION_TYPE =
            CONNECTION_TYPES.register("source", () -> new ConnectionConfigType<>(
                    SourceConduitConnectionConfig.CODEC,
                    SourceConduitConnectionConfig.STREAM_CODEC.cast(),
                    () -> SourceConduitConnectionConfig.DEFAULT));

    public static final DeferredRegister<ConduitType<?, ?>> CONDUIT_TYPES =
            DeferredRegister.create(EnderIORegistries.CONDUIT_TYPE, "eio_more_conduits");

    /**
     * Uses network caches, ticks every 4 game ticks and exposes the source capability. Insert
     * paths are ordered by the insertPriority stored in the config for each connection's side.
     */
    public static final Supplier<ConduitType<SourceConduit, SourceConduitConnectionConfig>> SOURCE_TYPE =
            CONDUIT_TYPES.register("source", () -> ConduitType.builder(
                            SourceConduit.CODEC,
                            CONNECTION_TYPE.get())
                    .doesRequireNetworkCaches()
                    // 每 4 tick 执行一次
                    .ticker(SourceConduitTicker.INSTANCE, 4)
                    .exposeCapability(CapabilityRegistry.SOURCE_CAPABILITY)
                    .connectionComparerFromReference(
                            new PriorityConnectionPathComparator<>(connection -> connection.node()
                                    .getConnectionConfig(
                                            connection.connectionSide(), CONNECTION_TYPE.get()).insertPriority()))
                    .build());

    /**
     * Both deferred registers are attached here; without this call neither type is registered.
     */
    public static void register(IEventBus modEventBus) {
        CONNECTION_TYPES.register(modEventBus);
        CONDUIT_TYPES.register(modEventBus);
    }
}
