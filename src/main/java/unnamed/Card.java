/*
 * Keeps a card's raw value and the rank derived from it, and cuts one card sheet of 13 columns and
 * 5 rows into 54 shared images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Card {
	public static Image cardImages[];

	public static int cardWidth;

	public static int cardHeight;

	private int value;

	private int rank;

	public Card(int raw) {
		value = raw;
		rank = computeRank(raw);
	}

	public int getRank() {
		return rank;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 53 ranks 14 and 54 ranks 15; any other value uses raw % 13 with 0 becoming 13, so 26 gives
	 * 13 and 14 gives 1.
	 */
	private int computeRank(int raw) {
		int aRank = 0;
		if (raw == 54) {
			aRank = 15;
		} else if (raw == 53) {
			aRank = 14;
		} else {
			aRank = raw % 13;
		}
		if (aRank == 0) {
			aRank = 13;
		}
		return aRank;
	}

	public static Image getImage(int cardValue) {
		// Values run 1 to 54, so value 1 reads slot 0.
		return cardImages[cardValue - 1];
	}

	public static void loadImages() {
		if (cardImages == null) {
			cardImages = new Image[54];

			Image cards = ImageUtil.loadImage("/images/card");
			int width = cards.getWidth() / 13;
			int height = cards.getHeight() / 5;

			cardWidth = width;
			cardHeight = height;

			for (byte i = 0; i < 54; i++) {
				Image temp = Image.createImage(width, height);
				// Negative offsets shift the sheet so that card i comes from column i % 13 and row
				// i / 13; i = 15 gives column 2, row 1.
				temp.getGraphics().drawImage(cards, -1 * i % 13 * width,
						-1 * i / 13 * height, (Graphics.LEFT | Graphics.TOP));
				cardImages[i] = temp;
			}
		}
	}
}
