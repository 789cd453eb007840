// Stand-in for Minecraft: a namespaced id written as "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;

import java.util.Objects;

public final class ResourceLocation {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /**
     * Text without a colon is a path in the "minecraft" namespace.
     */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        // Unlike Minecraft, which rejects characters that are not allowed in a namespace or path,
        // this stub accepts any text, including uppercase letters and spaces.
        return colon < 0 ? new ResourceLocation("minecraft", text) : new ResourceLocation(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }
}
