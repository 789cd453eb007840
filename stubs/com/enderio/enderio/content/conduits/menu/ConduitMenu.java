// Stand-in for Ender IO: the menu of one conduit connection; screen changes reach the node through the config type's stream codec.
package com.enderio.enderio.content.conduits.menu;

import com.enderio.enderio.api.conduits.Conduit;
import com.enderio.enderio.api.conduits.connection.config.ConnectionConfigType;
import com.enderio.enderio.api.conduits.network.node.ConduitNode;
import com.enderio.enderio.api.conduits.screen.ConduitMenuDataAccess;
import com.enderio.enderio.content.conduits.bundle.ConduitBundleBlockEntity;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ConduitMenu<T> extends AbstractContainerMenu implements ConduitMenuDataAccess<T> {
    private final ConduitBundleBlockEntity bundle;
    private final Holder<Conduit<?, ?>> conduit;
    private final Direction side;

    public ConduitMenu(ConduitBundleBlockEntity bundle, Holder<Conduit<?, ?>> conduit, Direction side) {
        this.bundle = bundle;
        this.conduit = conduit;
        this.side = side;
    }

    public BlockPos getBlockPos() {
        return bundle.getBlockPos();
    }

    @SuppressWarnings("unchecked")
    private ConnectionConfigType<T> configType() {
        return (ConnectionConfigType<T>) conduit.value().type().connectionConfigType();
    }

    @Override
    public T getConnectionConfig() {
        return bundle.getNode(conduit).getConnectionConfig(side, configType());
    }

    /** The changed settings travel as the screen would send them to the server, and the node stores what arrives. */
    @Override
    public void updateConnectionConfig(Function<T, T> configModifier) {
        ByteBuf packet = Unpooled.buffer();
        configType().streamCodec().encode(packet, configModifier.apply(getConnectionConfig()));
        ConduitNode node = bundle.getNode(conduit);
        node.setConnectionConfig(side, configType().streamCodec().decode(packet));
    }
}
