// Stand-in for the game's start: creates the game in --gameDir (default: the working directory), then types each
// standard-input line that starts with "/" into the chat, ticks once a line and prints the new chat lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public class Main {
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(".");
        // Only --gameDir is read; the other launcher options Minecraft parses are ignored.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Minecraft client = new Minecraft(gameDir);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int printed = 0;
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.startsWith("/")) {
                client.sendCommand(line.substring(1));
            }
            client.tick();
            while (printed < client.chat.size()) {
                System.out.println(client.chat.get(printed++));
            }
        }
    }
}
