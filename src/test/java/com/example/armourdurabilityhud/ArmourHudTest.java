/*
 * Boots the mod through Main.startClient, which reads fabric.mod.json, then drives it with key
 * presses, client ticks and frames, checking the recorded draw-call lines, the chat printed to
 * standard output and the properties file on disk. All tests share one Minecraft instance, the
 * registered keys and HUD element, and the config file, so join resets the player, level, GUI flag
 * and window before each test, and tests that turn the HUD off or move it left restore it.
 */
package com.example.armourdurabilityhud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.example.armourdurabilityhud.ArmourHudConfig.HudSide;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Drives the mod as the game does: started from fabric.mod.json, then keys, ticks and frames. */
class ArmourHudTest {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    /**
     * Relative to the working directory, which is also where the FabricLoader stub puts the config
     * folder.
     */
    private static final Path CONFIG = Path.of("config", "appulsarmourhud.properties");
    private static String configAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Deleted first so startup has to create the file, which lets a test check the default
        // side that gets written.
        Files.deleteIfExists(CONFIG);
        Main.startClient();
        configAtStart = Files.readString(CONFIG);
    }

    @BeforeEach
    void join() {
        MINECRAFT.player = new LocalPlayer();
        MINECRAFT.level = new Object();
        MINECRAFT.options.hideGui = false;
        MINECRAFT.getWindow().setGuiScaledSize(480, 270);
    }

    private static String pressAndTick(String keys) {
        PrintStream out = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        // The LocalPlayer stub prints chat to standard output, so capturing the stream here turns
        // chat into the returned string; finally restores the stream even if a listener throws.
        System.setOut(new PrintStream(chat, true, StandardCharsets.UTF_8));
        try {
            Main.press(keys);
            Main.tick();
        } finally {
            System.setOut(out);
        }
        return chat.toString(StandardCharsets.UTF_8);
    }

    private static List<String> wearAndDraw(EquipmentSlot slot, int maxDamage, int damage) {
        // Replaces only this slot; items put in other slots earlier in the same test stay until
        // the next join.
        MINECRAFT.player.setItemSlot(slot, new ItemStack("piece", maxDamage, damage));
        return Main.frame();
    }

    private static HudSide loadConfig(String content) throws Exception {
        Files.writeString(CONFIG, content);
        ArmourHudConfig.load();
        return ArmourHudConfig.getHudSide();
    }

    @Test
    void startRegistersBothKeysTheHudElementAndWritesTheConfig() {
        Map<String, Integer> keys = MINECRAFT.options.keyMappings.stream()
            .collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getKey));
        assertEquals(Map.of("key.appulsarmourhud.toggle", GLFW.GLFW_KEY_H, "key.appulsarmourhud.switch_side", GLFW.GLFW_KEY_J), keys);
        assertTrue(HudElementRegistry.elements().containsKey(
            Identifier.fromNamespaceAndPath("appulsarmourhud", "vanilla_armour_and_offhand_slots")));
        assertTrue(configAtStart.contains("hudSide=RIGHT"));
    }

    @Test
    void drawsADamagedPieceAndNothingWhenThereIsNothingToShow() {
        // A maximum of 165 with 20 damage leaves 145, which is 87.9 percent, expected as 88% with
        // a 12-pixel bar in the 14-pixel track from 337 to 351.
        List<String> frame = wearAndDraw(EquipmentSlot.HEAD, 165, 20);
        assertTrue(frame.containsAll(List.of("fill 333 248 355 270 #E0000000", "item piece 336 251",
            "fill 337 251 351 253 #E0101008", "fill 337 251 349 253 #FF45D24B", "text \"88%\" 335 262 #FFFFFFFF")));

        // Each of the following checks draws nothing: hidden GUI, HUD turned off, no player, and a
        // player wearing nothing.
        MINECRAFT.options.hideGui = true;
        assertEquals(List.of(), Main.frame());
        MINECRAFT.options.hideGui = false;

        pressAndTick("H");
        assertEquals(List.of(), Main.frame());
        pressAndTick("H");

        MINECRAFT.player = null;
        assertEquals(List.of(), Main.frame());
        join();
        assertEquals(List.of(), Main.frame());
    }

    @Test
    void placesTheRowBesideTheHotbarWithTheOffhandNearestIt() {
        MINECRAFT.player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack("torch", 0, 0));
        List<String> right = wearAndDraw(EquipmentSlot.HEAD, 100, 0);
        // On the right the offhand box comes first at 333 (240 + 91 + 2, just past the centred
        // 182-pixel hotbar), and each further box is 25 pixels further out.
        assertTrue(right.containsAll(List.of("item torch 336 251", "item piece 361 251")));

        ArmourHudConfig.setHudSide(HudSide.LEFT);
        List<String> left = Main.frame();
        ArmourHudConfig.setHudSide(HudSide.RIGHT);
        assertTrue(left.containsAll(List.of("item torch 128 251", "item piece 103 251")));

        MINECRAFT.getWindow().setGuiScaledSize(200, 100);
        // In a 200 by 100 window the row is expected at y 57 rather than on the bottom edge, still
        // with the offhand first.
        assertTrue(Main.frame().containsAll(List.of("item torch 79 57", "item piece 104 57")));
    }

    @Test
    void togglesTheHudWithHAndAppliesEveryQueuedPress() {
        assertEquals("[chat] Armour HUD disabled\n", pressAndTick("H"));
        assertEquals("[chat] Armour HUD enabled\n", pressAndTick("H"));

        // Two presses queued before one tick must give two messages and leave the HUD as it was.
        assertEquals("[chat] Armour HUD disabled\n[chat] Armour HUD enabled\n", pressAndTick("HH"));
        assertTrue(ArmourDurabilityHudClient.isHudEnabled());

        MINECRAFT.player = null;
        // Without a player the press still flips the state but prints nothing.
        assertEquals("", pressAndTick("H"));
        assertFalse(ArmourDurabilityHudClient.isHudEnabled());
        pressAndTick("H");
    }

    @Test
    void movesTheHudWithJAndSavesTheSideAtOnce() throws Exception {
        assertEquals("[chat] Armour HUD moved to the left\n", pressAndTick("J"));
        assertTrue(Files.readString(CONFIG).contains("hudSide=LEFT"));
        assertEquals("[chat] Armour HUD moved to the right\n", pressAndTick("J"));
    }

    @Test
    void readsTheConfigLeniently() throws Exception {
        assertEquals(HudSide.LEFT, loadConfig("hudSide= left \n"));
        assertEquals(HudSide.RIGHT, loadConfig("other=LEFT\n"));

        ArmourHudConfig.setHudSide(HudSide.LEFT);
        // An unknown value falls back to RIGHT even though LEFT was set before, and the file is
        // rewritten with it.
        assertEquals(HudSide.RIGHT, loadConfig("hudSide=up\n"));
        assertTrue(Files.readString(CONFIG).contains("hudSide=RIGHT"));

        ArmourHudConfig.setHudSide(HudSide.LEFT);
        byte[] notUtf8 = {'h', 'u', 'd', 'S', 'i', 'd', 'e', '=', 'L', 'E', 'F', 'T', (byte) 0xFF};
        // A file that is not valid UTF-8 also falls back to RIGHT but is left byte for byte as it
        // was.
        Files.write(CONFIG, notUtf8);
        ArmourHudConfig.load();
        assertEquals(HudSide.RIGHT, ArmourHudConfig.getHudSide());
        assertArrayEquals(notUtf8, Files.readAllBytes(CONFIG));

        ArmourHudConfig.setHudSide(null);
        assertEquals(HudSide.RIGHT, ArmourHudConfig.getHudSide());
        assertArrayEquals(notUtf8, Files.readAllBytes(CONFIG));
    }

    @Test
    void colourBandsCriticalPiecesAndMeterMinimum() {
        // 39 of 100 used leaves 61 percent, still green; at 40 used (60 percent) it turns yellow.
        assertTrue(wearAndDraw(EquipmentSlot.HEAD, 100, 39).contains("fill 337 251 346 253 #FF45D24B"));
        assertTrue(wearAndDraw(EquipmentSlot.HEAD, 100, 40).contains("fill 337 251 345 253 #FFFFD23F"));
        assertTrue(wearAndDraw(EquipmentSlot.HEAD, 100, 70).contains("fill 337 251 341 253 #FFFFD23F"));
        // 704 of 1000 used leaves 29.6 percent: the label rounds to 30%, yet the bar, box and "!"
        // mark are red, so the colour band follows the exact fraction rather than the label.
        assertTrue(wearAndDraw(EquipmentSlot.HEAD, 1000, 704).containsAll(List.of("fill 333 248 355 270 #FFFF2020",
            "fill 337 251 341 253 #FFFF3030", "text \"30%\" 335 262 #FFFF3030", "text \"!\" 347 249 #FFFF3030")));
        // 3 percent of the 14-pixel track is under half a pixel, yet a one-pixel bar is expected.
        assertTrue(wearAndDraw(EquipmentSlot.HEAD, 100, 97).contains("fill 337 251 338 253 #FFFF3030"));

        join();
        // A maximum damage of 0 is not damageable, so only the box and the item are expected, with
        // no label or meter.
        List<String> plain = wearAndDraw(EquipmentSlot.OFFHAND, 0, 0);
        assertTrue(plain.containsAll(List.of("fill 333 248 355 270 #E0000000", "item piece 336 251")));
        assertFalse(plain.stream().anyMatch(call -> call.startsWith("text") || call.startsWith("fill 337 251")));
    }
}
