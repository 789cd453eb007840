/*
 * Defines a tiered conduit type that carries PneumaticCraft air. Each tier is built from a
 * transfer rate and a pressure limit, and passes both to its own ticker. Each position gets a
 * fresh PressureConduitData. Sided air-handler capability queries are answered with one shared
 * stub. Tooltips are built from the tier and the pressure limit.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.api.conduit.ConduitMenuData;
import com.enderio.api.conduit.ConduitNode;
import com.enderio.api.conduit.TieredConduit;
import com.enderio.api.conduit.ticker.ConduitTicker;

import java.util.Optional;
import java.util.function.Consumer;

import me.desht.pneumaticcraft.api.PNCCapabilities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

public class PressureConduitType extends TieredConduit<PressureConduitData> {
    /**
     * One menu descriptor is shared by every instance and tier of this type.
     */
    private static final ConduitMenuData MENU_DATA = new ConduitMenuData.Simple(false, false, false, true, true, true);
    /**
     * This single LazyOptional is returned for every matching query, so all positions and sides
     * share one stub handler.
     */
    private static final LazyOptional<PressureConduitAirHandlerStub> STUB_CAP = LazyOptional.of(() -> PressureConduitAirHandlerStub.INSTANCE);

    private final PressureConduitTicker ticker;
    private final float maxPressure;

    public PressureConduitType(ResourceLocation tierName, int transferRate, float maxPressure) {
        super(new ResourceLocation("eio_more_conduits", "pressure"), tierName, transferRate);
        this.maxPressure = maxPressure;
        // Each tier owns its own ticker, so tiers with different rates and pressure limits never
        // share one.
        this.ticker = new PressureConduitTicker(transferRate, maxPressure);
    }

    public float getMaxPressure() {
        return maxPressure;
    }

    public ConduitTicker<PressureConduitData> getTicker() {
        return ticker;
    }

    public ConduitMenuData getMenuData() {
        return MENU_DATA;
    }

    @Override
    public PressureConduitData createConduitData(Level level, BlockPos pos) {
        return new PressureConduitData(pos);
    }

    @Override
    public <K> Optional<LazyOptional<K>> proxyCapability(
        Capability<K> cap,
        PressureConduitData extendedConduitData,
        Level level,
        BlockPos pos,
        @Nullable Direction direction,
        @Nullable ConduitNode.IOState state
    ) {
        // Only the air-handler capability, asked for on a specific side with a known IO state,
        // gets the stub. A null direction or state, or any other capability, gives an empty
        // Optional.
        if (cap == PNCCapabilities.AIR_HANDLER_MACHINE_CAPABILITY && direction != null && state != null) {
            // cast() retypes the optional to K. This is sound only because cap was just matched to
            // the air-handler capability.
            return Optional.of(STUB_CAP.cast());
        }
        return Optional.empty();
    }

    public void addToTooltip(@Nullable Level level, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        final long singleTransfer = getTier();
        // Assumes 20 ticks a second and one transfer each tick, which matches the graph tick rate
        // of 1 shown below. For example, tier 100 shows 2,000. The multiply is done in long.
        final long secondTransfer = singleTransfer * 20;
        tooltipAdder.accept(Component.m_237110_("tooltip.eio_more_conduits.pressure_single", String.format("%,d", singleTransfer)).m_130940_(ChatFormatting.AQUA));
        tooltipAdder.accept(Component.m_237110_("tooltip.eio_more_conduits.pressure_second", String.format("%,d", secondTransfer)).m_130940_(ChatFormatting.AQUA));
        tooltipAdder.accept(Component.m_237110_("tooltip.eio_more_conduits.max_pressure", String.valueOf(maxPressure)).m_130940_(ChatFormatting.RED));
        if (tooltipFlag.m_7050_()) {
            tooltipAdder.accept(Component.m_237110_("tooltip.eio_more_conduits.graph_tick_rate", 1).m_130940_(ChatFormatting.AQUA));
            tooltipAdder.accept(Component.m_237115_("item.eio_more_conduits.pressure_conduit.tooltip").m_130940_(ChatFormatting.GRAY));
        }
    }
}
