/*
 * Checks the canvas helpers that the screens depend on. Each test starts the game, waits for state
 * 119, then drives the canvas through Phone.call, Phone.get and Phone.set. Text paging is checked
 * against the font tables, and the language blocks against the all.txt resource read directly. The
 * five record stores are checked by a save, reset and load round trip, and a fresh start with
 * empty stores must leave the starting values.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import org.junit.After;
import org.junit.Test;

/** The rules that the screens rest on: text paging, the language blocks, the record stores. */
public class TextAndRecordsTest {
   @After
   public void stop() throws Exception {
      // Runs after each test, so the threads from its Phone.start stop before the next test
      // starts.
      Phone.stopGameThreads();
   }

   @Test
   public void splitBitmapTextBreaksAfterSpacesAndCountsPages() throws Exception {
      Phone phone = Phone.start().waitForState( 119 );
      String text = "one two three four five six seven eight nine ten eleven twelve thirteen";
      // The width 40 bounds each line and the 3 is the number of lines per page, as the page count
      // below shows.
      String[] lines = ( String[] ) phone.call( "splitBitmapText", text, 40, 3, 50 );
      // Joining the lines must give back the text, so no space or letter is lost at a break.
      assertEquals( text, String.join( "", lines ) );
      for ( int i = 0; i < lines.length - 1; i++ ) {
         assertTrue( lines[i], lines[i].endsWith( " " ) );
      }
      // Rounds the page count up: 7 lines at 3 per page give (7 + 2) / 3 = 3 pages.
      int pages = ( lines.length + 2 ) / 3;
      assertEquals( pages, Phone.get( phone.canvas, "maxSelection" ) );

      phone.call( "splitBitmapText", "one two", 116, 3, 10 );
      // A text that fits on one line leaves maxSelection at 0, while the long text with all its
      // lines on one page gives 1.
      assertEquals( 0, Phone.get( phone.canvas, "maxSelection" ) );
      lines = ( String[] ) phone.call( "splitBitmapText", text, 40, lines.length, 50 );
      assertEquals( 1, Phone.get( phone.canvas, "maxSelection" ) );

      // a word wider than the line breaks where it overflows, and every line fits the width (a
      // space that ends a line may stand past it)
      text = "one bearbearbearbearbear two";
      lines = ( String[] ) phone.call( "splitBitmapText", text, 40, 3, 50 );
      assertEquals( text, String.join( "", lines ) );
      String chars = ( String ) Phone.get( phone.canvas, "fontChars" );
      byte[] widths = ( byte[] ) Phone.get( phone.canvas, "fontWidths" );
      for ( String line : lines ) {
         int width = 0;
         // Trim drops the trailing space. Every character must be in fontChars, or indexOf gives
         // -1 and the width lookup throws.
         for ( char c : line.trim().toCharArray() ) {
            width += widths[chars.indexOf( c )];
         }
         assertTrue( line, width < 40 );
      }
   }

   @Test
   public void loadStringsReadsTheBlockOfTheChosenLanguage() throws Exception {
      Phone phone = Phone.start().waitForState( 119 );
      for ( int language = 0; language < 5; language++ ) {
         phone.call( "loadStrings", language );
         String[] messages = ( String[] ) Phone.get( phone.canvas, "messages" );
         DataInputStream all = new DataInputStream( GameCanvas.class.getResourceAsStream( "/all.txt" ) );
         // The resource holds 5 leading strings and then a block of 71 per language, so language 2
         // first skips 5 + 142 = 147 strings.
         for ( int i = 0; i < 5 + 71 * language; i++ ) {
            all.readUTF();
         }
         for ( int i = 0; i < 71; i++ ) {
            assertEquals( all.readUTF(), messages[i] );
         }
         // Entry 31 must not be empty in any of the five languages.
         assertFalse( messages[31].isEmpty() );
      }
      assertEquals( "Italiano", ( ( String[] ) Phone.get( phone.canvas, "languageNames" ) )[4] );
   }

