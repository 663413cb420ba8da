/*
 * Walks the menus as a user would: Phone presses keys and waits on state numbers. Each screen is
 * checked by sampling pixel colours, or by comparing boxes of the 128 by 128 screen captured
 * between frames. Some tests also read the record stores the menus write. Others restart on the
 * same stores to see a choice kept.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the menus, tried through the MIDlet in the headless host. */
public class MenuTest {
   /**
    * RGB values without alpha, as Phone.screen returns them; CURSOR is sought at the cursor's
    * spot, LOCKED on locked entries, ARROW on page arrows.
    */
   static final int BLACK = 0, CURSOR = 0xfaaa00, LOCKED = 0xd6d7da, ARROW = 0x285ac8;

   @After
   public void stop() throws Exception {
      Phone.stopGameThreads();
   }

   @Test
   public void theLanguageIsSavedAndTheLanguageScreenOpensOnItAtTheNextStart() throws Exception {
      // State 119 is the language screen; two RIGHT presses change what its box at 20..108 by
      // 50..70 shows.
      Phone phone = Phone.start().waitForState( 119 );
      int[] english = Phone.box( phone.screen(), 20, 50, 108, 70 );
      phone.press( Phone.RIGHT, Phone.RIGHT );
      int[] french = Phone.box( phone.screen(), 20, 50, 108, 70 );
      assertFalse( java.util.Arrays.equals( english, french ) );
      // A separate fresh start gives the main menu's box in the default language, to compare with
      // after another language is picked.
      int[] englishMenu = Phone.box( Phone.mainMenu().screen(), 63, 40, 127, 100 );
      phone = Phone.start().waitForState( 119 );
      phone.press( Phone.RIGHT, Phone.RIGHT, Phone.FIRE ).waitForState( 1 );
      assertFalse( java.util.Arrays.equals( englishMenu, Phone.box( phone.screen(), 63, 40, 127, 100 ) ) );
      // The LANGUAGE record keeps the choice as an int, 2 after two RIGHT presses.
      assertEquals( 2, new DataInputStream( new ByteArrayInputStream( Phone.record( "LANGUAGE" ) ) ).readInt() );

      // restart keeps the record stores, so the language screen opens on the saved choice and
      // matches the box called french pixel for pixel.
      phone = phone.restart().waitForState( 119 );
      assertArrayEquals( french, Phone.box( phone.screen(), 20, 50, 108, 70 ) );
   }

   @Test
   public void theMainMenuMovesItsCursorChangesItsItemsAndTogglesTheCheatLine() throws Exception {
      Phone phone = Phone.mainMenu();
      assertTrue( Phone.shows( phone.screen(), 48, 44, 57, 53, CURSOR ) );
      phone.press( Phone.DOWN );
      int[] screen = phone.screen();
      // The cursor moves 15 pixels down per item, from rows 44..53 to 59..68.
      assertTrue( Phone.shows( screen, 48, 59, 57, 68, CURSOR ) );
      assertFalse( Phone.shows( screen, 48, 44, 57, 53, CURSOR ) );
      phone.press( Phone.STAR );
      assertEquals( 2, Phone.get( phone.canvas, "animFrame" ) );
      assertFalse( Phone.shows( phone.screen(), 0, 0, 127, 30, 0xff0000 ) );
      // The same six key codes, pressed twice over, first show and then hide red in the top 31
      // rows.
      phone.press( 50, 50, 55, 50, 54, 54 );
      assertTrue( Phone.shows( phone.screen(), 0, 0, 127, 30, 0xff0000 ) );
      phone.press( 50, 50, 55, 50, 54, 54 );
      assertFalse( Phone.shows( phone.screen(), 0, 0, 127, 30, 0xff0000 ) );
   }

