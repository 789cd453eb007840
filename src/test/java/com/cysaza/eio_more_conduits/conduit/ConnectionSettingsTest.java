/*
 * Checks the connection settings of both conduit types: the screen widgets, saving and loading,
 * the reconnect and disconnect copies, redstone handling, and convertConnection. The mod is loaded
 * once, without Jade or the optimizer. Each test gets a new level. The JSON helpers build one
 * fixed config in which only the two flags and the redstone mode vary, so the pressure and source
 * codecs can be checked with the same expected objects.
 */
package com.cysaza.eio_more_conduits.conduit;

import static example.ExampleHost.placeConduit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;
import com.enderio.enderio.api.conduits.connection.config.RedstoneSensitiveConnectionConfig;
import com.enderio.enderio.api.conduits.screen.ConduitScreenHelper;
import com.enderio.enderio.api.io.RedstoneControl;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings({"unchecked", "rawtypes"})
class ConnectionSettingsTest {
    // Raw types, so the loops below can decode and encode both configs with the same calls.
    static final List<MapCodec> CODECS = List.of(PressureConduitConnectionConfig.CODEC, SourceConduitConnectionConfig.CODEC);

    final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void load(@TempDir Path config) throws Exception {
        // Only the mods the two conduit types need are loaded, so sleep from the optimizer cannot
        // delay the transfers that checkScreen counts.
        ExampleHost.loadMod(config, List.of("enderio", "ars_nouveau", "pneumaticcraft"));
    }

    @Test
    void pressureScreen() throws Exception {
        ExampleHost.placeMachine(level, new BlockPos(0, 0, 0), 5, 1000);
        // The target starts at a lower pressure than the source machine, so a working line raises
        // its air amount.
        var target = ExampleHost.placeMachine(level, new BlockPos(3, 0, 0), 1, 3000);
        checkScreen(ExampleHost.conduit("pressure"), target::getAir);
    }

    @Test
    void sourceScreen() throws Exception {
        ExampleHost.placeSourceJar(level, new BlockPos(0, 0, 0), 1000, 1000);
        var target = ExampleHost.placeSourceJar(level, new BlockPos(3, 0, 0), 1000, 0);
        checkScreen(ExampleHost.conduit("source"), target::getSource);
    }

