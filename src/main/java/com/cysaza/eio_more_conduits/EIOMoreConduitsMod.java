/*
 * Bootstraps the mod. The constructor refuses to load alongside either of two mods that provide
 * the same conduits, then registers the common config. It registers the source and pressure
 * conduits only when their host mods are present. The same two presence flags later decide which
 * conduit screen types are registered, so registration and lookup stay in step.
 */
package com.cysaza.eio_more_conduits;

import com.mojang.logging.LogUtils;
import com.cysaza.eio_more_conduits.compat.optimizer.OptimizerCompat;
import com.cysaza.eio_more_conduits.conduit.PressureConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.PressureConduitScreenType;
import com.cysaza.eio_more_conduits.conduit.SourceConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.SourceConduitScreenType;
import com.cysaza.eio_more_conduits.config.CoreConfig;
import com.enderio.enderio.api.conduits.screen.RegisterConduitScreenTypesEvent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(EIOMoreConduitsMod.MODID)
public class EIOMoreConduitsMod {
    public static final String MODID = "eio_more_conduits";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Each flag is evaluated once, when the class initializes, and other classes read it so that
     * every conditional registration agrees on which host mods exist.
     */
    public static final boolean ARS_LOADED = ModList.get().isLoaded("ars_nouveau");
    public static final boolean PNC_LOADED = ModList.get().isLoaded("pneumaticcraft");

    public EIOMoreConduitsMod(IEventBus modEventBus, ModContainer modContainer) {
        // 拦截 EIO 源质&压力导管挂载，防功能重复
        for (String conflict : new String[]{"eio_pressure_conduits", "eio_source_conduits"}) {
            if (ModList.get().isLoaded(conflict)) {
                // Throwing here aborts construction, so neither the conduit registrations nor the
                // config registration below run when a duplicate mod is installed.
                throw new IllegalStateException(String.format(
                        "[Ender IO: More Conduits] 与 %s 功能重复，不可同时安装！/ conflicts with %s (same functionality), please remove one of them.",
                        conflict, conflict));
            }
        }

        modContainer.registerConfig(ModConfig.Type.COMMON, CoreConfig.SPEC);
        if (ARS_LOADED) {
            SourceConduitRegistration.register(modEventBus);
        }
        if (PNC_LOADED) {
            PressureConduitRegistration.register(modEventBus);
        }
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerScreenTypes);
    }

    /**
     * Each .get() is reached only behind the same flag that guarded the matching register call in
     * the constructor, so the type of an absent host mod is never looked up.
     */
    private void registerScreenTypes(final RegisterConduitScreenTypesEvent event) {
        if (PNC_LOADED) {
            event.register(PressureConduitRegistration.PRESSURE_TYPE.get(), PressureConduitScreenType.INSTANCE);
        }
        if (ARS_LOADED) {
            event.register(SourceConduitRegistration.SOURCE_TYPE.get(), SourceConduitScreenType.INSTANCE);
        }
    }

    /**
     * Optimizer registration waits for common setup and sits behind its own load check, so
     * OptimizerCompat is only called when that mod is installed.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        if (ModList.get().isLoaded("enderio_conduit_opt")) {
            OptimizerCompat.register();
            LOGGER.info("Ender IO Conduit Optimizer detected! Conduits registered to optimizer API.");
        }
    }
}
