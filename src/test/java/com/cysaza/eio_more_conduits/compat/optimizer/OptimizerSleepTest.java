/*
 * Checks how the optimizer mod lets an idle extracting connection sleep between runs, bounded by
 * sourceMaxSleep and pressureMaxSleep in the add-on's config. Each test gets a new level and run
 * list. A block wrapped to log the game time of each of the extractor's reads turns the runs into
 * gaps, which the tests compare with the configured maximum and with the tick rates. maxSleep
 * rewrites and reloads the config, so it can change the limits in the middle of a test.
 */
package com.cysaza.eio_more_conduits.compat.optimizer;

import static example.ExampleHost.placeConduit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysaza.eio_more_conduits.conduit.PressureConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.SourceConduitRegistration;
import com.cysaza.enderio_conduit_opt.api.EIOOptimizerAPI;
import com.cysaza.enderio_conduit_opt.conduit.OptimizedConduitNode;
import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.hollingsworth.arsnouveau.api.source.SourceStorage;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.common.airhandler.MachineAirHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptimizerSleepTest {
    /**
     * Static and shared across tests, because the mod loads once in load() and maxSleep rewrites
     * its config file in this folder.
     */
    @TempDir
    static Path config;
    static ModContainer mod;
    static Holder<Conduit<?, ?>> source;

    /**
     * Instance fields, so each test starts with an empty level and an empty run list under JUnit's
     * default of one instance per test.
     */
    final ServerLevel level = new ServerLevel();
    /** Game times at which the extracting side ran. */
    final List<Long> runs = new ArrayList<>();
    ConduitBundleBlockEntity first;
    ConduitBundleBlockEntity last;

    @BeforeAll
    static void load() throws Exception {
        mod = ExampleHost.loadMod(config, ExampleHost.ALL_MODS);
        source = ExampleHost.conduit("source");
    }

    static void maxSleep(int source, int pressure) throws Exception {
        // Replaces the whole SmartSleep section, so both limits are set on every call, and reloads
        // it into the loaded mod.
        Files.writeString(config.resolve("eio_more_conduits-common.toml"), "[SmartSleep]\nsourceMaxSleep = " + source + "\npressureMaxSleep = " + pressure + "\n");
        ModLoader.reloadConfigs(mod, config);
    }

    <T> void place(BlockPos pos, BlockCapability<T, ?> capability, T value) {
        BlockEntity blockEntity = new BlockEntity(pos);
        blockEntity.exposeCapability(capability, value);
        level.setBlockEntity(blockEntity);
    }

    /** A source container that records the runs of its extractor, two conduits, and a full container east of them. */
    SourceStorage buildSource() {
        // Only simulated extraction is logged, so each run of the extracting side adds one game
        // time. The real extraction that may follow adds nothing.
        place(new BlockPos(0, 0, 0), CapabilityRegistry.SOURCE_CAPABILITY, new SourceStorage(100000, 100000) {
            @Override
            public int extractSource(int amount, boolean simulate) {
                if (simulate) {
                    runs.add(level.getGameTime());
                }
                return super.extractSource(amount, simulate);
            }
        });
        first = placeConduit(level, new BlockPos(1, 0, 0), source);
        last = placeConduit(level, new BlockPos(2, 0, 0), source);
        // The destination starts full, so the extractor finds no room and goes idle, which is the
        // condition for sleeping.
        SourceStorage full = ExampleHost.placeSourceJar(level, new BlockPos(3, 0, 0), 1000, 1000);
        ExampleHost.setExtracting(first, Direction.WEST);
        ExampleHost.setInserting(last, Direction.EAST);
        return full;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /**
     * Each gap is the number of ticks between two consecutive runs. For example, runs at 0, 4 and
     * 8 give [4, 4].
     */
    List<Long> gaps() {
        List<Long> gaps = new ArrayList<>();
        for (int i = 1; i < runs.size(); i++) {
            gaps.add(runs.get(i) - runs.get(i - 1));
        }
        return gaps;
    }

    @Test
    void anIdleExtractorSleepsUpToTheMaxAndWakesWhenItsTargetHasRoom() throws Exception {
        maxSleep(40, 40);
        SourceStorage target = buildSource();
        // Without sleep, 200 ticks at the source tick rate of 4 would give 50 runs. Fewer than 12
        // runs, with the largest gap exactly 40, shows sleep grew to the limit and no further.
        tick(200);
        assertEquals(40, Collections.max(gaps()));
        assertTrue(runs.size() < 12, runs.toString());
        // Emptying the target gives it room again. The next 40 ticks cover a full sleep, so the
        // extractor is awake before the log is cleared.
        target.extractSource(1000, false);
        tick(40);
        runs.clear();
        int before = target.getSource();
        tick(20);
        // Twenty awake ticks give 5 runs at the tick rate of 4, which is 4 gaps of 4 ticks. At 100
        // source per run the target gains 500.
        assertEquals(List.of(4L, 4L, 4L, 4L), gaps());
        assertEquals(before + 500, target.getSource());
    }

    @Test
    void aRefusingDestinationIsSkippedWhileOthersAreServed() throws Exception {
        maxSleep(40, 40);
        buildSource();
        int[] asked = {0};
        // The destination above is already full (10 of 10) and counts every receive call it gets.
        place(new BlockPos(2, 1, 0), CapabilityRegistry.SOURCE_CAPABILITY, new SourceStorage(10, 10) {
            @Override
            public int receiveSource(int amount, boolean simulate) {
                asked[0]++;
                return super.receiveSource(amount, simulate);
            }
        });
        ExampleHost.setInserting(last, Direction.UP);
        // An empty container is placed where the full one stood. In 40 ticks, 10 runs of 100 fill
        // it to 1000, while the refusing side is asked fewer than 6 times.
        SourceStorage open = ExampleHost.placeSourceJar(level, new BlockPos(3, 0, 0), 1000, 0);
        tick(40);
        assertEquals(1000, open.getSource());
        assertTrue(asked[0] < 6, "asked " + asked[0]);
    }

    @Test
    void noSleepWithMaxSleepZeroOrOnASideWithSleepDisabled() throws Exception {
        // A limit of 0 turns sleep off, so 40 ticks give 40 / 4 = 10 runs even though the target
        // is full.
        maxSleep(0, 0);
        buildSource();
        tick(40);
        assertEquals(10, runs.size());
        maxSleep(40, 40);
        ((OptimizedConduitNode) first.getNode(source)).setSleepDisabled(Direction.WEST, true);
        tick(40);
        assertEquals(20, runs.size());
    }

    @Test
    void pressureConduitsSleepUpToTheirOwnMax() throws Exception {
        maxSleep(0, 20);
        // For pressure, a run is logged each time this machine's pressure is read, not on
        // extraction.
        place(new BlockPos(0, 0, 0), PNCCapabilities.AIR_HANDLER_MACHINE, new MachineAirHandler(30, 1000) {
            @Override
            public float getPressure() {
                runs.add(level.getGameTime());
                return super.getPressure();
            }
        });
        Holder<Conduit<?, ?>> pressure = ExampleHost.conduit("pressure");
        first = placeConduit(level, new BlockPos(1, 0, 0), pressure);
        ExampleHost.placeMachine(level, new BlockPos(2, 0, 0), 2, 1000);
        ExampleHost.setExtracting(first, Direction.WEST);
        ExampleHost.setInserting(first, Direction.EAST);
        tick(100);
        assertEquals(20, Collections.max(gaps()));
        // The pressure limit drops to 0 while the source limit is now 40. Ten ticks then give 10
        // logged reads at the pressure tick rate of 1, which shows each type uses its own limit.
        maxSleep(40, 0);
        runs.clear();
        tick(10);
        assertEquals(10, runs.size());
    }

    @Test
    void bothTypesAreRegisteredWithTheirTickRatesAndTransferRates() throws Exception {
        EIOOptimizerAPI.ConduitExtData sourceData = EIOOptimizerAPI.getData(SourceConduitRegistration.SOURCE_TYPE.get());
        EIOOptimizerAPI.ConduitExtData pressureData = EIOOptimizerAPI.getData(PressureConduitRegistration.PRESSURE_TYPE.get());
        // These are the rates that JadeProvidersTest shows on the tooltip: source runs every 4
        // ticks moving 100, and pressure runs every tick moving 250.
        assertEquals(4, sourceData.tickRate().applyAsInt(source));
        assertEquals(100, sourceData.transferRate().applyAsLong(source.value()));
        assertEquals(1, pressureData.tickRate().applyAsInt(source));
        assertEquals(250, pressureData.transferRate().applyAsLong(ExampleHost.conduit("pressure").value()));
    }
}
