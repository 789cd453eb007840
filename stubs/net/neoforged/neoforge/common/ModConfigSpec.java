// Stand-in for NeoForge: a config spec of commented, checked values kept in a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Keeps each value's dotted path, default, comment lines and validity test, and load reads,
 * repairs and saves one TOML file, after which get() works. In NeoForge the spec does not load
 * files itself; the loader's config tracker does.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Reads the file (written with defaults when missing), puts back defaults for missing or
    // invalid entries, sets every comment, saves, then hands the values to get().
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                // An entry that fails its test is replaced outright by its default, with no
                // clamping into the range.
                if (!value.valid.test(config.get(value.path))) {
                    config.set(value.path, value.defaultValue);
                }
                config.setComment(value.path, String.join("\n", value.comment));
            }
            config.save();
            for (ConfigValue<?> value : values) {
                value.loaded = config.get(value.path);
            }
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalStateException("pop without push");
            }
            sections.remove(sections.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = lines.clone();
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, takeComment(), min, max));
        }

        public ModConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException("unclosed sections " + sections);
            }
            return new ModConfigSpec(values);
        }

        private String path(String name) {
            List<String> parts = new ArrayList<>(sections);
            parts.add(name);
            return String.join(".", parts);
        }

        private String[] takeComment() {
            String[] lines = comment;
            comment = new String[0];
            return lines;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String[] comment;
        private final Predicate<Object> valid;
        private Object loaded;

        private ConfigValue(String path, T defaultValue, String[] comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            if (loaded == null) {
                throw new IllegalStateException("config not loaded");
            }
            return (T) loaded;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(String path, boolean defaultValue, String[] comment) {
            super(path, defaultValue, comment, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(String path, int defaultValue, String[] comment, int min, int max) {
            super(path, defaultValue, comment, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }
}
