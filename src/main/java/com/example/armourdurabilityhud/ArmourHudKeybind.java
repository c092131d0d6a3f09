/*
 * Registers two key mappings under one controls category, defaulting to H and J, and polls them at
 * the end of every client tick. Each buffered press flips either the HUD flag or the preferred
 * side. When a player exists, it also sends them a system message with the new state. register
 * must run before ticks fire, since the tick handler reads the mapping fields it sets.
 */
package com.example.armourdurabilityhud;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/**
 * Registers the key mappings that toggle the HUD and switch it between sides of the hotbar.
 */
public final class ArmourHudKeybind {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath(ArmourDurabilityHudClient.MOD_ID, "controls")
    );
    private static KeyMapping toggleHudKey;
    private static KeyMapping switchSideKey;

    private ArmourHudKeybind() {
    }

    public static void register() {
        toggleHudKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.appulsarmourhud.toggle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY
        ));

        switchSideKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.appulsarmourhud.switch_side",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press buffered since the last tick, so two quick presses toggle
            // twice and end where they started.
            while (toggleHudKey.consumeClick()) {
                boolean enabled = ArmourDurabilityHudClient.toggleHud();
                // Without a player the change still applies, but no message is sent.
                if (client.player != null) {
                    client.player.sendSystemMessage(Component.literal(
                        enabled ? "Armour HUD enabled" : "Armour HUD disabled"
                    ));
                }
            }

            while (switchSideKey.consumeClick()) {
                // toggleHudSide also writes the config file, so each press saves the new side.
                ArmourHudConfig.HudSide newSide = ArmourHudConfig.toggleHudSide();
                if (client.player != null) {
                    client.player.sendSystemMessage(Component.literal(
                        "Armour HUD moved to the " + newSide.displayName()
                    ));
                }
            }
        });
    }
}
