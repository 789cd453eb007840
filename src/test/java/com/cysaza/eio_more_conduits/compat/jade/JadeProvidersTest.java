/*
 * Checks the Jade lines shown for a conduit's block connection. One static level holds a machine
 * with two pressure conduits east of it at z=0, and a source jar with one source conduit at z=2.
 * lookAt turns a hit point into the list of tooltip strings. Which lines appear depends on where
 * in the conduit block the hit lands.
 */
package com.cysaza.eio_more_conduits.compat.jade;

import static example.ExampleHost.placeConduit;
import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.WailaClientRegistration;

class JadeProvidersTest {
    /**
     * Shared by all tests and filled once in load(), so the tests only read this level and never
     * change it.
     */
    static final ServerLevel level = new ServerLevel();
    static final WailaClientRegistration jade = new WailaClientRegistration();

    @BeforeAll
    static void load(@TempDir Path config) throws Exception {
        ExampleHost.loadMod(config, ExampleHost.ALL_MODS);
        new PressureConduitJadePlugin().registerClient(jade);
        new SourceConduitJadePlugin().registerClient(jade);
        ExampleHost.placeMachine(level, new BlockPos(0, 0, 0), 1, 1000);
        placeConduit(level, new BlockPos(1, 0, 0), ExampleHost.conduit("pressure"));
        placeConduit(level, new BlockPos(2, 0, 0), ExampleHost.conduit("pressure"));
        ExampleHost.placeSourceJar(level, new BlockPos(0, 0, 2), 1000, 0);
        placeConduit(level, new BlockPos(1, 0, 2), ExampleHost.conduit("source"));
    }

    static List<String> lookAt(BlockPos pos, double x, double y, double z) {
        BlockAccessor accessor = new BlockAccessor(new Block(), level.getBlockEntity(pos), pos, new BlockHitResult(x, y, z));
        return jade.tooltip(accessor).stream().map(Component::getString).toList();
    }

    @Test
    void pressureConnectionToAMachineShowsItsRates() {
        // The per-second rate is the per-tick rate times 20 game ticks per second: 250 mL/tick
        // gives 5,000 mL/s at a graph tick rate of 1.
        assertEquals(List.of("Transfer rate: 250 mL/tick", "Transfer rate: 5,000 mL/s", "Max pressure: 20.0 bar", "Graph tick rate: 1 ticks"),
                lookAt(new BlockPos(1, 0, 0), 1.05, 0.5, 0.5));
    }

    @Test
    void sourceConnectionToAContainerShowsItsRates() {
        // With a graph tick rate of 4 there are 20 / 4 = 5 runs a second, so 100 source per run
        // gives 500 source/s.
        assertEquals(List.of("Transfer rate: 100 source per run", "Transfer rate: 500 source/s", "Graph tick rate: 4 ticks"),
                lookAt(new BlockPos(1, 0, 2), 1.05, 0.5, 2.5));
    }

    @Test
    void conduitLinksTheBundleCoreAndOtherBlocksShowNothing() {
        // x=1.95 points at the link to the conduit at x=2, and x=1.5 at the bundle's core. The
        // last call looks at the machine block itself at (0,0,0); none of these three shows any
        // lines.
        assertEquals(List.of(), lookAt(new BlockPos(1, 0, 0), 1.95, 0.5, 0.5));
        assertEquals(List.of(), lookAt(new BlockPos(1, 0, 0), 1.5, 0.5, 0.5));
        assertEquals(List.of(), lookAt(new BlockPos(0, 0, 0), 0.95, 0.5, 0.5));
    }
}
