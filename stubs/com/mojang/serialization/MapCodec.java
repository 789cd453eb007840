// Stand-in for Mojang's DataFixerUpper: a codec that reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public interface MapCodec<A> {
    A decode(JsonObject json);

    void encode(A value, JsonObject into);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /**
     * The whole-object form: decoding needs a JSON object, encoding makes a new one.
     */
    default Codec<A> codec() {
        return Codec.of(json -> {
            if (json == null || !json.isJsonObject())
                throw new IllegalArgumentException("Not a JSON object: " + json);
            return decode(json.getAsJsonObject());
        }, value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        });
    }
}
