/*
 * Defines the tiered source conduit type. Every tier reuses one shared ticker and creates empty
 * data for each position. Tooltips are built from the tier's transfer rate and that ticker's tick
 * rate.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.api.conduit.ConduitMenuData;
import com.enderio.api.conduit.TieredConduit;
import com.enderio.api.conduit.ticker.ConduitTicker;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SourceConduitType extends TieredConduit<SourceConduitData> {
    private static final ConduitMenuData MENU_DATA = new ConduitMenuData.Simple(false, false, false, true, true, true);

    public SourceConduitType(ResourceLocation tierName, int transferRate) {
        super(new ResourceLocation("eio_more_conduits", "source"), tierName, transferRate);
    }

    public ConduitTicker<SourceConduitData> getTicker() {
        // Every tier returns the same singleton, unlike pressure conduits, which build one ticker
        // per tier.
        return SourceConduitTicker.INSTANCE;
    }

    public ConduitMenuData getMenuData() {
        return MENU_DATA;
    }

    @Override
    public SourceConduitData createConduitData(Level level, BlockPos pos) {
        return new SourceConduitData();
    }

    public void addToTooltip(@Nullable Level level, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        final int transferRate = getTier();
        // The per-second figure is the tier rate times the whole ticker runs in 20 ticks. The
        // integer division means a tick rate of 5 gives 4 runs, so tier 1,000 shows 4,000. A tick
        // rate above 20 shows 0.
        final int perSecond = transferRate * (20 / getTicker().getTickRate());
        tooltipAdder.accept(
            Component.m_237110_("tooltip.eio_more_conduits.source_single",
                String.format("%,d", transferRate)
            ).m_130940_(ChatFormatting.AQUA)
        );
        tooltipAdder.accept(
            Component.m_237110_("tooltip.eio_more_conduits.source_second",
                String.format("%,d", perSecond)
            ).m_130940_(ChatFormatting.AQUA)
        );
        // The tick-rate and description lines appear only when tooltipFlag.m_7050_() is true.
        if (tooltipFlag.m_7050_()) {
            tooltipAdder.accept(
                Component.m_237110_("tooltip.eio_more_conduits.graph_tick_rate",
                    getTicker().getTickRate()
                ).m_130940_(ChatFormatting.AQUA)
            );
            tooltipAdder.accept(
                Component.m_237115_("item.eio_more_conduits.source_conduit.tooltip")
                    .m_130940_(ChatFormatting.GRAY)
            );
        }
    }
}
