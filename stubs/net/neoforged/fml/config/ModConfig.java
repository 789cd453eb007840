// Stand-in for NeoForge: a mod's registered config, kept in <modid>-<type>.toml.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    /**
     * Only COMMON exists here, whereas NeoForge also has CLIENT, SERVER and STARTUP.
     */
    public enum Type { COMMON }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public void load(Path configDir) {
        spec.load(configDir.resolve(getFileName()));
    }
}
