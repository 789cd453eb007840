/*
 * Runs the source conduit end to end between two source jars joined by two conduits. The first
 * conduit's west side pulls from jar A and the last conduit's east side feeds jar B. Only enderio
 * and ars_nouveau are loaded here. Tests advance the level a number of ticks and check the amounts
 * against a run every four ticks that moves up to 100 source. They also cover sharing between
 * extractors, refusals, self-feeding, connection rules and the tooltip.
 */
package com.cysaza.eio_more_conduits.conduit;

import static example.ExampleHost.placeConduit;
import static example.ExampleHost.placeSourceJar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.api.io.RedstoneControl;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.hollingsworth.arsnouveau.api.source.SourceStorage;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceConduitTest {
    static Holder<Conduit<?, ?>> s100;

    final ServerLevel level = new ServerLevel();
    SourceStorage a;
    SourceStorage b;
    ConduitBundleBlockEntity first;
    ConduitBundleBlockEntity last;

    @BeforeAll
    static void load(@TempDir Path config) throws Exception {
        ExampleHost.loadMod(config, List.of("enderio", "ars_nouveau"));
        s100 = ExampleHost.conduit("source");
    }

    /** Container A (1000 source), two conduits eastwards, container B (empty); A's side extracts, B's inserts. */
    void build(int capacityA, int capacityB) {
        // The last argument is the starting amount: A starts with 1000 and B with 0, and each
        // capacity comes from the test.
        a = placeSourceJar(level, new BlockPos(0, 0, 0), capacityA, 1000);
        first = placeConduit(level, new BlockPos(1, 0, 0), s100);
        last = placeConduit(level, new BlockPos(2, 0, 0), s100);
        b = placeSourceJar(level, new BlockPos(3, 0, 0), capacityB, 0);
        ExampleHost.setExtracting(first, Direction.WEST);
        ExampleHost.setInserting(last, Direction.EAST);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    @Test
    void sourceMovesEveryFourTicksAtTheRate() {
        build(1000, 1000);
        // 20 ticks are 5 runs, one every 4 ticks; 5 × 100 = 500 reaches B.
        tick(20);
        assertEquals(500, b.getSource());
        assertEquals(500, a.getSource());
    }

    @Test
    void extractorsOnOnePathShareItsLimitInATick() {
        build(1000, 1000);
        // A second full jar above the first conduit also extracts. One run still moves only 100 in
        // all, so together the two jars fall from 2000 to 1900.
        SourceStorage above = placeSourceJar(level, new BlockPos(1, 1, 0), 1000, 1000);
        ExampleHost.setExtracting(first, Direction.UP);
        tick(4);
        assertEquals(100, b.getSource());
        assertEquals(1900, a.getSource() + above.getSource());
    }

    @Test
    void nothingIsPulledThatTheTargetRefuses() {
        build(1000, 30);
        // B holds only 30, so after two runs A has lost exactly those 30.
        tick(8);
        assertEquals(30, b.getSource());
        assertEquals(970, a.getSource());
    }

    @Test
    void withoutTheOptimizerRefusedRunsNeverDelayTheNextOne() {
        build(1000, 30);
        // 44 ticks cover 11 runs, all refused after B fills. Once B is emptied, the very next run
        // refills all 30, with no backoff delay.
        tick(44);
        b.extractSource(30, false);
        tick(4);
        assertEquals(30, b.getSource());
    }

    @Test
    void aConnectionNeverFeedsItself() {
        build(2000, 1000);
        // The west side is given a config with both flags on and the same green channel. One run
        // still sends the full 100 on to B rather than back into A.
        first.getNode(s100).setConnectionConfig(Direction.WEST,
                new SourceConduitConnectionConfig(true, DyeColor.GREEN, true, DyeColor.GREEN, RedstoneControl.ALWAYS_ACTIVE, DyeColor.RED, 5));
        tick(4);
        assertEquals(100, b.getSource());
    }

    @Test
    void connectionRules() {
        build(1000, 1000);
        // The block entity above holds no source, so UP is DISCONNECTED while the jar on WEST is
        // CONNECTED_BLOCK.
        level.setBlockEntity(new BlockEntity(new BlockPos(1, 1, 0)));
        assertEquals(ConnectionStatus.CONNECTED_BLOCK, first.getConnectionStatus(s100, Direction.WEST));
        assertEquals(ConnectionStatus.DISCONNECTED, first.getConnectionStatus(s100, Direction.UP));

        Holder<Conduit<?, ?>> s200 = Holder.direct(new SourceConduit(ResourceLocation.parse("t:t"), Component.literal("t"), 200));
        ConduitBundleBlockEntity fast = placeConduit(level, new BlockPos(5, 5, 5), s200);
        // The 200 tier cannot be replaced by the 100 tier, but it replaces the 100 tier in first
        // and takes index 0.
        assertFalse(fast.addConduit(s100));
        assertTrue(first.addConduit(s200));
        assertSame(s200, first.getConduits().get(0));
    }

    @Test
    void tooltipShowsRatesAndMoreWithShift() {
        List<String> lines = new ArrayList<>();
        s100.value().addToTooltip(null, line -> lines.add(line.getString()), () -> false);
        // 100 per run × 5 runs per second (20 ticks / 4) gives 500 per second.
        assertEquals(List.of("Transfer rate: 100 source per run", "Transfer rate: 500 source/s"), lines);
        lines.clear();
        s100.value().addToTooltip(null, line -> lines.add(line.getString()), () -> true);
        // The shift-only lines come after the two rate lines, at indexes 2 and 3.
        assertEquals(List.of("Graph tick rate: 4 ticks", "Moves Ars Nouveau source between source containers."), lines.subList(2, 4));
    }
}
