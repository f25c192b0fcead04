// Stand-in for the system narrator that text2speech drives (a device): say appends "narrator: <text>" to the
// file named by SPEECH_LOG (default speech.log).
package com.mojang.text2speech;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Objects;

public class Narrator {
    public static Narrator getNarrator() {
        return new Narrator();
    }

    public boolean active() {
        // Always true here; text2speech's dummy narrator, used without speech support, gives
        // false.
        return true;
    }

    public void say(String text, boolean interrupt, float volume) {
        Path log = Path.of(Objects.requireNonNullElse(System.getenv("SPEECH_LOG"), "speech.log"));
        try {
            Files.writeString(log, "narrator: " + text + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void clear() {
    }
}
