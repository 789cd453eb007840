// Stand-in for Ender IO: a connection screen with an insert (left) and an extract (right) toggle.
package com.enderio.enderio.api.conduits.screen;

import com.enderio.enderio.api.conduits.connection.config.IOConnectionConfig;
import com.enderio.enderio.content.conduits.ConduitLang;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public abstract class IOConduitScreenType<T extends IOConnectionConfig> {

    protected abstract T setLeftEnabled(T config, boolean enabled);

    protected abstract T setRightEnabled(T config, boolean enabled);

    public void createLeftWidgets(ConduitScreenHelper helper, int x, int y, ConduitMenuDataAccess<T> access) {
        helper.addCheckbox(x, y, ConduitLang.INSERT, () -> access.getConnectionConfig().isInsert(),
                enabled -> access.updateConnectionConfig(config -> setLeftEnabled(config, enabled)));
    }

    public void createRightWidgets(ConduitScreenHelper helper, int x, int y, ConduitMenuDataAccess<T> access) {
        helper.addCheckbox(x, y, ConduitLang.EXTRACT, () -> access.getConnectionConfig().isExtract(),
                enabled -> access.updateConnectionConfig(config -> setRightEnabled(config, enabled)));
    }

    /** Nothing is drawn here. */
    public void renderLabels(ConduitMenuDataAccess<T> access, GuiGraphics guiGraphics, int x, int y, Font font, int mouseX, int mouseY) {
    }
}
