/*
 * Defines the configuration screen for source conduit connections, where the left column edits the
 * insert side and the right column edits the extract side. The base type's left and right enable
 * states are mapped onto insert and extract through setLeftEnabled and setRightEnabled. Each added
 * picker reads the current config through the menu data access and writes back a copy built with
 * the matching with-method. All pickers sit at topPos + 20, spaced 20 pixels apart horizontally.
 */
package com.cysaza.eio_more_conduits.conduit;

import com.enderio.enderio.api.conduits.screen.ConduitMenuDataAccess;
import com.enderio.enderio.api.conduits.screen.ConduitScreenHelper;
import com.enderio.enderio.api.conduits.screen.IOConduitScreenType;
import com.enderio.enderio.content.conduits.ConduitLang;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SourceConduitScreenType extends IOConduitScreenType<SourceConduitConnectionConfig> {

    /**
     * One shared instance is enough because the type has no fields.
     */
    public static final SourceConduitScreenType INSTANCE = new SourceConduitScreenType();

    @Override
    protected SourceConduitConnectionConfig setLeftEnabled(SourceConduitConnectionConfig connectionConfig, boolean enabled) {
        // The left side is the insert direction, so its enable state goes to the insert flag; the
        // result is the config returned by withIsInsert, not the argument changed in place.
        return connectionConfig.withIsInsert(enabled);
    }

    @Override
    protected SourceConduitConnectionConfig setRightEnabled(SourceConduitConnectionConfig connectionConfig, boolean enabled) {
        return connectionConfig.withIsExtract(enabled);
    }

    @Override
    public void createLeftWidgets(ConduitScreenHelper screen, int leftPos, int topPos,
            ConduitMenuDataAccess<SourceConduitConnectionConfig> menuDataAccess) {
        super.createLeftWidgets(screen, leftPos, topPos, menuDataAccess);
        // The supplier reads the live config every time it is called, and the consumer replaces
        // that config with a copy carrying the new insert channel, so the picker keeps no value of
        // its own.
        screen.addColorPicker(leftPos, topPos + 20, ConduitLang.CHANNEL,
                () -> menuDataAccess.getConnectionConfig().insertChannel(),
                color -> menuDataAccess.updateConnectionConfig(config -> config.withInsertChannel(color)));
    }

    @Override
    public void createRightWidgets(ConduitScreenHelper screen, int leftPos, int topPos,
            ConduitMenuDataAccess<SourceConduitConnectionConfig> menuDataAccess) {
        super.createRightWidgets(screen, leftPos, topPos, menuDataAccess);
        // The extract channel picker takes the same spot in the right column that the insert
        // channel picker takes in the left.
        screen.addColorPicker(leftPos, topPos + 20, ConduitLang.CHANNEL,
                () -> menuDataAccess.getConnectionConfig().extractChannel(),
                color -> menuDataAccess.updateConnectionConfig(config -> config.withExtractChannel(color)));
        // Redstone control and its channel are offered only on the extract side, at x offsets 20
        // and 40; this matches the ticker, which passes a redstone signal check only to canExtract
        // and canInsert of the respective side's config.
        screen.addRedstoneControlPicker(leftPos + 20, topPos + 20,
                Component.translatable("gui.eio_more_conduits.redstone_control"),
                () -> menuDataAccess.getConnectionConfig().extractRedstoneControl(),
                redstoneMode -> menuDataAccess.updateConnectionConfig(config -> config.withExtractRedstoneControl(redstoneMode)));
        screen.addColorPicker(leftPos + 40, topPos + 20, ConduitLang.REDSTONE_CHANNEL,
                () -> menuDataAccess.getConnectionConfig().extractRedstoneChannel(),
                color -> menuDataAccess.updateConnectionConfig(config -> config.withExtractRedstoneChannel(color)));
    }

    @Override
    public void renderLabels(ConduitMenuDataAccess<SourceConduitConnectionConfig> dataAccess,
            GuiGraphics guiGraphics, int leftPos, int topPos, Font font, int mouseX, int mouseY) {
        // Adds no labels of its own, so only the base type's labels are drawn.
        super.renderLabels(dataAccess, guiGraphics, leftPos, topPos, font, mouseX, mouseY);
    }
}
