// Stand-in for Minecraft: where a player's look hits a block, in world coordinates.
package net.minecraft.world.phys;

public record BlockHitResult(double x, double y, double z) {
}
