// Stand-in for Minecraft and NeoForge: how a tooltip is being shown.
package net.minecraft.world.item;

@FunctionalInterface
public interface TooltipFlag {
    boolean hasShiftDown();
}
