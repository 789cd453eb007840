// Stand-in for Minecraft: the sixteen dye colours, used as conduit channels.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.StreamCodec;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** Lowercase name, e.g. "light_blue". */
    public static final Codec<DyeColor> CODEC = Codec.STRING.xmap(name -> {
        for (DyeColor color : values())
            if (color.name().toLowerCase(Locale.ROOT).equals(name))
                return color;
        throw new IllegalArgumentException("Unknown dye color: " + name);
    }, color -> color.name().toLowerCase(Locale.ROOT));

    /** Sent as the ordinal. */
    public static final StreamCodec<ByteBuf, DyeColor> STREAM_CODEC = StreamCodec.of((buf, color) -> buf.writeInt(color.ordinal()), buf -> values()[buf.readInt()]);
}
