/*
 * Registers the source and pressure conduit types with the optimizer API, each only when its host
 * mod flag is set, since only then were those types registered. Each entry bundles four functions.
 * The second returns a constant for any holder: 4 for source, 1 for pressure. The third casts the
 * conduit to its concrete class to read its transfer rate. The fourth reads the max sleep value
 * from CoreConfig on every call rather than once.
 */
package com.cysaza.eio_more_conduits.compat.optimizer;

import com.cysaza.eio_more_conduits.EIOMoreConduitsMod;
import com.cysaza.eio_more_conduits.conduit.PressureConduit;
import com.cysaza.eio_more_conduits.conduit.PressureConduitRegistration;
import com.cysaza.eio_more_conduits.conduit.SourceConduit;
import com.cysaza.eio_more_conduits.conduit.SourceConduitRegistration;
import com.cysaza.eio_more_conduits.config.CoreConfig;
import com.cysaza.enderio_conduit_opt.api.EIOOptimizerAPI;

public class OptimizerCompat {

    public static void register() {
        if (EIOMoreConduitsMod.ARS_LOADED) {
            EIOOptimizerAPI.register(
                    SourceConduitRegistration.SOURCE_TYPE.get(),
                    new EIOOptimizerAPI.ConduitExtData(
                            () -> true,
                            holder -> 4,
                            conduit -> (long) ((SourceConduit) conduit).transferRate(),
                            () -> CoreConfig.sourceMaxSleep
                    )
            );
        }

        if (EIOMoreConduitsMod.PNC_LOADED) {
            EIOOptimizerAPI.register(
                    PressureConduitRegistration.PRESSURE_TYPE.get(),
                    new EIOOptimizerAPI.ConduitExtData(
                            () -> true,
                            holder -> 1,
                            conduit -> (long) ((PressureConduit) conduit).transferRatePerTick(),
                            () -> CoreConfig.pressureMaxSleep
                    )
            );
        }
    }
}
