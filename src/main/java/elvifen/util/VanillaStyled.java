package elvifen.util;

/**
 * Marker interface for vanilla-styled screens.
 */
public interface VanillaStyled {
}
