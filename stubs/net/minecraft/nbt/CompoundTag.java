// Stand-in for Minecraft: a saved data tag with named entries.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
