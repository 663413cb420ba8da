import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.After;
import org.junit.Test;

/** Matches played through the MIDlet, keys in as a player presses them. */
public class MatchTest {
   @After
   public void stop() throws Exception {
      Phone.stopGameThreads();
   }

   /**
    * Plays the turn of the player whose turn it is: a row shift that drops one of its pieces out,
    * or else a shift of some row. A shift that lets pieces fall ends the turn; else fire ends it.
    */
   static void playTurn( Phone phone ) throws Exception {
      int player = phone.buffer()[76];
      int row = ( int ) ( Math.random() * 10 ), key = Phone.LEFT;
      for ( int r = 0; r < 10; r++ ) {
         if ( dropsOut( phone, player, r, 1 ) || dropsOut( phone, player, r, 7 ) ) {
            row = r;
            key = dropsOut( phone, player, r, 1 ) ? Phone.LEFT : Phone.RIGHT;
         }
      }
      phone.selectRow( row ).turn( key );
      Phone.waitUntil( "the turn's end or the next key", () -> phone.playersTurn() || phone.buffer()[76] != player );
      if ( phone.buffer()[76] == player ) {
         phone.turn( Phone.FIRE );
      }
   }

   /** Whether shifting a row left by shift cells leaves a piece of the player over an open column on its side. */
   static boolean dropsOut( Phone phone, int player, int row, int shift ) throws Exception {
      int[][] g = new int[10][8];
      for ( int r = 0; r < 10; r++ ) {
         for ( int c = 0; c < 8; c++ ) {
            g[r][c] = phone.cell( r == row ? ( c + shift ) % 8 : c, r );
         }
      }
      for ( int c = player * 4; c < player * 4 + 4; c++ ) {
         boolean open = g[row][c] != 1;
         for ( int r = row + 1; r < 10; r++ ) {
            open &= g[r][c] == 0;
         }
         for ( int r = row; open && r >= 0 && g[r][c] != 1; r-- ) {
            if ( g[r][c] == 2 + player ) {
               return true;
            }
         }
      }
      return false;
   }

   @Test
   public void aRoundAgainstTheComputerEndsWhenASideReaches1000() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "the round's end", () -> {
         if ( phone.firstPlayersTurn() ) {
            phone.turn( Phone.FIRE );
         }
         return phone.state() == 24;
      }, 300 );
      assertTrue( ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[1] >= 1000 );
      assertEquals( 1, phone.buffer()[93] );
      // the round lost: picture 51 and its line
      phone.frames( 2 );
      assertTrue( Phone.shows( phone.screen(), 2, 20, 82, 110, 0xc878c8 ) );
   }

   @Test
   public void twoPlayersTakeTurnsUntilOneWinsTheRound() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( true );
      int[] turns = new int[2];
      Phone.waitUntil( "the round's end", () -> {
         if ( phone.playersTurn() ) {
            turns[phone.buffer()[76]]++;
            playTurn( phone );
         }
         return phone.state() == 24;
      }, 300 );
      assertTrue( Math.abs( turns[0] - turns[1] ) <= 1 );
      int winner = ( Integer ) Phone.get( phone.canvas, "gameMode" );
      int[] totalScores = ( int[] ) Phone.get( phone.canvas, "totalScores" );
      if ( winner == 2 ) {
         // one shift took both sides past 1000: a draw, and neither side's round count moves
         assertTrue( totalScores[0] >= 1000 && totalScores[1] >= 1000 );
         assertEquals( 0, phone.buffer()[92] + phone.buffer()[93] );
         return;
      }
      assertTrue( totalScores[winner] >= 1000 );
      assertEquals( 1, phone.buffer()[92 + winner] );
      phone.frames( 2 );
      assertTrue( Phone.shows( phone.screen(), 2, 20, 82, 110, 0x78c8f0 ) );
   }

   @Test
   public void thePauseMenuResumesSwitchesTheSoundAndQuitsWithTheHighScore() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "a score", () -> {
         if ( phone.firstPlayersTurn() ) {
            playTurn( phone );
         } else if ( phone.state() == 30 ) {
            phone.press( Phone.FIRE );
         }
         return ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[0] > 0;
      }, 400 );
      Phone.waitUntil( "the player's turn", phone::firstPlayersTurn, 300 );
      int score = ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[0];
      phone.turn( Phone.SOFT_LEFT ).waitForState( 10 );
      phone.press( Phone.FIRE );
      Phone.waitUntil( "the turn again", phone::playersTurn );
      phone.turn( Phone.SOFT_LEFT ).waitForState( 10 );
      phone.press( Phone.DOWN, Phone.FIRE );
      assertEquals( true, Phone.get( phone.canvas, "soundDisabled" ) );
      phone.press( Phone.DOWN, Phone.FIRE ).waitForState( 111 );
      phone.press( Phone.SOFT_LEFT ).waitForState( 10 );
      phone.press( Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE ).waitForState( 1 );
      DataInputStream scores = new DataInputStream( new ByteArrayInputStream( Phone.record( "SCORES" ) ) );
      assertEquals( score, scores.readInt() );
      assertEquals( 1, scores.readInt() );
      assertEquals( 'a', scores.readChar() );
   }
}
