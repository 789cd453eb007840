// Stand-in for Ender IO: the labels of conduit screens.
package com.enderio.enderio.content.conduits;

import net.minecraft.network.chat.Component;

public class ConduitLang {
    public static final Component CHANNEL = Component.translatable("gui.enderio.conduit.channel");
    public static final Component REDSTONE_CHANNEL = Component.translatable("gui.enderio.conduit.redstone_channel");
    public static final Component INSERT = Component.translatable("gui.enderio.conduit.insert");
    public static final Component EXTRACT = Component.translatable("gui.enderio.conduit.extract");
}
