/*
 * Defines one pressure conduit tier as an immutable record whose texture, description, per-tick
 * transfer rate and maximum pressure are loaded from data through CODEC. Tiers are ordered by
 * transfer rate alone, which drives both compareTo and replacement. A side joins a neighbouring
 * block only if that block exposes PneumaticCraft's machine air-handler capability, and the
 * conduit answers that capability with the shared stub handler on every side that is not disabled.
 * New connections get a PressureConduitConnectionConfig from convertConnection.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitCapabilityAccessor;
import com.enderio.enderio.api.conduits.ConduitType;
import com.enderio.enderio.api.conduits.connection.ConnectionReader;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathProperty;
import com.enderio.enderio.api.conduits.connection.path.ConnectionPathPropertyConsumer;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.api.io.RedstoneControl;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import me.desht.pneumaticcraft.api.PNCCapabilities;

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
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record PressureConduit(ResourceLocation texture, Component description, int transferRatePerTick, float maxPressure) implements Conduit<PressureConduit, PressureConduitConnectionConfig> {
    /**
     * Decoding needs all four fields (texture, description, transfer_rate and max_pressure) and
     * builds the record through its canonical constructor.
     */
    public static final MapCodec<PressureConduit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("texture").forGetter(Conduit::texture),
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Conduit::description),
            Codec.INT.fieldOf("transfer_rate").forGetter(PressureConduit::transferRatePerTick),
            Codec.FLOAT.fieldOf("max_pressure").forGetter(PressureConduit::maxPressure)
    ).apply(instance, PressureConduit::new));

    public static final ConnectionPathProperty<Integer> PATH_MAX_TRANSFER_RATE = ConnectionPathProperty.minInt(0);

    @Override
    public ConduitType<PressureConduit, PressureConduitConnectionConfig> type() {
        return PressureConduitRegistration.PRESSURE_TYPE.get();
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    /**
     * This goes through compareTo, so only a strictly higher rate wins; two tiers with equal
     * rates, such as 1000 and 1000, compare to 0 and neither replaces the other.
     */
    @Override
    public boolean canReplaceConduit(PressureConduit otherConduit) {
        // The tier providing higher max transfer rate can replace the lower one.
        return this.compareTo(otherConduit) > 0;
    }

    @Override
    public boolean canConnectToConduit(PressureConduit other) {
        return true;
    }

    @Override
    public void collectNodePathProperties(ConduitNode node, ConnectionPathPropertyConsumer consumer) {
        // Each node reports its own tier's rate under PATH_MAX_TRANSFER_RATE for the API's path
        // calculation.
        consumer.accept(PATH_MAX_TRANSFER_RATE,  transferRatePerTick());
    }

    @Override
    public boolean shouldCheckConnectionsOnNeighborChange() {
        return false;
    }

    @Override
    public PressureConduitConnectionConfig convertConnection(boolean isInsert, boolean isExtract, DyeColor inputChannel, DyeColor outputChannel, RedstoneControl redstoneControl, DyeColor redstoneChannel) {
        // The record takes the insert fields before the extract fields, so the arguments are
        // reordered here: inputChannel goes with isInsert, outputChannel with isExtract, and
        // insertPriority starts at 0.
        return new PressureConduitConnectionConfig(isInsert, inputChannel, isExtract, outputChannel, redstoneControl, redstoneChannel, 0);
    }

    @Override
    public boolean canConnectToBlock(Level level, ConduitCapabilityAccessor capabilityAccessor, BlockPos conduitPos, Direction direction) {
        // Only the neighbour's air-handler capability on the given side decides the connection, so
        // any block without it is refused.
        return (capabilityAccessor.getSidedCapability(PNCCapabilities.AIR_HANDLER_MACHINE, direction) != null);
    }

    @Override
    public @Nullable <TCapability, TContext> TCapability proxyCapability(Level level, ConnectionReader connectionReader, @Nullable ConduitNode node, BlockCapability<TCapability, TContext> capability, @Nullable TContext context) {
        // The capability must be the air-handler one and the context must be a Direction; a null
        // or non-Direction context falls through to null.
        if (capability == PNCCapabilities.AIR_HANDLER_MACHINE && context instanceof Direction side) {
            if (connectionReader.getConnectionStatus(side) != ConnectionStatus.DISABLED) {
                // The unchecked cast relies on the identity check above, which fixes TCapability
                // as the air-handler type.
                return (TCapability) PressureConduitAirHandlerStub.INSTANCE;
            }
        }

        return null;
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
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        long singleTransfer = this.transferRatePerTick();
        // The 20L literal makes the multiplication run in long, so a large int rate cannot
        // overflow. At 20 ticks per second a rate of 1500 gives 30000, which shows as 30,000 under
        // a locale that groups with commas.
        long secondTransfer = this.transferRatePerTick() * 20L;
        tooltipAdder.accept(Component.translatable("tooltip.eio_more_conduits.pressure_single", String.format("%,d", singleTransfer))
                .withStyle(ChatFormatting.AQUA));
        tooltipAdder.accept(Component.translatable("tooltip.eio_more_conduits.pressure_second", String.format("%,d", secondTransfer))
                .withStyle(ChatFormatting.AQUA));
        tooltipAdder.accept(Component.translatable("tooltip.eio_more_conduits.max_pressure", String.valueOf(maxPressure()))
                .withStyle(ChatFormatting.RED));

        // The extra lines appear only while Shift is held. The tick rate shown is the constant 1,
        // which matches the ticker interval set in PressureConduitRegistration.
        if (tooltipFlag.hasShiftDown()) {
            tooltipAdder.accept(Component.translatable("tooltip.eio_more_conduits.graph_tick_rate", 1)
                    .withStyle(ChatFormatting.AQUA));
            tooltipAdder.accept(Component.translatable("item.eio_more_conduits.pressure_conduit.tooltip")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public int compareTo(@NotNull PressureConduit o) {
        // Tiers are ordered by transfer rate only; maxPressure, texture and description are
        // ignored.
        return Integer.compare(this.transferRatePerTick, o.transferRatePerTick());
    }
}
