// Stand-in for Ender IO: a registered kind of connection settings, with its save and network codecs.
package com.enderio.enderio.api.conduits.connection.config;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;

public record ConnectionConfigType<T>(MapCodec<T> codec, StreamCodec<ByteBuf, T> streamCodec, Supplier<T> defaultSupplier) {
    public T getDefault() {
        return defaultSupplier.get();
    }
}
