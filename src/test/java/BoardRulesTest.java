/*
 * Checks the board rules by driving the real canvas through Phone. Each test waits for a player's
 * turn and reads or overwrites the board in the canvas's buffer. It then forces a key or a state
 * and waits for the next turn before comparing cells and totalScores. Every write to the buffer or
 * a field is made after waiting for a turn, while the loop waits out a frame between passes. The
 * board helper decodes 0.dat on its own, so the game's reading of it can be checked.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import org.junit.After;
import org.junit.Test;

/** The rules a match rests on: the board read from 0.dat, shifts and falls, scoring, the computer's moves. */
public class BoardRulesTest {
   /**
    * Ends the game loop thread and closes its music after every test, since the loop never leaves
    * on its own and each test starts a new MIDlet.
    */
   @After
   public void stop() throws Exception {
      Phone.stopGameThreads();
   }

   /** Board n of 0.dat as its 80 cells, row by row. */
   static int[] board( int n ) throws Exception {
      InputStream in = GameCanvas.class.getResourceAsStream( "/0.dat" );
      // Each board takes 20 bytes, so board 3 starts at byte 60.
      in.skip( n * 20 );
      int[] cells = new int[80];
      for ( int i = 0; i < 80; i += 4 ) {
         int b = in.read();
         for ( int k = 0; k < 4; k++ ) {
            // Each byte packs four 2-bit cells, highest pair first: shifts of 6, 4, 2 and 0, then
            // a mask of 3. The byte 0x93 (binary 10 01 00 11) gives cells 2, 1, 0, 3.
            cells[i + k] = b >> 6 - 2 * k & 3;
         }
      }
      return cells;
   }

   /**
    * Reads the board back in the same row-by-row order as board, so the two arrays compare
    * directly; index 13 is column 5 of row 1.
    */
   static int[] cells( Phone phone ) throws Exception {
      int[] cells = new int[80];
      for ( int i = 0; i < 80; i++ ) {
         cells[i] = phone.cell( i % 8, i / 8 );
      }
      return cells;
   }

   /** Sets the state while the loop waits out a frame, so the next pass runs it. */
   static void jump( Phone phone, int state ) throws Exception {
      // Waiting for a turn first puts the write in the loop's frame wait, when no pass is running.
      Phone.waitUntil( "a player's turn", phone::playersTurn );
      Phone.set( phone.canvas, "state", state );
   }

   @Test
   public void theBoardIsReadFromItsRecordAndTheSecondRoundSwapsThePieces() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( true );
      Phone.waitUntil( "a player's turn", phone::playersTurn );
      // Buffer slot 94 names the board the match shows, and the same index is decoded from 0.dat.
      int n = phone.buffer()[94];
      assertArrayEquals( board( n ), cells( phone ) );

