package unnamed;

import java.util.Random;
import java.util.Vector;

public class TurnManager {

    public MoveFinder noneMachine = new MoveFinder(0);
    public MoveFinder lordMachine = null;
    public MoveFinder followerMachine = null;
    public MoveFinder firstMachine = new MoveFinder(1);
    public MoveFinder specialMachine = new MoveFinder(3);
    public MoveFinder secondMachine = new MoveFinder(2);
    private int lordSeat = 0;
    private int firstSeat = 1;

    public TurnManager() {
    }

    /**
     * The shared hand loses each chosen play before the next machine searches, so the two plays
     * never reuse a card.
     */
    public Vector[] planTurn(Vector hand, Vector prevLead, Vector lord, Vector prevFollower, int remainingLord, int remainingFollower) {
        Vector leadPlay;
        Vector followerPlay;
        if (prevLead == null && lord == null && prevFollower == null) {
            return planForLord(hand, remainingLord, remainingFollower);
        }
        if (prevLead != null && lord == null && prevFollower == null) {
            leadPlay = lordMachine.pickPlay(hand, remainingLord);
            updateCards(hand, leadPlay);
            followerPlay = followerMachine.findPlay(hand, remainingFollower, leadPlay, false);
            updateCards(hand, followerPlay);
            return new Vector[]{leadPlay, followerPlay};
        }
        if (lord != null && prevFollower == null) {
            leadPlay = lordMachine.findPlay(hand, remainingLord, lord, false);
            if (leadPlay == null) {
                followerPlay = followerMachine.pickPlay(hand, remainingFollower);
            } else {
                updateCards(hand, leadPlay);
                followerPlay = followerMachine.findPlay(hand, remainingFollower, leadPlay, false);
            }
            updateCards(hand, followerPlay);
            return new Vector[]{leadPlay, followerPlay};
        }
        // Cover the most recent non-null play: follower, then lord, then lead.
        Vector coveringTarget = prevFollower != null ? prevFollower : (lord != null ? lord : prevLead);
        boolean coverOrPickMove = prevFollower != null;
        leadPlay = lordMachine.findPlay(hand, remainingLord, coveringTarget, coverOrPickMove);
        // Once the lord covers, the follower must answer the lord's play with the flag cleared.
        if (leadPlay != null) {
            coveringTarget = leadPlay;
            coverOrPickMove = false;
            updateCards(hand, leadPlay);
        }
        followerPlay = followerMachine.findPlay(hand, remainingFollower, coveringTarget, coverOrPickMove);
        updateCards(hand, followerPlay);
        return new Vector[]{leadPlay, followerPlay};
    }

    /**
     * chooseFirstSeat must run first because assignMachines reads firstSeat. Until this runs,
     * lordMachine and followerMachine are null.
     */
    public void setup() {
        chooseFirstSeat();
        assignMachines();
    }

    public int[] chooseMachines(int difficulty) {
        Random random = new Random();
        // nextInt() % 2 is -1, 0 or 1, so abs gives 0 or 1.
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

    private Vector[] planForLord(Vector hand, int remainingLord, int remainingFollower) {
        Vector lordFollowPass;
        // Only seats 1 and 2 are handled. Seat 0 or any other value reaches the Error.
        switch (lordSeat) {
            case 1:
                lordFollowPass = lordMachine.pickPlay(hand, remainingLord);
                updateCards(hand, lordFollowPass);
                Vector lordFollow = followerMachine.findPlay(hand, remainingFollower, lordFollowPass, false);
                updateCards(hand, lordFollow);
                return new Vector[]{lordFollowPass, lordFollow};
            case 2:
                lordFollowPass = null;
                Vector lordHeld = followerMachine.pickPlay(hand, remainingFollower);
                updateCards(hand, lordHeld);
                return new Vector[]{lordFollowPass, lordHeld};
        }
        throw new Error("Neither the first machine nor the second one is lord.");
    }

    private void updateCards(Vector hand, Vector toRemove) {
        if (toRemove != null) {
            CardCombos.removeAll(hand, toRemove);
        }
    }

    private void chooseFirstSeat() {
        Random random = new Random();
        int role = Math.abs(random.nextInt() % 2);
        // firstSeat only matters when lordSeat is 0.
        if (role == 1) {
            firstSeat = 1;
        } else {
            firstSeat = 2;
        }
    }

    private void assignMachines() {
        switch (lordSeat) {
            case 0:
                if (firstSeat == 1) {
                    lordMachine = secondMachine;
                    followerMachine = specialMachine;
                } else {
                    lordMachine = specialMachine;
                    followerMachine = secondMachine;
                }
                break;
            case 1:
                lordMachine = noneMachine;
                followerMachine = firstMachine;
                break;
            case 2:
                lordMachine = firstMachine;
                followerMachine = noneMachine;
                break;
            default:
                // This also fires for the -1 lord that GameModel.reset leaves.
                throw new Error("Lord has not been set yet,"
                        + "the variable value of lord = " + lordSeat);
        }
    }
}
