/*
 * Holds the per-side settings of a source conduit's connection to a block: insert and extract
 * flags, one channel colour each, a redstone mode and channel that govern extraction only, and an
 * insert priority. It is an immutable record. The with-methods and the reconnect and disconnect
 * methods return new copies, and the two codecs save it to disk and send it over the network with
 * the same seven fields. canExtract and getRedstoneSignalColors both read the redstone fields, so
 * the conduit only listens on a channel whose signal can change whether this side extracts.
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
 * Represents connection config to use by the blocks when connecting to source conduit.
 */
public record SourceConduitConnectionConfig(
        boolean isInsert, DyeColor insertChannel,
        boolean isExtract, DyeColor extractChannel, RedstoneControl extractRedstoneControl, DyeColor extractRedstoneChannel,
        int insertPriority
) implements IOConnectionConfig, RedstoneSensitiveConnectionConfig {
    /**
     * Extract only, green channels for both directions, always active on a red redstone channel,
     * priority 0. reconnected() takes its two flags from here.
     */
    public static final SourceConduitConnectionConfig DEFAULT = new SourceConduitConnectionConfig(false, DyeColor.GREEN, true, DyeColor.GREEN, RedstoneControl.ALWAYS_ACTIVE, DyeColor.RED, 0);

    /**
     * All fields except insert_priority are required. ConnectionSettingsTest shows that saved data
     * missing is_insert fails to load, while data missing insert_priority loads with priority 0.
     */
    public static final MapCodec<SourceConduitConnectionConfig> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BOOL.fieldOf("is_insert").forGetter(SourceConduitConnectionConfig::isInsert),
            DyeColor.CODEC.fieldOf("insert_channel").forGetter(SourceConduitConnectionConfig::insertChannel),
            Codec.BOOL.fieldOf("is_extract").forGetter(SourceConduitConnectionConfig::isExtract),
            DyeColor.CODEC.fieldOf("extract_channel").forGetter(SourceConduitConnectionConfig::extractChannel),
            RedstoneControl.CODEC.fieldOf("extract_redstone_control").forGetter(SourceConduitConnectionConfig::extractRedstoneControl),
            DyeColor.CODEC.fieldOf("extract_redstone_channel").forGetter(SourceConduitConnectionConfig::extractRedstoneChannel),
            Codec.INT.optionalFieldOf("insert_priority", 0).forGetter(SourceConduitConnectionConfig::insertPriority)
    ).apply(instance, SourceConduitConnectionConfig::new));

    /**
     * The seven getter pairs are written and read in the order of the record's components, which
     * is the order of the constructor that rebuilds the record on the other side.
     */
    public static final StreamCodec<ByteBuf, SourceConduitConnectionConfig> STREAM_CODEC = MassiveStreamCodec.composite(
            ByteBufCodecs.BOOL, SourceConduitConnectionConfig::isInsert,
            DyeColor.STREAM_CODEC, SourceConduitConnectionConfig::insertChannel,
            ByteBufCodecs.BOOL, SourceConduitConnectionConfig::isExtract,
            DyeColor.STREAM_CODEC, SourceConduitConnectionConfig::extractChannel,
            RedstoneControl.STREAM_CODEC, SourceConduitConnectionConfig::extractRedstoneControl,
            DyeColor.STREAM_CODEC, SourceConduitConnectionConfig::extractRedstoneChannel,
            ByteBufCodecs.INT, SourceConduitConnectionConfig::insertPriority,
            SourceConduitConnectionConfig::new
    );

    @Override
    public ConnectionConfig reconnected() {
        // Only the two flags are reset to DEFAULT's (insert false, extract true). Channels,
        // redstone settings and priority are kept. For example, a side set to insert-only with a
        // blue insert channel comes back extract-only with its blue insert channel.
        return new SourceConduitConnectionConfig(DEFAULT.isInsert, insertChannel, DEFAULT.isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    @Override
    public ConnectionConfig disconnected() {
        // Both directions are switched off, but the other five settings are kept, so a later
        // reconnected() call on this copy brings them back.
        return new SourceConduitConnectionConfig(false, insertChannel, false, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    @Override
    public boolean canInsert(ConduitRedstoneSignalAware signalAware) {
        // Insertion depends on the flag alone; the redstone settings never affect it.
        return isInsert();
    }

    @Override
    public boolean canExtract(ConduitRedstoneSignalAware signalAware) {
        // A side with extraction off never extracts, whatever signal is present.
        if (!isExtract())
            return false;
        // For the signal-dependent modes, only the signal on extractRedstoneChannel is asked
        // about. ConnectionSettingsTest shows active_with_signal extracts exactly when that signal
        // is on, and active_without_signal exactly when it is off.
        if (extractRedstoneControl.isRedstoneSensitive())
            return extractRedstoneControl.isActive(signalAware.hasRedstoneSignal(extractRedstoneChannel));
        // Reached only for modes that ignore redstone: always_active extracts and never_active
        // does not.
        return extractRedstoneControl == RedstoneControl.ALWAYS_ACTIVE;
    }

    @Override
    public List<DyeColor> getRedstoneSignalColors() {
        // Listens on the redstone channel only when the mode reacts to it. always_active and
        // never_active ask for no colours, because no signal could change their result.
        if (extractRedstoneControl.isRedstoneSensitive())
            return List.of(extractRedstoneChannel);
        return List.of();
    }

    @Override
    public ConnectionConfigType<SourceConduitConnectionConfig> type() {
        // Reads the type registered by SourceConduitRegistration, so this works only after the mod
        // has loaded and registered it.
        return SourceConduitRegistration.CONNECTION_TYPE.get();
    }
    /**
     * Each with-method copies the other six components unchanged, so a screen widget that edits
     * one field leaves the rest as they were.
     */
    public SourceConduitConnectionConfig withIsInsert(boolean isInsert) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public SourceConduitConnectionConfig withIsExtract(boolean isExtract) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public SourceConduitConnectionConfig withInsertChannel(DyeColor insertChannel) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public SourceConduitConnectionConfig withExtractChannel(DyeColor extractChannel) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public SourceConduitConnectionConfig withExtractRedstoneControl(RedstoneControl extractRedstoneControl) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }

    public SourceConduitConnectionConfig withExtractRedstoneChannel(DyeColor extractRedstoneChannel) {
        return new SourceConduitConnectionConfig(isInsert, insertChannel, isExtract, extractChannel, extractRedstoneControl, extractRedstoneChannel, insertPriority);
    }
}