      // Slot 91 set to 1, then state 20; the wait below expects slot 91 at 2 together with a new
      // turn.
      phone.buffer()[91] = 1;
      jump( phone, 20 );
      Phone.waitUntil( "the next round's board", () -> phone.buffer()[91] == 2 && phone.playersTurn(), 60 );
      int[] swapped = board( n );
      for ( int i = 0; i < 80; i++ ) {
         // XOR with 1 swaps the pieces (2 becomes 3, 3 becomes 2), while 0 and 1 stay as they are.
         swapped[i] = swapped[i] < 2 ? swapped[i] : swapped[i] ^ 1;
      }
      assertArrayEquals( swapped, cells( phone ) );
   }

   @Test
   public void shiftedRowsLetPiecesFallAndOnlyPiecesOnTheirOwnSideScore() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( true );
      Phone.waitUntil( "a player's turn", phone::playersTurn );
      // Clears the board except row 1, a wall of blocks with its one gap at column 1.
      for ( int i = 0; i < 80; i++ ) {
         phone.setCell( i % 8, i / 8, i / 8 == 1 && i % 8 != 1 ? 1 : 0 );
      }
      // Gives a piece that falls through the gap a block to land on, so it stops at row 4.
      phone.setCell( 1, 5, 1 );
      phone.setCell( 0, 0, 2 );
      phone.setCell( 7, 0, 3 );
      // Cloned, so that later reads are compared with the totals from before the moves.
      int[] scores = ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) ).clone();

      // row 0 to the right: the 3 wraps round to column 0, the 2 falls through the gap onto the block
      phone.selectRow( 0 ).turn( Phone.RIGHT );
      Phone.waitUntil( "the next turn", phone::playersTurn );
      assertEquals( 3, phone.cell( 0, 0 ) );
      assertEquals( 0, phone.cell( 1, 0 ) );
      assertEquals( 2, phone.cell( 1, 4 ) );
      assertEquals( 0, phone.cell( 1, 1 ) );
      assertEquals( 1, phone.cell( 0, 1 ) );
      assertArrayEquals( scores, ( int[] ) Phone.get( phone.canvas, "totalScores" ) );

      // row 5 to the right: the 2 falls out at the bottom of column 1, on its own side
      phone.selectRow( 5 ).turn( Phone.RIGHT );
      Phone.waitUntil( "the next turn", phone::playersTurn, 60 );
      // The shift carries the block from column 1 to column 2, opening column 1 to the bottom
      // under the piece at row 4.
      assertEquals( 1, phone.cell( 2, 5 ) );
      assertEquals( 0, phone.cell( 1, 4 ) );
      int[] now = ( int[] ) Phone.get( phone.canvas, "totalScores" );
      // Player 0 gains exactly 190 for its piece, and player 1's total does not move.
      assertEquals( scores[0] + 190, now[0] );
      assertEquals( scores[1], now[1] );

      // row 0 to the right again: the 3 falls out on the other player's side and scores nothing
      phone.selectRow( 0 ).turn( Phone.RIGHT );
      Phone.waitUntil( "the next turn", phone::playersTurn, 60 );
      assertEquals( scores[1], ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[1] );
      // The 3 is not lost: exactly one 3 stays on the board, and not at column 1 of row 0, where
      // the shift put it.
      int threes = 0;
      for ( int cell : cells( phone ) ) {
         threes += cell == 3 ? 1 : 0;
      }
      assertEquals( 1, threes );
      assertNotEquals( 3, phone.cell( 1, 0 ) );
   }

   @Test
   public void theComputerPicksAScoringMoveByATacticOfItsList() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      Phone.waitUntil( "the player's turn", phone::firstPlayersTurn, 60 );
      for ( int i = 0; i < 80; i++ ) {
         // Row 1 is a wall whose only gap is column 5, with nothing below it, so a piece shifted
         // into column 5 of row 0 falls out.
         phone.setCell( i % 8, i / 8, i / 8 == 1 && i % 8 != 5 ? 1 : 0 );
      }
      phone.setCell( 0, 0, 2 );
      phone.setCell( 4, 0, 3 );
      // the computer may have moved first, and scored
      int before = ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[1];
      // FIRE ends the person's turn without a shift and hands the move to the computer.
      phone.turn( Phone.FIRE );
      // State 4, or state 40 with slot 76 at 1, marks the computer's turn; the slot whose index
      // objX holds then keeps the chosen tactic.
      Phone.waitUntil( "the computer's move", () -> phone.state() == 4 || phone.state() == 40 && phone.buffer()[76] == 1 );
      int[] b = phone.buffer();
      int tactic = b[( Integer ) Phone.get( phone.canvas, "objX" )];
      assertTrue( "tactic " + tactic, tactic == 1 || tactic == 2 );
      Phone.waitUntil( "the player's turn", phone::firstPlayersTurn, 60 );
      // Exactly 350 more shows the computer took the move that drops its piece out.
      assertEquals( before + 350, ( ( int[] ) Phone.get( phone.canvas, "totalScores" ) )[1] );
   }

   @Test
   public void winningTheMatchAtLevelThreeUnlocksThePendingBear() throws Exception {
      Phone phone = Phone.mainMenu().newMatch( false );
      // Level 2, pendingBear 3, slot 87 cleared, slot 92 at 2 and then state 30 set up the end of
      // a won match at that level.
      Phone.set( phone.canvas, "level", 2 );
      Phone.set( phone.canvas, "pendingBear", 3 );
      phone.buffer()[87] = 0;
      phone.buffer()[92] = 2;
      jump( phone, 30 );
      Phone.waitUntil( "the next level", () -> ( Integer ) Phone.get( phone.canvas, "level" ) == 3 );
      // Slot 87 goes to 1, and COSTUMES is rewritten as an int 2 followed by ten flags, of which
      // entries 0 and 3 (pendingBear) are set.
      assertEquals( 1, phone.buffer()[87] );
      DataInputStream costumes = new DataInputStream( new ByteArrayInputStream( Phone.record( "COSTUMES" ) ) );
      assertEquals( 2, costumes.readInt() );
      boolean[] unlocked = new boolean[10];
      for ( int i = 0; i < 10; i++ ) {
         unlocked[i] = costumes.readBoolean();
      }
      assertArrayEquals( new boolean[] {true, false, false, true, false, false, false, false, false, false}, unlocked );
      // Lets the new level run on to its first turn, the player's or the computer's, before the
      // thread is stopped.
      Phone.waitUntil( "the next board", () -> phone.playersTurn() || phone.state() == 4, 60 );
   }
}
