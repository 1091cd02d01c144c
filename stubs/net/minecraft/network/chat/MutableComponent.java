// Stand-in for Minecraft's MutableComponent (the host, not shipped): a literal, or a translation key
// resolved from assets/<namespace>/lang/en_us.json on the classpath as the game does, falling back to the key.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String key;
    private final String text;
    private final Object[] args;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public String getKey() { return key; }
    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        // Any part of the key may be the namespace that holds its text
        for (String namespace : key.split("\\.")) {
            // Only lang files named by a part of the key are read. Minecraft merges the files of
            // every loaded namespace, so a key defined under an unrelated namespace resolves there
            // but stays the key here.
            String pattern = language(namespace).get(key);
            if (pattern != null) return String.format(pattern, shown);
        }
        return key;
    }

    @Override
    public String toString() { return getString(); }

    private static Map<String, String> language(String namespace) {
        return LANGUAGES.computeIfAbsent(namespace, ns -> {
            Map<String, String> texts = new HashMap<>();
            String path = "assets/" + ns + "/lang/en_us.json";
            try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return texts;
                JsonElement json = Json.Default.parseToJsonElement(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    texts.put(e.getKey(), ((JsonPrimitive) e.getValue()).getContent());
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return texts;
        });
    }
}
