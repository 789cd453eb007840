// Stand-in for Minecraft: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GRAY, RED
}
