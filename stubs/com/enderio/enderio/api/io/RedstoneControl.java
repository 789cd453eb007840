// Stand-in for Ender IO: when a machine or connection may run, given its redstone signal.
package com.enderio.enderio.api.io;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.StreamCodec;

public enum RedstoneControl {
    ALWAYS_ACTIVE, ACTIVE_WITH_SIGNAL, ACTIVE_WITHOUT_SIGNAL, NEVER_ACTIVE;

    /** Lowercase name, e.g. "active_with_signal". */
    public static final Codec<RedstoneControl> CODEC = Codec.STRING.xmap(name -> {
        for (RedstoneControl control : values())
            if (control.name().toLowerCase(Locale.ROOT).equals(name))
                return control;
        throw new IllegalArgumentException("Unknown redstone control: " + name);
    }, control -> control.name().toLowerCase(Locale.ROOT));

    /** Sent as the ordinal. */
    public static final StreamCodec<ByteBuf, RedstoneControl> STREAM_CODEC = StreamCodec.of((buf, control) -> buf.writeInt(control.ordinal()), buf -> values()[buf.readInt()]);

    /** True when the signal decides, that is for the two signal-dependent modes. */
    public boolean isRedstoneSensitive() {
        return this == ACTIVE_WITH_SIGNAL || this == ACTIVE_WITHOUT_SIGNAL;
    }

    public boolean isActive(boolean hasRedstone) {
        return switch (this) {
            case ALWAYS_ACTIVE -> true;
            case ACTIVE_WITH_SIGNAL -> hasRedstone;
            case ACTIVE_WITHOUT_SIGNAL -> !hasRedstone;
            case NEVER_ACTIVE -> false;
        };
    }
}
