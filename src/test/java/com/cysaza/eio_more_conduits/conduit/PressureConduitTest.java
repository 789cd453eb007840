/*
 * Runs the pressure conduit end to end in a test level. Each test lays out machine A, a row of
 * conduits and machine B eastwards along x with build. The first conduit's west side extracts and
 * the last conduit's east side inserts. The test then advances the level with tick and checks air,
 * pressure, explosions, open menus, connection status, tooltips and decoding. The config folder,
 * the loaded mod and the registered pressure tier are set once for the class in load. The level
 * and the conduit row are new for each test, because JUnit makes a new instance per test method.
 * explosions rewrites the common config and reloads it, so each test that depends on the explosion
 * flag sets it first.
 */
package com.cysaza.eio_more_conduits.conduit;

import static example.ExampleHost.placeConduit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConnectionStatus;
import com.enderio.enderio.api.io.RedstoneControl;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.enderio.enderio.content.conduits.menu.ConduitMenu;
import com.google.gson.JsonParser;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.common.airhandler.MachineAirHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PressureConduitTest {
    /**
     * Static, so every test in the class shares one folder; explosions writes the config file into
     * it.
     */
    @TempDir
    static Path config;
    static ModContainer mod;
    /**
     * The registered "pressure" conduit; the tooltip test shows it moves 250 mL per tick and holds
     * at most 20 bar.
     */
    static Holder<Conduit<?, ?>> p250;

    final ServerLevel level = new ServerLevel();
    /**
     * Bundles in placement order; index 0 sits at x = 1, next to A.
     */
    final List<ConduitBundleBlockEntity> line = new ArrayList<>();
    MachineAirHandler a;
    MachineAirHandler b;

    @BeforeAll
    static void load() throws Exception {
        // Both mods must be loaded before conduit() can look up the registered tier.
        mod = ExampleHost.loadMod(config, List.of("enderio", "pneumaticcraft"));
        p250 = ExampleHost.conduit("pressure");
    }

    static Holder<Conduit<?, ?>> tier(int rate) {
        // An unregistered tier with the given rate and the same 20-bar limit, used for a slow path
        // segment and for replacement rules.
        return Holder.direct(new PressureConduit(ResourceLocation.parse("t:t"), Component.literal("t"), rate, 20));
    }

    /** Machine A (1000 mL), the conduits eastwards, machine B (3000 mL); A's side extracts, B's inserts. */
    @SafeVarargs
    final void build(float barA, float barB, Holder<Conduit<?, ?>>... conduits) {
        a = ExampleHost.placeMachine(level, new BlockPos(0, 0, 0), barA, 1000);
        for (int i = 0; i < conduits.length; i++) {
            // Conduit i goes at x = i + 1, so the row touches A and each neighbour.
            line.add(placeConduit(level, new BlockPos(i + 1, 0, 0), conduits[i]));
        }
        b = ExampleHost.placeMachine(level, new BlockPos(conduits.length + 1, 0, 0), barB, 3000);
        // Extract and insert sides are set only after every block is placed.
        ExampleHost.setExtracting(line.get(0), Direction.WEST);
        ExampleHost.setInserting(line.get(line.size() - 1), Direction.EAST);
    }

    /** Ticks the level; answers the most air that left A in one tick. */
    int tick(int ticks) {
        int most = 0;
        for (int i = 0; i < ticks; i++) {
            int before = a.getAir();
            level.tick();
            // The air that left A in this tick is kept if it beats the best so far.
            most = Math.max(most, before - a.getAir());
        }
        return most;
    }

    static void explosions(boolean on) throws Exception {
        Files.writeString(config.resolve("eio_more_conduits-common.toml"), "[PressureConduit]\nenablePressureConduitExplosion = " + on + "\n");
        ModLoader.reloadConfigs(mod, config);
    }

    @Test
    void airFlowsToEqualPressureAtThePathRate() {
        // A holds 5 × 1000 = 5000 mL and B 1 × 3000 = 3000 mL, 8000 in all; both settle at 8000 /
        // 4000 = 2 bar, so A gives up 3000 mL, which takes 12 ticks at 250.
        build(5, 1, p250, p250);
        assertEquals(250, tick(20));
        assertEquals(2.0, a.getPressure(), 0.01);
        assertEquals(2.0, b.getPressure(), 0.01);
        assertEquals(8000, a.getAir() + b.getAir());
    }

    @Test
    void theSlowestConduitOnThePathCapsEachTick() {
        // The 100 mL tier in the middle limits every tick, although both ends carry 250.
        build(5, 1, p250, tier(100), p250);
        assertEquals(100, tick(5));
    }

    @Test
    void nothingFlowsUphill() {
        build(1, 2, p250, p250);
        tick(5);
        // A at 1 bar against B at 2 bar keeps all of its 1 × 1000 mL.
        assertEquals(1000, a.getAir());
    }

    @Test
    void redstoneControlDecidesOnTheExtractSide() {
        build(5, 1, p250, p250);
        // The widget at index 4 is the one set to ACTIVE_WITH_SIGNAL here. With no signal nothing
        // moves; once the bundle sees red, one tick moves the full 250.
        ExampleHost.openScreen(line.get(0), Direction.WEST).widgets.get(4).setter()
                .accept(RedstoneControl.ACTIVE_WITH_SIGNAL);
        assertEquals(0, tick(3));
        line.get(0).setRedstoneSignal(DyeColor.RED, true);
        assertEquals(250, tick(1));
    }

    @Test
    void overpressureRemovesTheConduitClosesMenusAndCoolsDown() throws Exception {
        explosions(true);
        // 25 bar is over the 20-bar limit, so the first tick destroys the extracting conduit.
        build(25, 1, p250, p250);
        ServerPlayer player = new ServerPlayer();
        // The player is added to the level so the explosion can find and close the open conduit
        // menu.
        player.containerMenu = new ConduitMenu<>(line.get(0), p250, Direction.WEST);
        level.players().add(player);
        tick(1);
        assertTrue(line.get(0).getConduits().isEmpty());
        // One explosion, centred on the block at (1, 0, 0), with strength 2.
        assertEquals(List.of(new Level.Explosion(1.5, 0.5, 0.5, 2)), level.explosions);
        assertNull(player.containerMenu);

        line.get(0).addConduit(p250);
        ExampleHost.setExtracting(line.get(0), Direction.WEST);
        // After the conduit is put back, the next 19 ticks bring no new explosion and it stays;
        // the twentieth tick brings the second.
        tick(19);
        assertEquals(1, level.explosions.size());
        assertFalse(line.get(0).getConduits().isEmpty());
        tick(1);
        assertEquals(2, level.explosions.size());
    }

    @Test
    void withExplosionsOffNothingExplodes() throws Exception {
        explosions(false);
        build(25, 1, p250, p250);
        // With the flag off, the same 25-bar setup keeps its single conduit through three ticks.
        tick(3);
        assertTrue(level.explosions.isEmpty());
        assertEquals(1, line.get(0).getConduits().size());
    }

    @Test
    void connectionRules() {
        build(5, 1, p250);
        ConduitBundleBlockEntity bundle = line.get(0);
        // The west side offers the shared PressureConduitAirHandlerStub instance; after that
        // connection is disabled, the lookup is empty.
        assertSame(PressureConduitAirHandlerStub.INSTANCE, PNCCapabilities.getAirHandler(bundle, Direction.WEST).get());
        bundle.disableConnection(p250, Direction.WEST);
        assertTrue(PNCCapabilities.getAirHandler(bundle, Direction.WEST).isEmpty());

        // The block entity above has no air handler, so UP stays DISCONNECTED while EAST, facing
        // machine B, is CONNECTED_BLOCK.
        level.setBlockEntity(new BlockEntity(new BlockPos(1, 1, 0)));
        assertEquals(ConnectionStatus.CONNECTED_BLOCK, bundle.getConnectionStatus(p250, Direction.EAST));
        assertEquals(ConnectionStatus.DISCONNECTED, bundle.getConnectionStatus(p250, Direction.UP));

        ConduitBundleBlockEntity slow = placeConduit(level, new BlockPos(5, 5, 5), tier(100));
        // A 100 mL tier cannot replace the 250 tier, but the 250 tier replaces a 100 one and takes
        // index 0.
        assertFalse(bundle.addConduit(tier(100)));
        assertTrue(slow.addConduit(p250));
        assertSame(p250, slow.getConduits().get(0));
    }

    @Test
    void tooltipShowsRatesAndMaxPressureAndMoreWithShift() {
        List<String> lines = new ArrayList<>();
        p250.value().addToTooltip(null, line -> lines.add(line.getString()), () -> false);
        // 250 mL per tick × 20 ticks gives 5,000 mL per second.
        assertEquals(List.of("Transfer rate: 250 mL/tick", "Transfer rate: 5,000 mL/s", "Max pressure: 20.0 bar"), lines);
        lines.clear();
        p250.value().addToTooltip(null, line -> lines.add(line.getString()), () -> true);
        // The shift-only lines follow the three base lines, at indexes 3 and 4.
        assertEquals(List.of("Graph tick rate: 1 ticks", "Moves PneumaticCraft air from higher to lower pressure."), lines.subList(3, 5));
    }

    @Test
    void definitionNeedsEveryField() {
        PressureConduit conduit = (PressureConduit) p250.value();
        assertEquals("Pressure Conduit", conduit.description().getString());
        assertEquals(20.0f, conduit.maxPressure());
        // This JSON has no max pressure field, so decoding throws.
        assertThrows(IllegalArgumentException.class, () -> Conduit.DIRECT_CODEC.decode(JsonParser.parseString(
                "{\"type\": \"eio_more_conduits:pressure\", \"texture\": \"a:b\", \"description\": \"d\", \"transfer_rate\": 1}")));
    }
}
