package elvifen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main class. ElviFen works through its mixins alone, so it holds only the shared logger.
 */
public final class ElviFen {
    public static final String MOD_ID = "elvifen";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ElviFen() {}
}
