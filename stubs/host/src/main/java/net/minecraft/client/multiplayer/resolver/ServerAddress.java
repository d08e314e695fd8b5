// Stand-in for Minecraft's ServerAddress: a host and port parsed from "host[:port]".
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static final int DEFAULT_PORT = 25565;

    public static ServerAddress parseString(String text) {
        String value = text == null ? "" : text.trim();
        if (value.startsWith("[")) {
            int end = value.indexOf(']');
            if (end > 0) {
                String host = value.substring(1, end);
                String rest = value.substring(end + 1);
                return new ServerAddress(host, rest.startsWith(":") ? parsePort(rest.substring(1)) : DEFAULT_PORT);
            }
        }
        int colon = value.lastIndexOf(':');
        if (colon >= 0 && value.indexOf(':') == colon) {
            return new ServerAddress(value.substring(0, colon), parsePort(value.substring(colon + 1)));
        }
        return new ServerAddress(value, DEFAULT_PORT);
    }

    private static int parsePort(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // A port that is not a number falls back to 25565 here, whereas Minecraft's parser
            // gives its invalid address instead.
            return DEFAULT_PORT;
        }
    }

    @Override
    public String toString() {
        return this.port == DEFAULT_PORT ? this.host : this.host + ":" + this.port;
    }
}
