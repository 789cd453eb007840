// Stand-in for Ender IO: a conduit tier, decoded from data through its registered conduit type.
package com.enderio.enderio.api.conduits;

import com.enderio.enderio.api.EnderIORegistries;
import com.enderio.enderio.api.conduits.connection.ConnectionReader;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathPropertyConsumer;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.api.io.RedstoneControl;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.BlockCapability;

public interface Conduit<TConduit, TConfig> extends Comparable<TConduit> {

    /** A conduit in data: "type" names the registered conduit type, whose codec reads the rest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Codec<Conduit<?, ?>> DIRECT_CODEC = Codec.of(json -> {
        JsonObject object = json.getAsJsonObject();
        ResourceLocation id = ResourceLocation.parse(object.get("type").getAsString());
        ConduitType<?, ?> type = EnderIORegistries.CONDUIT_TYPE.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Unknown conduit type " + id);
        }
        return (Conduit<?, ?>) type.codec().decode(object);
    }, conduit -> {
        JsonObject object = new JsonObject();
        EnderIORegistries.CONDUIT_TYPE.entries().forEach((id, type) -> {
            if (type == conduit.type()) {
                object.add("type", new JsonPrimitive(id.toString()));
            }
        });
        ((ConduitType) conduit.type()).codec().encode(conduit, object);
        return object;
    });

    ResourceLocation texture();

    Component description();

    ConduitType<TConduit, TConfig> type();

    boolean hasMenu();

    boolean canReplaceConduit(TConduit otherConduit);

    boolean canConnectToConduit(TConduit other);

    void collectNodePathProperties(ConduitNode node, ConnectionPathPropertyConsumer consumer);

    boolean shouldCheckConnectionsOnNeighborChange();

    TConfig convertConnection(boolean isInsert, boolean isExtract, DyeColor inputChannel, DyeColor outputChannel,
                              RedstoneControl redstoneControl, DyeColor redstoneChannel);

    boolean canConnectToBlock(Level level, ConduitCapabilityAccessor capabilityAccessor, BlockPos conduitPos, Direction direction);

    /** What the conduit's bundle offers neighbours for a capability of the conduit's type; null by default. */
    default <TCapability, TContext> TCapability proxyCapability(Level level, ConnectionReader connectionReader, ConduitNode node,
                                                                BlockCapability<TCapability, TContext> capability, TContext context) {
        return null;
    }

    boolean hasAdvancedTooltip();

    boolean showDebugTooltip();

    void addToTooltip(Item.TooltipContext context, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag);
}
