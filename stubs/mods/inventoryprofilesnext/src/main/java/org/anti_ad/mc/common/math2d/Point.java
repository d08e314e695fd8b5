// Stand-in for Inventory Profiles Next's point: a position on the screen.
package org.anti_ad.mc.common.math2d;

public record Point(int x, int y) {
}