   @Test
   public void theExitQuestionGoesBackOrQuitsTheMidlet() throws Exception {
      Phone phone = Phone.mainMenu();
      // SOFT_RIGHT on the main menu opens state 121, and SOFT_RIGHT there goes back to state 1.
      phone.press( Phone.SOFT_RIGHT ).waitForState( 121 );
      assertTrue( Phone.shows( phone.screen(), 0, 55, 127, 75, BLACK ) );
      phone.press( Phone.SOFT_RIGHT ).waitForState( 1 );
      MIDlet game = MIDletBridge.getCurrentMIDlet();
      phone.press( Phone.SOFT_RIGHT ).waitForState( 121 );
      // The key goes straight to the display rather than through press, which would wait for the
      // loop to take it; once the MIDlet is destroyed the loop takes no more keys.
      Phone.display().keyPressed( Phone.SOFT_LEFT );
      // The destroyed MIDlet shows as a change of the bridge's current MIDlet.
      Phone.waitUntil( "the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != game );
   }

   @Test
   public void theMenusBelowTheMainMenuDrawTheirPagesAndGoBack() throws Exception {
      Phone phone = Phone.mainMenu();
      // Each FIRE leads into the state of a submenu or page, and each SOFT_LEFT goes back one
      // level, ending in state 1.
      phone.press( Phone.DOWN, Phone.FIRE ).waitForState( 109 );
      phone.press( Phone.DOWN, Phone.FIRE ).waitForState( 114 );
      assertTrue( Phone.shows( phone.screen(), 0, 50, 127, 95, BLACK ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 109 ).press( Phone.SOFT_LEFT ).waitForState( 1 );

      phone.press( Phone.DOWN, Phone.DOWN, Phone.FIRE ).waitForState( 110 );
      phone.press( Phone.FIRE ).waitForState( 115 );
      int[] page = phone.screen();
      // The first page of state 115 shows a locked entry in LOCKED grey; RIGHT changes the band at
      // rows 25..45.
      assertTrue( Phone.shows( page, 11, 56, 45, 89, LOCKED ) );
      phone.press( Phone.RIGHT );
      assertFalse( java.util.Arrays.equals( Phone.box( page, 0, 25, 127, 45 ), Phone.box( phone.screen(), 0, 25, 127, 45 ) ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 110 );
      phone.press( Phone.DOWN, Phone.FIRE ).waitForState( 107 );
      // On the first page of state 107 only the right-hand arrow shows; after RIGHT the left-hand
      // one appears as well.
      assertTrue( Phone.shows( phone.screen(), 114, 104, 122, 112, ARROW ) );
      assertFalse( Phone.shows( phone.screen(), 5, 104, 13, 112, ARROW ) );
      phone.press( Phone.RIGHT );
      assertTrue( Phone.shows( phone.screen(), 5, 104, 13, 112, ARROW ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 110 ).press( Phone.SOFT_LEFT ).waitForState( 1 );

      phone.press( Phone.UP, Phone.FIRE ).waitForState( 111 );
      phone.press( Phone.FIRE ).waitForState( 112 );
      // Each RIGHT on state 112 brings a picture with a different colour at the sampled spot.
      assertTrue( Phone.shows( phone.screen(), 24, 79, 48, 103, 0x3c6ee6 ) );
      phone.press( Phone.RIGHT );
      assertTrue( Phone.shows( phone.screen(), 35, 85, 44, 94, 0x325adc ) );
      phone.press( Phone.RIGHT );
      assertTrue( Phone.shows( phone.screen(), 24, 84, 103, 103, 0x6e5032 ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 111 );
      phone.press( Phone.DOWN, Phone.FIRE ).waitForState( 113 );
      assertTrue( Phone.shows( phone.screen(), 114, 104, 122, 112, ARROW ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 111 );
      phone.press( Phone.DOWN, Phone.DOWN, Phone.FIRE ).waitForState( 117 );
      phone.press( Phone.SOFT_LEFT ).waitForState( 111 );
      phone.press( Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE ).waitForState( 118 );
      int[] about = phone.screen();
      assertTrue( Phone.shows( about, 30, 5, 98, 30, BLACK ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 111 );
   }

   @Test
   public void aNewGameTakesTheModeTheNameAndAnUnlockedBear() throws Exception {
      Phone phone = Phone.mainMenu();
      phone.press( Phone.FIRE ).waitForState( 100 );
      phone.press( Phone.FIRE ).waitForState( 116 );
      phone.press( Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.LEFT );
      phone.press( Phone.SOFT_RIGHT ).waitForState( 120 );
      // SOFT_RIGHT from the name screen, state 116, opens state 120 with black in the box 5..120
      // by 24..90; SOFT_LEFT returns.
      assertTrue( Phone.shows( phone.screen(), 5, 24, 120, 90, BLACK ) );
      phone.press( Phone.SOFT_LEFT ).waitForState( 116 );
      phone.press( Phone.FIRE ).waitForState( 104 );
      // Leaving the name screen with FIRE writes NAMES: its first int is 2, and after one skipped
      // int the next two are 1.
      DataInputStream names = new DataInputStream( new ByteArrayInputStream( Phone.record( "NAMES" ) ) );
      assertEquals( 2, names.readInt() );
      names.readInt();
      assertEquals( 1, names.readInt() );
      assertEquals( 1, names.readInt() );

      // DOWN puts the cursor on a bear drawn with black at 15..55 by 81..95; FIRE there leaves the
      // state at 104, so that bear can't be chosen.
      phone.press( Phone.DOWN );
      assertTrue( Phone.shows( phone.screen(), 15, 81, 55, 95, BLACK ) );
      phone.press( Phone.FIRE );
      assertEquals( 104, phone.state() );
      // UP, back to an unlocked bear, and FIRE go on to state 105.
      phone.press( Phone.UP, Phone.FIRE ).waitForState( 105 );
   }
}
