import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts Main in MicroEmulator's headless host, as org.microemu.app.Headless.main does, and drives
 * it as a user does: keys in, the screen and the record stores read back.
 */
final class Phone {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
   static final int STAR = 42;

   final Common host;
   final GameCanvas canvas;

   private Phone( Common host, GameCanvas canvas ) {
      this.host = host;
      this.canvas = canvas;
   }

   /** A first start, with empty record stores. */
   static Phone start() throws Exception {
      return start( null );
   }

   /** Starts the MIDlet again on the record stores that an earlier run left (a phone's restart). */
   static Phone start( RecordStoreManager stores ) throws Exception {
      stopGameThreads();
      Common host = ( Common ) get( new Headless(), "emulator" );
      host.initParams( new ArrayList<String>( Arrays.asList( "--rms", "memory", "--appclassloader", "system", "--propertiesjad", "src/main/midlet/MANIFEST.MF", "Main" ) ),
            new DeviceEntry( "Default device", null, "org/microemu/device/default/device.xml", true, false ), J2SEDevice.class );
      if ( stores != null ) {
         host.setRecordStoreManager( stores );
      }
      host.initMIDlet( true );
      waitUntil( "the canvas shown", () -> display().getCurrent() instanceof GameCanvas );
      return new Phone( host, ( GameCanvas ) display().getCurrent() );
   }

   /** From the first start to the main menu in English. */
   static Phone mainMenu() throws Exception {
      return start().waitForState( 119 ).press( FIRE ).waitForState( 1 );
   }

   Phone restart() throws Exception {
      return start( host.getRecordStoreManager() );
   }

   /**
    * The game thread has no way out of its loop; a phone ends the VM, the tests end the thread,
    * while it waits out a frame and holds no lock of the host's, and close its music.
    */
   @SuppressWarnings( "deprecation" )
   static void stopGameThreads() throws Exception {
      for ( Thread t : Thread.getAllStackTraces().keySet() ) {
         for ( StackTraceElement e : t.getStackTrace() ) {
            if ( e.getClassName().equals( "GameCanvas" ) && e.getMethodName().equals( "run" ) ) {
               // once the MIDlet is destroyed the loop blocks in serviceRepaints, and never waits again
               long end = System.currentTimeMillis() + 2000;
               while ( t.isAlive() && !inFrameDelay() && System.currentTimeMillis() < end ) {
                  Thread.sleep( 5 );
               }
               t.stop();
               t.join( 5000 );
               break;
            }
         }
      }
      if ( MIDletBridge.getCurrentMIDlet() instanceof Main ) {
         javax.microedition.media.Player music = ( javax.microedition.media.Player ) get( display().getCurrent(), "musicPlayer" );
         if ( music != null ) {
            music.close();
         }
      }
   }

   static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   /** Presses a key and waits until the game loop has taken it and drawn the frame after it. */
   Phone press( int... keys ) throws Exception {
      for ( int key : keys ) {
         key( key );
         frames( 2 );
      }
      return this;
   }

   /** Hands a key to the host, which passes it on to the canvas on its own thread; waits until the game loop takes it. */
   private void key( int key ) throws Exception {
      display().keyPressed( key );
      display().keyReleased( key );
      waitUntil( "key " + key + " passed on", () -> ( Integer ) get( canvas, "lastKey" ) == key || ( Integer ) get( canvas, "keyCode" ) == key );
      waitUntil( "key " + key + " taken", () -> ( Integer ) get( canvas, "lastKey" ) == 0 );
   }

   /** Waits until the game loop has drawn n more frames. */
   Phone frames( int n ) throws Exception {
      for ( int i = 0; i < n; i++ ) {
         long before = lastFrameTime();
         waitUntil( "a frame", () -> lastFrameTime() != before );
      }
      return this;
   }

   int state() throws Exception {
      return ( Integer ) get( canvas, "state" );
   }

   Phone waitForState( int state ) throws Exception {
      waitUntil( "state " + state, () -> state() == state );
      return frames( 2 );
   }

   /**
    * What the phone's screen shows: the canvas painted into an image, as RGB values. It is taken
    * while the game loop holds a finished frame on screen (waiting out the frame delay).
    */
   int[] screen() throws Exception {
      waitUntil( "a finished frame", Phone::inFrameDelay );
      Image img = Image.createImage( 128, 128 );
      canvas.paint( img.getGraphics() );
      int[] rgb = new int[128 * 128];
      img.getRGB( rgb, 0, 128, 0, 0, 128, 128 );
      for ( int i = 0; i < rgb.length; i++ ) {
         rgb[i] &= 0xffffff;
      }
      return rgb;
   }

   /** Whether the game loop is holding a finished frame, between one pass and the next. */
   static boolean inFrameDelay() {
      for ( Thread t : Thread.getAllStackTraces().keySet() ) {
         StackTraceElement[] s = t.getStackTrace();
         if ( s.length > 1 && s[0].getMethodName().equals( "currentTimeMillis" ) && s[1].getMethodName().equals( "renderFrame" ) ) {
            return true;
         }
      }
      return false;
   }

   int[] buffer() throws Exception {
      return ( int[] ) get( canvas, "buffer" );
   }

