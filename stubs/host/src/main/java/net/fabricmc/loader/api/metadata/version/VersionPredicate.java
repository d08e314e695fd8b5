// Stand-in for Fabric Loader's VersionPredicate: one comparison such as ">=1.21.8" or "<26.1".
package net.fabricmc.loader.api.metadata.version;

import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public final class VersionPredicate implements Predicate<Version> {
    private static final String[] OPERATORS = {">=", "<=", ">", "<", "="};

    private final String operator;
    private final Version bound;

    private VersionPredicate(String operator, Version bound) {
        this.operator = operator;
        this.bound = bound;
    }

    /**
     * Reads a single comparison; Fabric Loader also takes ~, ^, x-ranges and several
     * space-separated comparisons, which this stub hands whole to Version.parse.
     */
    public static VersionPredicate parse(String text) throws VersionParsingException {
        String s = text.trim();
        if (s.equals("*")) return new VersionPredicate("*", null);
        for (String op : OPERATORS) {
            if (s.startsWith(op)) return new VersionPredicate(op, Version.parse(s.substring(op.length())));
        }
        return new VersionPredicate("=", Version.parse(s));
    }

    @Override
    public boolean test(Version version) {
        if (bound == null) return true;
        int c = version.compareTo(bound);
        return switch (operator) {
            case ">=" -> c >= 0;
            case "<=" -> c <= 0;
            case ">" -> c > 0;
            case "<" -> c < 0;
            default -> c == 0;
        };
    }
}
