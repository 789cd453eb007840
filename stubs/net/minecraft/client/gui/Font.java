// Stand-in for Minecraft: the client's font; nothing is drawn here.
package net.minecraft.client.gui;

public class Font {
}
