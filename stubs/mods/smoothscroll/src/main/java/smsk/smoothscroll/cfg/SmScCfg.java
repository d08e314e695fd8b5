// Stand-in for Smooth Scroll's config: only the creative screen's smoothness, which ElviFen sets.
package smsk.smoothscroll.cfg;

public class SmScCfg {
    /** How much the creative screen's scrolling glides; 0 scrolls without a glide. */
    public static float creativeScreenSmoothness = 0.5f;
}
