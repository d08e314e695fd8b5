package elvifen.compat;

/**
 * The optional contract a settings-menu widget implements to be reset to its
 * default value.
 */
public interface ResettableOptionWidget {
    /**
     * Restores the widget's default value; widgets need not implement this.
     */
    void resetValue();
}
