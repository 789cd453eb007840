/*
 * Moves air between PneumaticCraft air handlers joined by pressure conduit networks, once per
 * network tick on the server. For each dye channel, each extract connection that its config allows
 * is paired with every insert path the network reports from it. Air flows only from higher to
 * lower pressure, capped both by the amount that would equalise the two handlers and by the path's
 * transfer-rate property. When the config enables explosions, over-pressure conduit positions are
 * gathered during the scan and exploded only after every channel is done. With sleep enabled, the
 * optimizer hooks skip idle extract connections and destinations and record success or penalty for
 * each.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;
import com.enderio.enderio.api.conduits.connection.path.ConduitConnectionPath;
import com.enderio.enderio.api.conduits.network.ConduitNetwork;
import com.enderio.enderio.api.conduits.ticker.ConduitTickerBase;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;
import com.enderio.enderio.content.conduits.menu.ConduitMenu;
import com.cysaza.eio_more_conduits.compat.optimizer.OptimizerHooks;
import com.cysaza.eio_more_conduits.config.CoreConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PressureConduitTicker extends ConduitTickerBase<PressureConduit> {

    /**
     * Shared single instance; the constructor is private, so the conduit type's ticker setup has
     * to use this field.
     */
    public static final PressureConduitTicker INSTANCE = new PressureConduitTicker();

    /**
     * Smallest gap, in game ticks, between two explosions at the same position; 20 ticks is one
     * second at the normal tick rate.
     */
    private static final int EXPLOSION_COOLDOWN_TICKS = 20;

    private PressureConduitTicker() {
        // Passes a method reference to the registered pressure type rather than the type object
        // itself.
        super(PressureConduitRegistration.PRESSURE_TYPE::get);
    }

    @Override
    protected void tickNetwork(ServerLevel level,
                               ConduitNetwork network,
                               List<Holder<Conduit<?, ?>>> tickableConduits) {

        //绑定优化策略
        boolean sleepEnabled = OptimizerHooks.isSleepEnabled(PressureConduitRegistration.PRESSURE_TYPE.get());

        // A set, so a position found over pressure on several paths in one tick explodes at most
        // once.
        Set<BlockPos> pendingExplosions = new HashSet<>();
        // 遍历每一个染色通道
        channelLoop:
        for (DyeColor channel : network.allChannels()) {
            for (ConduitBlockConnection extractConnection : network.extractConnections(channel)) {
                // 检查提取端的连接配置
                PressureConduitConnectionConfig exConfig = extractConnection.connectionConfig(
                        PressureConduitRegistration.CONNECTION_TYPE.get());
                // The node's redstone check is passed in so the config can apply its redstone
                // control mode.
                if (!exConfig.canExtract(extractConnection.node()::hasRedstoneSignal)) continue;
                if (sleepEnabled && !OptimizerHooks.isNodeAwake(extractConnection)) continue;

                // 寻找与之相连的插入端
                List<ConduitConnectionPath> insertPaths = network.insertConnectionsFrom(extractConnection);
                if (insertPaths.isEmpty()) continue;

                BlockEntity exTE = level.getBlockEntity(extractConnection.connectedBlockPos());
                if (exTE == null) continue;

                // The handler is queried on the neighbour's side that faces the conduit, which is
                // the opposite of the connection side.
                Optional<IAirHandlerMachine> optEx = PNCCapabilities.getAirHandler(
                        exTE, extractConnection.connectionSide().getOpposite());
                if (optEx.isEmpty()) continue;

                IAirHandlerMachine exH = optEx.get();
                Holder<Conduit<?, ?>> extractConduitHolder = extractConnection.node().conduit();
                // Binding the conduit gives access to its maxPressure for the explosion check
                // below.
                if (!(extractConduitHolder.value() instanceof PressureConduit exConduit)) continue;

                boolean transferredAny = false;
                for (ConduitConnectionPath insertPath : insertPaths) {
                    ConduitBlockConnection insertCon = insertPath.end();
                    // Skips a path that ends at the very connection it starts from (same node and
                    // same side).
                    if (extractConnection.connectionSide() == insertCon.connectionSide() && 
                        extractConnection.node() == insertCon.node()) continue;

                    PressureConduitConnectionConfig inConfig = insertCon.connectionConfig(
                            PressureConduitRegistration.CONNECTION_TYPE.get());
                    if (!inConfig.canInsert(insertCon.node()::hasRedstoneSignal)) continue;

                    BlockPos destPos = insertCon.connectedBlockPos();

                    if (sleepEnabled && !OptimizerHooks.isDestAwake(extractConnection, destPos)) continue;

                    // 获取当前的气压数据
                    float exPressure = exH.getPressure();

                    // 检查提取端气压（爆管逻辑），超压时跳过当前通道剩余的提取端
                    if (CoreConfig.ENABLE_PRESSURE_CONDUIT_EXPLOSION.get() && exPressure > exConduit.maxPressure()) {
                        pendingExplosions.add(extractConnection.node().pos());
                        // Leaves every remaining extract connection of this channel, not just the
                        // current one, and moves on to the next channel.
                        continue channelLoop;
                    }

                    BlockEntity inTE = level.getBlockEntity(destPos);
                    if (inTE == null) continue;

                    Optional<IAirHandlerMachine> optIn = PNCCapabilities.getAirHandler(
                            inTE, insertCon.connectionSide().getOpposite());
                    if (optIn.isEmpty()) {
                        // A destination with no air handler on that side counts as a failed
                        // destination for the sleep hooks.
                        if (sleepEnabled) OptimizerHooks.markDestPenalty(extractConnection, destPos);
                        continue;
                    }

                    IAirHandlerMachine inH = optIn.get();
                    Holder<Conduit<?, ?>> insertConduitHolder = insertCon.node().conduit();
                    if (!(insertConduitHolder.value() instanceof PressureConduit inConduit)) continue;

                    // 检查插入端气压（爆管逻辑）
                    float inPressure = inH.getPressure();
                    if (CoreConfig.ENABLE_PRESSURE_CONDUIT_EXPLOSION.get() && inPressure > inConduit.maxPressure()) {
                        pendingExplosions.add(insertCon.node().pos());
                        // Only this destination is skipped; the source keeps feeding the other
                        // paths.
                        continue;
                    }

                    // 如果提取端气压不大于插入端，则无法传输
                    if (exPressure <= inPressure) {
                        if (sleepEnabled) OptimizerHooks.markDestPenalty(extractConnection, destPos);
                        continue;
                    }

                    // 这里我们假设以1 mL作为一个最小单位，忽略这部分空气的温度，再基于理想气体状态方程，
                    // 求解当前气压下空气的总量，再计算二者实现压力平衡需要传输的最多空气量
                    double volume_ex = exH.getVolume(); // 单位 mL
                    double volume_in = inH.getVolume(); // 单位 mL

                    // 防御性检查：容积过小会导致运算溢出或异常值
                    if (volume_ex <= 0 || volume_in <= 0) continue;

                    // 计算两罐子相连后的平衡空气量公式为：
                    // V_flow = (P1 - P2) * (V1 * V2) / (V1 + V2)
                    double equilibriumAir = (exPressure - inPressure) * (volume_ex * volume_in) / (volume_ex + volume_in);

                    // Less than 1 mL would become 0 after the int cast, so it is treated as no
                    // flow.
                    if (equilibriumAir < 1) {
                        if (sleepEnabled) OptimizerHooks.markDestPenalty(extractConnection, destPos);
                        continue;
                    }

                    // 计算实际需要传输的空气量（单位 mL）
                    int pathTransferLimit = insertPath.property(PressureConduit.PATH_MAX_TRANSFER_RATE);
                    // The cast truncates the fraction. Continuing the example, a path limit of
                    // 1000 makes actuallyMove 1000.
                    int actuallyMove = Math.min((int)equilibriumAir, pathTransferLimit);

                    // 执行空气量转移
                    if (actuallyMove > 0) {
                        // The same amount is removed from the source and added to the destination,
                        // so the total air is kept.
                        exH.addAir(-actuallyMove);
                        inH.addAir(actuallyMove);
                        transferredAny = true;
                        if (sleepEnabled) OptimizerHooks.markDestSuccess(extractConnection, destPos);
                    }
                }

                // The extract connection is marked successful if at least one destination received
                // air, otherwise it is penalised.
                if (sleepEnabled) {
                    if (transferredAny) OptimizerHooks.markSuccessful(extractConnection);
                    else OptimizerHooks.addPenalty(extractConnection);
                }
            }
        }


        // 执行物理爆炸操作：
        for (BlockPos pos : pendingExplosions) {
            // Runs only after the whole scan, so the conduit removals happen after the network has
            // been iterated.
            explodeConduit(level, pos);
        }
    }

    /**
     * Last explosion tick per position, keyed by dimension id and packed block position. It lives
     * on the singleton, so it is shared across all networks and levels.
     */
    private final Map<String, Long> lastExplodeTicks = new HashMap<>();

    private void explodeConduit(ServerLevel level, BlockPos pos) {
        if (pos == null) return;

        long now = level.getGameTime();
        // The dimension is part of the key, so equal coordinates in different dimensions have
        // separate cooldowns.
        String key = level.dimension().location() + "@" + pos.asLong();
        Long last = lastExplodeTicks.get(key);
        // Within the cooldown, the call returns before any removal or explosion.
        if (last != null && now - last < EXPLOSION_COOLDOWN_TICKS) return;
        lastExplodeTicks.put(key, now);

        // 清理一些缓存
        if (lastExplodeTicks.size() > 1024) {
            // Pruning runs only above 1024 entries and removes only expired ones. Entries still in
            // cooldown stay, so the map can remain over 1024.
            lastExplodeTicks.entrySet().removeIf(entry -> (now - entry.getValue()) >= EXPLOSION_COOLDOWN_TICKS);
        }

        // 如果方块还在，强制把供气管从管道上拆下来
        if (level.getBlockEntity(pos) instanceof ConduitBundleBlockEntity bundle) {

            // 关闭正在查看该管道界面的玩家菜单
            for (ServerPlayer player : level.players()) {
                // Players with the conduit menu open at this exact position have it closed before
                // the conduit is taken out.
                if (player.containerMenu instanceof ConduitMenu menu && menu.getBlockPos().equals(pos)) {
                    player.closeContainer();
                }
            }

            // 遍历该管道束上所有的管道
            for (var conduit : bundle.getConduits()) {
                if (conduit.value() instanceof PressureConduit) {
                    // Only the first pressure conduit in the bundle is removed, and the empty
                    // consumer discards whatever item stack the removal hands out.
                    bundle.removeConduit(conduit, stack -> {});
                    break;
                }
            }
        }

        // Runs even when no conduit bundle is at the position. It is a power 2.0 explosion centred
        // on the block, with no source entity and block-interaction mode.
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 2.0f,
                Level.ExplosionInteraction.BLOCK);
    }
}