    /** Conduits between the two blocks; edits the extracting side on the screen the mod registered, then each widget on its own. */
    void checkScreen(Holder<Conduit<?, ?>> conduit, IntSupplier target) {
        // The first conduit touches the source block on its west and the second touches the target
        // on its east, matching the layout in ExampleHost.
        ConduitBundleBlockEntity first = placeConduit(level, new BlockPos(1, 0, 0), conduit);
        ExampleHost.setInserting(placeConduit(level, new BlockPos(2, 0, 0), conduit), Direction.EAST);
        ConduitScreenHelper screen = ExampleHost.openScreen(first, Direction.WEST);
        // The labels and positions fix the widget order that ExampleHost's index-based helpers
        // rely on.
        assertEquals("[0,0 gui.enderio.conduit.insert, 0,20 gui.enderio.conduit.channel, 100,0 gui.enderio.conduit.extract, "
                        + "100,20 gui.enderio.conduit.channel, 120,20 Redstone Control, 140,20 gui.enderio.conduit.redstone_channel]",
                screen.widgets.stream().map(w -> w.x() + "," + w.y() + " " + w.label().getString()).toList().toString());

        int before = target.getAsInt();
        // Four ticks cover one run at the source tick rate of 4 and several at the pressure rate
        // of 1.
        tick(4);
        assertTrue(target.getAsInt() > before, "a new connection extracts");
        screen.widgets.get(4).setter().accept(RedstoneControl.ALWAYS_ACTIVE);
        tick(4);
        int moved = target.getAsInt();
        assertTrue(moved > before);
        // The inserting side keeps its own channel, so moving the extract channel to blue leaves
        // nothing to receive and the target stays at moved.
        screen.widgets.get(3).setter().accept(DyeColor.BLUE);
        tick(4);
        assertEquals(moved, target.getAsInt());

        // The values are applied in turn, each on top of the ones before it. For each widget, the
        // expected list is the current getters with only that index replaced, which shows a setter
        // changes its own field and no other.
        Object[] values = {true, DyeColor.LIME, false, DyeColor.CYAN, RedstoneControl.ACTIVE_WITH_SIGNAL, DyeColor.PINK};
        for (int i = 0; i < values.length; i++) {
            List<Object> expected = new ArrayList<>(screen.widgets.stream().map(w -> (Object) w.getter().get()).toList());
            expected.set(i, values[i]);
            screen.widgets.get(i).setter().accept(values[i]);
            assertEquals(expected, screen.widgets.stream().map(w -> w.getter().get()).toList());
        }
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    // Channels are fixed (blue insert, yellow extract, orange redstone) and priority is 3, so only
    // the flags and the redstone mode differ between calls.
    static JsonObject json(boolean insert, boolean extract, String control) {
        return JsonParser.parseString("{\"is_insert\": " + insert + ", \"insert_channel\": \"blue\", \"is_extract\": " + extract
                + ", \"extract_channel\": \"yellow\", \"extract_redstone_control\": \"" + control
                + "\", \"extract_redstone_channel\": \"orange\", \"insert_priority\": 3}").getAsJsonObject();
    }

    static JsonObject encode(MapCodec codec, Object config) {
        JsonObject json = new JsonObject();
        codec.encode(config, json);
        return json;
    }

    @Test
    void savedConnectionsLoadWithOptionalPriorityOnly() throws Exception {
        ExampleHost.placeMachine(level, new BlockPos(0, 0, 0), 1, 1000);
        Holder<Conduit<?, ?>> pressure = ExampleHost.conduit("pressure");
        ConduitBundleBlockEntity bundle = placeConduit(level, new BlockPos(1, 0, 0), pressure);
        // The config is set on the west side, where the machine at (0,0,0) is connected.
        bundle.getNode(pressure).setConnectionConfig(Direction.WEST, PressureConduitConnectionConfig.CODEC.decode(json(true, true, "never_active")));
        JsonObject saved = bundle.saveConnections();
        // The saved key combines the conduit's index in the bundle with the side. Removing the
        // optional field must load with priority 0.
        saved.getAsJsonObject("0:WEST").remove("insert_priority");
        bundle.loadConnections(saved);
        assertEquals(0, ((PressureConduitConnectionConfig) bundle.getNode(pressure).getConnectionConfig(Direction.WEST,
                PressureConduitRegistration.CONNECTION_TYPE.get())).insertPriority());
        // A required field is now missing, so loading must throw instead of falling back to a
        // default.
        saved.getAsJsonObject("0:WEST").remove("is_insert");
        assertThrows(IllegalArgumentException.class, () -> bundle.loadConnections(saved));
    }

    @Test
    void reconnectingRestoresDefaultFlagsAndDisconnectingClearsThem() {
        for (MapCodec codec : CODECS) {
            IOConnectionConfig config = (IOConnectionConfig) codec.decode(json(true, false, "active_with_signal"));
            // Insert-only comes back extract-only with the channels, redstone fields and priority
            // 3 unchanged. Disconnecting clears both flags and keeps the rest.
            assertEquals(json(false, true, "active_with_signal"), encode(codec, config.reconnected()));
            assertEquals(json(false, false, "active_with_signal"), encode(codec, config.disconnected()));
        }
    }

    @Test
    void extractFollowsRedstoneAndInsertIgnoresIt() {
        for (MapCodec codec : CODECS) {
            for (boolean signal : new boolean[]{false, true}) {
                String expected = "[true, false, " + signal + ", " + !signal + "]";
                List<Boolean> extract = new ArrayList<>();
                for (String control : List.of("always_active", "never_active", "active_with_signal", "active_without_signal")) {
                    IOConnectionConfig config = (IOConnectionConfig) codec.decode(json(true, true, control));
                    // The signal is on only for the orange channel, the config's redstone channel.
                    // For the four modes, extraction is expected to be true, false, signal and not
                    // signal.
                    extract.add(config.canExtract(color -> signal && color == DyeColor.ORANGE));
                    assertTrue(config.canInsert(color -> signal));
                    // With both flags off, extraction is refused even when every channel has a
                    // signal.
                    assertTrue(!((IOConnectionConfig) codec.decode(json(false, false, control))).canExtract(color -> true));
                    List<DyeColor> colors = ((RedstoneSensitiveConnectionConfig) config).getRedstoneSignalColors();
                    assertEquals(control.startsWith("active") ? List.of(DyeColor.ORANGE) : List.of(), colors);
                }
                assertEquals(expected, extract.toString());
            }
        }
    }

    @Test
    void convertConnectionPutsEachArgumentInItsField() throws Exception {
        for (String name : new String[]{"pressure", "source"}) {
            Conduit conduit = ExampleHost.conduit(name).value();
            Object config = conduit.convertConnection(true, false, DyeColor.BLUE, DyeColor.YELLOW, RedstoneControl.NEVER_ACTIVE, DyeColor.ORANGE);
            JsonObject expected = json(true, false, "never_active");
            // addProperty replaces the 3 from json(), because convertConnection takes no priority
            // and the result carries 0.
            expected.addProperty("insert_priority", 0);
            assertEquals(expected, encode(conduit.type().connectionConfigType().codec(), config));
        }
    }
}
