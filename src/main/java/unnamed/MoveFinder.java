/*
 * Chooses a computer player's cards. findPlay answers a previous play: it looks up combinations of
 * the same type in the hand, falls back to bombs when none exist, and keeps the result only if a
 * random roll passes. pickPlay leads a new trick by trying card types in random order until one
 * passes its roll, is found in the hand and is small enough. The odds come from the machine level,
 * the folding flag and the fixed mode.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public class MoveFinder {
	public int level;

	private int mode = 1;

	public MoveFinder(int type) {
		level = type;
	}

	public Vector findPlay(Vector hand, int cardsLeft, Vector lastPlay,
			boolean folding) {
		// A hand with fewer cards than the previous play cannot answer it.
		if (cardsLeft < lastPlay.size()) {
			return null;
		}

		int rank = CardCombos.rankHand(lastPlay);
		Vector plays = CardCombos.findCombosOfType(hand, rank, lastPlay.size());

		// 根据现有牌情况，随机决定拆几对或几仨，或者出飞机等
		if (plays == null && cardsLeft >= 4) {
			return findLongPlay(hand, cardsLeft, lastPlay, folding, rank);
		} else {
			// 根据现有手牌能找到组合，随机产生出牌
			return rollPlay(hand, plays, lastPlay, rank, folding, 100);
		}
	}

	public Vector pickPlay(Vector hand, int maxCards) {
		Vector play = null;

		if (maxCards < 1) {
			throw new Error("No card to put!");
		}

		// 待尝试的牌型
		byte[] available = { 13, 11, 12, 10, 9, 1, 6, 14, 3, 4, 8, 5, 2, 7 };
		// Each failed type is dropped from available, and once randomCardType sees an empty array
		// it returns 0, which ends the loop with the singles fallback.
		while (true) {
			int cardType = randomCardType(available);
			if (cardType == 0) {
				// 所有牌型都已尝试过，现在可以随便出了
				play = CardCombos.findSingles(hand);
				play = CardCombos.findBeating(play, new Vector());
				break;
			}

			play = null;

			// 指定尝试出哪一种牌
			boolean willPut = cardTypeRoll(cardType, hand);
			if (willPut) {
				play = drawGroup(hand, cardType);
				// 如果找不到组合，或者组合张数大于设定张数就换种牌
				if (play == null || play.size() > maxCards) {
					play = null;
				}
			}

			if (play != null) {
				break;
			} else {
				// 扫过了还没找到，就去掉那种牌
				available = removeCardType(available, (byte) cardType);
			}
		}
		return play;
	}

	public Vector rollPlay(Vector hand, Vector plays, Vector lastPlay,
			int rank, boolean folding, int guess) {
		plays = CardCombos.findBeating(plays, lastPlay);
		if (plays == null) {
			return null;
		}

		// All the factors are percentages multiplied together and compared with a roll from 0 to
		// 99,999,999. Level 1 when not folding gives 100*78*55*100 = 42,900,000, about a 43%
		// chance to play. The largest possible product, 98,000,000, stays within int range.
		int chance = bonus(plays, rank) * baseChance(mode)
				* cardChance(level, folding) * guess;
		if (Math.abs(new Random().nextInt()) % 100000000 > chance) {
			return null;
		} else {
			return plays;
		}
	}

	public int baseChance(int mode) {
		if (mode == 1) {
			return 78;
		} else if (mode == 2) {
			return 85;
		} else {
			return 98;
		}
	}

	/**
	 * Unknown levels throw an Error; levels 1 and 3 play less often when folding, and level 2
	 * plays slightly more often.
	 */
	public int cardChance(int level, boolean folding) {
		if (level == 0) {
			return 98;
		} else if (level == 1) {
			return folding ? 40 : 55;
		} else if (level == 2) {
			return folding ? 100 : 95;
		} else if (level == 3) {
			return folding ? 30 : 35;
		} else {
			throw new Error("Unknown machine type");
		}
	}

	/**
	 * 检索出是否要出一个很长的出牌组合（如连对啊，飞机啊等）
	 */
	private Vector findLongPlay(Vector hand, int cardsLeft, Vector lastPlay,
			boolean canFold, int rank) {
		Vector plays = CardCombos.findBombs(hand);
		// Bombs are only tried against plays of more than seven cards or of rank 13 or 11, and
		// with a lower guess of 75.
		if (plays != null && (lastPlay.size() > 7 || rank == 13 || rank == 11)) {
			return rollPlay(hand, plays, lastPlay, rank, canFold, 75);
		} else {
			return null;
		}
	}

	private int bonus(Vector plays, int rank) {
		return 100;
	}

	private byte[] removeCardType(byte[] cardTypes, byte cardType) {
		return CardCombos.removeByte(cardTypes, cardType);
	}

	/**
	 * 判断是否要出这一类的牌
	 */
	private boolean cardTypeRoll(int cardType, Vector myHand) {
		int chance = 0;
		switch (cardType) {
		case 1:
			chance = 30;
			break;
		case 3:
			chance = 30;
			break;
		case 4:
			chance = 48;
			break;
		case 5:
			chance = 28;
			break;
		case 6:
			chance = 65;
			break;
		case 7:
			chance = 40;
			break;
		case 8:
			chance = 35;
			break;
		case 9:
			chance = 25;
			break;
		case 10:
			chance = 35;
			break;
		case 11:
			if (myHand.size() > 7) {
				chance = 15;
			} else {
				chance = 18;
			}
			break;
		case 12:
			chance = 5;
			break;
		case 13:
			if (myHand.size() > 5) {
				chance = 10;
			} else {
				chance = 15;
			}
			break;
		case 14:
			if (myHand.size() > 3) {
				chance = 8;
			} else {
				chance = 30;
			}
			break;
		case 2:
			chance = 70;
			break;
		default:
			throw new Error("Unknown card type:" + cardType);
		}

		// The roll runs from 0 to 99 and passes when it is at most chance, so chance 30 accepts 31
		// of the 100 outcomes.
		if (Math.abs(new Random().nextInt()) % 100 > chance) {
			return false;
		} else {
			return true;
		}
	}

	private Vector drawGroup(Vector myHand, int cardType) {
		int amount = 0;
		// Types outside 6 to 10 keep amount 0. A run takes 5 to 8 singles, or 3 to 5 pairs given
		// as their card count.
		switch (cardType) {
		case 6:
			amount = 5 + Math.abs(new Random().nextInt() % 4);
			break;
		case 7:
			amount = 2 * (3 + Math.abs(new Random().nextInt() % 3));
			break;
		case 8:
			amount = 2;
			break;
		case 9:
			amount = 2;
			break;
		case 10:
			amount = 2;
			break;
		}

		Vector plays = CardCombos.findCombosOfType(myHand, cardType, amount);
		if (plays.size() == 0) {
			return null;
		} else {
			// When several combinations match, the last one found is returned.
			return (Vector) plays.lastElement();
		}
	}

	private int randomCardType(byte[] cardTypes) {
		if (cardTypes.length == 0) {
			return 0;
		}
		return cardTypes[Math.abs(new Random().nextInt() % cardTypes.length)];
	}
}
