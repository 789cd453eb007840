// Stand-in for Minecraft: a stack of items, such as a conduit dropped from its bundle.
package net.minecraft.world.item;

public record ItemStack(Object item, int count) {
}
