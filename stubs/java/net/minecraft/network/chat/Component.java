// Stand-in for Minecraft's text component: literal text, or a translation key read from the mods' en_us.json,
// with each %s filled by the next argument; a key with no entry reads as the key, as in the game.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key, Object... args) {
        return () -> {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
            }
            // A malformed format string throws here; Minecraft shows the raw text instead.
            return String.format(Language.getInstance().getOrDefault(key), values);
        };
    }
}
