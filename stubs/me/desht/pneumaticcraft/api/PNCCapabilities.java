// Stand-in for PneumaticCraft: its block capabilities.
package me.desht.pneumaticcraft.api;

import java.util.Optional;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class PNCCapabilities {
    public static final BlockCapability<IAirHandlerMachine, Direction> AIR_HANDLER_MACHINE =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "air_handler_machine"), IAirHandlerMachine.class);

    public static Optional<IAirHandlerMachine> getAirHandler(BlockEntity blockEntity, Direction side) {
        return Optional.ofNullable(blockEntity.getCapability(AIR_HANDLER_MACHINE, side));
    }
}
