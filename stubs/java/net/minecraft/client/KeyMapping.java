// Stand-in for Minecraft's key mapping: a name, a bound key and a count of clicks; the host's keyboard
// handler calls click(key), and setKey rebinds a mapping as the Controls screen does.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        ALL.put(name, this);
    }

    public static KeyMapping get(String name) {
        return ALL.get(name);
    }

    public static void click(int key) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public enum Category {
        MISC
    }
}
