/*
 * Registers the pressure connection config type and the pressure conduit type in Ender IO's
 * registries under the eio_more_conduits namespace, using deferred registers whose suppliers
 * resolve during registration. The conduit type is built from PressureConduit.CODEC and the
 * connection type. It ticks every game tick, exposes the machine air-handler capability and ranks
 * connection paths by each side's insertPriority.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.EnderIORegistries;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.connection.path.PriorityConnectionPathComparator;

import java.util.function.Supplier;

import me.desht.pneumaticcraft.api.PNCCapabilities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class PressureConduitRegistration {

    public static final DeferredRegister<ConnectionConfigType<?>> CONNECTION_TYPES = DeferredRegister.create(EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE, "eio_more_conduits");
    /**
     * Pairs the saved-data codec, the network codec widened by cast(), and a supplier of DEFAULT
     * for new connections.
     */
    public static final Supplier<ConnectionConfigType<PressureConduitConnectionConfig>> CONNECTION_TYPE = CONNECTION_TYPES.register("pressure", () -> new ConnectionConfigType<>(PressureConduitConnectionConfig.CODEC, PressureConduitConnectionConfig.STREAM_CODEC.cast(), () -> PressureConduitConnectionConfig.DEFAULT));


    public static final DeferredRegister<ConduitType<?, ?>> CONDUIT_TYPES = DeferredRegister.create(EnderIORegistries.CONDUIT_TYPE, "eio_more_conduits");
    /**
     * CONNECTION_TYPE.get() is called inside this supplier, so the connection type must already be
     * registered; register adds CONNECTION_TYPES to the bus first for that reason.
     */
    public static final Supplier<ConduitType<PressureConduit, PressureConduitConnectionConfig>> PRESSURE_TYPE = CONDUIT_TYPES.register("pressure", () -> ConduitType
            .builder(PressureConduit.CODEC, CONNECTION_TYPE.get())
            .doesRequireNetworkCaches()
            .ticker(PressureConduitTicker.INSTANCE, 1) // Updates every tick
            .exposeCapability(PNCCapabilities.AIR_HANDLER_MACHINE)
            .connectionComparerFromReference(new PriorityConnectionPathComparator(conn -> conn.node().getConnectionConfig(conn.connectionSide(), CONNECTION_TYPE.get()).insertPriority()))
            .build()
    );

    public static void register(IEventBus bus) {
        // Registers connection config type.
        CONNECTION_TYPES.register(bus);

        // Registers conduit type.
        CONDUIT_TYPES.register(bus);
    }
}
