// Stand-in for PneumaticCraft: a machine's store of compressed air.
package me.desht.pneumaticcraft.api.tileentity;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IAirHandlerMachine {
    /** A neighbouring air handler and the side it is on. */
    interface Connection {
    }

    int getVolume();

    int getBaseVolume();

    void setBaseVolume(int baseVolume);

    int getAir();

    void addAir(int amount);

    float getPressure();

    float maxPressure();

    float getDangerPressure();

    float getCriticalPressure();

    void setPressure(float pressure);

    void setVolumeUpgrades(int volumeUpgrades);

    void enableSafetyVenting(FloatPredicate predicate, Direction dir);

    void disableSafetyVenting();

    void tick(BlockEntity blockEntity);

    Direction getSideLeaking();

    void setSideLeaking(Direction direction);

    /**
     * Connection has no methods in this stub, while PneumaticCraft's gives the neighbouring air
     * handler and the side it is on.
     */
    List<Connection> getConnectedAirHandlers(BlockEntity blockEntity);

    void setConnectableFaces(Collection<Direction> sides);

    Tag serializeNBT();

    void deserializeNBT(CompoundTag tag);

    void addPendingAir(int amount);

    void printManometerMessage(Player player, List<Component> status);
}
