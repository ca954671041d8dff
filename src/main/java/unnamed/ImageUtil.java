/*
 * Static helpers for loading PNG resources, drawing a number from a ten-digit image, pausing the
 * thread and shuffling a range of integers.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
	public static Image loadImage(String filename) {
		try {
			return Image.createImage(filename + ".png");
		} catch (IOException e) {
			return null;
		}
	}

	public static Image buildStrip(int num, String baseImg) {
		byte[] digits = toDigits(num);
		Image numbers = loadImage(baseImg);
		Image strip = Image.createImage(digits.length * numbers.getWidth() / 10,
				numbers.getHeight());
		for (int i = 0; i < digits.length; i++) {
			Image digit = Image.createImage(numbers.getWidth() / 10, numbers
					.getHeight());
			digit.getGraphics().drawImage(numbers,
					-1 * digits[i] * numbers.getWidth() / 10, 0,
					Graphics.LEFT | Graphics.TOP);
			// toDigits gives the least significant digit first, so digit i is drawn at slot
			// length-1-i; 305 gives [5,0,3] and the 5 lands rightmost.
			strip.getGraphics().drawImage(digit,
					(digits.length - 1 - i) * numbers.getWidth() / 10, 0,
					Graphics.LEFT | Graphics.TOP);
		}
		return strip;
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * 返回从minNum开始的maxNum个连续整数的随机排列
	 */
	public static int[] shuffleIndices(int maxNum, int minNum) {
		int[] shuffle = new int[maxNum];
		boolean[] hit = new boolean[maxNum];

		Random random = new Random();
		int randInt = 0;

		for (byte i = 0; i < shuffle.length; i++) {
			// Redraws until it hits an unused slot, so every value from minNum to minNum+maxNum-1
			// appears exactly once; maxNum 4 with minNum 1 gives some order of 1 to 4.
			do {
				randInt = Math.abs(random.nextInt() % maxNum);
			} while (hit[randInt]);

			hit[randInt] = true;
			shuffle[i] = randInt + minNum;
		}

		return shuffle;
	}

	private static byte[] toDigits(int num) {
		byte[] digits = new byte[10];
		byte i = 0;
		while (true) {
			int after = num / 10;
			digits[i++] = (byte) (num % 10);
			if (after == 0) {
				break;
			} else {
				num = after;
			}
		}
		byte[] output = new byte[i];
		System.arraycopy(digits, 0, output, 0, i);
		return output;
	}
}
