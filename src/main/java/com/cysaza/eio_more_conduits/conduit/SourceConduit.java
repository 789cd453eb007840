/*
 * Defines the Ars Nouveau source conduit as a record of texture, description and transfer rate,
 * with a map codec for the three fields. A conduit connects to any block side that exposes the
 * source capability and to any other source conduit. Its transfer rate is published on each node
 * as a path property and also sets its ordering, which decides replacement: a faster conduit may
 * replace a slower one. The tooltip derives a per-second figure from the type's tick rate and
 * shows extra lines only while Shift is held.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitCapabilityAccessor;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathProperty;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathPropertyConsumer;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.api.io.RedstoneControl;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

//魔力供给管
public record SourceConduit(ResourceLocation texture, Component description, int transferRate)
        implements Conduit<SourceConduit, SourceConduitConnectionConfig> {

    /**
     * Encodes the fields under the keys texture, description and transfer_rate, and decodes them
     * through the record constructor.
     */
    public static final MapCodec<SourceConduit> CODEC =
            RecordCodecBuilder.mapCodec(builder -> builder.group(
                            ResourceLocation.CODEC.fieldOf("texture").forGetter(Conduit::texture),
                            
                            ComponentSerialization.CODEC.fieldOf("description").forGetter(Conduit::description),
                            
                            Codec.INT.fieldOf("transfer_rate").forGetter(SourceConduit::transferRate)
                    )
                    .apply(builder, SourceConduit::new));

    /**
     * Path-level transfer cap; each node adds its own transferRate in collectNodePathProperties.
     */
    public static final ConnectionPathProperty<Integer> PATH_MAX_TRANSFER_RATE = ConnectionPathProperty.minInt(0);

    @Override
    public ConduitType<SourceConduit, SourceConduitConnectionConfig> type() {
        return SourceConduitRegistration.SOURCE_TYPE.get();
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public boolean canReplaceConduit(SourceConduit otherConduit) {
        // Strictly greater only, so a conduit with the same rate cannot replace another.
        return this.compareTo(otherConduit) > 0;
    }

    @Override
    public boolean canConnectToConduit(SourceConduit other) {
        return true;
    }

    @Override
    public void collectNodePathProperties(ConduitNode node, ConnectionPathPropertyConsumer consumer) {
        // Each node offers its rate, and the property combines the values from the nodes along a
        // path.
        consumer.accept(PATH_MAX_TRANSFER_RATE, transferRate());
    }

    @Override
    public boolean shouldCheckConnectionsOnNeighborChange() {
        return false;
    }

    @Override
    public SourceConduitConnectionConfig convertConnection(boolean canInsert, boolean canExtract, 
                                                        DyeColor inputChannel, DyeColor outputChannel, 
                                                        RedstoneControl redstoneControl, DyeColor color) {
        // The arguments are reordered to match the config's constructor: insert flag and input
        // channel come before extract flag and output channel.
        return new SourceConduitConnectionConfig(canInsert, inputChannel, canExtract, outputChannel, redstoneControl, color, 0);
    }

    @Override
    public boolean canConnectToBlock(Level level, ConduitCapabilityAccessor capabilityAccessor,
                                     BlockPos conduitPos, Direction direction) {
        var capability = capabilityAccessor.getSidedCapability(
                CapabilityRegistry.SOURCE_CAPABILITY, direction);
        // Connection is allowed only when the neighbour exposes the source capability on this
        // side.
        return capability != null;
    }

    @Override
    public boolean hasAdvancedTooltip() {
        return true;
    }

    @Override
    public boolean showDebugTooltip() {
        return false;
    }

    @Override
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> tooltipAdder,
                             TooltipFlag tooltipFlag) {
        int realTickRate = this.type().getTickRate(this);
        long singleTransfer = this.transferRate();
        // Uses integer division. With a rate of 1000 and the tick rate of 4, 20 / 4 = 5 gives 5000
        // per second. A tick rate of 3 gives 6 × 1000 = 6000, and any tick rate above 20 gives 0.
        long secondTransfer = singleTransfer * (20L / realTickRate);

        // 单次转移和秒转移
        tooltipAdder.accept(Component.translatable(
                "tooltip.eio_more_conduits.source_single", 
                String.format("%,d", singleTransfer)
        ).withStyle(ChatFormatting.AQUA));

        tooltipAdder.accept(Component.translatable(
                "tooltip.eio_more_conduits.source_second", 
                String.format("%,d", secondTransfer)
        ).withStyle(ChatFormatting.AQUA));

        // The tick rate and the descriptive line are added only while Shift is held.
        if (tooltipFlag.hasShiftDown()) {
            tooltipAdder.accept(Component.translatable(
                    "tooltip.eio_more_conduits.graph_tick_rate", 
                    realTickRate
            ).withStyle(ChatFormatting.AQUA));
            
            tooltipAdder.accept(Component.translatable(
                    "item.eio_more_conduits.source_conduit.tooltip"
            ).withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public int compareTo(@NotNull SourceConduit o) {
        // Ordering uses transferRate alone, so conduits with equal rates compare as equal whatever
        // their texture or description.
        return Integer.compare(this.transferRate, o.transferRate());
    }
}
