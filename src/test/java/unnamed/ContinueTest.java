package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Continue restores the round saved in the record store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueTest extends Phone {

	static void continueGame() {
		tap(menuGrid().items[1]);
		waitFor("the call grid", () -> screen() instanceof GameScreen2 && callGrid() != null
				&& game().handCards.length == 17);
	}

	static void saveAndLeave(int round) {
		ResultEffects.setRound(round);
		command("返回");
		waitFor("the menu", () -> screen() instanceof MenuScreen);
	}

	@Test
	public void a_withNothingSavedContinueStartsAtRoundZero() {
		continueGame();
		assertEquals(0, ResultEffects.getRound());
		saveAndLeave(2);
	}

	@Test
	public void b_continueRestoresTheLatestSave() {
		continueGame();
		assertEquals(2, ResultEffects.getRound());
		saveAndLeave(5);
		continueGame();
		assertEquals(5, ResultEffects.getRound());
	}
}
