/*
 * Builds the mod's config spec in a static block, with a PressureConduit section holding the
 * explosion toggle and a SmartSleep section holding the sleep limits for source and pressure
 * conduits. Whenever the config loads or reloads, the two sleep limits are copied into plain
 * static ints. The handler listens on the mod event bus. Until the first load event arrives,
 * readers of sourceMaxSleep and pressureMaxSleep see 40, the same as the spec defaults.
 */
package com.cysaza.eio_more_conduits.config;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "eio_more_conduits", bus = EventBusSubscriber.Bus.MOD)
public class CoreConfig {

    /**
     * Used only during static initialization; each push/pop pair groups entries into a section,
     * and build() must come after every entry is defined.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_PRESSURE_CONDUIT_EXPLOSION;
    public static final ModConfigSpec.IntValue SOURCE_MAX_SLEEP;
    public static final ModConfigSpec.IntValue PRESSURE_MAX_SLEEP;

    // Cached values
    public static int sourceMaxSleep = 40;
    /**
     * Plain ints give cheap reads on every tick without going through the config value objects.
     */
    public static int pressureMaxSleep = 40;

    static {
        BUILDER.push("PressureConduit");

        ENABLE_PRESSURE_CONDUIT_EXPLOSION = BUILDER
                .comment(ConfigUtil.comment(
                        new String[]{
                                "Whether pressure conduits will explode when connected to machines with pressure exceeding their max limit.",
                                "Explosion destroys the specific conduit element."
                        },
                        new String[]{
                                "气压导管连接到超过其承压极限的机器时是否会发生爆炸。",
                                "爆炸会摧毁导管束中对应的气压导管实体。"
                        }))
                .define("enablePressureConduitExplosion", true);

        BUILDER.pop();

        BUILDER.push("SmartSleep");

        // defineInRange limits the value to 0 through 1200 ticks, with 40 as the default.
        SOURCE_MAX_SLEEP = BUILDER
                .comment(ConfigUtil.comment(
                        new String[]{"Max sleep ticks for Source Conduits when idle (requires Ender IO Conduit Optimizer). 0 = disable sleep."},
                        new String[]{"魔源导管在无传输需求时的最大休眠时间（tick，需安装末影接口导管优化器）。0 = 永不休眠。"}))
                .defineInRange("sourceMaxSleep", 40, 0, 1200);

        PRESSURE_MAX_SLEEP = BUILDER
                .comment(ConfigUtil.comment(
                        new String[]{"Max sleep ticks for Pressure Conduits when idle (requires Ender IO Conduit Optimizer). 0 = disable sleep."},
                        new String[]{"气压导管在无传输需求时的最大休眠时间（tick，需安装末影接口导管优化器）。0 = 永不休眠。"}))
                .defineInRange("pressureMaxSleep", 40, 0, 1200);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    public static void onConfigLoad(ModConfigEvent event) {
        // Unloading events also reach this handler; they are ignored, which leaves the last cached
        // numbers in place.
        if (event instanceof ModConfigEvent.Unloading) {
            return;
        }

        // The identity check ignores events for any other spec that reach this handler.
        if (event.getConfig().getSpec() == SPEC) {
            sourceMaxSleep = SOURCE_MAX_SLEEP.get();
            pressureMaxSleep = PRESSURE_MAX_SLEEP.get();
        }
    }
}