   /** The board cell in column col, row row: 0 empty, 1 block, 2 and 3 the players' pieces. */
   int cell( int col, int row ) throws Exception {
      return buffer()[1500 + ( row * 8 + col ) * 8 + 4];
   }

   /** Lays a cell as run() lays the board it reads. */
   void setCell( int col, int row, int value ) throws Exception {
      int[] b = buffer();
      int at = 1500 + ( row * 8 + col ) * 8;
      java.util.Arrays.fill( b, at, at + 8, 0 );
      b[at + 4] = value;
      b[at + 2] = 2 + col * 10;
      b[at + 3] = 2 + row * 10;
      b[at] = b[at + 2] << 2;
      b[at + 1] = b[at + 3] << 2;
   }

   static long lastFrameTime() throws Exception {
      Field f = GameCanvas.class.getDeclaredField( "lastFrameTime" );
      f.setAccessible( true );
      return f.getLong( null );
   }

   /**
    * Whether it is a player's turn and the next pass of the game loop reads a key: the loop holds
    * a frame, with time left, whose pass left the state at 5 (the turn's screen alternates 5 and
    * 40, and 40 drops keys).
    */
   boolean playersTurn() throws Exception {
      long frame = lastFrameTime();
      boolean turn = inFrameDelay() && state() == 5 && buffer()[84] == 0 && System.currentTimeMillis() < frame + 100;
      return turn && inFrameDelay() && lastFrameTime() == frame;
   }

   /** Whether it is the first player's turn (the person's, against the computer). */
   boolean firstPlayersTurn() throws Exception {
      return playersTurn() && buffer()[76] == 0;
   }

   /** Presses a key on a player's turn. The turn's screen takes keys on every other pass. */
   Phone turn( int... keys ) throws Exception {
      for ( int key : keys ) {
         waitUntil( "a player's turn", this::playersTurn );
         key( key );
      }
      return this;
   }

   /** Moves the row cursor of the turn to a row, from the row it stands on. */
   Phone selectRow( int row ) throws Exception {
      waitUntil( "a player's turn", this::playersTurn );
      for ( int at = buffer()[75]; at != row; at += at < row ? 1 : -1 ) {
         turn( at < row ? DOWN : UP );
      }
      return this;
   }

   /** From the main menu through the name, bear and start screens to the first turn of a match. */
   Phone newMatch( boolean twoPlayers ) throws Exception {
      press( FIRE ).waitForState( 100 );
      if ( twoPlayers ) {
         press( DOWN );
      }
      press( FIRE ).waitForState( 116 ).press( FIRE );
      if ( twoPlayers ) {
         press( FIRE );
      }
      waitForState( 104 ).press( FIRE );
      if ( twoPlayers ) {
         press( FIRE );
      }
      waitForState( 105 ).press( FIRE );
      waitUntil( "the first turn", () -> state() == 5 || state() == 4 );
      return this;
   }

   /** Whether any pixel of the screen in the box x0..x1, y0..y1 has the colour rgb. */
   static boolean shows( int[] screen, int x0, int y0, int x1, int y1, int rgb ) {
      for ( int y = y0; y <= y1; y++ ) {
         for ( int x = x0; x <= x1; x++ ) {
            if ( screen[y * 128 + x] == rgb ) {
               return true;
            }
         }
      }
      return false;
   }

   /** The box x0..x1, y0..y1 of the screen, to compare what two screens show there. */
   static int[] box( int[] screen, int x0, int y0, int x1, int y1 ) {
      int[] b = new int[( x1 - x0 + 1 ) * ( y1 - y0 + 1 )];
      for ( int y = y0, i = 0; y <= y1; y++ ) {
         for ( int x = x0; x <= x1; x++ ) {
            b[i++] = screen[y * 128 + x];
         }
      }
      return b;
   }

   /** The first record of a record store, or null where it has none. */
   static byte[] record( String store ) throws Exception {
      RecordStore rs = RecordStore.openRecordStore( store, true );
      try {
         return rs.getNumRecords() > 0 ? rs.getRecord( 1 ) : null;
      } finally {
         rs.closeRecordStore();
      }
   }

   interface Check {
      boolean holds() throws Exception;
   }

   static void waitUntil( String what, Check check ) throws Exception {
      waitUntil( what, check, 20 );
   }

   static void waitUntil( String what, Check check, int seconds ) throws Exception {
      long end = System.currentTimeMillis() + seconds * 1000L;
      while ( !check.holds() ) {
         if ( System.currentTimeMillis() > end ) {
            throw new AssertionError( "timed out waiting for " + what );
         }
         Thread.sleep( 5 );
      }
   }

   static Object get( Object o, String name ) throws Exception {
      Field f = o.getClass().getDeclaredField( name );
      f.setAccessible( true );
      return f.get( o );
   }

   static void set( Object o, String name, Object value ) throws Exception {
      Field f = o.getClass().getDeclaredField( name );
      f.setAccessible( true );
      f.set( o, value );
   }

   /** Calls one of the canvas's own methods, for the rules that the screens rest on. */
   Object call( String name, Object... args ) throws Exception {
      for ( Method m : GameCanvas.class.getDeclaredMethods() ) {
         if ( m.getName().equals( name ) && m.getParameterCount() == args.length ) {
            m.setAccessible( true );
            return m.invoke( canvas, args );
         }
      }
      throw new NoSuchMethodException( name );
   }
}
