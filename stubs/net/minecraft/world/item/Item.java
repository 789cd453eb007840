// Stand-in for Minecraft: an item and the context of its tooltip.
package net.minecraft.world.item;

public class Item {
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
