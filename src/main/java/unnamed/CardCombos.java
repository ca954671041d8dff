/*
 * Classifies, compares and searches combinations of ranked cards: card ranks run 1 to 15, 14 and
 * 15 are the jokers, and play strength orders them 15, 14, 2, 1, then 13 down to 3. rankHand
 * tallies a combo into the shared counts table through countValues and then hands off to a
 * classifier that reads that table, so anything reading counts, matchCount or maxMultiplicity
 * depends on the most recent rankHand call. The finder methods build a per-rank index of card
 * positions with indexByValue, gather same-rank groups in strength order with findGroups, chain
 * groups into runs with buildRuns, and attach kickers taken from a shared index.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class CardCombos {
    /**
     * Maps each rank, as a decimal string, to its card count, also as a string, for the combo last
     * passed to rankHand. Hashtable.contains checks the counts while containsKey checks the ranks,
     * and the classifiers use both.
     */
    private static Hashtable counts = new Hashtable(20);
    /**
     * Number of ranks whose count equals the argument of the last maxRankWithCount call;
     * classifyTriple reads it to size kicker sections.
     */
    private static int matchCount;
    /**
     * Largest per-rank count in the last ranked combo; beats reads it after each rankHand to find
     * that combo's deciding rank.
     */
    private static int maxMultiplicity;
    private static String valueKey;

    private CardCombos() {

    }

    // Returns the cards 1..ncards in random order
    public static Card[] deal(int ncards) {
        Card[] cards = new Card[ncards];
        boolean[] indexes = new boolean[ncards];

        Random chooser = new Random();
        int index = 0;
        for (int i = 0; i < cards.length; i++) {
            // Redraws until it lands on an index not yet used, so the result is a permutation of
            // 1..ncards. The remainder keeps the value inside -ncards+1..ncards-1 before abs, so
            // it is always a valid index; with ncards 0 the loop never runs.
            while (indexes[index = Math.abs(chooser.nextInt() % ncards)])
                ;
            indexes[index] = true;
            cards[i] = new Card(index + 1);
        }
        return cards;
    }

    /**
     * Returns a type code from 1 to 14 matching the cases listed in findCombosOfType, 0 for an
     * unrecognised mix, or 99 for an empty combo. A largest count above 4 matches no case and
     * yields 0.
     */
    public static int rankHand(Vector combo) {
        if (combo.isEmpty()) return 99;
        maxMultiplicity = countValues(combo);
        // Gives 99 when no rank from 1 to 15 holds the largest count. The same call also sets
        // matchCount, which classifyTriple needs.
        if (maxRankWithCount(maxMultiplicity) == 0)
            return 99;
        int rank = 0;
        switch (maxMultiplicity) {
            case 1:
                rank = classifySingleOrRocket(combo);
                break;
            case 2:
                rank = classifyPair();
                break;
            case 3:
                rank = classifyTriple(combo);
                break;
            case 4:
                rank = classifyByCounts(combo);
                break;
        }
        return rank;
    }

    /**
     * Reports whether other may be played over combo. An empty combo lets any recognised other
     * through, a joker pair (14) can never be beaten, and a joker pair as other always wins.
     * Otherwise the type and size must match and the deciding rank must be higher, or other must
     * be a plain quad (13) against a different type.
     */
    public static boolean beats(Vector combo, Vector other) {
        if (combo.size() == 0) {
            int type = rankHand(other);
            return type != 0 && type != 99;
        }

        boolean result = false;
        int rankOfCards = rankHand(combo);
        if (rankOfCards == 14)
            return result;

        // Has to run before the next rankHand, which overwrites counts and maxMultiplicity with
        // the values for other.
        int maxRankOfCombo = maxRankWithCount(maxMultiplicity);
        int rankOfOther = rankHand(other);
        if (rankOfOther == 14)
            return true;

        int maxRankInThrown = maxRankWithCount(maxMultiplicity);
        if (rankOfCards == rankOfOther) {
            if (combo.size() != other.size())
                return result;

            // Compares the deciding ranks, meaning the highest-ranked value holding each combo's
            // largest count. For 444+3 against 555+6, 4 is compared with 5.
            if (isHigherRank(maxRankOfCombo, maxRankInThrown))
                result = true;
        } else if (rankOfOther == 13)
            result = true;
        return result;
    }

    /**
     * Returns the cards strongest first, following the play order in rankpriorities, and removes
     * each moved card from the vector passed in. Cards whose rank is not in that list stay behind
     * in combo.
     */
    public static Vector sortCards(Vector combo) {

        Vector result = new Vector(combo.size());
        Card card = null;
        int[] rankpriorities = {15, 14, 2, 1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3};
        for (byte i = 0; i < rankpriorities.length; i++)
            for (int j = 0; j < combo.size(); j++) {
                card = (Card)combo.elementAt(j);
                if (card.getRank() == rankpriorities[i]) {
                    result.addElement(card);
                    combo.removeElementAt(j);
                    // The removal shifts the next card into slot j, so j is stepped back to check
                    // that slot again.
                    --j;
                }
            }
        return result;
    }

    public static byte[] appendByte(byte[] list, byte item) {
        return CardCombos.concat(list, new byte[]{item});
    }

    /**
     * Two nulls give null, and a single null gives a copy of the other array. appendByte relies on
     * this, so it can start from a null index slot.
     */
    public static byte[] concat(byte[] list1, byte[] list2) {
        byte[] list;
        if (list1 == null && list2 == null)
            return null;
        else if (list1 == null || list2 == null) {
            byte[] source = list1 == null ? list2 : list1;
            list = new byte[source.length];
            System.arraycopy(source, 0, list, 0, source.length);
        } else {
            list = new byte[list1.length + list2.length];
            System.arraycopy(list1, 0, list, 0, list1.length);
            System.arraycopy(list2, 0, list, list1.length, list2.length);
        }
        return list;
    }

    /**
     * Each entry of list2 removes only the first equal byte still present. Removing {5} from
     * {5,5,7} leaves {5,7}, and values missing from list1 are ignored.
     */
    public static byte[] removeBytes(byte[] list1, byte[] list2) {
        Vector vec = new Vector();
        for (int i = 0; i < list1.length; i++)
            vec.addElement(new Byte(list1[i]));
        for (int i = 0; i < list2.length; i++)
            vec.removeElement(new Byte(list2[i]));
        byte[] result = new byte[vec.size()];
        int i = 0;
        Enumeration e = vec.elements();
        while (e.hasMoreElements())
            result[i++] = ((Byte)e.nextElement()).byteValue();
        return result;
    }

    public static byte[] removeByte(byte[] list, byte item) {
        return removeBytes(list, new byte[]{item});
    }

    public static int indexOfStraight(Vector vals, int start, int requiredLength) {
        // Returns -1 when fewer than two entries remain after start or when the length asked for
        // is under 2.
        if (start >= vals.size() - 1 || requiredLength < 2)
            return -1;

        Card[] window;
        // Only windows that fit entirely within vals are checked, and the first matching start at
        // or after start is returned.
        for (int i = start; i + requiredLength <= vals.size(); i++) {
            window = new Card[requiredLength];
            for (byte j = 0; j < window.length; j++)
                window[j] = (Card)vals.elementAt(i + j);

            if (isStraight(window))
                return i;
        }
        return -1;
    }

    public static boolean isStraight(Card[] arr) {
        if (arr.length < 2) return false;

        for (byte i = 0; i < arr.length - 1; i++) {
            if (!isNormalCard(arr[i]) || !isNormalCard(arr[i + 1]))
                return false;

            // Each rank must be exactly one less than the rank before it. The only wrap allowed is
            // 1 followed by 13, which matches the strength order findGroups produces, where 1 sits
            // just above 13.
            if (arr[i].getRank() - arr[i + 1].getRank() != 1)
                if (!((arr[i].getRank() == 1) && (arr[i + 1].getRank() == 13)))
                    return false;
        }
        return true;
    }

    public static boolean isNormalCard(Card card) {
        // Ranks 2, 14 and 15 cannot appear in a run.
        return card.getRank() != 2 && card.getRank() != 14 && card.getRank() != 15;
    }

    /**
     * Slot r holds the positions in cards of every card of rank r, in vector order, or null if
     * that rank is absent. Ranks must lie from 0 to 15.
     */
    public static byte[][] indexByValue(Vector cards) {
        byte[][] index = new byte[16][];
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card)cards.elementAt(i);
            index[card.getRank()] = appendByte(index[card.getRank()], (byte)i);
        }
        return index;
    }

    /**
     * n is the total number of cards in the combo. Pair and triple runs convert it to a group
     * count, so n = 6 with type 7 searches for 3-pair runs.
     */
    public static Vector findCombosOfType(Vector values, int type, int n) {
        switch (type) {
            case 1:
                return findSingles(values);
            case 2:
                return findPairs(values);
            case 3:
                return findTriples(values);
            case 4:
                return findTripleWithSingle(values);
            case 5:
                return findTripleWithPair(values);
            case 6:
                return findSingleRuns(values, n);
            case 7:
                return findPairRuns(values, n / 2);
            case 8:
                return findTripleRuns(values, n / 3);
            case 9:
                return findTripleRunsWithPairs(values, n);
            case 10:
                return findTripleRunsWithSingles(values, n);
            case 11:
                return findQuadWithSingles(values);
            case 12:
                return findQuadWithPairs(values);
            case 13:
                return findQuads(values);
            case 14:
                return findJokerPair(values);
        }
        throw new Error("Unknown card type:" + type);
    }

    /**
     * Lists the joker pair, 15 before 14, ahead of every quad. Unlike the other finders it returns
     * null when it finds nothing.
     */
    public static final Vector findBombs(Vector values) {
        Vector result = findQuads(values);

        byte[][] index = indexByValue(values);
        if (index[14] != null && index[15] != null) {
            Vector vec = new Vector();
            vec.addElement(values.elementAt(index[15][0]));
            vec.addElement(values.elementAt(index[14][0]));
            result.insertElementAt(vec, 0);
        }

        if (result.size() == 0) result = null;
        return result;
    }

    /**
     * Tests entries from the last one down to index 1 and returns the first one that beats combo,
     * or null.
     */
    public static final Vector findBeating(Vector many, Vector combo) {
        Vector result = null;
        for (int i = many.size() - 1; i > 0; i--)
            if (beats(combo, (Vector)many.elementAt(i)))
                return (Vector)many.elementAt(i);
        return result;
    }

    public static final Vector findSingles(Vector values) {
        return findGroups(values, 1);
    }

    public static final Vector findPairs(Vector values) {
        return findGroups(values, 2);
    }

    public static final Vector findTriples(Vector values) {
        return findGroups(values, 3);
    }

    /**
     * Takes the first length cards of each rank that has at least that many, strongest rank first:
     * jokers, then 2 and 1, then 13 down to 3. buildRuns depends on this descending order.
     */
    public static Vector findGroups(Vector many, int length) {

        byte[][] index = indexByValue(many);
        Vector groups = new Vector();
        for (int i = 15; i > 13; i--) // jokers first
            if (index[i] != null && index[i].length >= length) {
                Vector single = new Vector();
                for (int j = 0; j < length; j++)
                    single.addElement(many.elementAt(index[i][j]));
                groups.addElement(single);
            }

        for (int i = 2; i > 0; i--)
            if (index[i] != null && index[i].length >= length) {
                Vector single = new Vector();
                for (int j = 0; j < length; j++)
                    single.addElement(many.elementAt(index[i][j]));
                groups.addElement(single);
            }

        for (int i = 13; i > 2; i--)
            if (index[i] != null && index[i].length >= length) {
                Vector single = new Vector();
                for (int j = 0; j < length; j++)
                    single.addElement(many.elementAt(index[i][j]));
                groups.addElement(single);
            }

        return groups;
    }

    public static final Vector findSingleRuns(Vector values, int length) {
        return buildRuns(findSingles(values), length);
    }

    public static final Vector findPairRuns(Vector values, int length) {
        return buildRuns(findPairs(values), length);
    }

    public static final Vector findTripleRuns(Vector values, int length) {
        return buildRuns(findTriples(values), length);
    }

    /**
     * Both takePairCards calls share index and clear the rank they take, so the two pairs are
     * always different ranks. Each quad found receives the same four pair cards.
     */
    public static final Vector findQuadWithPairs(Vector values) {
        Vector combos = new Vector();
        byte[][] index = indexByValue(values);
        Card[] cards = takePairCards(values, index);
        if (cards == null) return combos;

        Card[] cards2 = takePairCards(values, index);
        if (cards2 == null) return combos;

        combos = findQuads(values);
        for (int i = 0; i < combos.size(); i++) {
            for (int j = 0; j < 2; j++)
                ((Vector)combos.elementAt(i)).addElement(cards[j]);
            for (int j = 0; j < 2; j++)
                ((Vector)combos.elementAt(i)).addElement(cards2[j]);
        }

        return combos;
    }

    public static final Vector findQuadWithSingles(Vector values) {
        Vector combos = new Vector();
        byte[][] index = indexByValue(values);

        // Kickers come from ranks with one or two cards, so they are never taken from a quad's
        // rank.
        Card single = takeSingleCard(values, index);
        if (single == null) return combos;

        Card single2 = takeSingleCard(values, index);
        if (single2 == null) return combos;

        combos = findQuads(values);
        for (int i = 0; i < combos.size(); i++) {
            ((Vector)combos.elementAt(i)).addElement(single);
            ((Vector)combos.elementAt(i)).addElement(single2);
        }

        return combos;
    }

    public static final Vector findQuads(Vector values) {
        return findGroups(values, 4);
    }

    /**
     * Only a rank with exactly two cards supplies the pair. The same two cards are appended to
     * every triple.
     */
    public static final Vector findTripleWithPair(Vector values) {
        Vector combos = new Vector();
        byte[][] index = indexByValue(values);

        Card[] cards = takePairCards(values, index);
        if (cards == null) return combos;

        combos = findGroups(values, 3);
        for (int i = 0; i < combos.size(); i++) {
            ((Vector)combos.elementAt(i)).addElement(cards[0]);
            ((Vector)combos.elementAt(i)).addElement(cards[1]);
        }

        return combos;
    }

    public static final Vector findTripleWithSingle(Vector values) {
        Vector combos = new Vector();
        byte[][] index = indexByValue(values);

        // With no rank of one or two cards from 1 to 13, this returns no combos even when triples
        // exist.
        Card single = takeSingleCard(values, index);
        if (single == null) return combos;

        combos = findGroups(values, 3);
        for (int i = 0; i < combos.size(); i++) {
            ((Vector)combos.elementAt(i)).addElement(single);
        }

        return combos;
    }

    /**
     * Lists 14 before 15, the reverse of the order findBombs uses.
     */
    public static final Vector findJokerPair(Vector values) {
        byte[][] index = indexByValue(values);
        Vector combos = new Vector();
        Vector vec = new Vector();
        if (index[14] != null && index[15] != null) {
            vec.addElement(values.elementAt(index[14][0]));
            vec.addElement(values.elementAt(index[15][0]));
            combos.addElement(vec);
        }
        return combos;
    }

    public static final Vector findTripleRunsWithPairs(Vector values, int length) {
        Vector runs = findTriples(values);
        Vector combos = buildRuns(runs, length);
        if (combos.size() < 1) return combos;

        byte[][] index = indexByValue(values);

        // index is shared across every run, so each run consumes length fresh pairs. As soon as
        // one request fails, every combo is dropped and an empty vector is returned.
        for (int i = 0; i < combos.size(); i++)
            for (int j = 0; j < length; j++) {
                Card[] pair = takePairCards(values, index);
                if (pair == null) return new Vector();

                ((Vector)combos.elementAt(i)).addElement(pair[0]);
                ((Vector)combos.elementAt(i)).addElement(pair[1]);
            }

        return combos;
    }

    public static final Vector findTripleRunsWithSingles(Vector values, int length) {
        Vector runs = findTriples(values);
        Vector combos = buildRuns(runs, length);
        if (combos.size() < 1) return combos;

        // One set of length singles is taken up front and the same cards are appended to every
        // run.
        Card[] singles = new Card[length];
        byte[][] index = indexByValue(values);
        for (int i = 0; i < length; i++) {
            Card single = takeSingleCard(values, index);
            if (single == null) return new Vector();
            singles[i] = single;
        }

        for (int i = 0; i < combos.size(); i++)
            for (int j = 0; j < length; j++)
                ((Vector)combos.elementAt(i)).addElement(singles[j]);

        return combos;
    }

    /**
     * Removes only the first element equal to each entry of what.
     */
    public static void removeAll(Vector values, Vector what) {
        if (what == null || what.size() == 0) return;
        for (int i = 0; i < what.size(); i++)
            values.removeElement(what.elementAt(i));
    }

    /**
     * Each group's first card stands in for its rank when straights are checked. The groups at
     * each run start are then concatenated, with overlapping runs allowed: triples of 5, 4 and 3
     * with length 2 give 555444 and 444333.
     */
    public static final Vector buildRuns(Vector perCardValue, int length) {
        Vector vals = new Vector();
        for (int i = 0; i < perCardValue.size(); i++)
            vals.addElement(((Vector)perCardValue.elementAt(i)).elementAt(0));

        Vector startIndexes = findRunStarts(vals, length);
        Vector runs = new Vector();

        for (int i = 0; i < startIndexes.size(); i++) {
            Integer ii = (Integer)startIndexes.elementAt(i);
            Vector run = new Vector();
            for (int j = ii.intValue(); j < ii.intValue() + length; j++) {
                Vector items = (Vector)perCardValue.elementAt(j);
                for (int k = 0; k < items.size(); k++) {
                    run.addElement(items.elementAt(k));
                }
            }
            runs.addElement(run);
        }
        return runs;
    }

    public static final Vector findRunStarts(Vector vals, int length) {
        int straightBegin = 0;
        Vector startIndexes = new Vector();
        while ((straightBegin =
                indexOfStraight(vals, straightBegin, length))
                != -1) {
            startIndexes.addElement(new Integer(straightBegin));
            // Moving on by one, rather than by the run length, is what allows overlapping runs.
            straightBegin++;
        }
        return startIndexes;
    }

    /**
     * Handles combos whose largest count is 4. A lone quad is type 13, a quad with any single is
     * valid only at 6 cards, and a quad with pairs alone is valid at 6 or 8 cards.
     */
    private static int classifyByCounts(Vector combo) {
        if (combo.size() == 4) return 13; // one quad
        if (counts.contains("1")) {
            if (combo.size() == 6) return 11; // Quad with 2 singles
            return 0;
        }
        if (counts.contains("2")) {
            if (counts.contains("1")) return 0; // mix of pairs and singles
            if (combo.size() == 6 || combo.size() == 8) return 12; // Quad/2 or Quad/4
        }
        return 0;
    }

    /**
     * Used when the largest count is 3. counts.size() is the number of distinct ranks, so a size
     * of 2 means one triple plus one other rank.
     */
    private static int classifyTriple(Vector combo) {
        if (counts.size() == 1) return 3; // Only one kind of triple

        if (counts.size() == 2) {
            if (counts.contains("1")) return 4; // Triple with 1 single
            if (counts.contains("2")) return 5; // Triple with 1 Pair
            if (!hasConsecutiveCounts(counts, 3))
                return 0;
            return 8; // Two triples
        }

        if (!hasConsecutiveCounts(counts, 3)) return 0; // triples not ascending

        if (counts.contains("2")) {
            // A pair counts as two singles here. For 333 444 55, size 8 equals matchCount 2 times
            // 4, so the combo is type 10.
            if (combo.size() == matchCount * 4)
                return 10; // Triple-runs with singles
            // Pair kickers require a size that is a multiple of 5, three plus two cards for each
            // triple.
            if (!counts.contains("1") && combo.size() % 5 <= 0)
                return 9;  // Triple-runs with pairs
        } else {
            if (counts.contains("1")) {
                if (combo.size() == matchCount * 4)
                    return 10; // Triple-runs with singles
            } else
                return 8; // "Pure" Triple-runs
        }
        return 0;
    }

    /**
     * Used when every rank appears at most twice. Two pairs alone are rejected, while three or
     * more consecutive pairs without 2s or jokers make a pair run.
     */
    private static int classifyPair() {
        if (counts.contains("1")) return 0; // no singles
        if (counts.size() == 1) return 2;   // ordinary pair
        if (counts.size() > 2) {
            if (counts.containsKey("2") ||
                    counts.containsKey("14") || counts.containsKey("15"))
                return 0;   // pairruns can't include '2's and jokers
            if (hasConsecutiveCounts(counts, 2))
                return 7;   // pairrun
        }
        return 0;         //unknown combination
    }

    /**
     * With every count at 1, a straight of five or more cards without 2s or jokers is type 6.
     */
    private static int classifySingleOrRocket(Vector combo) {
        if (counts.size() == 1) return 1; // only one item
        if (counts.size() == 2 && counts.containsKey("14") && counts.containsKey("15"))
            return 14; // king-bomb
        if (checkStraight(combo) > 0) return 6;
        return 0;
    }

    /**
     * Counts each rank only at its first occurrence by scanning the rest of the combo, so every
     * rank gets one entry. For ranks 5,5,9 the table becomes {5:"2", 9:"1"} and the method returns
     * 2.
     */
    private static int countValues(Vector combo) {
        int max = 0;
        Card card = null;
        counts.clear();

        int size = combo.size();
        for (int i = 0; i < size; i++) {
            card = (Card)combo.elementAt(i);
            valueKey = String.valueOf(card.getRank());
            if (!counts.containsKey(valueKey)) {
                int count = 1;
                for (int j = i + 1; j < size; j++)
                    if (card.getRank() == ((Card)combo.elementAt(j)).getRank())
                        count++;
                counts.put(String.valueOf(card.getRank()), String.valueOf(count));
                if (max < count)
                    max = count;
            }
        }
        return max;
    }

    /**
     * Returns the top value of a straight, with rank 1 counted as 14, or 0. It relies on every
     * rank being distinct, which holds because it is only reached when every count is 1.
     */
    private static int checkStraight(Vector combo) {
        Card card = null;
        int max = 0, match = 0;
        if (combo.size() < 5) return 0;

        for (int i = 0; i < combo.size(); i++) {
            card = (Card)combo.elementAt(i);
            if (card.getRank() == 1) {
                max = 14;
            } else if (card.getRank() > 2 && card.getRank() < 14) {
                if (max < card.getRank()) max = card.getRank();
            } else
                return 0;
        }

        // Looks for max-1, max-2 and so on, size-1 times. For 1,13,12,11,10, max is 14 and 13, 12,
        // 11 and 10 are all found, giving 14.
        for (int valueToFind = max - 1, j = 0; j < combo.size() - 1; j++, valueToFind--) {
            for (int i = 0; i < combo.size(); i++)
                if (valueToFind == ((Card)combo.elementAt(i)).getRank()) {
                    match = valueToFind;
                    break;
                }
            if (match <= 0)
                return 0;
            else match = 0;
        }
        return max;
    }

    /**
     * Among the ranks holding exactly matchCount cards, picks the strongest in play order. Once 1
     * or 2 is chosen, later ranks do not replace it, so counts of 3 and 1 give 1.
     */
    private static int maxRankWithCount(int matchCount) {
        int maxRank = 0;
        CardCombos.matchCount = 0;

        String val = String.valueOf(matchCount);
        for (int i = 1; i <= 15; i++) {
            valueKey = String.valueOf(i);
            if (val.equals(counts.get(valueKey))) {
                CardCombos.matchCount++;
                if (maxRank < i)
                    if (maxRank == 0)
                        maxRank = i;
                    else if (i < 3)
                        maxRank = i;
                    else if (maxRank > 2 && maxRank < 14)
                        maxRank = i;
            }
        }
        return maxRank;
    }

    /**
     * Returns true when rank2 is stronger. Ranks 3 to 13 are shifted down by 100, which puts them
     * below 1, 2, 14 and 15. For 13 against 1, -87 is compared with 1, giving true.
     */
    private static boolean isHigherRank(int rank1, int rank2) {
        boolean result = false;
        if (rank1 > 2 && rank1 < 14) rank1 = rank1 - 100;
        if (rank2 > 2 && rank2 < 14) rank2 = rank2 - 100;
        if (rank2 > rank1)
            result = true;
        return result;
    }

    /**
     * Checks that the ranks holding exactly count cards form one unbroken descending run, with
     * rank 1 as 14. It returns false when rank 2 is among them or when fewer than two such ranks
     * exist; jokers are not considered.
     */
    private static boolean hasConsecutiveCounts(Hashtable counts, int count) {
        int max = 0;
        int[] matchcounts = new int[15];
        int index = 0;
        int previousIndex = 0;
        int count2 = 0;
        boolean completed = false;

        for (int i = 1; i < 14; i++) {
            String key = String.valueOf(i);
            String matchcount = (String)counts.get(key);
            if (matchcount != null && matchcount.equals(String.valueOf(count))) {
                if (key.equals("2")) return false;
                if (1 == i) {
                    max = 14;
                    matchcounts[index] = max;
                } else {
                    matchcounts[index] = i;
                }
                index++;
                if (i > max) max = i;
            }
        }

        count2 = previousIndex = index;

        // Steps max down once for each remaining rank and requires that value to be present. For
        // triples 3, 4, 5 it finds 4 and then 3 and returns true.
        while (previousIndex > 1) {
            completed = false;
            max--;
            for (int j = 0; j < count2; j++)
                if (matchcounts[j] == max)
                    completed = true;
            if (completed)
                previousIndex--;
            else break;
        }

        return completed;
    }

    /**
     * Takes the first card of the weakest rank, 3 to 13 first and then 1 and 2, that has one or
     * two cards. Clearing the slot stops later calls on the same index from reusing that rank.
     */
    private static Card takeSingleCard(Vector values, byte[][] index) {
        Card single = null;
        for (int i = 3; i < 14; i++) {
            if (index[i] != null && index[i].length <= 2) {
                single = (Card)values.elementAt(index[i][0]);
                index[i] = null;
                return single;
            }
        }
        for (int i = 1; i < 3; i++) {
            if (index[i] != null && index[i].length <= 2) {
                single = (Card)values.elementAt(index[i][0]);
                index[i] = null;
                return single;
            }
        }
        return single;
    }

    /**
     * Like takeSingleCard, but only a rank with exactly two cards qualifies, and both of its cards
     * are returned.
     */
    private static Card[] takePairCards(Vector values, byte[][] index) {
        Card[] cards = null;
        for (int i = 3; i < 14; i++) {
            if (index[i] != null && index[i].length == 2) {
                cards = new Card[]{(Card)values.elementAt(index[i][0]), (Card)values.elementAt(index[i][1])};
                index[i] = null;
                return cards;
            }
        }
        for (int i = 1; i < 3; i++) {
            if (index[i] != null && index[i].length == 2) {
                cards = new Card[]{(Card)values.elementAt(index[i][0]), (Card)values.elementAt(index[i][1])};
                index[i] = null;
                return cards;
            }
        }
        return cards;
    }
}
