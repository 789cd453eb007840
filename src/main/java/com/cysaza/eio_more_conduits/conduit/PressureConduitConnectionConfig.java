/*
 * Holds the per-side settings of a pressure conduit connection as an immutable record: whether the
 * side inserts or extracts, the dye channel for each direction, redstone gating for extraction,
 * and an insert priority. Each with method copies every component and replaces one, so a caller
 * always gets a new record. CODEC handles saved data and STREAM_CODEC handles network sync, while
 * canInsert and canExtract tell the API whether the side is active.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.ConduitRedstoneSignalAware;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfig;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;
import com.enderio.enderio.api.conduits.connection.config.RedstoneSensitiveConnectionConfig;
import com.enderio.enderio.api.io.RedstoneControl;
import com.enderio.enderio.api.network.MassiveStreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.DyeColor;

/**
 * Represents connection config to use by the blocks when connecting to pressure conduit.
 */
public record PressureConduitConnectionConfig(
        boolean isInsert, DyeColor insertChannel,
        boolean isExtract, DyeColor extractChannel, RedstoneControl extractRedstoneControl, DyeColor extractRedstoneChannel,
        int insertPriority
) implements IOConnectionConfig, RedstoneSensitiveConnectionConfig {

    /**
     * The default is extract-only on the green channel, always active, with red as the redstone
     * channel and priority 0. Registration hands it out as the starting config, and reconnected
     * restores its flags.
     */
    public static final PressureConduitConnectionConfig DEFAULT = new PressureConduitConnectionConfig(false, DyeColor.GREEN, true, DyeColor.GREEN, RedstoneControl.ALWAYS_ACTIVE, DyeColor.RED, 0);
    /**
     * insert_priority is optional and decodes to 0 when absent; every other field is required.
     */
    public static final MapCodec<PressureConduitConnectionConfig> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BOOL.fieldOf("is_insert").forGetter(PressureConduitConnectionConfig::isInsert),
            DyeColor.CODEC.fieldOf("insert_channel").forGetter(PressureConduitConnectionConfig::insertChannel),
            Codec.BOOL.fieldOf("is_extract").forGetter(PressureConduitConnectionConfig::isExtract),
            DyeColor.CODEC.fieldOf("extract_channel").forGetter(PressureConduitConnectionConfig::extractChannel),
            RedstoneControl.CODEC.fieldOf("extract_redstone_control").forGetter(PressureConduitConnectionConfig::extractRedstoneControl),
            DyeColor.CODEC.fieldOf("extract_redstone_channel").forGetter(PressureConduitConnectionConfig::extractRedstoneChannel),
            Codec.INT.optionalFieldOf("insert_priority", 0).forGetter(PressureConduitConnectionConfig::insertPriority)
    ).apply(instance, PressureConduitConnectionConfig::new));
    /**
     * The codecs are listed in constructor order, and reordering them would swap values on the
     * wire. The priority is always sent, even though it is optional in saved data.
     */
    public static final StreamCodec<ByteBuf, PressureConduitConnectionConfig> STREAM_CODEC = MassiveStreamCodec.composite(
            ByteBufCodecs.BOOL, PressureConduitConnectionConfig::isInsert,
            DyeColor.STREAM_CODEC, PressureConduitConnectionConfig::insertChannel,
            ByteBufCodecs.BOOL, PressureConduitConnectionConfig::isExtract,
            DyeColor.STREAM_CODEC, PressureConduitConnectionConfig::extractChannel,
            RedstoneControl.STREAM_CODEC, PressureConduitConnectionConfig::extractRedstoneControl,
            DyeColor.STREAM_CODEC, PressureConduitConnectionConfig::extractRedstoneChannel,
            ByteBufCodecs.INT, PressureConduitConnectionConfig::insertPriority,
            PressureConduitConnectionConfig::new
    );

    @Override
    public ConnectionConfig reconnected() {
        // Resets the flags to DEFAULT's values (insert off, extract on) and keeps the channels,
        // redstone settings and priority the player chose.
        return new PressureConduitConnectionConfig(DEFAULT.isInsert, insertChannel, DEFAULT.isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    @Override
    public ConnectionConfig disconnected() {
        // Turns both directions off but keeps every other setting, so reconnected can bring them
        // back.
        return new PressureConduitConnectionConfig(false, insertChannel, false, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    @Override
    public boolean canInsert(ConduitRedstoneSignalAware signalAware) {
        // Insertion is never gated by redstone, so the signal source is ignored.
        return isInsert();
    }

    @Override
    public boolean canExtract(ConduitRedstoneSignalAware signalAware) {
        if (!isExtract())
            return false;
        // For a redstone-sensitive control, the signal on extractRedstoneChannel decides through
        // the control's own isActive.
        if (extractRedstoneControl.isRedstoneSensitive())
            return extractRedstoneControl.isActive(signalAware.hasRedstoneSignal(extractRedstoneChannel));
        // Any non-sensitive control other than ALWAYS_ACTIVE blocks extraction.
        return extractRedstoneControl == RedstoneControl.ALWAYS_ACTIVE;
    }

    @Override
    public List<DyeColor> getRedstoneSignalColors() {
        // Only a redstone-sensitive control asks for a channel to be watched; otherwise the empty
        // list means no signal colors are needed.
        if (extractRedstoneControl.isRedstoneSensitive())
            return List.of(extractRedstoneChannel);
        return List.of();
    }

    @Override
    public ConnectionConfigType<PressureConduitConnectionConfig> type() {
        return PressureConduitRegistration.CONNECTION_TYPE.get();
    }

    /**
     * No with method exists for insertPriority; it changes only through the constructor or the
     * codecs.
     */
    public PressureConduitConnectionConfig withIsInsert(boolean isInsert) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public PressureConduitConnectionConfig withIsExtract(boolean isExtract) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public PressureConduitConnectionConfig withInsertChannel(DyeColor insertChannel) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public PressureConduitConnectionConfig withExtractChannel(DyeColor extractChannel) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public PressureConduitConnectionConfig withExtractRedstoneControl(RedstoneControl extractRedstoneControl) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public PressureConduitConnectionConfig withExtractRedstoneChannel(DyeColor extractRedstoneChannel) {
        return new PressureConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }
}
