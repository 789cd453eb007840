// Stand-in for Minecraft: a level with game time, block entities by position and recorded explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
    public enum ExplosionInteraction { BLOCK }

    public record Explosion(double x, double y, double z, float radius) {
    }

    protected long gameTime;
    /**
     * Every level in this stub is the overworld, whereas Minecraft gives each level the key of its
     * own dimension.
     */
    private final ResourceKey<Level> dimension = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public long getGameTime() {
        return gameTime;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /** Places the block entity and tells the block entities beside it. */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        for (Direction side : Direction.values()) {
            BlockEntity neighbor = getBlockEntity(blockEntity.getBlockPos().relative(side));
            if (neighbor != null) {
                neighbor.neighborChanged(side.getOpposite());
            }
        }
        blockEntity.onPlaced();
    }

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Unlike Minecraft, where an explosion breaks blocks and harms entities, this stub only
        // records the position and radius and ignores the source and interaction.
        explosions.add(new Explosion(x, y, z, radius));
    }
}
