// Stand-in for NeoForge's mod loader: the loading sequence the game runs for one mod.
package net.neoforged.fml;

import com.enderio.enderio.api.EnderIORegistries;
import com.enderio.enderio.api.conduits.screen.RegisterConduitScreenTypesEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    /** The screen types registered in the last load, as Ender IO's client keeps them. */
    public static RegisterConduitScreenTypesEvent screenTypes;

    /**
     * Loads the mod beside the other mods named: fills the mod list, builds the mod bus, constructs
     * the mod, registers its @EventBusSubscriber classes on their buses, loads its configs from the
     * config folder, posts the registry events, Ender IO's screen type registration and then common
     * setup. Exceptions from the constructor are thrown as they are.
     */
    public static ModContainer load(String modClassName, Collection<String> otherMods, Path configDir) throws Exception {
        Class<?> modClass = Class.forName(modClassName, false, ModLoader.class.getClassLoader());
        String modId = modClass.getAnnotation(Mod.class).value();
        List<String> mods = new ArrayList<>(otherMods);
        mods.add(modId);
        ModList.get().setLoaded(mods);

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
        // The game's bus; nothing in this host posts to it.
        IEventBus gameBus = BusBuilder.builder().build();
        for (Class<?> subscriber : subscribers(modClass, modId)) {
            (subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(subscriber);
        }
        for (ModConfig config : container.getConfigs()) {
            config.load(configDir);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new RegisterEvent(EnderIORegistries.CONDUIT_CONNECTION_CONFIG_TYPE));
        modBus.post(new RegisterEvent(EnderIORegistries.CONDUIT_TYPE));
        screenTypes = modBus.post(new RegisterConduitScreenTypesEvent());
        modBus.post(new FMLCommonSetupEvent());
        return container;
    }

    /** Reads the mod's config files again, as when they change on disk. */
    public static void reloadConfigs(ModContainer container, Path configDir) {
        for (ModConfig config : container.getConfigs()) {
            config.load(configDir);
            container.getEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    /** The classes in the mod's package tree that carry @EventBusSubscriber for this mod. */
    private static List<Class<?>> subscribers(Class<?> modClass, String modId) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(packageDir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader());
                EventBusSubscriber annotation = c.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && annotation.modid().equals(modId)) {
                    found.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
