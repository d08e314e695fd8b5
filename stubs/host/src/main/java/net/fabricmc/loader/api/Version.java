// Stand-in for Fabric Loader's Version: a dotted version number that compares part by part.
package net.fabricmc.loader.api;

import java.util.Arrays;

/**
 * Ignores any suffix after '-' or '+', so 1.0-beta equals 1.0, though Fabric sorts a pre-release
 * first; non-numeric parts throw rather than giving a plain-text version.
 */
public final class Version implements Comparable<Version> {
    private final String text;
    private final int[] parts;

    private Version(String text, int[] parts) {
        this.text = text;
        this.parts = parts;
    }

    /** Parses "26.2" or "1.21.8"; a suffix after '-' or '+' is kept in the text and not compared. */
    public static Version parse(String text) throws VersionParsingException {
        String core = text.trim().split("[-+]", 2)[0];
        if (core.isEmpty()) throw new VersionParsingException("Empty version: " + text);
        String[] pieces = core.split("\\.");
        int[] parts = new int[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            try {
                parts[i] = Integer.parseInt(pieces[i]);
            } catch (NumberFormatException e) {
                throw new VersionParsingException("Not a version: " + text);
            }
        }
        return new Version(text.trim(), parts);
    }

    public String getFriendlyString() {
        return text;
    }

    @Override
    public int compareTo(Version other) {
        int n = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) return Integer.compare(a, b);
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version v && compareTo(v) == 0;
    }

    @Override
    public int hashCode() {
        int[] trimmed = parts;
        int end = trimmed.length;
        while (end > 0 && trimmed[end - 1] == 0) end--;
        return Arrays.hashCode(Arrays.copyOf(trimmed, end));
    }

    @Override
    public String toString() {
        return text;
    }
}
