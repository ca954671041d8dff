/*
 * Continue (menu item 1) with the in-memory record store. a runs first on a store this JVM has not
 * written, so it expects round 0, then saves 2. b must find that 2 before it saves 5 and finds 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Continue restores the round saved in the record store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueTest extends Phone {

	@Test
	public void a_withNothingSavedContinueStartsAtRoundZero() {
		openGame(1);
		assertEquals(0, ResultEffects.getRound());
		saveAndLeave(2);
	}

	@Test
	public void b_continueRestoresTheLatestSave() {
		openGame(1);
		assertEquals(2, ResultEffects.getRound());
		saveAndLeave(5);
		openGame(1);
		assertEquals(5, ResultEffects.getRound());
	}
}
