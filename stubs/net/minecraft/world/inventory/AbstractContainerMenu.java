// Stand-in for Minecraft: a menu a player has open.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
