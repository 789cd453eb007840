// Stand-in for PneumaticCraft: a machine's air store, where pressure is air / volume.
package me.desht.pneumaticcraft.common.airhandler;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import java.util.Collection;
import java.util.List;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MachineAirHandler implements IAirHandlerMachine {
    private final float maxPressure;
    private int volume;
    private int air;

    public MachineAirHandler(float maxPressure, int volume) {
        this.maxPressure = maxPressure;
        this.volume = volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public int getBaseVolume() {
        return volume;
    }

    @Override
    public void setBaseVolume(int baseVolume) {
        volume = baseVolume;
    }

    @Override
    public int getAir() {
        return air;
    }

    @Override
    public void addAir(int amount) {
        air += amount;
    }

    @Override
    public float getPressure() {
        return (float) air / volume;
    }

    @Override
    public float maxPressure() {
        return maxPressure;
    }

    /**
     * Danger and critical pressure both equal the maximum here, while PneumaticCraft takes them
     * from the machine's pressure tier.
     */
    @Override
    public float getDangerPressure() {
        return maxPressure;
    }

    @Override
    public float getCriticalPressure() {
        return maxPressure;
    }

    @Override
    public void setPressure(float pressure) {
        air = Math.round(pressure * volume);
    }

    @Override
    public void setVolumeUpgrades(int volumeUpgrades) {
    }

    @Override
    public void enableSafetyVenting(FloatPredicate predicate, Direction dir) {
    }

    @Override
    public void disableSafetyVenting() {
    }

    @Override
    public void tick(BlockEntity blockEntity) {
    }

    @Override
    public Direction getSideLeaking() {
        return null;
    }

    @Override
    public void setSideLeaking(Direction direction) {
    }

    @Override
    public List<Connection> getConnectedAirHandlers(BlockEntity blockEntity) {
        return List.of();
    }

    @Override
    public void setConnectableFaces(Collection<Direction> sides) {
    }

    /**
     * An empty tag is written and nothing is read back, so the stored air is not saved, unlike in
     * PneumaticCraft.
     */
    @Override
    public Tag serializeNBT() {
        return new CompoundTag();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
    }

    @Override
    public void addPendingAir(int amount) {
        air += amount;
    }

    @Override
    public void printManometerMessage(Player player, List<Component> status) {
    }
}
