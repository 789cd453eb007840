/*
 * Adds pressure conduit figures to the Jade tooltip for a conduit bundle. The hit point selects
 * one conduit and one side from the bundle's shape. Lines are added only if that side's status is
 * CONNECTED_BLOCK and the conduit is a PressureConduit.
 */
package com.cysaza.eio_more_conduits.compat.jade;

import static com.cysaza.eio_more_conduits.EIOMoreConduitsMod.MODID;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.mojang.datafixers.util.Pair;
import com.cysaza.eio_more_conduits.conduit.PressureConduit;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

class PressureConduitProvider implements IBlockComponentProvider {

    public static final PressureConduitProvider INSTANCE = new PressureConduitProvider();
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(MODID, "pressure_conduit_info");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (accessor.getBlockEntity() instanceof ConduitBundleBlockEntity bundle) {
            Pair<Direction, Holder<Conduit<?, ?>>> hit = bundle.getShape().getConnectionFromHit(
                    accessor.getPosition(), accessor.getHitResult());

            // No conduit connection lies under the hit point, so no lines are added.
            if (hit == null) return;
            var connectionDirection = hit.getFirst();
            ConnectionStatus status = bundle.getConnectionStatus(hit.getSecond(), connectionDirection);
            if (status != ConnectionStatus.CONNECTED_BLOCK) return;

            if (hit.getSecond().value() instanceof PressureConduit pressureConduit) {
                long singleTransfer = pressureConduit.transferRatePerTick();
                // The per-second figure assumes 20 game ticks per second with one transfer each
                // tick; for example, 1,000 per tick shows as 20,000 per second.
                long secondTransfer = singleTransfer * 20;

                // Numbers are formatted with grouping separators, so 20000 becomes 20,000 in an
                // English locale.
                tooltip.add(Component.translatable("tooltip.eio_more_conduits.pressure_single",
                        String.format("%,d", singleTransfer)).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.eio_more_conduits.pressure_second",
                        String.format("%,d", secondTransfer)).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.eio_more_conduits.max_pressure",
                        pressureConduit.maxPressure()).withStyle(ChatFormatting.RED));

                // The graph tick rate shown is fixed at 1, matching the per-tick basis of the
                // per-second line above.
                tooltip.add(Component.translatable("tooltip.eio_more_conduits.graph_tick_rate", 1)
                        .withStyle(ChatFormatting.AQUA));
            }
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
