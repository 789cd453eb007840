// Stand-in for NeoForge: a registry entry that exists once its registry event has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private Object value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(Object value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            // This stub throws IllegalStateException here, where NeoForge throws
            // NullPointerException for an unbound entry.
            throw new IllegalStateException("Registry entry not present yet: " + id);
        }
        return (T) value;
    }
}
