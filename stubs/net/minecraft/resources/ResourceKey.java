// Stand-in for Minecraft: the key of a registered value, here a level's dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
