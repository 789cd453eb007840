/*
 * Adds source conduit figures to the Jade tooltip for the conduit connection under the crosshair,
 * but only when that side's status is CONNECTED_BLOCK. Unlike the pressure provider, it takes the
 * transfer interval from the conduit type's tick rate, so the per-second figure depends on that
 * rate.
 */
package com.cysaza.eio_more_conduits.compat.jade;

import static com.cysaza.eio_more_conduits.EIOMoreConduitsMod.MODID;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.mojang.datafixers.util.Pair;
import com.cysaza.eio_more_conduits.conduit.SourceConduit;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

class SourceConduitProvider implements IBlockComponentProvider {

    public static final SourceConduitProvider INSTANCE = new SourceConduitProvider();
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(MODID, "source_conduit_info");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (accessor.getBlockEntity() instanceof ConduitBundleBlockEntity bundle) {
            Pair<Direction, Holder<Conduit<?, ?>>> hit = bundle.getShape().getConnectionFromHit(
                    accessor.getPosition(), accessor.getHitResult());

            if (hit == null) return;
            var connectionDirection = hit.getFirst();
            ConnectionStatus status = bundle.getConnectionStatus(hit.getSecond(), connectionDirection);
            if (status != ConnectionStatus.CONNECTED_BLOCK) return;

            if (hit.getSecond().value() instanceof SourceConduit sourceConduit) {
                // Ticks between transfers are read from the conduit type for this particular
                // conduit. The same value is shown below as the graph tick rate.
                int freq = sourceConduit.type().getTickRate(sourceConduit);
                long singleTransfer = sourceConduit.transferRate();
                // Integer division gives whole transfers per second. With freq 4 and 500 per
                // transfer, 20 / 4 = 5 and the line shows 2,500. With freq 3, the quotient
                // truncates to 6 rather than 6.67.
                long secondTransfer = singleTransfer * (20 / freq);

                tooltip.add(Component.translatable("tooltip.eio_more_conduits.source_single",
                        String.format("%,d", singleTransfer)).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.eio_more_conduits.source_second",
                        String.format("%,d", secondTransfer)).withStyle(ChatFormatting.AQUA));

                tooltip.add(Component.translatable("tooltip.eio_more_conduits.graph_tick_rate", freq)
                        .withStyle(ChatFormatting.AQUA));
            }
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
