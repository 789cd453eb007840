/*
 * Checks that loading the add-on with every companion mod registers exactly two conduit types,
 * pressure and source, and two connection config types under the same ids. It also checks that
 * each conduit type is mapped to its own screen type singleton.
 */
package com.cysaza.eio_more_conduits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysaza.eio_more_conduits.conduit.PressureConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.PressureConduitScreenType;
import com.cysaza.eio_more_conduits.conduit.SourceConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.SourceConduitScreenType;
import com.enderio.enderio.api.EnderIORegistries;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test
    void loadingWithAllModsRegistersBothConduitsTheirConnectionTypesAndScreenTypes(@TempDir Path config) throws Exception {
        ExampleHost.loadMod(config, ExampleHost.ALL_MODS);
        Set<ResourceLocation> both = Set.of(ResourceLocation.parse("eio_more_conduits:pressure"), ResourceLocation.parse("eio_more_conduits:source"));
        // Compared as whole sets, so an extra or missing registration fails the test, not only a
        // missing one.
        assertEquals(both, EnderIORegistries.CONDUIT_TYPE.entries().keySet());
        assertEquals(both, EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE.entries().keySet());
        // Map equality also checks there are no screen types beyond these two.
        assertEquals(Map.of(PressureConduitRegistration.PRESSURE_TYPE.get(), PressureConduitScreenType.INSTANCE,
                SourceConduitRegistration.SOURCE_TYPE.get(), SourceConduitScreenType.INSTANCE), ModLoader.screenTypes.getScreenTypes());
    }
}
