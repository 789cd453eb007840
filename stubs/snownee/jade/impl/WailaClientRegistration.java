// Stand-in for Jade: keeps providers by block class and asks them for the lines of a looked-at block.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

public class WailaClientRegistration implements IWailaClientRegistration {
    private record Entry(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
    }

    private final List<Entry> entries = new ArrayList<>();

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        entries.add(new Entry(provider, blockClass));
    }

    /** The lines from every provider registered for the block's class or a superclass of it. */
    public List<Component> tooltip(BlockAccessor accessor) {
        List<Component> lines = new ArrayList<>();
        ITooltip tooltip = lines::add;
        IPluginConfig config = new IPluginConfig() {
        };
        for (Entry entry : entries) {
            if (entry.blockClass().isInstance(accessor.getBlock())) {
                entry.provider().appendTooltip(tooltip, accessor, config);
            }
        }
        return lines;
    }
}
