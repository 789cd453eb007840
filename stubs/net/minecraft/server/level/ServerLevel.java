// Stand-in for Minecraft: the server side of a level, with its players and its tick.
package net.minecraft.server.level;

import com.enderio.enderio.content.conduits.network.ConduitNetworkTicker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> players() {
        return players;
    }

    /** One game tick: the time advances, then the conduit networks tick. */
    public void tick() {
        gameTime++;
        ConduitNetworkTicker.tick(this);
    }
}
