// Stand-in for the host's start (Fabric Loader and Minecraft): as the loader it starts the client
// entrypoint named in fabric.mod.json; as the game it runs one command a line from standard input
// and ends each line with one client tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private static final Pattern CLIENT_ENTRYPOINT = Pattern.compile("\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        startClient();
        Minecraft minecraft = Minecraft.getInstance();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "size" -> minecraft.getWindow().setGuiScaledSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    case "join" -> {
                        minecraft.player = new LocalPlayer();
                        minecraft.level = new Object();
                    }
                    case "leave" -> {
                        minecraft.player = null;
                        minecraft.level = null;
                    }
                    case "wear" -> minecraft.player.setItemSlot(
                        EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT)),
                        words[2].equals("none") ? ItemStack.EMPTY
                            : new ItemStack(words[2], Integer.parseInt(words[3]), Integer.parseInt(words[4]))
                    );
                    case "press" -> press(line.trim().substring("press".length()));
                    case "hidegui" -> minecraft.options.hideGui = !minecraft.options.hideGui;
                    case "frame" -> frame().forEach(System.out::println);
                    default -> throw new IllegalArgumentException("unknown command");
                }
            } catch (RuntimeException exception) {
                System.out.println("Cannot run \"" + line.trim() + "\": " + exception);
            }
            tick();
        }
    }

    /** Creates the client entrypoint that fabric.mod.json names and initialises it. */
    public static void startClient() throws IOException, ReflectiveOperationException {
        String modJson;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first plain string in the "client" array is found; Fabric Loader starts every
        // listed client entrypoint, including object entries with a "value" field.
        Matcher entrypoint = CLIENT_ENTRYPOINT.matcher(modJson);
        if (!entrypoint.find()) {
            throw new IllegalStateException("fabric.mod.json names no client entrypoint");
        }
        ((ClientModInitializer) Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance()).onInitializeClient();
    }

    /** Presses the lettered keys; a letter's GLFW key code is its upper-case character. */
    public static void press(String keys) {
        for (char letter : keys.replace(" ", "").toUpperCase(Locale.ROOT).toCharArray()) {
            for (KeyMapping keyMapping : Minecraft.getInstance().options.keyMappings) {
                if (keyMapping.getKey() == letter) {
                    keyMapping.click();
                }
            }
        }
    }

    public static void tick() {
        // The game fires this after each of its own ticks; here it fires only when tick is called.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
    }

    /** Draws one frame of every HUD element and returns its draw calls. */
    public static List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.elements().values().forEach(element -> element.render(graphics, new DeltaTracker()));
        return graphics.calls();
    }
}
