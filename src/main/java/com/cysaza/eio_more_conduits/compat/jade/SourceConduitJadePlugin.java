/*
 * Registers the source tooltip provider with Jade for every block class; the provider itself skips
 * anything that is not a conduit bundle.
 */
package com.cysaza.eio_more_conduits.compat.jade;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class SourceConduitJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(SourceConduitProvider.INSTANCE, Block.class);
    }
}
