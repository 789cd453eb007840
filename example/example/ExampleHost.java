/*
 * Runs the add-on's conduits outside a real game and prints how they behave, and the tests reuse
 * its static helpers to build their worlds. main loads the mod with all its companion mods, then
 * lays out two lines of blocks: a pressure line at z=0 and a source line at z=2. Each line has a
 * machine or container, two conduits and another machine or container. It configures the two end
 * connections through the same screen widgets a player would use, ticks the level 20 times and
 * prints amounts, item tooltips and Jade tooltips. Loading has to come first, because conduit()
 * decodes through registered types and openScreen reads the screen types that loading fills in.
 */
package example;

import com.cysaza.eio_more_conduits.compat.jade.PressureConduitJadePlugin;
import com.cysaza.eio_more_conduits.compat.jade.SourceConduitJadePlugin;
import com.enderio.enderio.api.EnderIORegistries;
import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;
import com.enderio.enderio.api.conduits.screen.ConduitScreenHelper;
import com.enderio.enderio.api.conduits.screen.IOConduitScreenType;
import com.enderio.enderio.api.io.RedstoneControl;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.enderio.enderio.content.conduits.menu.ConduitMenu;
import com.google.gson.JsonParser;
import com.hollingsworth.arsnouveau.api.source.SourceStorage;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.common.airhandler.MachineAirHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModContainer;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.WailaClientRegistration;

/**
 * Plays the host's part: loads the mod beside the mods it works with, builds a small world with a
 * line of pressure conduits and a line of source conduits, ticks it and prints what happened.
 */
public class ExampleHost {
    /**
     * Class name handed to ModLoader.load; loadMod and main both load this same class.
     */
    public static final String MOD_CLASS = "com.cysaza.eio_more_conduits.EIOMoreConduitsMod";
    /**
     * Mod ids loaded beside the add-on. Tests pass this full list or a shorter one to see what the
     * add-on registers when some of them are absent.
     */
    public static final List<String> ALL_MODS = List.of("enderio", "ars_nouveau", "pneumaticcraft", "jade", "enderio_conduit_opt");

    public static void main(String[] args) throws Exception {
        // Must run before conduit() or openScreen below. Both depend on the conduit types and
        // screen types that this load registers.
        ModLoader.load(MOD_CLASS, ALL_MODS, Path.of("config"));
        System.out.println("Conduit types: " + EnderIORegistries.CONDUIT_TYPE.entries().keySet());
        System.out.println("Connection config types: " + EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE.entries().keySet());
        ServerLevel level = new ServerLevel();

        Holder<Conduit<?, ?>> pressure = conduit("pressure");
        // Machine A starts at 5 bar in a volume of 1000 and machine B at 1 bar in 3000, so there
        // is a pressure difference from A towards B.
        MachineAirHandler machineA = placeMachine(level, new BlockPos(0, 0, 0), 5, 1000);
        ConduitBundleBlockEntity pressureNextToA = placeConduit(level, new BlockPos(1, 0, 0), pressure);
        placeConduit(level, new BlockPos(2, 0, 0), pressure);
        MachineAirHandler machineB = placeMachine(level, new BlockPos(3, 0, 0), 1, 3000);
        // Looks up the conduit that the line two above placed at (2,0,0), instead of keeping that
        // call's return value.
        ConduitBundleBlockEntity pressureNextToB = (ConduitBundleBlockEntity) level.getBlockEntity(new BlockPos(2, 0, 0));
        // Machine A is the west neighbour of the conduit at x=1, and machine B is the east
        // neighbour of the one at x=2. These two sides are therefore the line's only block
        // connections.
        setExtracting(pressureNextToA, Direction.WEST);
        setInserting(pressureNextToB, Direction.EAST);

        Holder<Conduit<?, ?>> source = conduit("source");
        // jarA starts full (1000 of 1000) and jarB starts empty, so any source in jarB after
        // ticking has come through the conduits.
        SourceStorage jarA = placeSourceJar(level, new BlockPos(0, 0, 2), 1000, 1000);
        ConduitBundleBlockEntity sourceNextToA = placeConduit(level, new BlockPos(1, 0, 2), source);
        ConduitBundleBlockEntity sourceNextToB = placeConduit(level, new BlockPos(2, 0, 2), source);
        SourceStorage jarB = placeSourceJar(level, new BlockPos(3, 0, 2), 1000, 0);
        setExtracting(sourceNextToA, Direction.WEST);
        setInserting(sourceNextToB, Direction.EAST);

        // All transfers happen inside level.tick(), so the printed amounts reflect only these 20
        // ticks.
        for (int i = 0; i < 20; i++) {
            level.tick();
        }
        System.out.printf("After 20 ticks: machine A %.2f bar, machine B %.2f bar%n", machineA.getPressure(), machineB.getPressure());
        System.out.println("Pressure conduit tooltip (shift held):");
        printTooltip(pressure, true);
        System.out.printf("After 20 ticks: container A %d source, container B %d source%n", jarA.getSource(), jarB.getSource());
        System.out.println("Source conduit tooltip (shift held):");
        printTooltip(source, true);

        // The hit points at x=1.05 lie just inside the west face of the conduit block at x=1. As
        // JadeProvidersTest shows, this selects the connection to the block on the west, so the
        // lines printed are that connection's rates.
        WailaClientRegistration jade = new WailaClientRegistration();
        new PressureConduitJadePlugin().registerClient(jade);
        new SourceConduitJadePlugin().registerClient(jade);
        System.out.println("Jade, looking at the pressure conduit's connection to machine A:");
        jade.tooltip(new BlockAccessor(new Block(), pressureNextToA, new BlockPos(1, 0, 0), new BlockHitResult(1.05, 0.5, 0.5)))
                .forEach(line -> System.out.println("  " + line.getString()));
        System.out.println("Jade, looking at the source conduit's connection to container A:");
        jade.tooltip(new BlockAccessor(new Block(), sourceNextToA, new BlockPos(1, 0, 2), new BlockHitResult(1.05, 0.5, 2.5)))
                .forEach(line -> System.out.println("  " + line.getString()));
    }

