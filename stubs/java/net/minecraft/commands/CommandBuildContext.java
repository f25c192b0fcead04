// Stand-in for Minecraft's command build context, which the mod's command registration receives and does not read.
package net.minecraft.commands;

public class CommandBuildContext {
}
