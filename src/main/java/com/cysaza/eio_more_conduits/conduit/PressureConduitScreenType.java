/*
 * Builds the client configuration screen for one pressure conduit side on top of the generic IO
 * screen, mapping the left column to insertion and the right column to extraction.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.screen.ConduitMenuDataAccess;
import com.enderio.enderio.api.conduits.screen.ConduitScreenHelper;
import com.enderio.enderio.api.conduits.screen.IOConduitScreenType;
import com.enderio.enderio.content.conduits.ConduitLang;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class PressureConduitScreenType extends IOConduitScreenType<PressureConduitConnectionConfig> {
    /**
     * The screen type holds no state, so one instance serves every screen.
     */
    public static final PressureConduitScreenType INSTANCE = new PressureConduitScreenType();
    
    @Override
    protected PressureConduitConnectionConfig setLeftEnabled(PressureConduitConnectionConfig config, boolean enabled) {
        // The left toggle edits isInsert only and leaves every other setting as it was.
        return config.withIsInsert(enabled);
    }
    
    @Override
    protected PressureConduitConnectionConfig setRightEnabled(PressureConduitConnectionConfig config, boolean enabled) {
        // The right toggle edits isExtract only and leaves every other setting as it was.
        return config.withIsExtract(enabled);
    }
    
    @Override
    public void createLeftWidgets(ConduitScreenHelper helper, int x, int y, ConduitMenuDataAccess<PressureConduitConnectionConfig> access) {
        super.createLeftWidgets(helper, x, y, access);
        // The channel picker sits 20 pixels below the base widgets. Its getter rereads the current
        // config on every call, so it shows the latest value, and its setter routes each change
        // through updateConnectionConfig.
        helper.addColorPicker(x, y + 20, ConduitLang.CHANNEL, () -> access.getConnectionConfig().insertChannel(), channel -> access.updateConnectionConfig(config -> config.withInsertChannel(channel)));
    }

    @Override
    public void createRightWidgets(ConduitScreenHelper helper, int x, int y, ConduitMenuDataAccess<PressureConduitConnectionConfig> access) {
        super.createRightWidgets(helper, x, y, access);
        // Extraction gets three controls in a row 20 pixels apart, all 20 pixels below the base
        // widgets: the channel at x, the redstone mode at x + 20 and the redstone channel at x +
        // 40.
        helper.addColorPicker(x, y + 20, ConduitLang.CHANNEL, () -> access.getConnectionConfig().extractChannel(), channel -> access.updateConnectionConfig(config -> config.withExtractChannel(channel)));
        helper.addRedstoneControlPicker(x + 20, y + 20, Component.translatable("gui.eio_more_conduits.redstone_control"),
                () -> access.getConnectionConfig().extractRedstoneControl(), mode -> access.updateConnectionConfig(config -> config.withExtractRedstoneControl(mode)));
        helper.addColorPicker(x + 40, y + 20, ConduitLang.REDSTONE_CHANNEL, () -> access.getConnectionConfig().extractRedstoneChannel(), channel -> access.updateConnectionConfig(config -> config.withExtractRedstoneChannel(channel)));
    }

    @Override
    public void renderLabels(ConduitMenuDataAccess<PressureConduitConnectionConfig> access, GuiGraphics guiGraphics, int x, int y, Font font, int mouseX, int mouseY) {
        // No labels are added beyond those the base class draws.
        super.renderLabels(access, guiGraphics, x, y, font, mouseX, mouseY);
    }
}
