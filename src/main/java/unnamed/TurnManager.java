/*
 * Plans both machine seats' replies for one turn and decides which MoveFinder plays each seat.
 * setLord and then setup must run before planTurn, because setup fills seat1Machine and
 * seat2Machine. planTurn picks a branch from which of the three last plays are null, and lets seat
 * 1 act before seat 2. Each play is removed from the shared hand Vector at once, so the next
 * machine sees only what is left. chooseMachines stands apart and maps a difficulty to a new level
 * and lord.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public class TurnManager {

    /**
     * Four finders built with 0 to 3; seat1Machine and seat2Machine only ever point at these.
     */
    public MoveFinder level0Machine = new MoveFinder(0);
    public MoveFinder seat1Machine = null;
    public MoveFinder seat2Machine = null;
    public MoveFinder level1Machine = new MoveFinder(1);
    public MoveFinder level3Machine = new MoveFinder(3);
    public MoveFinder level2Machine = new MoveFinder(2);
    private int lordSeat = 0;
    private int firstSeat = 1;

    public TurnManager() {
    }

    public Vector[] planTurn(Vector hand, Vector seat1Last, Vector seat2Last, Vector playerLast, int seat1Count, int seat2Count) {
        Vector seat1Play;
        Vector seat2Play;
        // All three null means a fresh round, so the lord seat leads through planForLord.
        if (seat1Last == null && seat2Last == null && playerLast == null) {
            return planForLord(hand, seat1Count, seat2Count);
        }
        // Only seat 1's play stands, so seat 1 leads again with pickPlay and seat 2 must beat that
        // new play.
        if (seat1Last != null && seat2Last == null && playerLast == null) {
            seat1Play = seat1Machine.pickPlay(hand, seat1Count);
            updateCards(hand, seat1Play);
            seat2Play = seat2Machine.findPlay(hand, seat2Count, seat1Play, false);
            updateCards(hand, seat2Play);
            return new Vector[]{seat1Play, seat2Play};
        }
        // The player passed on seat 2's play. Seat 1 tries to beat it; if seat 1 also passes, seat
        // 2 leads anew with pickPlay.
        if (seat2Last != null && playerLast == null) {
            seat1Play = seat1Machine.findPlay(hand, seat1Count, seat2Last, false);
            if (seat1Play == null) {
                seat2Play = seat2Machine.pickPlay(hand, seat2Count);
            } else {
                updateCards(hand, seat1Play);
                seat2Play = seat2Machine.findPlay(hand, seat2Count, seat1Play, false);
            }
            updateCards(hand, seat2Play);
            return new Vector[]{seat1Play, seat2Play};
        }
        // Cover the most recent non-null play: the player, then seat 2, then seat 1.
        Vector coveringTarget = playerLast != null ? playerLast : (seat2Last != null ? seat2Last : seat1Last);
        // Every case with a null playerLast has returned above, so here coveringTarget is
        // playerLast and folding starts true.
        boolean folding = playerLast != null;
        seat1Play = seat1Machine.findPlay(hand, seat1Count, coveringTarget, folding);
        // Once seat 1 covers, seat 2 must answer seat 1's play with the flag cleared.
        if (seat1Play != null) {
            coveringTarget = seat1Play;
            folding = false;
            updateCards(hand, seat1Play);
        }
        seat2Play = seat2Machine.findPlay(hand, seat2Count, coveringTarget, folding);
        updateCards(hand, seat2Play);
        return new Vector[]{seat1Play, seat2Play};
    }

    /**
     * chooseFirstSeat must run first because assignMachines reads firstSeat. Until this runs,
     * seat1Machine and seat2Machine are null.
     */
    public void setup() {
        chooseFirstSeat();
        assignMachines();
    }

    public int[] chooseMachines(int difficulty) {
        Random random = new Random();
        // nextInt() % 2 is -1, 0 or 1, so the absolute value makes role 0 or 1.
        int role = Math.abs(random.nextInt() % 2);
        // Levels 0 and 1 become 2 or 3 at random, 2 becomes 3, and other values pass through.
        // Level 3 gets lord 1 or 2, for example role 1 gives {3, 2}. Every other level gets lord
        // -1.
        switch (difficulty) {
            case 0:
            case 1:
                difficulty = Math.abs(random.nextInt() % 2) + 2;
                break;
            case 2:
                difficulty = 3;
                break;
        }
        if (difficulty == 3) {
            return new int[]{3, role + 1};
        }
        return new int[]{difficulty, -1};
    }

    public void setLord(int index) {
        lordSeat = index;
    }

    private Vector[] planForLord(Vector hand, int seat1Count, int seat2Count) {
        Vector seat1Play;
        // With lord 1, seat 1 leads and seat 2 answers. With lord 2, seat 1 passes with null and
        // seat 2 leads.
        switch (lordSeat) {
            case 1:
                seat1Play = seat1Machine.pickPlay(hand, seat1Count);
                updateCards(hand, seat1Play);
                Vector seat2Play = seat2Machine.findPlay(hand, seat2Count, seat1Play, false);
                updateCards(hand, seat2Play);
                return new Vector[]{seat1Play, seat2Play};
            case 2:
                seat1Play = null;
                Vector seat2Lead = seat2Machine.pickPlay(hand, seat2Count);
                updateCards(hand, seat2Lead);
                return new Vector[]{seat1Play, seat2Lead};
        }
        // Reached for lordSeat 0 or any value other than 1 and 2, so planTurn must not get three
        // null plays when the player is lord.
        throw new Error("Neither the first machine nor the second one is lord.");
    }

    private void updateCards(Vector hand, Vector toRemove) {
        // A null play is a pass and removes nothing.
        if (toRemove != null) {
            CardCombos.removeAll(hand, toRemove);
        }
    }

    private void chooseFirstSeat() {
        Random random = new Random();
        int role = Math.abs(random.nextInt() % 2);
        // firstSeat matters only when the player is lord, where it decides which seat gets which
        // finder.
        if (role == 1) {
            firstSeat = 1;
        } else {
            firstSeat = 2;
        }
    }

    private void assignMachines() {
        // A machine lord seat always gets level0Machine and the other seat level1Machine. With the
        // player as lord, firstSeat 1 gives seat 1 level2Machine, and firstSeat 2 gives it
        // level3Machine.
        switch (lordSeat) {
            case 0:
                if (firstSeat == 1) {
                    seat1Machine = level2Machine;
                    seat2Machine = level3Machine;
                } else {
                    seat1Machine = level3Machine;
                    seat2Machine = level2Machine;
                }
                break;
            case 1:
                seat1Machine = level0Machine;
                seat2Machine = level1Machine;
                break;
            case 2:
                seat1Machine = level1Machine;
                seat2Machine = level0Machine;
                break;
            default:
                // This also fires for the -1 lord that GameModel.reset leaves.
                throw new Error("Lord has not been set yet,"
                        + "the variable value of lord = " + lordSeat);
        }
    }
}
