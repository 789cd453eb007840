// Stand-in for Minecraft: a literal or translatable text line, resolved from the en_us lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class Component {
    /** Lang file of each namespace, read once; a missing file is an empty object. */
    private static final Map<String, JsonObject> LANG = new ConcurrentHashMap<>();

    /** The literal text, or the translation key. */
    final String text;
    /** Arguments of a translatable; null for a literal. */
    final Object[] args;
    private ChatFormatting style;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /**
     * A translatable looks its key up in /assets/<namespace>/lang/en_us.json, the namespace being
     * the key's second dot-separated part. A missing file or key shows the key itself.
     */
    public String getString() {
        if (args == null)
            return text;
        String[] parts = text.split("\\.");
        if (parts.length < 2)
            return text;
        JsonElement pattern = LANG.computeIfAbsent(parts[1], namespace -> {
            try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
                return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).get(text);
        if (pattern == null || !pattern.isJsonPrimitive())
            return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(pattern.getAsString(), shown);
        } catch (IllegalFormatException e) {
            return pattern.getAsString();
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
