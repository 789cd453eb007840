/*
 * Checks that loading without Ars Nouveau and PneumaticCraft leaves the conduit, connection config
 * and screen type tables empty. It also checks that the presence of either of two other mod ids
 * makes the load throw IllegalStateException.
 */
package com.cysaza.eio_more_conduits;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.enderio.api.EnderIORegistries;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in its own JVM: the mod reads the mod list once, when its class loads. */
class ModLoadWithoutAddonsTest {
    @Test
    void withoutArsNouveauAndPneumaticCraftNothingIsRegistered(@TempDir Path config) throws Exception {
        ExampleHost.loadMod(config, List.of("enderio", "enderio_conduit_opt"));
        assertTrue(EnderIORegistries.CONDUIT_TYPE.entries().isEmpty());
        assertTrue(EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE.entries().isEmpty());
        assertTrue(ModLoader.screenTypes.getScreenTypes().isEmpty());
    }

    @Test
    void eitherConflictingModStopsTheLoad(@TempDir Path config) {
        // Each id is tried in a separate load attempt in the same config folder, so each must stop
        // the load on its own.
        for (String conflict : List.of("eio_pressure_conduits", "eio_source_conduits")) {
            assertThrows(IllegalStateException.class, () -> ExampleHost.loadMod(config, List.of("enderio", conflict)));
        }
    }
}