    /** Loads the mod with the config folder and the other mods given. */
    public static ModContainer loadMod(Path configDir, List<String> otherMods) throws Exception {
        // Takes the config folder first and the mods second, the reverse of ModLoader.load's
        // argument order.
        return ModLoader.load(MOD_CLASS, otherMods, configDir);
    }

    /** A conduit tier from the mod's data, decoded through its registered conduit type. */
    public static Holder<Conduit<?, ?>> conduit(String name) throws Exception {
        // Reads the JSON from the classpath under the add-on's data folder, so name must match a
        // file shipped there, such as "pressure" or "source".
        String file = "/data/eio_more_conduits/enderio/conduit/" + name + ".json";
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            // Conduit.DIRECT_CODEC picks the conduit type from the JSON, so decoding only works
            // after loading. Holder.direct wraps the decoded value without a registry entry.
            return Holder.direct(Conduit.DIRECT_CODEC.decode(JsonParser.parseReader(reader)));
        }
    }

    public static ConduitBundleBlockEntity placeConduit(ServerLevel level, BlockPos pos, Holder<Conduit<?, ?>> conduit) {
        // Each bundle holds exactly this one conduit. openScreen reads index 0, so this is the
        // conduit its screen edits.
        ConduitBundleBlockEntity bundle = new ConduitBundleBlockEntity(pos);
        bundle.addConduit(conduit);
        level.setBlockEntity(bundle);
        return bundle;
    }

    public static MachineAirHandler placeMachine(ServerLevel level, BlockPos pos, float bar, int volume) {
        // The volume comes from the caller, and the starting pressure is set right after
        // construction.
        MachineAirHandler air = new MachineAirHandler(30, volume);
        air.setPressure(bar);
        BlockEntity machine = new BlockEntity(pos);
        // Conduits reach the machine through this capability on its block entity, not through the
        // returned handler; the handler is returned so callers can read the pressure later.
        machine.exposeCapability(PNCCapabilities.AIR_HANDLER_MACHINE, air);
        level.setBlockEntity(machine);
        return air;
    }

    public static SourceStorage placeSourceJar(ServerLevel level, BlockPos pos, int capacity, int source) {
        // Capacity and starting amount, in that order. For example, (1000, 0) gives an empty jar
        // and (1000, 1000) a full one.
        SourceStorage storage = new SourceStorage(capacity, source);
        BlockEntity jar = new BlockEntity(pos);
        jar.exposeCapability(CapabilityRegistry.SOURCE_CAPABILITY, storage);
        level.setBlockEntity(jar);
        return storage;
    }

    /**
     * Opens the screen of the conduit's connection on that side, through the screen type the mod
     * registered for the conduit's type. Its widgets, in order: insert toggle, insert channel,
     * extract toggle, extract channel, redstone mode, redstone channel.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IOConnectionConfig> ConduitScreenHelper openScreen(ConduitBundleBlockEntity bundle, Direction side) {
        // Only the bundle's first conduit is edited. That is enough for bundles built by
        // placeConduit, which hold one conduit each.
        Holder<Conduit<?, ?>> conduit = bundle.getConduits().get(0);
        // The table is keyed by conduit type, which ModLoadTest checks maps each add-on type to
        // its own screen type. The unchecked cast ties that screen type to the menu's config type
        // T.
        IOConduitScreenType<T> screenType = (IOConduitScreenType<T>) ModLoader.screenTypes.getScreenTypes().get(conduit.value().type());
        ConduitMenu<T> menu = new ConduitMenu<>(bundle, conduit, side);
        ConduitScreenHelper screen = new ConduitScreenHelper();
        // The left widgets are built at x=0 and the right ones at x=100. ConnectionSettingsTest
        // checks the six positions and labels that result.
        screenType.createLeftWidgets(screen, 0, 0, menu);
        screenType.createRightWidgets(screen, 100, 0, menu);
        return screen;
    }

    /** Makes the connection extract on redstone mode "always active", as a player sets it on the screen. */
    public static void setExtracting(ConduitBundleBlockEntity bundle, Direction side) {
        ConduitScreenHelper screen = openScreen(bundle, side);
        // Widget 4 is the redstone mode. The extract toggle is left untouched:
        // ConnectionSettingsTest shows that a new connection already extracts.
        screen.widgets.get(4).setter().accept(RedstoneControl.ALWAYS_ACTIVE);
    }

    /** Makes the connection insert and not extract. */
    public static void setInserting(ConduitBundleBlockEntity bundle, Direction side) {
        ConduitScreenHelper screen = openScreen(bundle, side);
        // Widget 0 is the insert toggle and widget 2 the extract toggle, so after these two calls
        // the side only inserts.
        screen.widgets.get(0).setter().accept(true);
        screen.widgets.get(2).setter().accept(false);
    }

    public static void printTooltip(Holder<Conduit<?, ?>> conduit, boolean shift) {
        // The shift supplier always returns the given flag, which decides whether the conduit adds
        // its shift-only lines. Each line is printed indented by two spaces.
        conduit.value().addToTooltip(Item.TooltipContext.EMPTY, line -> System.out.println("  " + line.getString()), () -> shift);
    }
}
