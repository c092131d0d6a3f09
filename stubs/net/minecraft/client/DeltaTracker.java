// Stand-in for the host (Minecraft): the frame's timing, which this mod only passes on.
package net.minecraft.client;

public final class DeltaTracker {
}
