/*
 * Starts the game, waits for state 119, then checks that loading reached 59 and that chosen areas
 * of the captured screen show their expected colours. The game threads are stopped after the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class StartTest {
   @After
   public void stop() throws Exception {
      // Stops the threads that Phone.start left running, so they do not carry over into the next
      // test.
      Phone.stopGameThreads();
   }

   @Test
   public void theGameLoopLoadsTheSpritesAndShowsTheLanguageScreen() throws Exception {
      Phone phone = Phone.start().waitForState( 119 );
      assertEquals( 59, Phone.get( phone.canvas, "loadProgress" ) );
      int[] screen = phone.screen();
      // the logos, the language name between its arrows, the copyright line
      assertTrue( Phone.shows( screen, 44, 5, 83, 34, 0xa06e46 ) );
      assertTrue( Phone.shows( screen, 14, 37, 113, 52, 0xe67828 ) );
      assertTrue( Phone.shows( screen, 40, 55, 88, 66, 0 ) );
      assertTrue( Phone.shows( screen, 20, 55, 28, 66, 0x285ac8 ) );
      assertTrue( Phone.shows( screen, 0, 95, 127, 108, 0 ) );
      assertTrue( Phone.shows( screen, 34, 110, 93, 117, 0x787878 ) );
   }
}
