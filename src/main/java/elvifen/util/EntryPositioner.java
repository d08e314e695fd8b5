/*
 * One hook asking the implementer to lay out its entries.
 */
package elvifen.util;

public interface EntryPositioner {
    void elvifen$positionEntries();
}
