// Stand-in for Minecraft: a saved data tag.
package net.minecraft.nbt;

public interface Tag {
}
