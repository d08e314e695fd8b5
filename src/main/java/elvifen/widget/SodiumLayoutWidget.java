/*
 * Lets a widget set its own position and size within a row area.
 */
package elvifen.widget;

public interface SodiumLayoutWidget {
    void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight);
}
