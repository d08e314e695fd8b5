// Stand-in for Sodium's SteppedValidator: an integer option's range and step.
package net.caffeinemc.mods.sodium.api.config.option;

public record SteppedValidator(int min, int max, int step) {
}
