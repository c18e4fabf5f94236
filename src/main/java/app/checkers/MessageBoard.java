/*
 * Shared singleton holding a table of known draughts variants keyed by id, plus three timed text
 * slots. findVariantId scans the table for an entry whose rules all equal the given ones. The show
 * methods replace a slot with new text and an expiry time. drawMessage renders only the main slot,
 * centred, while it has not expired.
 */
package app.checkers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.HashMap;
import java.util.Map;

public class MessageBoard
{

    public final static MessageBoard INSTANCE = new MessageBoard();
    
    public MessageBoard()
    {
        // Ids start at 2 because findVariantId returns 1 for no match.
        variants.put(2, new VariantInfo("International / Polish", 10, true, 3, 3, true, false));
        variants.put(3, new VariantInfo("English / American", 8, true, 2, 1, false, false));
        variants.put(4, new VariantInfo("Brazilian", 8, true, 3, 3, true, false));
        variants.put(5, new VariantInfo("Russian shashki", 8, true, 2, 3, true, true));
        variants.put(6, new VariantInfo("German dame", 8, true, 2, 2, false, false));
        variants.put(7, new VariantInfo("Tanzanian", 8, true, 2, 3, false, false));
        variants.put(8, new VariantInfo("Canadian", 12, true, 3, 3, true, false));
        variants.put(9, new VariantInfo("Philippines derecha", 8, false, 3, 3, true, false));
    }
    
    /**
     * Field initializers run before the constructor body, so the map already exists when the
     * constructor fills it.
     */
    public final Map<Integer, VariantInfo> variants = new HashMap<>();
    
    // returns 1 when no known variant matches the rules
    public int findVariantId(int boardSize, boolean lightSquareOnRight, int mustCapture, int flyingKings,
    		boolean menCaptureBackwards, boolean kingContinuesCapture) {
    	// HashMap iteration order is unspecified, so if two entries ever shared identical rules,
    	// which id came back would depend on that order.
    	for (Integer id : variants.keySet()) {
    		VariantInfo v = variants.get(id);
            if (boardSize == v.boardSize &&
            		lightSquareOnRight == v.lightSquareOnNearRight &&
            		mustCapture == v.mustCapture &&
            		flyingKings == v.flyingKings &&
            		menCaptureBackwards == v.menCaptureBackwards &&
            		kingContinuesCapture == v.continueCaptureAsKing) {
            	return id;
            }
    	}
    	return 1;
    }

	public TimedMessage mainMessage;
    public TimedMessage hintMessage;
    public TimedMessage statusMessage;

    public void showMainMessage(String message)
    {
        // Main messages last 5 seconds; hints and status last 1 second, each counted from the wall
        // clock at the call.
        mainMessage = new TimedMessage(message, System.currentTimeMillis() + 5000);
    }

    public void showHint(String message)
    {
        hintMessage = new TimedMessage(message, System.currentTimeMillis() + 1000);
    }
    
    public void showStatus(String message)
    {
        statusMessage = new TimedMessage(message, System.currentTimeMillis() + 1000);
    }

	public void drawMessage(Game game, Batch batch) {
		// A null slot or null text draws nothing; an expired message stays in the slot but is
		// skipped.
		if (mainMessage != null && mainMessage.text != null) {
			if (System.currentTimeMillis() < mainMessage.expiresAt) {
				// The layout is built on each call only to measure the text width.
				float  width = new GlyphLayout(
						game.font,
						mainMessage.text).width;
				// Centres on a 768-unit-wide area: text 200 units wide starts at x 284 and is
				// drawn at y 150.
				float x = (768 - width) / 2;
				game.font.draw(batch, mainMessage.text, x, 150);
			}
		}
	}

}
