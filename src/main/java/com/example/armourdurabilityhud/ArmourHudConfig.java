/*
 * Keeps which side of the hotbar the HUD prefers and persists it as a single key in a UTF-8
 * properties file in the loader's config directory. load runs at start-up and writes the default
 * file when none exists. Every later change through toggleHudSide or setHudSide writes the file at
 * once. A read failure falls back to RIGHT without rewriting the file, while an unrecognised value
 * is replaced by RIGHT and saved.
 */
package com.example.armourdurabilityhud;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Client-side config stored in a properties file.
 */
public final class ArmourHudConfig {
    private static final String CONFIG_FILE_NAME = "appulsarmourhud.properties";
    private static final String SIDE_PROPERTY = "hudSide";

    public enum HudSide {
        LEFT,
        RIGHT;

        public HudSide opposite() {
            return this == LEFT ? RIGHT : LEFT;
        }

        public String displayName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Stays RIGHT until load runs, and load resets it to RIGHT on any failure.
     */
    private static HudSide hudSide = HudSide.RIGHT;

    private ArmourHudConfig() {
    }

    public static void load() {
        Path configPath = getConfigPath();

        if (!Files.isRegularFile(configPath)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
            properties.load(reader);

            // A missing key falls back to RIGHT, and the value is trimmed and upper-cased so "
            // left " parses as LEFT.
            String configuredSide = properties.getProperty(SIDE_PROPERTY, HudSide.RIGHT.name());
            try {
                hudSide = HudSide.valueOf(configuredSide.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException exception) {
                hudSide = HudSide.RIGHT;
                save();
            }
        } catch (IOException exception) {
            hudSide = HudSide.RIGHT;
            System.err.println("[Larkfield Armour HUD] Could not read config: " + exception.getMessage());
        }
    }

    public static HudSide getHudSide() {
        return hudSide;
    }

    public static HudSide toggleHudSide() {
        hudSide = hudSide.opposite();
        save();
        return hudSide;
    }

    public static void setHudSide(HudSide newSide) {
        // null is ignored, leaving both the side and the file unchanged.
        if (newSide == null) {
            return;
        }

        hudSide = newSide;
        save();
    }

    private static void save() {
        Path configPath = getConfigPath();
        Properties properties = new Properties();
        properties.setProperty(SIDE_PROPERTY, hudSide.name());

        try {
            // Creates the config directory if needed. Write errors are only logged, so the
            // in-memory side still changes for this session.
            Files.createDirectories(configPath.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                properties.store(writer, "Larkfield Armour HUD configuration");
            }
        } catch (IOException exception) {
            System.err.println("[Larkfield Armour HUD] Could not save config: " + exception.getMessage());
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);
    }
}
