/*
 * Moves Source each server tick from extract connections to insert connections on the same conduit
 * network. For every channel and extract connection it checks config, redstone, optional sleep
 * state and the source capability. It then simulates how much can be pulled at the conduit's
 * transfer rate and walks the insert paths, simulating each receive before the real extract and
 * receive. A map of amounts already sent per path is shared by all extractors in one tick, so a
 * path's rate limit caps the total through that path. When sleep is enabled, each outcome is
 * reported to OptimizerHooks as a success or a penalty.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.path.ConduitConnectionPath;
import com.enderio.enderio.api.conduits.network.ConduitNetwork;
import com.enderio.enderio.api.conduits.ticker.ConduitTickerBase;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.cysaza.eio_more_conduits.compat.optimizer.OptimizerHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;

public class SourceConduitTicker extends ConduitTickerBase<SourceConduit> {

    public static final SourceConduitTicker INSTANCE = new SourceConduitTicker();

    private SourceConduitTicker() {
        // The source conduit type is passed as a supplier, so the registry entry is read when the
        // base type asks for it rather than at construction.
        super(SourceConduitRegistration.SOURCE_TYPE::get);
    }

    @Override
    protected void tickNetwork(ServerLevel level, ConduitNetwork network, List<Holder<Conduit<?, ?>>> tickableConduits) {
        // Per-path transfer quota tracking for this tick
        Map<ConduitConnectionPath, Integer> insertedPerPath = new HashMap<>();
        // Read once per tick so every extractor in this pass sees the same sleep setting.
        boolean sleepEnabled = OptimizerHooks.isSleepEnabled(SourceConduitRegistration.SOURCE_TYPE.get());

        for (var channel : network.allChannels()) {
            for (var extractConnection : network.extractConnections(channel)) {
                var exConfig = extractConnection.connectionConfig(SourceConduitRegistration.CONNECTION_TYPE.get());

                // Extraction enabled and allowed by redstone control
                if (!exConfig.canExtract(extractConnection.node()::hasRedstoneSignal)) {
                    continue;
                }

                // Sleep check: skip if this extract node is sleeping
                if (sleepEnabled && !OptimizerHooks.isNodeAwake(extractConnection)) {
                    continue;
                }

                // Get all insert targets (potentially multiple)
                List<ConduitConnectionPath> insertPaths = network.insertConnectionsFrom(extractConnection);
                // A connection with no reachable insert targets is skipped without a penalty,
                // unlike a connection whose source is empty.
                if (insertPaths.isEmpty()) {
                    continue;
                }

                // Capability validation
                var exH = extractConnection.getSidedCapability(
                        CapabilityRegistry.SOURCE_CAPABILITY);
                if (exH == null || !exH.canExtract()) {
                    continue;
                }

                // The pattern binding yields the concrete SourceConduit so its transfer rate can
                // be read; any other conduit value is skipped.
                if (!(extractConnection.node().conduit().value() instanceof SourceConduit exConduit)) {
                    continue;
                }

                int maxTransferRate = exConduit.transferRate();
                // This is a simulation only. It tells how much this source could give up, capped
                // at the conduit rate; for example, a rate of 500 with a capability that can give
                // only 300 yields 300.
                int availableToExtract = exH.extractSource(maxTransferRate, true); // Simulate

                // The penalty is added here and the loop continues, so the end-of-loop penalty is
                // not added a second time for this connection.
                if (availableToExtract <= 0) {
                    if (sleepEnabled) {
                        OptimizerHooks.addPenalty(extractConnection);
                    }
                    continue;
                }

                int remainingToExtract = availableToExtract;
                boolean transferredAny = false;

                // Distribute to all insert targets
                for (var insertPath : insertPaths) {
                    // Stops once the simulated amount is used up, so later paths in the list get
                    // nothing this tick; list order decides which target is served first.
                    if (remainingToExtract <= 0) {
                        break;
                    }

                    var insertCon = insertPath.end();

                    // Skip self-loop (same side and same node)
                    if (extractConnection.connectionSide() == insertCon.connectionSide() &&
                        extractConnection.node() == insertCon.node()) {
                        // Without this check, a connection set to both insert and extract could
                        // pull from and push back into the same block face.
                        continue;
                    }

                    // Insertion enabled and allowed by redstone control
                    var inConfig = insertCon.connectionConfig(SourceConduitRegistration.CONNECTION_TYPE.get());
                    if (!inConfig.canInsert(insertCon.node()::hasRedstoneSignal)) {
                        continue;
                    }

                    BlockPos destPos = insertCon.connectedBlockPos();

                    // Sleep check: skip if this dest is sleeping for this extract conduit
                    if (sleepEnabled && !OptimizerHooks.isDestAwake(extractConnection, destPos)) {
                        continue;
                    }

                    // Check remaining path transfer limit
                    int pathTransferLimit = insertPath.property(SourceConduit.PATH_MAX_TRANSFER_RATE);
                    // This is the amount already sent along this path earlier in this tick,
                    // possibly by another extractor. For example, a limit of 200 with 150 used
                    // leaves 50.
                    int used = insertedPerPath.getOrDefault(insertPath, 0);
                    int remainingPathLimit = pathTransferLimit - used;

                    if (remainingPathLimit <= 0) {
                        continue;
                    }

                    // Target capability validation
                    var inH = insertCon.getSidedCapability(
                            CapabilityRegistry.SOURCE_CAPABILITY);
                    if (inH == null || !inH.canReceive()) {
                        if (sleepEnabled) {
                            // Destination penalties are tracked per extractor and destination
                            // position, so one refusing target does not block the others.
                            OptimizerHooks.markDestPenalty(extractConnection, destPos);
                        }
                        continue;
                    }

                    // Calculate transfer amount: min(remaining extract, path limit remaining)
                    int toInsert = Math.min(remainingToExtract, remainingPathLimit);
                    // toInsert is the smaller of what this extractor still has and what the path
                    // still allows, and the receive is simulated first so nothing is pulled that
                    // the target would refuse.
                    int accepted = inH.receiveSource(toInsert, true); // Simulate

                    if (accepted <= 0) {
                        if (sleepEnabled) {
                            OptimizerHooks.markDestPenalty(extractConnection, destPos);
                        }
                        continue;
                    }

                    // Execute actual transfer
                    int extracted = exH.extractSource(accepted, false);
                    // The real extract asks only for what the target accepted, and the target then
                    // receives what was actually extracted, which may be less than accepted.
                    inH.receiveSource(extracted, false);

                    // Counting the extracted amount rather than the accepted one keeps both the
                    // remaining amount and the path tally matched to what really moved. For
                    // example, 300 available and a first target taking 200 leaves 100 for the next
                    // path.
                    remainingToExtract -= extracted;
                    transferredAny = true;

                    if (sleepEnabled) {
                        OptimizerHooks.markDestSuccess(extractConnection, destPos);
                    }

                    // Update path transfer tracking
                    insertedPerPath.merge(insertPath, extracted, Integer::sum);
                }

                // Sleep state update
                if (sleepEnabled) {
                    // Reached only after the capability and simulation checks passed. If every
                    // insert path was skipped or refused, transferredAny stays false and a penalty
                    // is added.
                    if (transferredAny) {
                        OptimizerHooks.markSuccessful(extractConnection);
                    } else {
                        // No successful transfer - add penalty
                        OptimizerHooks.addPenalty(extractConnection);
                    }
                }
            }
        }
    }
}
