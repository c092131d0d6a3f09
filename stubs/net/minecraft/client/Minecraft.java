// Stand-in for the host (Minecraft): the client's player, level, options, font and window.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Object level;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public static final class Options {
        public boolean hideGui;
        public final List<KeyMapping> keyMappings = new ArrayList<>();
    }

    /** Every character is 6 pixels wide. */
    public static final class Font {
        /**
         * Minecraft's own font measures each glyph, so real widths vary by character.
         */
        public int width(String text) {
            return text.length() * 6;
        }
    }

    public static final class Window {
        private int guiScaledWidth = 480;
        private int guiScaledHeight = 270;

        public int getGuiScaledWidth() {
            return guiScaledWidth;
        }

        public int getGuiScaledHeight() {
            return guiScaledHeight;
        }

        public void setGuiScaledSize(int width, int height) {
            guiScaledWidth = width;
            guiScaledHeight = height;
        }
    }
}
