/*
 * Checks the mod's common config against a real toml file in a temporary folder. The file, the mod
 * container and CoreConfig's static values are shared, so the tests run in a fixed order. The
 * first load reads a hand-written file, and a reload follows edits to it. An Unloading event and a
 * Loading event for an unrelated config must leave the cached ints alone. A final load into an
 * empty folder must write the defaults. The explosion flag is read through its spec value each
 * time, while the two sleep limits are also kept in cached static ints.
 */
package com.cysaza.eio_more_conduits.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts from the file and cache state the one before it left.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CoreConfigTest {
    @TempDir
    static Path dir;
    static Path file;
    static ModContainer mod;

    @BeforeAll
    static void load() throws Exception {
        file = dir.resolve("eio_more_conduits-common.toml");
        // The file is written before loadMod, so the first load reads it; "abc" is a string where
        // a number belongs.
        write(false, 100, "\"abc\"");
        mod = ExampleHost.loadMod(dir, ExampleHost.ALL_MODS);
    }

    static void write(boolean explosion, int sourceSleep, String pressureSleep) throws Exception {
        Files.writeString(file, "[PressureConduit]\nenablePressureConduitExplosion = " + explosion
                + "\n[SmartSleep]\nsourceMaxSleep = " + sourceSleep + "\npressureMaxSleep = " + pressureSleep + "\n");
    }

    @Test
    @Order(1)
    void loadedValuesReachTheCacheAndAWrongTypeFallsBackToTheDefault() {
        assertFalse(CoreConfig.ENABLE_PRESSURE_CONDUIT_EXPLOSION.get());
        assertEquals(100, CoreConfig.sourceMaxSleep);
        // The bad value falls back to 40, the default that the last test finds written.
        assertEquals(40, CoreConfig.pressureMaxSleep);
    }

    @Test
    @Order(2)
    void reloadingFollowsTheFileAndAnOutOfRangeValueFallsBack() throws Exception {
        // 5000 is rejected and falls back to 40, while 12 is accepted on the next reload.
        write(true, 7, "5000");
        ModLoader.reloadConfigs(mod, dir);
        assertTrue(CoreConfig.ENABLE_PRESSURE_CONDUIT_EXPLOSION.get());
        assertEquals(7, CoreConfig.sourceMaxSleep);
        assertEquals(40, CoreConfig.pressureMaxSleep);
        write(true, 7, "12");
        ModLoader.reloadConfigs(mod, dir);
        assertEquals(12, CoreConfig.pressureMaxSleep);
    }

    @Test
    @Order(3)
    void unloadingAndOtherConfigsLeaveTheCacheAlone() throws Exception {
        // The cache is read first, then the file is loaded straight into the spec. The spec now
        // shows 300, but neither posted event updates the cached sourceMaxSleep.
        int source = CoreConfig.sourceMaxSleep;
        write(true, 300, "300");
        ModConfig config = mod.getConfigs().get(0);
        config.load(dir);
        mod.getEventBus().post(new ModConfigEvent.Unloading(config));
        ModConfig other = new ModConfig(ModConfig.Type.COMMON, new ModConfigSpec.Builder().build(), "other");
        mod.getEventBus().post(new ModConfigEvent.Loading(other));
        assertEquals(300, CoreConfig.SOURCE_MAX_SLEEP.get());
        assertEquals(source, CoreConfig.sourceMaxSleep);
    }

    @Test
    @Order(4)
    void aMissingFileIsWrittenWithDefaultsAndComments(@TempDir Path empty) throws Exception {
        // The empty folder has no file, so loading writes the defaults: explosions on, both sleep
        // limits 40, and the bilingual comment whose first line is checked.
        mod.getConfigs().get(0).load(empty);
        String written = Files.readString(empty.resolve("eio_more_conduits-common.toml"));
        for (String line : new String[]{"enablePressureConduitExplosion = true", "sourceMaxSleep = 40", "pressureMaxSleep = 40",
                "#" + ConfigUtil.comment(new String[]{"Explosion destroys the specific conduit element."}, new String[]{"爆炸会摧毁导管束中对应的气压导管实体。"})[0]}) {
            assertTrue(written.contains(line), line);
        }
    }
}