   @Test
   public void theFiveRecordStoresKeepWhatIsSaved() throws Exception {
      Phone phone = Phone.start().waitForState( 119 );
      GameCanvas c = phone.canvas;
      // Each field gets a value unlike its starting one, so the load below can only get it back
      // from the stores.
      Phone.set( c, "languageIndex", 3 );
      Phone.set( c, "soundDisabled", true );
      Phone.set( c, "highScores", new int[] {900, 400, 0, 0, 0} );
      Phone.set( c, "highScoreNames", new String[] {"ann", "bob", "x", "y", "z"} );
      Phone.set( c, "unlockedBears", 4 );
      Phone.set( c, "bearUnlocked", new boolean[] {false, true, false, false, false, false, true, false, false, false} );
      Phone.set( c, "nameLengths", new int[] {2, 1} );
      Phone.set( c, "nameLetters", new int[][] {{7, 8, 3, -1, -1, -1, -1, -1, -1, -1}, {25, -1, -1, -1, -1, -1, -1, -1, -1, -1}} );
      for ( int store = 0; store < 5; store++ ) {
         phone.call( "saveRecord", store );
      }
      // Resetting the fields before loading makes each assertion below depend on what the stores
      // kept.
      Phone.set( c, "languageIndex", 0 );
      Phone.set( c, "soundDisabled", false );
      Phone.set( c, "highScores", new int[5] );
      Phone.set( c, "highScoreNames", new String[5] );
      Phone.set( c, "unlockedBears", 1 );
      Phone.set( c, "bearUnlocked", new boolean[10] );
      Phone.set( c, "nameLengths", new int[2] );
      Phone.set( c, "nameLetters", new int[2][10] );
      for ( int store = 0; store < 5; store++ ) {
         phone.call( "loadRecord", store );
      }
      assertEquals( 3, Phone.get( c, "languageIndex" ) );
      assertEquals( true, Phone.get( c, "soundDisabled" ) );
      assertArrayEquals( new int[] {900, 400, 0, 0, 0}, ( int[] ) Phone.get( c, "highScores" ) );
      // a zero score ends the table: its place and those after it are blank
      assertArrayEquals( new String[] {"ann", "bob", " - ", " - ", " - "}, ( String[] ) Phone.get( c, "highScoreNames" ) );
      assertEquals( 4, Phone.get( c, "unlockedBears" ) );
      // the first bear is always unlocked
      assertArrayEquals( new boolean[] {true, true, false, false, false, false, true, false, false, false}, ( boolean[] ) Phone.get( c, "bearUnlocked" ) );
      assertArrayEquals( new int[] {2, 1}, ( int[] ) Phone.get( c, "nameLengths" ) );
      // only the stored letters come back; the rest are empty
      assertArrayEquals( new int[] {7, 8, -1, -1, -1, -1, -1, -1, -1, -1}, ( ( int[][] ) Phone.get( c, "nameLetters" ) )[0] );
      assertArrayEquals( new int[] {25, -1, -1, -1, -1, -1, -1, -1, -1, -1}, ( ( int[][] ) Phone.get( c, "nameLetters" ) )[1] );
   }

   @Test
   public void emptyStoresGiveTheStartingValues() throws Exception {
      Phone phone = Phone.start().waitForState( 119 );
      assertNull( Phone.record( "COSTUMES" ) );
      assertEquals( 0, Phone.get( phone.canvas, "languageIndex" ) );
      assertEquals( 1, Phone.get( phone.canvas, "unlockedBears" ) );
      assertArrayEquals( new boolean[] {true, false, false, false, false, false, false, false, false, false}, ( boolean[] ) Phone.get( phone.canvas, "bearUnlocked" ) );
      // Empty stores give "-" as each name, unlike the " - " that a zero score leaves after
      // loading.
      assertArrayEquals( new String[] {"-", "-", "-", "-", "-"}, ( String[] ) Phone.get( phone.canvas, "highScoreNames" ) );
      // -1 marks an unused letter slot.
      assertEquals( -1, ( ( int[][] ) Phone.get( phone.canvas, "nameLetters" ) )[0][0] );
   }
}
