// Stand-in for the conduit optimizer mod: keeps each conduit type's sleep settings.
package com.cysaza.enderio_conduit_opt.api;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.ConduitType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import net.minecraft.core.Holder;

public class EIOOptimizerAPI {
    /** Whether sleep is on, the ticks between runs, a conduit's transfer rate and the longest sleep in ticks. */
    public record ConduitExtData(BooleanSupplier enabled, ToIntFunction<Holder<Conduit<?, ?>>> tickRate,
                                 ToLongFunction<Conduit<?, ?>> transferRate, IntSupplier maxSleep) {
    }

    private static final Map<ConduitType<?, ?>, ConduitExtData> DATA = new HashMap<>();

    public static void register(ConduitType<?, ?> type, ConduitExtData data) {
        DATA.put(type, data);
    }

    public static ConduitExtData getData(ConduitType<?, ?> type) {
        return DATA.get(type);
    }

    public static boolean isSleepEnabled(ConduitType<?, ?> type) {
        ConduitExtData data = DATA.get(type);
        return data != null && data.enabled().getAsBoolean() && data.maxSleep().getAsInt() > 0;
    }
}
