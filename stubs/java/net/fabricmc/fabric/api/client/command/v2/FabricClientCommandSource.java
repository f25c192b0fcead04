// Stand-in for Fabric API's client command source: its messages go to the client's chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    private final Minecraft client;

    public FabricClientCommandSource(Minecraft client) {
        this.client = client;
    }

    public void sendFeedback(Component message) {
        client.chat.add(message.getString());
    }

    /**
     * Fabric API shows errors in red; plain here.
     */
    public void sendError(Component message) {
        client.chat.add(message.getString());
    }
}
