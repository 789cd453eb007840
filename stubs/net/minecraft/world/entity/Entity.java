// Stand-in for Minecraft: an entity.
package net.minecraft.world.entity;

public class Entity {
}
