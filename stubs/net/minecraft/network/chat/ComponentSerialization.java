// Stand-in for Minecraft: the JSON form of a text component.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class ComponentSerialization {
    /**
     * A JSON string or {"text": ...} is a literal; {"translate": key, "with": [strings]} is a
     * translatable, "with" being optional.
     */
    public static final Codec<Component> CODEC = Codec.of(json -> {
        // Only these three forms are read, and translation arguments only as strings; Minecraft's
        // codec also takes arrays, styles and component arguments.
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString())
            return Component.literal(json.getAsString());
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("translate")) {
                JsonElement with = object.has("with") ? object.get("with") : new JsonArray();
                if (!with.isJsonArray())
                    throw new IllegalArgumentException("\"with\" is not an array: " + with);
                Object[] args = new Object[with.getAsJsonArray().size()];
                for (int i = 0; i < args.length; i++)
                    args[i] = Codec.STRING.decode(with.getAsJsonArray().get(i));
                return Component.translatable(Codec.STRING.decode(object.get("translate")), args);
            }
            if (object.has("text"))
                return Component.literal(Codec.STRING.decode(object.get("text")));
        }
        throw new IllegalArgumentException("Not a text component: " + json);
    }, component -> {
        JsonObject object = new JsonObject();
        if (component.args == null) {
            object.addProperty("text", component.text);
            return object;
        }
        object.addProperty("translate", component.text);
        if (component.args.length > 0) {
            JsonArray with = new JsonArray();
            for (Object arg : component.args)
                with.add(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            object.add("with", with);
        }
        return object;
    });
}
