// Stand-in for Minecraft: the client's drawing surface; nothing is drawn here.
package net.minecraft.client.gui;

public class GuiGraphics {
}
