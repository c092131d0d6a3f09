/*
 * Sets up the HUD when the client starts, loading the saved side before registering the keys and
 * the renderer, and holds the on/off flag that both of them read.
 */
package com.example.armourdurabilityhud;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entry point for the armour durability HUD.
 */
public final class ArmourDurabilityHudClient implements ClientModInitializer {
    public static final String MOD_ID = "appulsarmourhud";

    private static boolean hudEnabled = true;

    @Override
    public void onInitializeClient() {
        ArmourHudConfig.load();
        ArmourHudKeybind.register();
        ArmourHudRenderer.register();
    }

    public static boolean isHudEnabled() {
        return hudEnabled;
    }

    /**
     * Flips the flag and returns the new value so the caller can report it.
     */
    public static boolean toggleHud() {
        hudEnabled = !hudEnabled;
        return hudEnabled;
    }
}
