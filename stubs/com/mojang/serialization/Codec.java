// Stand-in for Mojang's DataFixerUpper: a codec between values and gson JSON trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

/**
 * Reads and writes only gson JSON trees and throws IllegalArgumentException on bad input, whereas
 * Mojang's Codec works through any DynamicOps and reports failure as a DataResult.
 */
public interface Codec<A> {
    /**
     * Throws IllegalArgumentException when the JSON does not hold a valid value.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    Codec<Boolean> BOOL = of(json -> {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean())
            return json.getAsBoolean();
        throw new IllegalArgumentException("Not a boolean: " + json);
    }, JsonPrimitive::new);

    Codec<Integer> INT = of(json -> {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            try {
                // Fractional or out-of-range numbers fail here, while Mojang's Codec.INT reads a
                // JSON number through intValue, so 2.5 would give 2.
                return json.getAsBigDecimal().intValueExact();
            } catch (ArithmeticException e) {
                // Fractional or out of range: reported below.
            }
        }
        throw new IllegalArgumentException("Not an int: " + json);
    }, JsonPrimitive::new);

    Codec<Float> FLOAT = of(json -> {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber())
            return json.getAsFloat();
        throw new IllegalArgumentException("Not a number: " + json);
    }, JsonPrimitive::new);

    Codec<String> STRING = of(json -> {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString())
            return json.getAsString();
        throw new IllegalArgumentException("Not a string: " + json);
    }, JsonPrimitive::new);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(json -> to.apply(decode(json)), value -> encode(from.apply(value)));
    }

    /**
     * A required field: a missing key or a bad value fails with IllegalArgumentException.
     */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                if (!json.has(name))
                    throw new IllegalArgumentException("No key " + name);
                try {
                    return Codec.this.decode(json.get(name));
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
                }
            }

            @Override
            public void encode(A value, JsonObject into) {
                into.add(name, Codec.this.encode(value));
            }
        };
    }

    /**
     * A missing key decodes as the default; a present but bad value still fails. Encoding always
     * writes the field.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // The default is written out too, whereas Mojang's optionalFieldOf leaves out a value
        // equal to the default.
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return json.has(name) ? field.decode(json) : defaultValue;
            }

            @Override
            public void encode(A value, JsonObject into) {
                field.encode(value, into);
            }
        };
    }
}
