// Stand-in for NeoForge's loader: the ids of the loaded mods, filled by the host before any mod class loads.
package net.neoforged.fml;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void setLoaded(Collection<String> modIds) {
        loaded.clear();
        loaded.addAll(modIds);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
