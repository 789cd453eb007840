// Stand-in for Ender IO: keeps the widgets a conduit screen type adds, so the host can read and press them.
package com.enderio.enderio.api.conduits.screen;

import com.enderio.enderio.api.io.RedstoneControl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class ConduitScreenHelper {
    public record Widget(int x, int y, Component label, Supplier<?> getter, Consumer<Object> setter) {
    }

    public final List<Widget> widgets = new ArrayList<>();

    public void addCheckbox(int x, int y, Component label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        add(x, y, label, getter, setter);
    }

    public void addColorPicker(int x, int y, Component label, Supplier<DyeColor> getter, Consumer<DyeColor> setter) {
        add(x, y, label, getter, setter);
    }

    public void addRedstoneControlPicker(int x, int y, Component label, Supplier<RedstoneControl> getter, Consumer<RedstoneControl> setter) {
        add(x, y, label, getter, setter);
    }

    @SuppressWarnings("unchecked")
    private <T> void add(int x, int y, Component label, Supplier<T> getter, Consumer<T> setter) {
        widgets.add(new Widget(x, y, label, getter, value -> setter.accept((T) value)));
    }
}
