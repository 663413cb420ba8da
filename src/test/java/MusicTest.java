/*
 * Checks when the canvas's musicPlayer is created, looped, stopped and closed, by polling its
 * Player state. The state is polled while a match runs, while the sound switch is flipped in a
 * turn, the options menu and the pause menu, and while an Alert hides the canvas. loadMusic is
 * also called directly to pin down its rules. The switch is read back from the first byte of the
 * FLAGS record, and restart shows it outlasts a new start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Test;

/** The music: tracks and jingles, the sound switch, and the canvas hidden and shown. */
public class MusicTest {
   /**
    * Colours of the sound icon in the bottom-right corner, 110..127 by 116..127.
    */
   static final int MUSIC_ON = 0x28a028, MUSIC_OFF = 0xc82828;

   @After
   public void stop() throws Exception {
      Phone.stopGameThreads();
   }

   static Player music( Phone phone ) throws Exception {
      return ( Player ) Phone.get( phone.canvas, "musicPlayer" );
   }

   static boolean playing( Phone phone ) throws Exception {
      // A null player counts as not playing, as before any music loads.
      return music( phone ) != null && music( phone ).getState() == Player.STARTED;
   }

   @Test
   public void aMatchLoopsItsTrackAndALostRoundPlaysItsJingleOnce() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "the track", () -> playing( phone ) );
      // soundId 0 is the match's track.
      assertEquals( 0, Phone.get( phone.canvas, "soundId" ) );
      Thread.sleep( 5000 );
      // the track is four seconds long: it loops
      assertTrue( playing( phone ) );
      Phone.waitUntil( "the round's end", () -> {
         if ( phone.firstPlayersTurn() ) {
            phone.turn( Phone.FIRE );
         }
         // Checked on every poll: no Alert replaces the canvas during the round.
         assertFalse( Phone.display().getCurrent() instanceof Alert );
         return phone.state() == 24;
      }, 300 );
      // The lost round sets soundId to 4; the wait then needs the player to stop by itself while
      // the state stays 24.
      assertEquals( 4, Phone.get( phone.canvas, "soundId" ) );
      Phone.waitUntil( "the jingle's end", () -> !playing( phone ) && phone.state() == 24 );
   }

   @Test
   public void theSwitchIsStoredAndObeyedAfterARestart() throws Exception {
      Phone match = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "the track", () -> playing( match ) );
      assertTrue( Phone.shows( match.screen(), 110, 116, 127, 127, MUSIC_ON ) );
      Phone.waitUntil( "the player's turn", match::firstPlayersTurn, 60 );
      // SOFT_RIGHT on a turn toggles the music and stores the switch as the first byte of FLAGS, 1
      // for off and 0 for on.
      match.turn( Phone.SOFT_RIGHT );
      Phone.waitUntil( "the music off", () -> !playing( match ) );
      assertTrue( Phone.shows( match.screen(), 110, 116, 127, 127, MUSIC_OFF ) );
      assertEquals( 1, Phone.record( "FLAGS" )[0] );
      Phone.waitUntil( "the player's turn", match::firstPlayersTurn, 60 );
      match.turn( Phone.SOFT_RIGHT );
      Phone.waitUntil( "the music on", () -> playing( match ) );
      assertEquals( 0, Phone.record( "FLAGS" )[0] );

      // switched off in the options menu, the next start stays silent until it is switched on
      Phone options = match.restart().waitForState( 119 ).press( Phone.FIRE ).waitForState( 1 );
      options.press( Phone.DOWN, Phone.FIRE ).waitForState( 109 );
      int[] label = Phone.box( options.screen(), 63, 40, 127, 55 );
      // FIRE on the first options item flips the switch: its label changes and FLAGS goes to 1.
      options.press( Phone.FIRE );
      assertFalse( java.util.Arrays.equals( label, Phone.box( options.screen(), 63, 40, 127, 55 ) ) );
      assertEquals( 1, Phone.record( "FLAGS" )[0] );
      Phone silent = options.restart().waitForState( 119 ).press( Phone.FIRE ).waitForState( 1 ).newMatch( false );
      silent.frames( 10 );
      // With the stored switch off, a new match creates no player at all.
      assertNull( music( silent ) );
      Phone.waitUntil( "the player's turn", silent::firstPlayersTurn, 60 );
      // the pause menu's switch, then resume
      silent.turn( Phone.SOFT_LEFT ).waitForState( 10 ).press( Phone.DOWN, Phone.FIRE );
      assertEquals( 0, Phone.record( "FLAGS" )[0] );
      silent.press( Phone.UP, Phone.FIRE );
      Phone.waitUntil( "the music on", () -> playing( silent ) );
   }

   @Test
   public void theMusicStopsWhileTheCanvasIsHiddenAndTheTrackStartsAgainWhenItIsShown() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "the track", () -> playing( phone ) );
      // Showing an Alert hides the canvas, and the music stops.
      Phone.display().setCurrent( new Alert( "", "call", null, null ) );
      Phone.waitUntil( "the music stopped", () -> !playing( phone ) );
      Player hidden = music( phone );
      Phone.display().setCurrent( phone.canvas );
      Phone.waitUntil( "the track again", () -> playing( phone ) );
      // Showing the canvas again makes a new player; the earlier one is closed, not reused.
      assertNotSame( hidden, music( phone ) );
      assertEquals( Player.CLOSED, hidden.getState() );
   }

   @Test
   public void loadMusicKeepsOnePlayerAndObeysTheSwitch() throws Exception {
      // loadMusic is called on the language screen, with no match running.
      Phone phone = Phone.start().waitForState( 119 );
      phone.call( "loadMusic", 1 );
      Player first = music( phone );
      assertTrue( playing( phone ) );
      phone.call( "loadMusic", 3 );
      // Loading another sound closes the player it replaces.
      assertEquals( Player.CLOSED, first.getState() );
      assertEquals( 3, Phone.get( phone.canvas, "soundId" ) );
      // -1 only stops the music and keeps the sound
      phone.call( "loadMusic", -1 );
      assertFalse( playing( phone ) );
      assertEquals( 3, Phone.get( phone.canvas, "soundId" ) );
      // with the switch off nothing loads, nothing stops
      phone.call( "loadMusic", 0 );
      Player track = music( phone );
      Phone.set( phone.canvas, "soundDisabled", true );
      phone.call( "loadMusic", 2 );
      assertSame( track, music( phone ) );
      assertTrue( playing( phone ) );
      // soundId still takes the new value, 2, while the old track keeps playing.
      assertEquals( 2, Phone.get( phone.canvas, "soundId" ) );
   }
}
