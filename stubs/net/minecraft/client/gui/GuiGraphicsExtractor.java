// Stand-in for the host (Minecraft): records each draw call of a frame as one line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    private final List<String> calls = new ArrayList<>();

    public List<String> calls() {
        return calls;
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        calls.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, colour));
    }

    public void horizontalLine(int x1, int x2, int y, int colour) {
        calls.add(String.format("hline %d %d %d #%08X", x1, x2, y, colour));
    }

    public void verticalLine(int x, int y1, int y2, int colour) {
        calls.add(String.format("vline %d %d %d #%08X", x, y1, y2, colour));
    }

    public void item(ItemStack stack, int x, int y) {
        calls.add(String.format("item %s %d %d", stack.name(), x, y));
    }

    /**
     * Font and shadow are ignored here; the game's text drawing uses both.
     */
    public void text(Minecraft.Font font, String text, int x, int y, int colour, boolean shadow) {
        calls.add(String.format("text \"%s\" %d %d #%08X", text, x, y, colour));
    }
}
