/*
 * Supplies a do-nothing IAirHandlerMachine that reports no volume, no air and zero pressure,
 * ignores every setter and lifecycle call, and keeps no state, so the one shared INSTANCE serves
 * every conduit side that PressureConduit.proxyCapability exposes.
 */
package com.cysaza.eio_more_conduits.conduit;

import it.unimi.dsi.fastutil.floats.FloatPredicate;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * A null-object air handler implementation for use in pressurized conduit proxy capability.
 */
public class PressureConduitAirHandlerStub implements IAirHandlerMachine {

    /**
     * The handler has no state, so a single instance can be returned for any number of sides and
     * conduits at once.
     */
    public static final PressureConduitAirHandlerStub INSTANCE = new PressureConduitAirHandlerStub();

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public int getBaseVolume() {
        return 0;
    }

    @Override
    public void setBaseVolume(int baseVolume) {
    }

    @Override
    public int getAir() {
        return 0;
    }

    @Override
    public void addAir(int amount) {
    }

    @Override
    public float getPressure() {
        return 0;
    }

    @Override
    public float maxPressure() {
        // All three pressure thresholds return the same 9999 while getPressure returns 0, so the
        // reported pressure stays below every limit.
        return 9999;
    }

    @Override
    public float getDangerPressure() {
        return 9999;
    }

    @Override
    public float getCriticalPressure() {
        return 9999;
    }

    @Override
    public void setPressure(float pressure) {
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
    public @Nullable Direction getSideLeaking() {
        return null;
    }

    @Override
    public void setSideLeaking(@Nullable Direction direction) {
    }

    @Override
    public List<Connection> getConnectedAirHandlers(BlockEntity blockEntity) {
        // It reports no neighbouring handlers, so nothing is linked through this object.
        return Collections.emptyList();
    }

    @Override
    public void setConnectableFaces(Collection<Direction> collection) {
    }

    @Override
    public Tag serializeNBT() {
        // Each call returns a fresh empty CompoundTag, and deserializeNBT ignores its input, so
        // saving and loading keep nothing.
        return new CompoundTag();
    }

    @Override
    public void deserializeNBT(CompoundTag compoundTag) {
    }

    @Override
    public void addPendingAir(int amount) {
    }

    @Override
    public void printManometerMessage(Player player, List<Component> status) {
    }
}
