/*
 * Runs a sliding-row board game on a 128-pixel-wide screen. The thread that calls run first loads
 * fonts, sprites, text and saved settings. It then loops: each tick reads the latest key, steps
 * one case of a large state switch and, when that state asks, draws a frame. Almost all game data
 * sits at fixed index ranges of the int array buffer (board cells, score items, scratch grids,
 * tactic tables), so every state and renderFrame must agree on those ranges. Menus, the round
 * flow, the computer opponent and a scripted mode are all cases of the same switch, chained
 * through state, nextState and drawFlags. renderFrame draws into off-screen images that paint
 * copies to the canvas and holds each drawn frame to at least 142 ms; settings, names, costumes
 * and high scores persist in five record stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so run can be handed to a thread. Key events only store lastKey and the
 * cheat progress; the loop in run takes the key once per tick and does all other work.
 */
final class GameCanvas extends Canvas implements Runnable {
   /**
    * Key sequence that keyPressed checks one key at a time, and only while state is 1 (the main
    * menu).
    */
   private static final int[] cheatCode = {KEY_NUM2, KEY_NUM2, KEY_NUM7, KEY_NUM2, KEY_NUM6, KEY_NUM6};
   /**
    * Index of the next expected key in cheatCode. It returns to 0 on any mismatch and after a full
    * match.
    */
   private int cheatPos = 0;
   /**
    * Its only effect in this class is a red notice that renderFrame prints on the main menu screen
    * (drawFlags 32) while it is true.
    */
   private boolean cheatEnabled = false;
   /**
    * Owning application. It is static so the static showError can hand it to Display.getDisplay;
    * it is also used for exit, platformRequest and the descriptor properties on the about screen.
    */
   private static Main midlet;
   /**
    * Written by keyPressed and read and cleared by takePendingKey once per loop tick, so only the
    * last press between two ticks reaches the game.
    */
   private int lastKey;
   /**
    * Packed data of all 59 sprites as read from the img resource; createSprite cuts one sprite out
    * of it with imageOffsets.
    */
   private byte[] imageBytes;
   /**
    * Sixty absolute offsets into the img resource: 59 sprite starts from its head plus a fixed end
    * value, so entry id + 1 minus entry id is the byte length of sprite id.
    */
   private int[] imageOffsets;
   /**
    * The 71 strings of the chosen language, loaded by loadStrings. Indexes are fixed by each
    * string's position in all.txt, and the array stays null until the language screen's select key
    * loads it.
    */
   private String[] messages;
   /**
    * Strip image that holds every glyph side by side; a glyph i is cut out from fontXs[i] with
    * width fontWidths[i] and the full strip height.
    */
   private Image fontImage;
   /**
    * Glyphs in strip order; indexOf gives the glyph index, or -1 for a character the font lacks.
    */
   private String fontChars;
   private byte[] fontWidths;
   /**
    * Left edge of each glyph in the strip, which is the running sum of the widths of the glyphs
    * before it.
    */
   private short[] fontXs;
   /**
    * loadProgress counts sprites built so far and frameCounter holds the total of 59;
    * drawProgressBar fills loadProgress * 90 / frameCounter pixels.
    */
   private int loadProgress;
   private int frameCounter;
   /**
    * Splash images. They are kept after loading because the language screen (drawFlags 119) draws
    * them again every frame.
    */
   private Image logoBear;
   private Image logoImage;
   private Image copyrightImage;
   private int[] backgroundRgb = {142, 216, 248};
   private int menuIndex;
   private String[] playerNames = new String[2];
   private int[] playerScores = new int[2];
   private int[] playerCostumes = new int[2];
   private int level = 1;
   private int selectedItem = -1;
   private boolean[] unlockedFlags = new boolean[10];
   private boolean[] playerReady = new boolean[2];
   private boolean paused;
   private boolean running;
   private boolean gameOver;
   private String statusText;
   private int timer;
   private boolean[] objActive = new boolean[20];
   private int[] objXs = new int[20];
   private int[] objYs = new int[20];
   private int[] objTypes = new int[20];
   private int[] objStates = new int[20];
   private int objCount;
   private int score;
   private String[] menuItems;
   private int maxSelection;
  /**
   * Top five scores, highest first, with each name at the same index. loadRecord fills both
   * arrays, and the end-of-match code inserts into them and saves through store 2.
   */
  private String[] highScoreNames = new String[5];
  private int[] highScores = new int[5];
   private int[][] playerFlags = new int[2][10];
   private int cursorX;
   private int cursorY;
   private int[] costumeIndex = new int[2];
   private int[] flagIndex = new int[2];
   private int nameCursor;
   private int letterIndex;
  /**
   * Letter indexes into alphabet for each player's name, 10 slots each. A -1 marks an unused slot
   * and ends the name for the editor, the drawing code and the name builder.
   */
  private int[][] nameLetters = new int[2][10];
   private String[] menuTitles = new String[5];
   /**
    * The only letters a name can hold; nameLetters stores indexes 0 to 25 into it.
    */
   private char[] alphabet = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
         's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
   private int[] offsets;
   private String[] optionLabels = {"LANGUAGE", "FLAGS", "SCORES", "COSTUMES", "NAMES"};
   /**
    * Saved in store 1 and flipped from the menus or with -7 during play.
    */
   private boolean soundDisabled;
   /**
    * Last track id that loadMusic accepted. The reload after showNotify plays this id again.
    */
   private int soundId;
   /**
    * The single MIDI player. loadMusic closes and replaces it on every track change, so at most
    * one player exists at a time.
    */
   private Player musicPlayer;
   /**
    * MIDI resources by sound id. Ids 0 to 2 loop during play and follow the difficulty in
    * buffer[87]; ids 3 and 4 play once at the end of a round.
    */
   private String[] trackFiles = {"/Tatty.mid", "/Tatty2.mid", "/Tatty3.mid", "/win.mid", "/lose.mid"};
   private int tickCount;
   private static Image offscreenImage;
   /**
    * Alias of buffer, set in run. paint reads entries 62 and 63 as the position of the background
    * image.
    */
   private static int[] anchorPositions;
   /**
    * Holds the level or tactic resource only while case 20 or case 42 reads it.
    */
   private static InputStream dataStream;
   /**
    * Draws into images[61], the 80 by 100 board, which the 0x200000 redraw copies onto the screen
    * image at (2, 2).
    */
   private static Graphics boardGraphics;
   /**
    * Time the last frame finished. renderFrame waits until 142 ms after it; because it starts at
    * 0, the first frame does not wait.
    */
   private static long lastFrameTime;
   /**
    * One entry per level slot, indexed by level number modulo 10: 0 means free, and 1 to 6 count
    * first rounds since the slot was used. Static, so it lasts as long as the class is loaded but
    * is never saved.
    */
   private static byte[] mapData;
   /**
    * Shared game memory with fixed ranges: 0 to 135 single values and small tables, 138 to 244
    * timing and y-step lists, 400 to 1139 loaded tactic data, 1270 to 1329 cursor scripts and
    * points tables, 1500 to 2139 the 80 board cells of 8 ints, 2140 upward the score items of 9
    * ints, 2400 to 2627 scratch grids and move scores, and 2630 upward the steps of the scripted
    * mode.
    */
   private int[] buffer = new int[3100];
   /**
    * objIndex, cellPos, objX, flagBits, countA, countB, columnX and halfIndex are loop counters
    * and temporaries shared by every state of run. Each state sets them before it reads them, so
    * none of them carries meaning from one tick to the next.
    */
   private int objIndex;
   private int cellPos;
   private int objX;
   private int flagBits;
   private int countA;
   private int countB;
   private int columnX;
   private int halfIndex;
   /**
    * Multi-use field. It is the menu cursor in menu states, the slide velocity of plus or minus 20
    * in cases 5 to 8, the flag for a piece leaving the board in case 9, a tactic-skip flag in case
    * 19 and the tick counter of cursor scripts in case 4. Many transitions set it to 0 before a
    * new screen.
    */
   private int choice;
   /**
    * blinkPhase, stepIndex, blinkTimer and dropRow are reused in the same way, as tick counters,
    * step indexes and computer flags, and mean whatever the current state last put in them.
    */
   private int blinkPhase;
   private int stepIndex;
   private int blinkTimer;
   private int dropRow;
   private int dropCol;
   /**
    * Key taken at the start of the current tick, or 0 if none. The codes -1 to -5 are paired in
    * the states with the keys 2, 8, 4, 6 and 5; -6 and -7 stand alone.
    */
   private int keyCode;
   /**
    * State to resume after a helper state such as 7 or 40, which always hands control back to
    * nextState.
    */
   private int nextState;
   /**
    * A non-zero value makes the loop draw this tick. Only then does renderFrame run, and with it
    * the frame pacing.
    */
   private int needsRedraw;
   /**
    * Current case of the switch in run.
    */
   private int state;
   /**
    * Tells renderFrame what to draw. Menu screens use an exact number, mostly the state's own
    * number; game screens combine bits that renderFrame tests one by one.
    */
   private int drawFlags;
   /**
    * Slots 0 to 58 hold sprites from img, built at start-up or later on demand; run creates slot
    * 59 as the side panel, 60 as the screen image and 61 as the board.
    */
   private Image[] images = new Image[62];
   private Random random;
   /**
    * Draws into background, the image that paint shows; every screen is finally built here.
    */
   private Graphics bufferGraphics;
   /**
    * Draws into images[60], the game screen that renderFrame copies into background while bit 4 is
    * set.
    */
   private Graphics screenGraphics;
   /**
    * Draws into images[59], the 45-pixel-wide score panel that is placed at x 82.
    */
   private Graphics panelGraphics;
   /**
    * loadBitmapFont builds the glyph image only when this is 1.
    */
   private byte fontFlag = 1;
  private static final int[] lengths = {50, 50, 55, 50, 54, 54};
  private String[] s1;
  /**
   * Colour of drawFrame's border and of the large box in the side panel.
   */
  private int[] accentColor = new int[] {142, 216, 248};
  /**
   * Texts for the white strip under the play area: entry 0 is drawn at the left and entry 1
   * right-aligned; paint skips a null entry.
   */
  private String[] hudText = new String[2];
  /**
   * Count of unlocked costumes, saved with bearUnlocked in store 3; it starts at 1 for costume 0.
   */
  private int unlockedBears = 1;
  /**
   * Costume that case 2 picks as this match's reward, or -1 for none. Case 30 unlocks it and the
   * result screen draws it.
   */
  private int pendingBear = -1;
  /**
   * Flag per costume 0 to 9; entry 0 is forced true on every save and every load.
   */
  private boolean[] bearUnlocked = new boolean[10];
  /**
   * True while a game track should play. The -7 sound toggle after the switch and the music icon
   * in paint only act while it is set.
   */
  private boolean musicPlaying;
  /**
   * Falling menu decorations: up to 20 at once, each with an image offset, a position and a speed,
   * driven by drawScene and resetSlot.
   */
  private boolean[] slotActive = new boolean[20];
  private int[] slotImage = new int[20];
  private int[] slotX = new int[20];
  private int[] slotY = new int[20];
  private int[] slotSpeed = new int[20];
  /**
   * Even offset 0, 2, 4 or 6 that picks the pair of decoration images; the star key moves it on
   * inside drawScene.
   */
  private int animFrame;
  /**
   * Language 0 to 4. It picks the header name and the block of 71 strings in all.txt, and it is
   * saved in store 0.
   */
  private int languageIndex;
  /**
   * Number of letters in each player's name; store 4 saves the lengths ahead of the letters.
   */
  private int[] nameLengths = new int[2];
  /**
   * Y positions of the four menu lines, 15 pixels apart, used by drawScene and the menu cursor;
   * run sets them.
   */
  private int[] cursorYs;
  /**
   * Record store names. The index equals the case number in saveRecord and loadRecord.
   */
  private String[] keys = new String[] {"LANGUAGE", "FLAGS", "SCORES", "COSTUMES", "NAMES"};
  /**
   * Grows by 10 on every drawScene call; on every fourth call a new decoration starts.
   */
  private int extraTimer;
  /**
   * The 128 by 118 image that paint shows. run creates it, so paint draws no frame before that.
   */
  private static Image background;
  /**
   * Confirmed costume per player; 100 stands for the computer player and is drawn with image 34.
   */
  private int[] iconIds = new int[2];
  /**
   * Costume each player is looking at in the picker of case 104, from 0 to 9.
   */
  private int[] intSlots2 = new int[2];
  private boolean[] costumeConfirmed = new boolean[2];
  /**
   * Set when a game starts. While it is true, leaving the help menu returns to the pause menu
   * instead of the main menu.
   */
  private boolean confirmed;
  /**
   * Set by showNotify. The next drawn tick then waits two seconds and restarts the current track.
   */
  private boolean reloadMusic;
  /**
   * Text and return state for the scrolling message screen of case 120.
   */
  private String message;
  private int returnState;
  /**
   * The five language names from the head of all.txt, shown on the language screen.
   */
  private String[] languageNames;
  /**
   * Player line (0 or 1) and letter position being edited in case 116.
   */
  private int currentLine;
  private int characterNo;
  /**
   * Match score of each player: the current round score plus pastRoundScores.
   */
  private int[] totalScores = new int[2];
  /**
   * Sum of the scores of finished rounds, added in case 2 at the start of each round.
   */
  private int[] pastRoundScores = new int[2];
  /**
   * Round result set in case 15: 0 when player 0 reached 1000, 1 when player 1 did, 2 when both
   * did.
   */
  private int gameMode;
  /**
   * Width used to centre costume icons in the lower panel; case 1 sets it to 128 minus the board
   * width minus 15.
   */
  private int panelWidth;
    private int stateValue;
    private int[] valueTable;
    private int startIndex;
    private int endIndex;
    /**
     * Colour of rectangles and frames on the menu screens.
     */
    private int[] frameColor = {142, 216, 248};
    private int[] slotValues = new int[20];
    /**
     * index, kind, posX, posY, aux, tile, offset, pass and toggle are scratch fields for
     * renderFrame; some of its blocks read values that an earlier block left in the same call.
     */
    private int index;
    private int kind;
    private int posX;
    private int posY;
    private int aux;
    private int tile;
    private int offset;
    private int pass;
    private int toggle;

   static {
      // Looks up the medium system font once, without keeping the result. mapData starts all 0, so
      // every level slot is free at first.
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      mapData = new byte[10];
   }

   /**
    * Stores the application and switches to full screen. No resource loads here; run does all of
    * that.
    */
   GameCanvas( Main app ) {
      midlet = app;
      this.setFullScreenMode( true );
   }

   /**
    * Records the key for the loop. On the main menu only it also tracks cheatCode: a matching key
    * advances cheatPos, the last key of the sequence toggles cheatEnabled, and any other key
    * resets. Example: the keys 2, 2, 2 reset at the third press, because the third expected key is
    * 7, and the reset does not test that press against the first key again.
    */
   protected final void keyPressed( int key ) {
      this.lastKey = key;

      if ( state == 1 ) {
         if ( cheatCode[cheatPos] == key ) {
            // Last key of the sequence: toggle, then fall through to the reset so the next attempt
            // starts over.
            if ( cheatPos == cheatCode.length - 1 ) {
               cheatEnabled = !cheatEnabled;
            } else {
               ++cheatPos;
               return;
            }
         }

         cheatPos = 0;
      }

   }

   protected final void keyReleased( int key ) {}

   /**
    * Sets the loop count, where -1 repeats forever and 1 plays once, and starts the player when it
    * is prefetched. Any player error is only printed, so a failing track never stops the game.
    */
   private void playSound( int loop ) {
      if ( musicPlayer == null ) {
         return;
      }

      try {
         musicPlayer.setLoopCount( loop );
         if ( musicPlayer.getState() == Player.PREFETCHED ) {
            musicPlayer.start();
         }

      } catch ( Exception e ) {
         System.out.println( "play " + e );
      }
   }

   /**
    * Stops the player only while it is started; a prefetched player is left as it is.
    */
   private void stopSound() {
      if ( musicPlayer == null ) {
         return;
      }

      if ( musicPlayer.getState() == Player.STARTED ) {
         try {
            musicPlayer.stop();
         } catch ( Exception e ) {
            System.out.println( "soundStop " + e );
         }
      }

   }

   /**
    * A sound outside 0..4 leaves soundId unchanged; -1 only stops the music. A value of 5 or more
    * throws on trackFiles and ends in the outer catch. While soundDisabled is true the call does
    * nothing, not even stop the current track.
    */
   private void loadMusic( int sound ) {
      String soundFile;
      if ( sound > -1 && sound < 5 ) {
         this.soundId = sound;
      }

      if ( !soundDisabled ) {
         try {
            // Several stop calls in a row; after the first one finds the player stopped, the
            // others do nothing.
            for ( int i = 0; i < 5; ++i ) {
               stopSound();
            }

            // Only an id of 0 or more loads a file; -1 ends here after the stops above.
            if ( sound > -1 ) {
               soundFile = trackFiles[sound];
               if ( musicPlayer != null ) {
                  try {
                     if ( musicPlayer != null ) {
                        stopSound();

                        // wait until the player has left the started state
                        while ( true ) {
                           if ( musicPlayer.getState() != Player.STARTED ) {
                              // The old player is closed and dropped before a new one is made.
                              musicPlayer.close();
                              musicPlayer = null;
                              break;
                           }
                        }
                     }
                  } catch ( Exception e ) {
                     System.out.println( "destroySound " + e );
                  }
               }

               try {
                  // If anything in this block fails, the alert is shown and the track stays
                  // silent: either musicPlayer is still null, or it is not prefetched and
                  // playSound will not start it.
                  musicPlayer = Manager.createPlayer( getClass().getResourceAsStream( soundFile ), "audio/midi" );
                  musicPlayer.realize();
                  // The volume is set after realize and before prefetch. If the player offers no
                  // VolumeControl, vc is null and setLevel throws into the catch below.
                  VolumeControl vc = ( VolumeControl ) ( ( Controllable ) musicPlayer ).getControl( "VolumeControl" );
                  vc.setLevel( 100 );
                  musicPlayer.prefetch();
                  ( ( Controllable ) musicPlayer ).getControl( "MIDIControl" );
               } catch ( Exception e ) {
                  showError( "Game Paused" );
               }

               // background tracks loop forever, win and lose jingles play once
               switch ( sound ) {
               case 0:
               case 1:
               case 2:
                  this.playSound( -1 );
                  return;
               case 3:
               case 4:
                  this.playSound( 1 );
               default:
                  return;
               }
            }
         } catch ( Exception e ) {
            showError( "Game Paused" );
         }
      }
   }

   /**
    * Reads the first five UTF strings of all.txt, which are the language names. On any failure the
    * strings read so far are returned and the rest stay null.
    */
   private final String[] loadHeaders() {
      DataInputStream dis = null;
      byte numHdrs = 5;
      String[] hdrs = new String[numHdrs];

      try {
         dis = new DataInputStream( this.getClass().getResourceAsStream( "all.txt" ) );

         for ( int s = 0; s < numHdrs; ++s ) {
            String buf = dis.readUTF();
            hdrs[s] = buf;
         }
      } catch ( Throwable e ) {
         if ( dis != null ) {
            try {
               dis.close();
            } catch ( Exception closeError ) {
            }
         }

         return hdrs;
      }

      try {
         dis.close();
      } catch ( Exception e ) {
      }

      return hdrs;
   }

   /**
    * Fills messages with the 71 strings of language val from all.txt.
    */
   private final void loadStrings( int val ) {
      DataInputStream dis = null;
      int msgNum = 0;
      messages = new String[71];
      // skip the headers and the strings of the preceding languages
      int s = 5 + 71 * val;

      try {
         dis = new DataInputStream( this.getClass().getResourceAsStream( "all.txt" ) );

         // Example: for val 2 this reads and drops 5 + 142 = 147 strings.
         for ( int i = 0; i < s; ++i ) {
            dis.readUTF();
         }

         String buf;
         // readUTF never returns null, so this loop ends only through an exception: EOFException
         // after the last language, or an index past 70 in messages when another language follows.
         // Either way the catch closes the stream and leaves messages filled.
         while ( ( buf = dis.readUTF() ) != null ) {
            messages[msgNum] = buf;
            ++msgNum;
         }
      } catch ( Throwable e ) {
         if ( dis != null ) {
            try {
               dis.close();
            } catch ( Exception closeError ) {
            }
         }

         return;
      }

      try {
         dis.close();
      } catch ( Exception e ) {
      }

   }

   /**
    * Builds sprite flag on first use and keeps it. A failed build stores null, so the next call
    * tries again.
    */
   private void loadImage( int flag ) {
      try {
         if ( images[flag] == null ) {
            images[flag] = this.createSprite( flag );
         }

      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "loadImage prob: " ).append( e ).toString() );
      }
   }

   /**
    * Same on-demand build as loadImage, then draws. If the sprite cannot be built, images[flag]
    * stays null, drawImage throws and the catch only prints, so nothing is drawn.
    */
   private void drawStoredImage( Graphics g, int flag, int x, int y, int anchor ) {
      try {
         if ( images[flag] == null ) {
            images[flag] = this.createSprite( flag );
         }

         g.drawImage( images[flag], x, y, anchor );
      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "loadAndDrawImage prob: " ).append( e ).toString() );
      }
   }

   /**
    * Reads a .bmf resource once: a boolean, the glyph characters as UTF, one width byte per glyph,
    * and then an image file up to the end of the stream. Example: widths 3, 5 and 4 give strip
    * positions 0, 3 and 8.
    */
   private void loadBitmapFont( String fontName ) {
      if ( fontImage == null ) {
         try {
            InputStream in = this.getClass().getResourceAsStream( "/" + fontName + ".bmf" );
            DataInputStream dis = new DataInputStream( in );
            boolean bmfSpaceBetweenLetters = dis.readBoolean();
            String bmfChars = dis.readUTF();
            byte[] bmfWidths = new byte[bmfChars.length()];
            short[] bmfXs = new short[bmfWidths.length];
            short s = 0;

            for ( int i = 0; i < bmfChars.length(); ++i ) {
               bmfWidths[i] = dis.readByte();
               bmfXs[i] = s;
               s = ( short ) ( s + bmfWidths[i] );
            }

            // the rest of the stream is the font's image
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();

            // DataInputStream keeps no buffer of its own, so bytes read straight from in continue
            // right after the last width byte.
            while ( true ) {
               int b = in.read();
               if ( b == -1 ) {
                  byte[] imageData = imageStream.toByteArray();

                  try {
                     imageStream.close();
                     dis.close();
                  } catch ( IOException e ) {
                     System.out.println( new StringBuffer( "addBMF close prob: " ).append( e ).toString() );
                  }

                  Image bmfImage = null;
                  if ( this.fontFlag == 1 ) {
                     try {
                        bmfImage = Image.createImage( imageData, 0, imageData.length );
                     } catch ( Exception e ) {
                        System.out.println( new StringBuffer( "error creating image for bmf: " ).append( fontName ).toString() );
                     }
                     fontImage = bmfImage;
                  }

                  fontChars = bmfChars;
                  fontWidths = bmfWidths;
                  fontXs = bmfXs;
                  break;
               }

               imageStream.write( b );
            }
         } catch ( IOException e ) {
            System.out.println( new StringBuffer( "can't load bmf: " ).append( fontName ).toString() );
         }

      }
   }

   /**
    * Draws s with the bitmap font. For align 0, x is the left edge; for align 2 (centre), x is
    * replaced; for align 1 (right), x is a right margin; xOff is added to every glyph. Example:
    * centring a 40-pixel string in sWidth 128 gives x = 64 - 20 = 44, and right-aligning 12 pixels
    * in sWidth 41 with x 0 gives 29.
    */
   private void drawBitmapString( Graphics g, String s, int x, int y, int xOff, int sWidth, int align, int anchor ) {
      int width = 0;
      try {
         int fxOffset;
         int i;
         char c;
         // 2 centres the text, 1 aligns it to the right
         if ( align == 2 || align == 1 ) {
            for ( fxOffset = 0; fxOffset < s.length(); ++fxOffset ) {
               c = s.charAt( fxOffset );
               // Measuring needs every character to be in the font. A missing one gives index -1,
               // the lookup throws and the catch prints, so the whole string is skipped.
               width += fontWidths[fontChars.indexOf( c )];
            }

            if ( align == 2 ) {
               x = sWidth / 2 - width / 2;
            } else if ( align == 1 ) {
               x = sWidth - width - x;
            }
         }

         for ( fxOffset = 0; fxOffset < s.length(); ++fxOffset ) {
            c = s.charAt( fxOffset );
            i = fontChars.indexOf( c );
            // While drawing, characters the font lacks are skipped and add no width.
            if ( i >= 0 ) {
               g.drawRegion( fontImage, fontXs[i], 0, fontWidths[i], fontImage.getHeight(), 0, x + xOff, y, anchor );

               xOff += fontWidths[i];
            }
         }

      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "drawBitmapString prob: " ).append( e ).toString() );
      }
   }

   /**
    * Returns the advance width, or 0 when the character is not in the font.
    */
   private int drawBitmapChar( Graphics g, char c, int x, int y, int width ) {
      byte rWidth = 0;
      int i = fontChars.indexOf( c );
      if ( i >= 0 ) {
         g.drawRegion( fontImage, fontXs[i], 0, fontWidths[i], fontImage.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT );
         rWidth = fontWidths[i];
      }

      return rWidth;
   }

   /**
    * Wraps text into lines narrower than width and sets maxSelection to the number of pages of max
    * lines. Example with 6-pixel glyphs and width 20: "ab cd" becomes "ab " and "cd", because
    * adding c would reach 24. A character the font lacks throws in the width lookup; the catch
    * then makes the text from the current line start the last line.
    */
   private String[] splitBitmapText( String text, int width, int max, int maxSplit ) {
      String[] split = new String[maxSplit];
      int lineStart = 0;
      int lineCount = 0;
      int sWidth = 0;

      try {
         for ( int p = 0; p < text.length(); ++p ) {
            char c = text.charAt( p );
            // The comparison is strict, so every line stays narrower than width.
            if ( sWidth + fontWidths[fontChars.indexOf( c )] < width ) {
               sWidth += fontWidths[fontChars.indexOf( c )];
            } else {
               // break the line after its last space, or before this character where it has none
               int end = p;
               while ( p >= lineStart && text.charAt( p ) != ' ' ) {
                  --p;
               }

               p = p < lineStart ? end : p + 1;
               String s = text.substring( lineStart, p );
               split[lineCount] = s;
               ++lineCount;
               lineStart = p;
               sWidth = 0;
               // the next pass counts the new line's first character
               --p;
            }
         }
      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "splitBitmapFont prob: " ).append( e ).toString() );
      }

      if ( lineCount == 0 ) {
         split[0] = text;
      }

      String s = text.substring( lineStart );
      split[lineCount] = s;
      String[] d = new String[lineCount + 1];
      System.arraycopy( split, 0, d, 0, d.length );
      // number of pages of max lines each
      if ( d.length < max ) {
         this.maxSelection = 0;
      } else if ( max > 0 ) {
         // Example: 7 lines with max 3 give 7 / 3 = 2, plus 1 for the remainder, so 3 pages. Fewer
         // lines than max leaves 0 pages, and the paging states then cannot move, since choice <
         // maxSelection - 1 is never true.
         this.maxSelection = d.length / max;
         if ( d.length % max > 0 ) {
            ++this.maxSelection;
         }
      }

      return d;
   }

   private void drawSplitBitmapText( Graphics g, String[] split, int current, int maxToPrint, int xoff, int yoff, int fontPos ) {
      int xPlacement = 0;
      int yPlacement = 0;
      int startPos;
      if ( current == 0 ) {
         startPos = 0;
      } else {
         startPos = maxToPrint * current;
      }

      try {
         for ( int i = startPos; i < maxToPrint + startPos; ++i ) {
            if ( i < split.length ) {
               for ( int p = 0; p < split[i].length(); ++p ) {
                  char c = split[i].charAt( p );

                  int c1;
                  if ( ( c1 = fontChars.indexOf( c ) ) >= 0 ) {
                     g.drawRegion( fontImage, fontXs[c1], 0, fontWidths[c1], fontImage.getHeight(), 0, xPlacement + 5, yoff + yPlacement, Graphics.TOP | Graphics.LEFT );

                     xPlacement += fontWidths[c1];
                  }
               }

               xPlacement = 0;
               yPlacement += 15;
            }
         }
      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "drawSplitBitmapFont prob: " ).append( e ).toString() );
      }
   }

  /**
   * Double rounded border under the title image 56, shared by most text screens.
   */
  private void drawFrame(Graphics g) {
    g.setColor(this.accentColor[0], this.accentColor[1], this.accentColor[2]);
    g.drawRoundRect(1, 16, 126, 98, 10, 10);
    g.drawRoundRect(2, 17, 124, 96, 10, 10);
    drawStoredImage(g, 56, 49, 0, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Example: 30 of 59 sprites fill 30 * 90 / 59 = 45 pixels. The frameCounter check keeps the
   * division from running while the total is still 0.
   */
  private void drawProgressBar(int barStart, int barY, Graphics g) {
    g.setColor(255, 255, 255);
    g.drawRect(19, barY, 93, 13);
    g.setColor(214, 215, 218);
    g.fillRect(21, barY + 2, 90, 10);
    g.setColor(142, 216, 248);
    if(frameCounter != 0) {
      g.fillRect(21, barY + 2, loadProgress * 90 / frameCounter, 10);
    }
  }

  /**
   * Board cell records start at 1500 with 8 ints each: 0 and 1 are x and y in quarter pixels, 2
   * and 3 the same in pixels, 4 the cell kind, 5 and 6 the x and y velocity in quarter pixels, and
   * 7 the target y while falling (0 when still). Cells run row by row, 8 to a row, 80 in all.
   */
  private static int getFrameOffset(int frameId) {
    return 1500 + frameId * 8;
  }

  /**
   * Same record as getFrameOffset(y * 8 + x), for column x from 0 to 7 and row y from 0 to 9.
   * Example: (3, 2) gives 1500 + 128 + 24 = 1652.
   */
  private static int getGridOffset(int x, int y) {
    return 1500 + y * 8 * 8 + x * 8;
  }

  /**
   * Score item records of 9 ints from 2140: 0 points, 1 start of its y-step list, 2 x, 3 y, 4
   * sprite kind, 5 order in its group, 6 step index, 7 delay in ticks, 8 phase (0 moves and then
   * scores, 1 shown as a marker, 2 finished, 3 waits to pay a bonus). buffer[84] counts them; they
   * stay below 2400 only while there are fewer than 29.
   */
  private static int getItemOffset(int idx) {
    return 2140 + idx * 9;
  }

  /**
   * With a missing resource the stream wraps null and fails on its first read.
   */
  private DataInputStream openResource(String name) {
    return new DataInputStream(getClass().getResourceAsStream(name));
  }

  private void drawSprite(Graphics g, int id, int x, int y) {
    try {
      drawStoredImage(g, id, x, y, Graphics.LEFT | Graphics.TOP);
    } catch(Exception e) {
      System.out.println("DRAW_IMAGE prob: " + e);
    }
  }

  // The "img" resource holds an offset table followed by the packed image data.
  private void loadImageOffsets(int[] offsets, int count) {
    DataInputStream in = null;
    try {
      in = new DataInputStream(getClass().getResourceAsStream("img"));
      // Sixty sprite starts are needed, but only 59 come from the resource; index 59 gets the
      // fixed end value below.
      for(int i = 0; i < 59; i++) {
        offsets[i] = in.readInt();
      }
      offsets[59] = 29267;
      // Everything from the first sprite's start up to the fixed end is read into memory;
      // createSprite subtracts offsets[0] to index it.
      int len = offsets[59] - offsets[0];
      imageBytes = new byte[len];
      for(int j = 0; j < len; j++) {
        imageBytes[j] = in.readByte();
      }
    } catch(Exception e) {
      System.out.println("loadOffsets " + e);
    }

    // in is still null when the resource is missing; the NullPointerException from close is
    // swallowed here.
    try {
      in.close();
    } catch(Exception ignored) {
    }
  }

  /**
   * Offsets are absolute within the resource, so subtracting imageOffsets[0] indexes imageBytes.
   * With offsets 240, 1000 and 1300 for entries 0, 3 and 4, sprite 3 reads 300 bytes from index
   * 760. id must stay below 59; any failure returns null.
   */
  private Image createSprite(int id) {
    Image img = null;
    try {
      int length = imageOffsets[id + 1] - imageOffsets[id];
      int start = imageOffsets[id] - imageOffsets[0];
      img = Image.createImage(imageBytes, start, length);
    } catch(Exception ex) {
      img = null;
    } finally {
      System.gc();
    }

    return img;
  }

  /**
   * Called by the platform. It shows the last finished frame from background and draws the bottom
   * strip, and it only reads game state. background is null until run creates it, and
   * anchorPositions is set just before that, so the null check covers both.
   */
  public final void paint(Graphics g) {
    if (background != null) {
      g.drawImage(background, anchorPositions[62], anchorPositions[63], Graphics.LEFT | Graphics.TOP);
    }
    // White strip from y 118 to 128, under the 118-pixel play image; the HUD texts are
    // bottom-anchored into it.
    g.setColor(255, 255, 255);
    g.fillRect(0, 118, 128, 10);
    g.setColor(0, 0, 0);
    if(hudText[0] != null) {
      drawBitmapString(g, hudText[0], 1, 132, 0, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
    }
    // Text in hudText[1] takes the place of the music indicator, which shows image 53 or 54
    // depending on soundDisabled.
    if(hudText[1] != null) {
      drawBitmapString(g, hudText[1], 0, 132, 0, 128, 1, Graphics.BOTTOM | Graphics.LEFT);
    } else if(hudText[1] == null && musicPlaying) {
      if (!soundDisabled) {
        drawStoredImage(g, 53, 124, 126, Graphics.BOTTOM | Graphics.RIGHT);
      } else {
        drawStoredImage(g, 54, 125, 126, Graphics.BOTTOM | Graphics.RIGHT);
      }
    }
  }

  /**
   * Returns the key pressed since the last call. The finally clears it after the return value is
   * taken, so each press reaches exactly one tick.
   */
  private int takePendingKey() {
    try {
      return lastKey;
    } finally {
      lastKey = 0;
    }
  }

  /**
   * Clears and writes the centred line under the board image. The text starts at the board height
   * plus 4, which is 104, and the white box covers y 107 to 116 across the board width of 80; run
   * must already have created images[61].
   */
  private void drawBottomText(String s2) {
    bufferGraphics.setColor(255, 255, 255);
    bufferGraphics.fillRect(2, images[61].getHeight() + 4 + 3, images[61].getWidth(), 118 - (images[61].getHeight() + 4 + 3) - 1);
    drawBitmapString(bufferGraphics, s2, 0, images[61].getHeight() + 4, 0, images[61].getWidth(), 2, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Restarts decoration i1 just above the top edge at a random x from 0 to 120. Speed is 1, 3, 5,
   * 7 or 9 pixels per call, and 1 is turned into 5, so 5 comes up twice as often as 3, 7 or 9.
   */
  private void resetSlot(int i1) {
    slotImage[i1] = Math.abs(random.nextInt()) % 2 + animFrame;
    slotX[i1] = Math.abs(random.nextInt()) % 121;
    slotY[i1] = -7;
    slotSpeed[i1] = (Math.abs(random.nextInt()) % 5 << 1) + 1;
    slotActive[i1] = true;
    if(slotSpeed[i1] <= 1) {
      slotSpeed[i1] = 5;
    }
  }

  /**
   * Menu backdrop: clears the play area, moves the falling decorations, draws image 46 and up to
   * four menu lines at x 63 on the cursorYs rows; a null string leaves its row empty.
   */
  private void drawScene(String s1, String s2, String s3, String s4) {
    bufferGraphics.setColor(255, 255, 255);
    bufferGraphics.fillRect(0, 0, 128, 118);
    // The star key steps animFrame through 0, 2, 4 and 6 and back to 0; only decorations started
    // after the change use the new images.
    if(keyCode == KEY_STAR) {
      if(animFrame + 2 > 6) {
        animFrame = 0;
      } else {
        animFrame += 2;
      }
    }
    int j1 = 0;
    // extraTimer runs 10, 20, 30, 40 and so on and is a multiple of 8 exactly on every fourth
    // call, so at most one decoration starts per four frames.
    extraTimer += 10;
    if(extraTimer % 8 == 0) {
      // activate at most one free slot
      for (; j1 < 20; j1++) {
        if (!slotActive[j1]) {
          resetSlot(j1);
          j1 = 20;
        }
      }
    }
    for(j1 = 0; j1 < 20; j1++) {
      if(slotActive[j1]) {
        // y is advanced inside the draw call and only then checked, so a decoration is drawn at
        // its new y once before it restarts past the bottom.
        bufferGraphics.drawImage(images[26 + slotImage[j1]], slotX[j1], slotY[j1] += slotSpeed[j1], Graphics.TOP | Graphics.LEFT);
        if(slotY[j1] > 118) {
          resetSlot(j1);
        }
      }
    }
    drawStoredImage(bufferGraphics, 46, 0, 30, Graphics.TOP | Graphics.LEFT);
    if (s1 != null) {
      drawBitmapString(bufferGraphics, s1, 63, cursorYs[0] - 1, 0, 128, 0, Graphics.LEFT | Graphics.TOP);
    }
    if(s2 != null) {
      drawBitmapString(bufferGraphics, s2, 63, cursorYs[1] - 1, 0, 128, 0, Graphics.LEFT | Graphics.TOP);
    }
    if(s3 != null) {
      drawBitmapString(bufferGraphics, s3, 63, cursorYs[2] - 1, 0, 128, 0, Graphics.LEFT | Graphics.TOP);
    }
    if(s4 != null) {
      drawBitmapString(bufferGraphics, s4, 63, cursorYs[3] - 1, 0, 128, 0, Graphics.LEFT | Graphics.TOP);
    }
  }

  /**
   * Replaces record store keys[idx] with one record of the matching data. deleteRecordStore throws
   * when the store does not exist, which skips the save through the outer catch; run calls
   * loadRecord first, and loadRecord creates every store.
   */
  private void saveRecord(int idx) {
    RecordStore rs = null;

    try {
      try {
        RecordStore.deleteRecordStore(keys[idx]);
        rs = RecordStore.openRecordStore(keys[idx], true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        switch (idx) {
          case 0:
            dos.writeInt(languageIndex);
            break;
          case 1:
            dos.writeBoolean(soundDisabled);
            break;
          case 2:
            // Five entries, each a score, a name length and the name as 16-bit chars; every name
            // must be non-null here, because its length is written.
            for (int k1 = 0; k1 < 5; k1++) {
              dos.writeInt(highScores[k1]);
              dos.writeInt(highScoreNames[k1].length());
              dos.writeChars(highScoreNames[k1]);
            }
            break;
          case 3:
            dos.writeInt(unlockedBears);
            // Costume 0 is marked unlocked before writing, so it is always saved as available.
            bearUnlocked[0] = true;
            for (int j1 = 0; j1 < 10; j1++) {
              dos.writeBoolean(bearUnlocked[j1]);
            }
            break;
          case 4:
            dos.writeInt(nameLengths[0]);
            dos.writeInt(nameLengths[1]);
            // Only the used letters are written, after both lengths, so a reader needs the lengths
            // first to know how many ints follow.
            for (int l1 = 0; l1 < nameLengths[0]; l1++) {
              dos.writeInt(nameLetters[0][l1]);
            }
            for (int l1 = 0; l1 < nameLengths[1]; l1++) {
              dos.writeInt(nameLetters[1][l1]);
            }
            break;
        }
        byte[] rec = out.toByteArray();
        rs.addRecord(rec, 0, rec.length);
        dos.close();
      } finally {
        if(rs != null) {
          rs.closeRecordStore();
        }
      }
    } catch(Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Reads record 1 of store keys[idx] into the matching fields, creating the store if it is
   * missing; an empty store sets defaults instead. Errors are printed and leave the fields as far
   * as the read got.
   */
  private void loadRecord(int idx) {
    RecordStore rs = null;

    try {
      try {
        System.out.println("opening record store " + keys[idx]);
        rs = RecordStore.openRecordStore(keys[idx], true);
        System.out.println("opened record store " + keys[idx]);
        if(rs.getNumRecords() > 0) {
          byte[] record = rs.getRecord(1);
          System.out.println("got record(" + 1 + ")");
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
          switch(idx) {
            case 0:
              languageIndex = dis.readInt();
              break;
            case 1:
              soundDisabled = dis.readBoolean();
              break;
            case 2:
              for (int i2 = 0; i2 < 5; i2++) {
                highScores[i2] = dis.readInt();
                System.out.println("highscores[" + i2 + "]: " + highScores[i2]);
                // A zero score ends the list. That entry and all later ones become 0 and " - ",
                // and the rest of the record is not read. Example: stored scores 500, 300 and 0
                // load two named entries, and entries 2 to 4 become 0 and " - ".
                if (highScores[i2] != 0) {
                  int k1 = dis.readInt();
                  System.out.println("length " + i2 + ": " + k1);
                  if (k1 > 0) {
                    char[] tmpName = new char[k1];
                    StringBuffer nameBuffer = new StringBuffer(k1);
                    for (int l1 = 0; l1 < k1; l1++) {
                      tmpName[l1] = dis.readChar();
                      System.out.println("name[" + l1 + "]: " + tmpName[l1]);
                      nameBuffer.append(tmpName[l1]);
                    }
                    highScoreNames[i2] = nameBuffer.toString();
                    System.out.println("highscoreNames[" + i2 + "]: " + highScoreNames[i2]);
                  } else {
                    highScoreNames[i2] = " - ";
                  }
                } else {
                  for (int l1 = i2; l1 < 5; l1++) {
                    highScores[l1] = 0;
                    highScoreNames[l1] = " - ";
                    // Setting i2 to 5 inside the inner loop ends the outer loop once the inner one
                    // finishes.
                    i2 = 5;
                  }
                }
              }
              break;
            case 3:
              unlockedBears = dis.readInt();
              for(int j1 = 0; j1 < 10; j1++) {
                bearUnlocked[j1] = dis.readBoolean();
              }
              // Costume 0 is forced unlocked whatever the record says.
              bearUnlocked[0] = true;
              for(int j1 = 0; j1 < 10; j1++) {
                System.out.println("bearUnlocked[" + j1 + "]: " + bearUnlocked[j1]);
              }
              break;
            case 4:
              nameLengths[0] = dis.readInt();
              nameLengths[1] = dis.readInt();
              try {
                for(int i2 = 0; i2 < 10; i2++) {
                  // Slots past the saved length get -1, the end marker that the name editor and
                  // renderFrame check.
                  if(nameLengths[0] == 0) {
                    nameLetters[0][i2] = -1;
                  }
                  if(i2 >= nameLengths[0]) {
                    nameLetters[0][i2] = -1;
                  } else if(i2 < nameLengths[0]) {
                    nameLetters[0][i2] = dis.readInt();
                  }
                }
                for(int j2 = 0; j2 < 10; j2++) {
                  if(nameLengths[1] == 0) {
                    nameLetters[1][j2] = -1;
                  }
                  if(j2 >= nameLengths[1]) {
                    nameLetters[1][j2] = -1;
                  } else if(j2 < nameLengths[1]) {
                    nameLetters[1][j2] = dis.readInt();
                  }
                }
              } catch(Exception e) {
                System.out.println("name prob: " + e);
              }
          }
          dis.close();
        } else {
          // Empty store: defaults. Store 1 has no case here, so soundDisabled keeps its current
          // value.
          switch (idx) {
            case 0:
              languageIndex = 0;
              break;
            case 3:
              unlockedBears = 1;
              for (int j1 = 1; j1 < 10; j1++) {
                bearUnlocked[j1] = false;
              }
              bearUnlocked[0] = true;
              // an empty costume store also resets the high scores
            case 2:
              for (int k1 = 0; k1 < 5; k1++) {
                highScores[k1] = 0;
                highScoreNames[k1] = "-";
              }
              break;
            case 4:
              for (int j2 = 0; j2 < 10; j2++) {
                nameLetters[0][j2] = -1;
                nameLetters[1][j2] = -1;
              }
              break;
          }
        }
      } finally {
        if(rs != null) {
          rs.closeRecordStore();
        }
      }
    } catch(Exception e) {
      System.out.println("data: " + keys[idx] + " e: " + e);
    }
  }

  /**
   * Game thread body. It creates the off-screen images, shows the splash with a progress bar while
   * all 59 sprites load, loads every record store, and then loops. Each tick takes the pending
   * key, runs one state of the switch, handles the pause and sound keys, and redraws when
   * needsRedraw is set. Any exception ends the loop and starts run again on a new thread, which
   * repeats the whole start-up.
   */
  public final void run()
  {
    this.objIndex = 0;
    this.cellPos = 0;
    this.objX = 0;
    this.flagBits = 0;
    this.countA = 0;
    this.columnX = 0;
    this.halfIndex = 0;
    this.choice = 0;
    this.blinkPhase = 0;
    this.stepIndex = 0;
    this.blinkTimer = 0;
    this.dropRow = 0;
    this.dropCol = 0;
    this.state = 0;
    this.drawFlags = 0;
    this.nextState = 0;
    this.keyCode = 0;
    lastFrameTime = 0L;
    this.needsRedraw = 0;
    this.random = new Random();
    // buffer[62] and buffer[63] are the background position that paint reads through
    // anchorPositions.
    this.buffer[62] = 0;
    this.buffer[63] = 0;
    this.buffer[51] = 1;

    GameCanvas.anchorPositions = this.buffer;

    // The 80 by 100 board image: 8 columns by 10 rows of 10-pixel cells.
    this.images[61] = Image.createImage(80, 100);

    boardGraphics = this.images[61].getGraphics();
    try
    {
      // background is what paint shows; everything renderFrame builds ends up here.
      background = Image.createImage(128, 118);
      this.bufferGraphics = background.getGraphics();
      this.images[60] = Image.createImage(128, 118);
      this.screenGraphics = this.images[60].getGraphics();
      // The panel is 128 - 80 - 3 = 45 pixels wide.
      this.images[59] = Image.createImage(128 - this.images[61].getWidth() - 3, 115);
      this.panelGraphics = this.images[59].getGraphics();

      if (Font.getDefaultFont().charWidth('?') > 12)
      {
        this.bufferGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      }

      this.buffer[38] = this.bufferGraphics.getFont().charWidth('?');

      this.bufferGraphics.setColor(255, 255, 255);
      this.bufferGraphics.fillRect(0, 0, 128, 118);
      try
      {
        loadBitmapFont("text_miranda");
      }
      catch (Exception failure)
      {
        System.out.println("addBMF: " + failure);
      }

      try
      {
        logoBear = Image.createImage("/logo_bear.png");
        logoImage = Image.createImage("/logo_1.png");
        copyrightImage = Image.createImage("/copyright.png");
      }
      catch (Exception failure2)
      {
        System.out.println("create logo prob: " + failure2);
      }

      // If a logo failed to load above, these calls throw a NullPointerException and the outer
      // catch restarts run.
      this.bufferGraphics.drawImage(logoBear, (128 - logoBear.getWidth()) / 2, 5, Graphics.TOP | Graphics.LEFT);
      this.bufferGraphics.drawImage(logoImage, (128 - logoImage.getWidth()) / 2, 7 + logoBear.getHeight(), Graphics.TOP | Graphics.LEFT);

      drawBitmapString(this.bufferGraphics, "(c)Example Games 2006", 0, 118 - copyrightImage.getHeight() - 15, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
      this.bufferGraphics.drawImage(copyrightImage, (128 - copyrightImage.getWidth()) / 2, 118 - copyrightImage.getHeight(), Graphics.TOP | Graphics.LEFT);

      // repaint followed by serviceRepaints puts the splash on screen before the long sprite load
      // begins.
      repaint();
      serviceRepaints();

      // Sprites built so far and the total, for the progress bar's fraction.
      this.loadProgress = 0;
      this.frameCounter = 59;
      repaint();
      serviceRepaints();

      drawProgressBar(19, 9 + logoBear.getHeight() + logoImage.getHeight(), this.bufferGraphics);

      // Sixty entries: 59 sprite starts plus the shared end.
      this.imageOffsets = new int[60];
      loadImageOffsets(this.imageOffsets, 59);

      // Every sprite is built up front and the bar is redrawn after each one; serviceRepaints
      // shows each step at once.
      for (int imageIndex = 0; imageIndex < 59; imageIndex++)
      {
        this.images[imageIndex] = createSprite(imageIndex);
        this.loadProgress += 1;
        repaint();
        serviceRepaints();

        System.gc();
        Thread.yield();
        drawProgressBar(19, 9 + logoBear.getHeight() + logoImage.getHeight(), this.bufferGraphics);
        repaint();
        serviceRepaints();
      }

      this.cursorYs = new int[4];
      this.cursorYs[0] = 44;
      this.cursorYs[1] = 59;
      this.cursorYs[2] = 74;
      this.cursorYs[3] = 89;

      // Opens, and if needed creates, all five stores before anything can save, which the
      // delete-first save in saveRecord depends on.
      loadRecord(0);
      loadRecord(1);
      loadRecord(2);
      loadRecord(3);
      loadRecord(4);

      // The first screen after loading is the language screen. Its select key loads the strings,
      // so messages stays null until then, and no state that reads messages may run earlier.
      this.state = 119;

      // Names for the language screen; they are read after the stores, so languageIndex is already
      // restored.
      this.languageNames = loadHeaders();

      while (true)
      {
        // buffer[85] keeps the previous tick's key. States that require it to be 0 ignore input on
        // the tick right after a key, so the press that opened a screen is not acted on again
        // there.
        this.buffer[85] = this.keyCode;

        // At most one key per tick; 0 means no press since the last tick.
        this.keyCode = takePendingKey();

        // One state step per tick. Most cases set state, and often nextState, drawFlags and
        // needsRedraw, for the next tick.
        switch (this.state)
        {
        // Resets the per-game tables and counters, then goes to the main menu. Every return to
        // state 0 rebuilds these tables.
        case 0:
          this.buffer[12] = 4245;
          this.buffer[13] = 4211;
          this.buffer[14] = 4219;
          this.buffer[15] = 4215;
          this.buffer[16] = 4223;

          // Delays for the steps of the highlight in case 26; all 0 makes the highlight switch on
          // every tick.
          for (this.objIndex = 0; this.objIndex < 24; this.objIndex += 1)
          {
            this.buffer[138 + this.objIndex] = 0;
          }

          this.buffer[162] = 0;
          this.buffer[163] = 1;
          this.buffer[164] = 1;
          this.buffer[165] = 2;
          this.buffer[166] = 3;
          this.buffer[167] = 3;
          this.buffer[168] = 6;
          // Pointers to the four y-step lists at 175, 196, 217 and 238. Case 9 picks one by 169 +
          // row / 3, so rows 0 to 2, 3 to 5, 6 to 8 and 9 each have their own list; markers use
          // the last one.
          this.buffer[169] = 217;
          this.buffer[170] = 196;
          this.buffer[171] = 175;
          this.buffer[172] = 238;

          // Case 11 subtracts one entry per tick from the item's y; -1 ends the item. Example for
          // the list at 175: y 120 minus 16, then set to 78 at step 1, then 68, 60 and 58; the
          // item scores at step 4 and finishes when step 9 reads the -1.
          this.buffer[175] = 16;
          this.buffer[176] = 10;
          this.buffer[177] = 8;
          this.buffer[178] = 2;
          this.buffer[179] = 0;
          this.buffer[180] = 0;
          this.buffer[181] = 0;
          this.buffer[182] = 0;
          this.buffer[183] = 0;
          this.buffer[184] = -1;

          this.buffer[196] = 20;
          this.buffer[197] = 16;
          this.buffer[198] = 8;
          this.buffer[199] = 3;
          this.buffer[200] = 0;
          this.buffer[201] = 0;
          this.buffer[202] = 0;
          this.buffer[203] = 0;
          this.buffer[204] = 0;
          this.buffer[205] = -1;

          this.buffer[217] = 24;
          this.buffer[218] = 20;
          this.buffer[219] = 10;
          this.buffer[220] = 6;
          this.buffer[221] = 0;
          this.buffer[222] = 0;
          this.buffer[223] = 0;
          this.buffer[224] = 0;
          this.buffer[225] = 0;
          this.buffer[226] = -1;

          this.buffer[238] = 2;
          this.buffer[239] = 2;
          this.buffer[240] = 2;
          this.buffer[241] = 2;
          this.buffer[242] = 2;
          this.buffer[243] = 2;
          this.buffer[244] = -1;

          this.buffer[1270] = 1274;
          this.buffer[1271] = 1275;
          this.buffer[1272] = 1277;
          this.buffer[1273] = 1280;
          this.buffer[1274] = 0;
          this.buffer[1275] = 1;
          this.buffer[1276] = 0;
          this.buffer[1277] = 2;
          this.buffer[1278] = 1;
          this.buffer[1279] = 0;
          this.buffer[1280] = 2;
          this.buffer[1281] = 2;
          this.buffer[1282] = 1;
          this.buffer[1283] = 0;

          this.buffer[128] = 2;
          this.buffer[129] = 5;
          this.buffer[130] = 15;
          this.buffer[131] = 25;
          this.buffer[132] = 35;
          this.buffer[133] = 45;
          this.buffer[134] = 55;
          this.buffer[135] = 65;

          this.buffer[1300] = 350;
          this.buffer[1301] = 300;
          this.buffer[1302] = 250;
          this.buffer[1303] = 220;
          this.buffer[1304] = 190;
          this.buffer[1305] = 160;
          this.buffer[1306] = 140;
          this.buffer[1307] = 120;
          this.buffer[1308] = 100;
          this.buffer[1309] = 0;

          this.buffer[1310] = 400;
          this.buffer[1311] = 350;
          this.buffer[1312] = 300;
          this.buffer[1313] = 260;
          this.buffer[1314] = 220;
          this.buffer[1315] = 180;
          this.buffer[1316] = 160;
          this.buffer[1317] = 140;
          this.buffer[1318] = 120;
          this.buffer[1319] = 0;

          this.buffer[1320] = 450;
          this.buffer[1321] = 400;
          this.buffer[1322] = 350;
          this.buffer[1323] = 300;
          this.buffer[1324] = 250;
          this.buffer[1325] = 200;
          this.buffer[1326] = 180;
          this.buffer[1327] = 160;
          this.buffer[1328] = 140;
          this.buffer[1329] = 0;

          this.buffer[65] = 0;
          this.buffer[66] = 0;

          this.buffer[4] = 1;
          this.buffer[5] = 0;
          this.buffer[6] = 0;

          this.choice = 0;
          this.blinkPhase = 0;
          this.stepIndex = 0;
          this.blinkTimer = 0;
          this.dropRow = 0;
          this.buffer[40] = 2;

          this.buffer[0] = 1;
          this.buffer[1] = 1;
          this.drawFlags = 268435456;
          this.needsRedraw = 1;
          this.state = 1;
          break;
        case 1:
          this.needsRedraw = 1;
          this.hudText[1] = this.messages[25];
          this.hudText[0] = null;
          this.drawFlags = 32;
          this.totalScores[0] = 0;
          this.totalScores[1] = 0;
          this.pastRoundScores[0] = 0;
          this.pastRoundScores[1] = 0;
          this.confirmed = false;

          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          else if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            this.state = 12;
            break;
          }
          else if (this.keyCode == -7)
          {
            this.state = 121;
          }

          this.panelWidth = (128 - this.images[61].getWidth() - 15);
          break;
        case 2:
          this.drawFlags = 2101765;
          this.choice = 0;
          this.blinkPhase = 0;
          this.buffer[86] = 30;

          this.buffer[42] = 1;
          this.buffer[56] = 0;
          this.buffer[57] = 0;

          this.buffer[65] = 0;
          this.buffer[66] = 0;

          this.pastRoundScores[0] += this.buffer[72];
          this.pastRoundScores[1] += this.buffer[73];

          this.buffer[72] = 0;
          this.buffer[73] = 0;
          this.buffer[54] = 0;
          this.buffer[55] = 0;
          this.buffer[84] = 0;

          this.buffer[4] = 1;
          this.buffer[5] = 1;
          this.buffer[6] = 0;

          this.buffer[41] = 3;

          if ((this.buffer[82] == 1) && (this.buffer[91] == 0))
          {
            this.totalScores[0] = 0;
            this.totalScores[1] = 0;
            this.pastRoundScores[0] = 0;
            this.pastRoundScores[1] = 0;
          }

          if ((this.buffer[82] == 0) && (this.buffer[91] == 0))
          {
            int thisGamesLevel = 0;
            Random tempRandom2 = new Random();

            if ((this.buffer[87] == 0) && (this.level == 2))
            {
              for (int bearIndex = 0; bearIndex < 4; bearIndex++)
              {
                if (this.bearUnlocked[bearIndex])
                  thisGamesLevel++;
              }

              if (thisGamesLevel < 4)
              {
                for (this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 4); this.bearUnlocked[this.pendingBear]; this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 4))
                {
                }

              }
              else
                this.pendingBear = -1;
            }
            else if ((this.buffer[87] == 1) && (this.level == 5))
            {
              for (int bearIndex = 4; bearIndex < 7; bearIndex++)
              {
                if (this.bearUnlocked[bearIndex])
                  thisGamesLevel++;
              }

              if (thisGamesLevel < 3)
              {
                tempRandom2 = new Random();
                for (this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 3 + 4); this.bearUnlocked[this.pendingBear]; this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 3 + 4))
                {
                }

              }
              else
                this.pendingBear = -1;
            }
            else if ((this.buffer[87] == 2) && (this.level == 8))
            {
              for (int bearIndex = 7; bearIndex < 10; bearIndex++)
              {
                if (this.bearUnlocked[bearIndex])
                  thisGamesLevel++;
              }

              if (thisGamesLevel < 3)
              {
                tempRandom2 = new Random();
                for (this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 3 + 7); this.bearUnlocked[this.pendingBear]; this.pendingBear = (Math.abs(tempRandom2.nextInt()) % 3 + 7))
                {
                }

              }
              else
                this.pendingBear = -1;
            }
            else
            {
              this.pendingBear = -1;
            }
          }

          if ((this.buffer[91]++ == 0))
          {
            this.buffer[76] = (this.random.nextInt() & 0x1);
            this.buffer[90] = this.buffer[76];
            this.state = 35;
          }
          else
          {
            this.buffer[90] ^= 1;
            this.buffer[76] = this.buffer[90];

            this.drawFlags = 2134020;
            this.state = 35;
          }

          if (this.buffer[82] == 2)
          {
            this.buffer[76] = 0;
            this.drawFlags = 2101253;

            this.state = 47;
          }

          this.musicPlaying = true;
          if (!this.soundDisabled)
            loadMusic(0 + this.buffer[87]);
          break;
        case 4:
          if (this.buffer[82] == 2)
          {
            if (this.buffer[2630 + this.stepIndex - 1] == 136)
              this.keyCode = -3;
            else
              this.keyCode = -4;
          }
          else
          {
            if (this.buffer[53] == 0)
            {
              if (this.buffer[this.buffer[52]] == 0)
              {
                if (this.buffer[75] > this.buffer[77])
                {
                  this.buffer[75] -= 1;
                }
                else if (this.buffer[75] < this.buffer[77])
                {
                  this.buffer[75] += 1;
                }
                else
                {
                  this.buffer[53] = 1;
                }
              }
              else if (this.buffer[this.buffer[52]] == 1)
              {
                if (this.choice++ > 3)
                {
                  this.choice = 0;
                  this.buffer[52] += 1;
                }
              }
              else if (this.buffer[this.buffer[52]] == 2)
              {
                if ((this.random.nextInt() & 0x1) == 0)
                  this.buffer[75] -= 1;
                else {
                  this.buffer[75] += 1;
                }
                this.buffer[4] = 5;
                this.buffer[5] = 8;
                this.buffer[52] += 1;
              }

              if (this.buffer[75] < 0) {
                this.buffer[75] = 0;
              }
              if (this.buffer[75] > 9) {
                this.buffer[75] = 9;
              }

              this.drawFlags = 524300;
              this.nextState = 4;

              this.state = 40;

              break;
            }
            if ((this.buffer[79]--) > 0) {
              this.keyCode = this.buffer[80];

              this.buffer[75] = this.buffer[77];
            } else {
              this.keyCode = -5;
              this.buffer[53] = 0;
            }
          }

          this.buffer[44] = 0;
          this.buffer[85] = 0;
          // falls through: the chosen move is played as a key press
        case 5:
          this.state = 40;
          this.drawFlags = 536870920;

          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            if (this.buffer[74] == 0)
            {
              this.buffer[75] -= 1;
              if (this.buffer[75] < 0) {
                this.buffer[75] = 9;
              }

              this.buffer[4] = 5;
              this.buffer[5] = 8;
              this.drawFlags = 12;
            }
          }
          else if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            if (this.buffer[74] == 0)
            {
              this.buffer[75] += 1;
              if (this.buffer[75] > 9) {
                this.buffer[75] = 0;
              }

              this.buffer[4] = 5;
              this.buffer[5] = 8;
              this.drawFlags = 12;
            }

          }
          else if ((this.keyCode == -3) || (this.keyCode == KEY_NUM4))
          {
            for (this.objIndex = 0; (this.objIndex < 8) && (this.buffer[(getGridOffset(this.objIndex, 0) + 4)] == 0); this.objIndex += 1) {
            }
            if ((this.buffer[75] != 0) || (this.objIndex < 8))
            {
              this.choice = -20;
              this.blinkTimer = 80;
              this.buffer[86] = 30;

              this.stepIndex = 0;
              this.state = 6;
              this.needsRedraw = 0;

              this.cellPos = getGridOffset(0, this.buffer[75]);
              this.buffer[78] = this.buffer[75];
              this.buffer[81] = -3;

              for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
              {
                this.buffer[(2400 + this.objIndex)] = this.buffer[(this.cellPos + this.objIndex)];
              }

              for (this.objIndex = 0; this.objIndex < 56; this.objIndex += 1) {
                this.buffer[(this.cellPos + this.objIndex)] = this.buffer[(this.cellPos + this.objIndex + 8)];
              }

              for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1) {
                this.buffer[(getGridOffset(7, this.buffer[75]) + this.objIndex)] = this.buffer[(2400 + this.objIndex)];
              }

              this.buffer[4] = 5;
              this.buffer[5] = 9;
            }
          }
          else if ((this.keyCode == -4) || (this.keyCode == KEY_NUM6))
          {
            for (this.objIndex = 0; (this.objIndex < 8) && (this.buffer[(getGridOffset(this.objIndex, 0) + 4)] == 0); this.objIndex += 1) {
            }
            if ((this.buffer[75] != 0) || (this.objIndex < 8))
            {
              this.choice = 20;
              this.blinkTimer = 80;
              this.buffer[86] = 30;

              this.stepIndex = 0;
              this.state = 6;
              this.needsRedraw = 0;

              this.buffer[78] = this.buffer[75];
              this.buffer[81] = -4;

              this.cellPos = getGridOffset(7, this.buffer[75]);

              for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
              {
                this.buffer[(2400 + this.objIndex)] = this.buffer[(this.cellPos + this.objIndex)];
              }

              for (this.objIndex = 0; this.objIndex < 56; this.objIndex += 1) {
                this.buffer[(this.cellPos + 8 - 1 - this.objIndex)] = this.buffer[(this.cellPos - 1 - this.objIndex)];
              }

              for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1) {
                this.buffer[(getGridOffset(0, this.buffer[75]) + this.objIndex)] = this.buffer[(2400 + this.objIndex)];
              }

              this.buffer[4] = 5;
              this.buffer[5] = 9;
            }
          }
          else if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            this.drawFlags = 4;
            this.state = 15;
          }

          this.nextState = 5;
          this.needsRedraw = 0;
          if (this.buffer[82] == 2)
          {
            if (this.buffer[122] != 0)
            {
              this.choice = this.buffer[118];
              this.blinkPhase = this.buffer[119];
              this.stepIndex = this.buffer[120];
              this.blinkTimer = this.buffer[121];
              this.state = 47;
            }
            else {
              this.buffer[122] = 1;
            }
          }
          break;
        case 6:
          for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
          {
            this.buffer[(getGridOffset(this.objIndex, this.buffer[75]) + 5)] = this.choice;
          }

          this.buffer[74] = 1;
          this.blinkPhase = 0;
          this.state = 7;
          this.nextState = 8;
          this.needsRedraw = 1;

          this.drawFlags = 2097164;
          break;
        case 7:
          for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
          {
            this.cellPos = getFrameOffset(this.objIndex);
            this.buffer[this.cellPos] += this.buffer[(this.cellPos + 5)];

            this.buffer[(this.cellPos + 2)] = (this.buffer[this.cellPos] >> 2);

            this.buffer[(this.cellPos + 1)] += this.buffer[(this.cellPos + 6)];

            this.buffer[(this.cellPos + 3)] = (this.buffer[(this.cellPos + 1)] >> 2);
          }

          this.needsRedraw = 0;
          this.state = this.nextState;
          break;
        case 8:
          this.blinkPhase += this.choice;

          if (Math.abs(this.blinkPhase >> 2) >= 10)
          {
            this.nextState = 5;

            if ((this.buffer[82] == 0) && (this.buffer[76] != 0))
            {
              this.nextState = 4;
            }

            this.state = 17;
          }
          else
          {
            this.nextState = 8;
            this.state = 7;
          }

          this.needsRedraw = 1;

          break;
        case 9:
          this.flagBits = 0;
          for (this.objIndex = 79; this.objIndex >= 0; this.objIndex += -1)
          {
            this.cellPos = getFrameOffset(this.objIndex);
            this.objX = this.buffer[(this.cellPos + 7)];
            if (this.objX != 0)
            {
              this.flagBits = 1;
              this.buffer[(this.cellPos + 6)] += 2;
              this.buffer[(this.cellPos + 1)] += (this.buffer[(this.cellPos + 6)] << 1);
              this.buffer[(this.cellPos + 3)] = (this.buffer[(this.cellPos + 1)] >> 2);
              if (this.buffer[(this.cellPos + 3)] >= this.objX)
              {
                this.buffer[(this.cellPos + 6)] = 0;
                this.buffer[(this.cellPos + 1)] = (this.objX << 2);
                this.buffer[(this.cellPos + 3)] = this.objX;
                this.buffer[(this.cellPos + 7)] = 0;
                if ((this.objX >= 96) && (this.buffer[(this.cellPos + 4)] < 4))
                {
                  if (((this.buffer[(this.cellPos + 4)] == 2) && (this.objIndex % 8 < 4)) || ((this.buffer[(this.cellPos + 4)] == 3) && (this.objIndex % 8 >= 4)))
                  {
                    this.buffer[(58 + this.objIndex % 8 / 4)] += 1;
                    if (this.buffer[82] != 0)
                    {
                      if (this.objIndex % 8 < 4)
                      {
                        if (this.buffer[40] == 0)
                          this.columnX = 20;
                        else if (this.buffer[40] == 1)
                          this.columnX = 10;
                        else {
                          this.columnX = 0;
                        }
                      }
                      else if (this.buffer[40] == 4)
                        this.columnX = 20;
                      else if (this.buffer[40] == 3)
                        this.columnX = 10;
                      else {
                        this.columnX = 0;
                      }

                    }
                    else
                    {
                      this.columnX = 0;
                    }

                    if (3 - this.objIndex / 8 % 3 == 3)
                    {
                      this.countB = (this.buffer[(1300 + this.columnX + this.objIndex / 8)] - (this.buffer[(1300 + this.columnX + this.objIndex / 8)] / 3 << 1));

                      this.columnX = (this.buffer[(1300 + this.columnX + this.objIndex / 8)] / 3);
                    }
                    else if (3 - this.objIndex / 8 % 3 == 2)
                    {
                      this.columnX = (this.countB = this.buffer[(1300 + this.columnX + this.objIndex / 8)] / 2);
                    }
                    else
                    {
                      this.countB = this.buffer[(1300 + this.columnX + this.objIndex / 8)];
                    }

                    this.halfIndex = 0;
                    for (this.countA = (3 - this.objIndex / 8 % 3); this.countA > 0; this.countA -= 1)
                    {
                      this.buffer[(getItemOffset(this.buffer[84]) + 4)] = (this.objIndex / 8 / 3 * 3 + 1);

                      this.buffer[getItemOffset(this.buffer[84])] = (this.countA == 1 ? this.countB : this.columnX);

                      this.buffer[(getItemOffset(this.buffer[84]) + 2)] = this.buffer[(128 + this.objIndex % 8)];

                      this.buffer[(getItemOffset(this.buffer[84]) + 1)] = this.buffer[(169 + this.objIndex / 8 / 3)];

                      this.buffer[(getItemOffset(this.buffer[84]) + 6)] = 0;

                      this.buffer[(getItemOffset(this.buffer[84]) + 5)] = this.halfIndex++;

                      this.buffer[(getItemOffset(this.buffer[84]) + 7)] = (this.buffer[(2400 + this.objIndex % 8)] * 5);

                      this.buffer[(getItemOffset(this.buffer[84]) + 3)] = 120;

                      this.buffer[(getItemOffset(this.buffer[84]) + 8)] = 0;

                      this.buffer[84] += 1;

                      this.buffer[(2400 + this.objIndex % 8)] += 1;
                    }
                  }
                  else
                  {
                    this.buffer[(getItemOffset(this.buffer[84]) + 4)] = 4249;

                    this.buffer[getItemOffset(this.buffer[84])] = 0;

                    this.buffer[(getItemOffset(this.buffer[84]) + 2)] = this.buffer[(this.cellPos + 2)];

                    this.buffer[(getItemOffset(this.buffer[84]) + 1)] = this.buffer[172];

                    this.buffer[(getItemOffset(this.buffer[84]) + 6)] = 0;
                    this.buffer[(getItemOffset(this.buffer[84]) + 7)] = (this.buffer[(2400 + this.objIndex % 8)] * 5);

                    this.buffer[(getItemOffset(this.buffer[84]) + 3)] = 120;

                    this.buffer[(getItemOffset(this.buffer[84]) + 8)] = 1;

                    this.buffer[84] += 1;

                    this.buffer[(2400 + this.objIndex % 8)] += 1;
                  }

                  this.buffer[(this.cellPos + 4)] += 2;
                  if (this.buffer[4] != 5)
                  {
                    this.buffer[4] = 5;
                    this.buffer[5] = 11;
                  }
                  this.choice = 1;
                }
                else
                {
                  this.countB = getGridOffset(this.objIndex % 8, this.objX / 10);
                  this.columnX = 0;
                  while (this.columnX < 8)
                  {
                    this.buffer[(this.countB + this.columnX)] = this.buffer[(this.cellPos + this.columnX)];

                    this.columnX += 1;
                  }

                  if (this.cellPos != this.countB)
                  {
                    this.buffer[(this.cellPos + 4)] = 0;
                  }
                }
              }
            }
          }

          if ((this.flagBits != 0) || (this.buffer[84] > 0))
          {
            this.state = (this.buffer[84] > 0 ? 11 : 7);
          }
          else
          {
            this.state = (this.choice == 0 ? 15 : 16);

            this.buffer[4] = 6;
          }

          this.nextState = 9;
          this.drawFlags = 4100;

          this.needsRedraw = 1;
          break;
        case 10:
          stopSound();
          this.musicPlaying = false;
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 8388608;

          this.needsRedraw = 1;
          if (this.buffer[85] == 0)
          {
            if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
            {
              this.choice = (this.choice > 0 ? this.choice - 1 : 3);
            }

            if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
            {
              this.choice = (this.choice < 3 ? this.choice + 1 : 0);
            }

            if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
            {
              if (this.choice == 0)
              {
                this.drawFlags = 2101765;
                this.state = 40;

                this.buffer[85] = 1;
                this.buffer[45] = 1;

                this.musicPlaying = true;
                if (!this.soundDisabled)
                {
                  loadMusic(0 + this.buffer[87]);
                }
              }

              if (this.choice == 1)
              {
                this.soundDisabled = (!this.soundDisabled);
                saveRecord(1);
              }

              if (this.choice == 2)
              {
                this.choice = 0;
                this.state = 111;
              }

              if (this.choice == 3)
              {
                if (this.buffer[82] == 0)
                {
                  for (int scoreIndex = 0; scoreIndex < 5; scoreIndex++)
                  {
                    if ((this.totalScores[0] >= this.highScores[scoreIndex]) && (this.totalScores[0] > 0))
                    {
                      for (int shiftIndex = 4; shiftIndex > scoreIndex; shiftIndex--)
                      {
                        this.highScores[shiftIndex] = this.highScores[(shiftIndex - 1)];

                        this.highScoreNames[shiftIndex] = this.highScoreNames[(shiftIndex - 1)];
                      }

                      this.highScores[scoreIndex] = this.totalScores[0];

                      this.highScoreNames[scoreIndex] = this.playerNames[0];

                      saveRecord(2);
                      scoreIndex = 5;
                    }
                  }
                }

                this.state = 41;

                stopSound();
                this.musicPlaying = false;
              }
            }

            if (this.keyCode == -6)
            {
              this.drawFlags = 2101765;
              this.state = 40;

              this.buffer[85] = 1;
              this.buffer[45] = 1;

              this.musicPlaying = true;
              if (!this.soundDisabled)
              {
                loadMusic(0 + this.buffer[87]);
              }
            }
          }
          break;
        case 11:
          this.cellPos = 0;
          this.objX = 0;
          this.objIndex = 0;

          while (this.objIndex < this.buffer[84])
          {
            switch (this.buffer[getItemOffset(this.objIndex) + 8])
            {
            case 0:
              if (this.buffer[getItemOffset(this.objIndex) + 7]-- <= 0)
              {
                this.buffer[getItemOffset(this.objIndex) + 3] -= this.buffer[(this.buffer[getItemOffset(this.objIndex) + 1] + this.buffer[getItemOffset(this.objIndex) + 6])];

                if (++this.buffer[getItemOffset(this.objIndex) + 6] == 4)
                {
                  if (this.buffer[getItemOffset(this.objIndex) + 2] < 35)
                  {
                    if (this.buffer[86] == 33)
                    {
                      this.buffer[86] = 34;
                    }
                    else
                    {
                      this.buffer[86] = 32;
                    }

                    this.buffer[72] += this.buffer[getItemOffset(this.objIndex)];

                    if (this.buffer[72] > 1000)
                    {
                      this.buffer[72] = 1000;
                    }

                    this.totalScores[0] = (this.buffer[72] + this.pastRoundScores[0]);
                  }
                  else
                  {
                    if (this.buffer[86] == 32)
                    {
                      this.buffer[86] = 34;
                    }
                    else
                    {
                      this.buffer[86] = 33;
                    }

                    this.buffer[73] += this.buffer[getItemOffset(this.objIndex)];

                    if (this.buffer[73] > 1000)
                    {
                      this.buffer[73] = 1000;
                    }

                    this.totalScores[1] = (this.buffer[73] + this.pastRoundScores[1]);
                  }

                  this.buffer[4] = 5;
                  this.buffer[5] = 15;
                  this.objX = 1;
                }
                else if (this.buffer[getItemOffset(this.objIndex) + 6] == 2)
                {
                  this.buffer[getItemOffset(this.objIndex) + 4] += 1;
                }
                else if (this.buffer[getItemOffset(this.objIndex) + 6] == 3)
                {
                  this.buffer[getItemOffset(this.objIndex) + 4] -= 2;
                }
                else if (this.buffer[getItemOffset(this.objIndex) + 6] == 1)
                {
                  this.buffer[getItemOffset(this.objIndex) + 3] = 78;

                  if (this.buffer[getItemOffset(this.objIndex) + 5] == 0)
                  {
                    this.buffer[4] = 5;
                    this.buffer[5] = 14;
                  }
                }

                if (this.buffer[(this.buffer[getItemOffset(this.objIndex) + 1] + this.buffer[getItemOffset(this.objIndex) + 6])] < 0)
                {
                  this.buffer[getItemOffset(this.objIndex) + 6] = 0;
                  this.buffer[getItemOffset(this.objIndex) + 8] = 2;

                  this.objX = 1;
                }
              }

              break;
            case 1:
              if (this.buffer[getItemOffset(this.objIndex) + 7]-- <= 0)
              {
                this.buffer[getItemOffset(this.objIndex) + 3] -= this.buffer[(this.buffer[getItemOffset(this.objIndex) + 1] + this.buffer[getItemOffset(this.objIndex) + 6])];

                if (this.buffer[getItemOffset(this.objIndex) + 6]++ == 0)
                {
                  this.buffer[getItemOffset(this.objIndex) + 3] = 86;
                }

                if (this.buffer[(this.buffer[getItemOffset(this.objIndex) + 1] + this.buffer[getItemOffset(this.objIndex) + 6])] < 0)
                {
                  this.buffer[getItemOffset(this.objIndex) + 6] = 0;
                  this.buffer[getItemOffset(this.objIndex) + 8] = 2;
                }

                this.objX = 1;
              }

              break;
            case 2:
              this.cellPos += 1;
              break;
            case 3:
              if (this.buffer[getItemOffset(this.objIndex) + 7]-- <= 0)
              {
                if (this.buffer[getItemOffset(this.objIndex) + 2] < 100)
                {
                  if (this.buffer[86] == 33)
                  {
                    this.buffer[86] = 34;
                  }
                  else
                  {
                    this.buffer[86] = 32;
                  }

                  this.flagBits = 0;

                  this.buffer[72] += 100;
                  if (this.buffer[72] > 1000)
                  {
                    this.buffer[72] = 1000;
                  }

                  this.totalScores[0] = (this.buffer[72] + this.pastRoundScores[0]);
                }
                else
                {
                  if (this.buffer[86] == 32)
                  {
                    this.buffer[86] = 34;
                  }
                  else
                  {
                    this.buffer[86] = 33;
                  }

                  this.flagBits = 1;

                  this.buffer[73] += 100;
                  if (this.buffer[73] > 1000)
                  {
                    this.buffer[73] = 1000;
                  }

                  this.totalScores[1] = (this.buffer[73] + this.pastRoundScores[1]);
                }

                this.buffer[getItemOffset(this.objIndex) + 3] = (86 - this.buffer[(65 + this.flagBits)] * 38 / 1000 - 24);

                this.buffer[getItemOffset(this.objIndex) + 6] = 1;
                this.buffer[getItemOffset(this.objIndex) + 8] = 1;
                this.buffer[4] = 5;
                this.buffer[5] = 16;

                this.objX = 1;
              }
              break;
            default:
              break;
            }

            this.objIndex += 1;
          }

          if (this.objX == 0)
          {
            this.buffer[86] = 31;
          }

          if (this.cellPos == this.buffer[84])
          {
            this.buffer[86] = 30;

            this.buffer[84] = 0;
          }

          this.state = 43;
          this.needsRedraw = 0;

          break;
        case 12:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;

          this.buffer[3] = 1;
          if (this.choice == 0)
          {
            this.state = 100;
            this.choice = 0;

          }
          else if (this.choice == 1)
          {
            this.state = 109;
            this.choice = 0;

          }
          else if (this.choice == 2)
          {
            this.state = 110;
            this.choice = 0;

          }
          else if (this.choice == 3)
          {
            this.state = 111;
            this.choice = 0;

          }

          this.dropRow = this.choice;
          break;
        case 13:
          this.buffer[83] = 0;
          this.drawFlags = 8192;

          if (this.blinkPhase++ >= 12)
          {
            this.blinkPhase = 0;
            this.stepIndex = 0;
            this.buffer[83] = 1;
            this.buffer[67] = 14;
            this.buffer[68] = 22;
            this.buffer[69] = 7;
            this.buffer[70] = 5;
            this.drawFlags = 41344;
            this.state = 26;
          }
          break;
        case 14:
          if (this.buffer[85] == 0)
          {
            if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
            {
              this.choice = (this.choice <= 0 ? 0 : this.choice - 1);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }
            else if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
            {
              this.choice = (this.choice >= 2 ? 2 : this.choice + 1);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }
            else if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
            {
              this.buffer[0] = 1;
              this.buffer[1] = 0;

              this.buffer[4] = 5;
              this.buffer[5] = 5;

              this.state = 25;
            }

            if (this.keyCode == -6)
            {
              this.state = 45;
            }

          }

          this.drawFlags = 2048;
          break;
        case 15:
          this.buffer[74] = 0;
          this.buffer[75] = 4;

          this.buffer[76] ^= 1;
          this.buffer[56 + this.buffer[76]] += 1;
          this.state = 5;
          this.needsRedraw = 1;
          if ((this.buffer[82] == 0) && (this.buffer[76] != 0))
          {
            this.state = 19;
          }
          this.choice = 0;
          this.blinkPhase = 0;
          this.stepIndex = 0;
          this.blinkTimer = 0;
          this.buffer[88] = 0;
          this.buffer[89] = 0;
          this.buffer[58] = 0;
          this.buffer[59] = 0;

          if ((this.buffer[65] < 1000) && (this.buffer[66] < 1000))
            break;
          if ((this.buffer[65] >= 1000) && (this.buffer[66] >= 1000))
          {
            stopSound();
            this.musicPlaying = false;
            this.gameMode = 2;
            this.choice = 1;
          }
          else if (this.buffer[65] >= 1000)
          {
            this.gameMode = 0;

            this.buffer[92] += 1;
            this.choice = 1;
            this.musicPlaying = true;
            if (!this.soundDisabled)
            {
              loadMusic(3);
            }

          }
          else if (this.buffer[66] >= 1000)
          {
            this.gameMode = 1;
            this.musicPlaying = true;
            if (!this.soundDisabled)
            {
              if (this.buffer[82] == 0)
              {
                loadMusic(4);
              }
              else
              {
                loadMusic(3);
              }

            }

            if (this.choice == 0)
            {
              this.choice = 2;

              this.buffer[93] += 1;
            }
            else
            {
              this.choice = 3;

              this.buffer[92] -= 1;
            }

          }

          this.state = 23;

          this.hudText[0] = null;
          this.hudText[1] = null;
          break;
        case 16:
          for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
          {
            this.buffer[(2416 + this.objIndex)] = 0;
          }

          for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
          {
            this.cellPos = this.buffer[(getFrameOffset(this.objIndex) + 4)];

            if ((this.cellPos > 3) && (this.cellPos < 6))
            {
              this.cellPos -= 4;
              this.objX = (this.cellPos ^ 0x1);
              this.flagBits = (this.buffer[(65 + this.cellPos)] > this.buffer[(65 + this.objX)] ? 9 : this.buffer[(65 + this.cellPos)] < this.buffer[(65 + this.objX)] ? 6 : this.cellPos == 0 ? 1 : 7);

              this.countA = 0;
              if ((this.flagBits & 0x1) != 0)
              {
                this.countB = 10;
                for (this.columnX = 0; this.columnX < 8; this.columnX += 1)
                {
                  this.halfIndex = 0;
                  while ((this.halfIndex < 10) && ((this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] < 1) || (this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] > 3)))
                    this.halfIndex += 1;
                  if ((this.halfIndex <= 0) || (this.halfIndex > 4))
                    continue;
                  if (this.halfIndex == this.countB)
                  {
                    this.buffer[(2400 + this.countA)] = this.columnX;

                    this.countA += 1;
                  }
                  else
                  {
                    if (this.halfIndex >= this.countB)
                      continue;
                    this.countB = this.halfIndex;
                    this.countA = 1;
                    this.buffer[2400] = this.columnX;
                  }

                }

              }
              else
              {
                this.countB = 0;
                for (this.columnX = 0; this.columnX < 8; this.columnX += 1)
                {
                  this.halfIndex = 0;
                  while ((this.halfIndex < 10) && ((this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] < 1) || (this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] > 3)))
                    this.halfIndex += 1;
                  if (this.halfIndex > 4)
                    continue;
                  if (this.halfIndex == this.countB)
                  {
                    this.buffer[(2400 + this.countA)] = this.columnX;

                    this.countA += 1;
                  }
                  else
                  {
                    if (this.halfIndex <= this.countB)
                      continue;
                    this.countB = this.halfIndex;
                    this.countA = 1;
                    this.buffer[2400] = this.columnX;
                  }
                }

              }

              if (this.countA != 1)
              {
                System.arraycopy(this.buffer, 2400, this.buffer, 2408, this.countA);

                this.countB = this.countA;
                this.countA = 0;
                if ((this.flagBits & 0x2) != 0)
                {
                  for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                  {
                    this.halfIndex = this.buffer[(2408 + this.columnX)];
                    if ((this.halfIndex >= this.cellPos << 2) && (this.halfIndex < (this.cellPos << 2) + 4))
                    {
                      this.buffer[(2400 + this.countA)] = this.halfIndex;

                      this.countA += 1;
                    }
                  }
                }
                else
                {
                  for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                  {
                    this.halfIndex = this.buffer[(2408 + this.columnX)];
                    if ((this.halfIndex >= this.objX << 2) && (this.halfIndex < (this.objX << 2) + 4))
                    {
                      this.buffer[(2400 + this.countA)] = this.halfIndex;

                      this.countA += 1;
                    }

                  }

                }

                if (this.countA != 1)
                {
                  if (this.countA != 0)
                  {
                    System.arraycopy(this.buffer, 2400, this.buffer, 2408, this.countA);

                    this.countB = this.countA;
                  }

                  this.countA = 0;
                  if ((this.flagBits & 0x4) != 0)
                  {
                    for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                    {
                      this.halfIndex = this.buffer[(2408 + this.columnX)];
                      if ((this.halfIndex == 1) || (this.halfIndex == 2) || (this.halfIndex == 5) || (this.halfIndex == 6))
                      {
                        this.buffer[(2400 + this.countA)] = this.halfIndex;

                        this.countA += 1;
                      }
                    }

                  }
                  else
                  {
                    for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                    {
                      this.halfIndex = this.buffer[(2408 + this.columnX)];
                      if ((this.halfIndex == 0) || (this.halfIndex == 3) || (this.halfIndex == 4) || (this.halfIndex == 7))
                      {
                        this.buffer[(2400 + this.countA)] = this.halfIndex;

                        this.countA += 1;
                      }

                    }

                  }

                  if (this.countA != 1)
                  {
                    if (this.countA != 0)
                    {
                      System.arraycopy(this.buffer, 2400, this.buffer, 2408, this.countA);

                      this.countB = this.countA;
                    }

                    if ((this.flagBits & 0x8) != 0)
                    {
                      this.choice = 10;
                      this.blinkPhase = 0;
                      for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                      {
                        this.countA = 0;
                        for (this.halfIndex = 0; this.halfIndex < 10; this.halfIndex += 1)
                          if (this.buffer[(getGridOffset(this.buffer[(2408 + this.columnX)], this.halfIndex) + 4)] == 0)
                            this.countA += 1;
                        if (this.countA < this.choice)
                        {
                          this.choice = this.countA;
                          this.blinkPhase = this.columnX;
                        }
                      }
                    }
                    else
                    {
                      this.choice = 0;
                      this.blinkPhase = 0;
                      for (this.columnX = 0; this.columnX < this.countB; this.columnX += 1)
                      {
                        this.countA = 0;
                        for (this.halfIndex = 0; this.halfIndex < 10; this.halfIndex += 1)
                          if (this.buffer[(getGridOffset(this.buffer[(2408 + this.columnX)], this.halfIndex) + 4)] == 0)
                            this.countA += 1;
                        if (this.countA > this.choice)
                        {
                          this.choice = this.countA;
                          this.blinkPhase = this.columnX;
                        }

                      }

                    }

                    if (this.countA == 1)
                    {
                      this.buffer[2400] = this.buffer[(2408 + this.blinkPhase)];
                    }
                    else
                      for (this.columnX = 0; this.columnX < 8; this.columnX += 1)
                      {
                        this.halfIndex = 0;
                        while ((this.halfIndex < 10) && ((this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] == 0) || (this.buffer[(getGridOffset(this.columnX, this.halfIndex) + 4)] > 3)))
                          this.halfIndex += 1;
                        if ((this.halfIndex <= 0) || (this.halfIndex >= 10))
                          continue;
                        this.buffer[2400] = this.columnX;

                        this.columnX = 10;
                      }
                  }
                }
              }

              for (this.columnX = 0; this.buffer[(getGridOffset(this.buffer[2400], this.columnX) + 4)] == 0; this.columnX += 1) {
              }
              this.columnX -= 1;
              this.halfIndex = getGridOffset(this.buffer[2400], this.columnX);
              this.buffer[(this.halfIndex + 4)] = (this.cellPos + 2);

              this.buffer[this.halfIndex] = (2 + this.buffer[2400] * 10 << 2);
              this.buffer[(this.halfIndex + 1)] = (-10 * (this.buffer[(2416 + this.buffer[2400])] + 1) << 2);
              this.buffer[(this.halfIndex + 2)] = (this.buffer[this.halfIndex] >> 2);
              this.buffer[(this.halfIndex + 3)] = (this.buffer[(this.halfIndex + 1)] >> 2);
              this.buffer[(this.halfIndex + 5)] = 0;
              this.buffer[(this.halfIndex + 6)] = 0;
              this.buffer[(this.halfIndex + 7)] = (2 + this.columnX * 10);
              this.halfIndex += 1;
              this.buffer[(2416 + this.buffer[2400])] += 1;

              for (this.cellPos = 0; this.cellPos < 8; this.cellPos += 1)
              {
                this.buffer[(getFrameOffset(this.objIndex) + this.cellPos)] = 0;
              }

              this.buffer[4] = 5;
              this.buffer[5] = 10;
            }
          }
          this.drawFlags = 4;
          this.choice = 0;
          this.state = 9;
          break;
        case 17:
          this.columnX = 0;
          for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
          {
            this.buffer[(2400 + this.objIndex)] = 0;
          }

          for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
          {
            this.cellPos = getGridOffset(this.objIndex, this.buffer[75]);
            this.objX = (2 + this.objIndex * 10);
            this.buffer[(this.cellPos + 5)] = 0;
            this.buffer[(this.cellPos + 2)] = this.objX;
            this.buffer[this.cellPos] = (this.objX << 2);
            if ((this.buffer[(this.cellPos + 4)] == 1) || ((this.buffer[(this.cellPos + 4)] >= 2) && (this.buffer[(getGridOffset(this.objIndex, this.buffer[75] + 1) + 4)] != 0)))
            {
              continue;
            }

            this.objX = this.buffer[75];
            while (true)
            {
              if (this.objX >= 9)
              {
                this.flagBits = 96;
                break;
              }
              if ((this.buffer[(getGridOffset(this.objIndex, this.objX + 1) + 4)] > 0) && (this.buffer[(getGridOffset(this.objIndex, this.objX + 1) + 4)] <= 3))
              {
                this.flagBits = (2 + this.objX * 10);
                break;
              }
              this.objX += 1;
            }

            this.countB = 0;
            for (this.objX = this.buffer[75]; this.objX >= 0; this.objX += -1)
            {
              this.countA = getGridOffset(this.objIndex, this.objX);
              if (this.buffer[(this.countA + 4)] == 0)
                continue;
              if (this.buffer[(this.countA + 4)] == 1)
                break;
              if (this.flagBits == 96)
              {
                this.buffer[(this.countA + 7)] = this.flagBits;
                if (this.objIndex / 4 == 0)
                {
                  if (this.buffer[(this.countA + 4)] == 2)
                  {
                    this.buffer[88] += (3 - this.objX % 3);

                    this.buffer[86] = 31;
                  }
                }
                else if (this.buffer[(this.countA + 4)] == 3)
                {
                  this.buffer[89] += (3 - this.objX % 3);

                  this.buffer[86] = 31;
                }

              }
              else
              {
                this.buffer[(this.countA + 7)] = (this.flagBits - this.countB * 10);
              }

              this.buffer[(this.countA + 6)] = 8;
              this.columnX = 1;
              this.countB += 1;
            }
          }

          this.choice = 0;
          this.state = (this.columnX == 0 ? this.nextState : 9);

          if (this.columnX != 0)
          {
            this.buffer[4] = 5;
            this.buffer[5] = 10;
          }
          break;
        case 18:
          this.objX = 0;
          for (this.objIndex = 0; this.objIndex < 8; this.objIndex += 1)
          {
            this.cellPos = getFrameOffset(this.objIndex);
            if (this.buffer[(this.cellPos + 6)] != 0)
            {
              this.objX = 1;
              if (this.buffer[(this.cellPos + 3)] >= 2)
              {
                this.buffer[(this.cellPos + 1)] = 8;
                this.buffer[(this.cellPos + 3)] = 2;

                this.buffer[(this.cellPos + 6)] = 0;
              }
            }

          }

          if (this.objX == 0)
          {
            this.nextState = 15;
            this.state = 17;
          }
          else
          {
            this.state = 7;
            this.nextState = 18;
          }
          this.needsRedraw = 1;
          break;
        case 19:
          System.out.println("case 19");

          for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
          {
            this.buffer[(2400 + this.objIndex)] = this.buffer[(getFrameOffset(this.objIndex) + 4)];
          }
          this.choice = -1;
          this.blinkPhase = 4;
          this.buffer[2624] = -1;
          this.buffer[2625] = -1;
          for (this.objIndex = 0; this.objIndex < 4; this.objIndex += 1)
          {
            for (this.cellPos = 0; (this.cellPos < 10) && (this.buffer[(getGridOffset(this.objIndex, 9 - this.cellPos) + 4)] == 0); this.cellPos += 1)
            {
            }
            if (this.cellPos >= this.blinkPhase)
            {
              this.choice = this.objIndex;
              this.blinkPhase = this.cellPos;
            }

            this.objX = 0;
            for (this.cellPos = 9; this.cellPos >= 0; this.cellPos += -1)
            {
              if (this.buffer[2400 + (this.cellPos << 3) + this.objIndex] < 2)
              {
                this.objX = 0;
              }
              else if ((this.buffer[2400 + (this.cellPos << 3) + this.objIndex] == 2) &&
                (++this.objX == 2))
              {
                this.buffer[2624] = this.objIndex;
                this.buffer[2625] = this.cellPos;
              }
            }
          }

          this.stepIndex = 0;
          this.blinkTimer = 0;
          this.objX = 0;
          // find the first row from which a right-hand column holds exactly one piece
          findSingle: while (this.objX < 10)
          {
            this.cellPos = 4;
            while (this.cellPos < 8)
            {
              this.objIndex = this.objX;
              this.flagBits = 0;
              while (this.objIndex < 10)
              {
                if (this.buffer[(getGridOffset(this.cellPos, this.objIndex) + 4)] != 0)
                {
                  this.stepIndex = this.cellPos;
                  this.blinkTimer = this.objIndex;
                  this.flagBits += 1;
                }
                this.objIndex += 1;
              }
              if (this.flagBits == 1)
              {
                break findSingle;
              }
              this.cellPos += 1;
            }
            this.objX += 1;
          }

          this.buffer[2620] = 0;
          this.buffer[2626] = 0;

          this.halfIndex = 0;
          while (this.halfIndex < 140)
          {
            this.buffer[(2480 + this.halfIndex)] = 0;
            this.dropRow = (this.halfIndex / 14);
            this.dropCol = (this.halfIndex % 14);
            this.buffer[2623] &= 1;
            if ((this.dropCol == 0) || (this.dropCol == 7))
            {
              this.buffer[2623] = 0;
            }

            if (this.dropCol <= 7)
            {
              this.flagBits = this.buffer[(2400 + (this.dropRow << 3))];
              for (this.objIndex = 1; this.objIndex < 8; this.objIndex += 1)
              {
                this.buffer[(2400 + (this.dropRow << 3) + this.objIndex - 1)] = this.buffer[(2400 + (this.dropRow << 3) + this.objIndex)];
              }
              this.buffer[(2400 + (this.dropRow << 3) + 7)] = this.flagBits;
            }

            if (this.dropCol >= 7)
            {
              this.flagBits = this.buffer[(2400 + (this.dropRow << 3) + 7)];
              for (this.objIndex = 7; this.objIndex > 0; this.objIndex += -1)
              {
                this.buffer[(2400 + (this.dropRow << 3) + this.objIndex)] = this.buffer[(2400 + (this.dropRow << 3) + this.objIndex - 1)];
              }

              this.buffer[(2400 + (this.dropRow << 3))] = this.flagBits;
            }

            this.objX = 0;
            this.flagBits = 0;
            this.countA = 0;
            this.countB = 0;
            this.buffer[2621] = 0;
            this.buffer[2622] = 0;

            for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
            {
              if (this.buffer[(2400 + this.objIndex)] < 2) {
                continue;
              }
              this.columnX = 0;
              this.cellPos = 1;
              while ((this.objIndex / 8 + this.cellPos < 10) && (this.buffer[(2400 + (this.objIndex / 8 + this.cellPos << 3) + this.objIndex % 8)] != 1))
              {
                if (this.buffer[(2400 + (this.objIndex / 8 + this.cellPos << 3) + this.objIndex % 8)] == 0) {
                  this.columnX += 1;
                }
                this.cellPos += 1;
              }

              if (this.buffer[(2400 + this.objIndex)] == 2)
              {
                this.objX += this.columnX;
                if (this.objIndex / 8 + this.cellPos < 10)
                  continue;
                if (this.objIndex % 8 < 4)
                {
                  this.countA += this.buffer[(1300 + this.objIndex / 8)] / 10;

                  this.buffer[2621] += 1;
                }
                else {
                  this.buffer[2623] |= 2;
                }
              }
              else
              {
                if (this.buffer[(2400 + this.objIndex)] != 3)
                  continue;
                if (this.flagBits != 63)
                  this.flagBits += this.columnX;
                if (this.objIndex / 8 + this.cellPos >= 10)
                {
                  if (this.objIndex % 8 >= 4)
                  {
                    this.countB += this.buffer[(1300 + this.objIndex / 8)] / 10;

                    this.buffer[2622] += 1;
                  }
                  else
                  {
                    this.flagBits = 63;
                  }

                }
                else
                {
                  if ((this.objIndex / 8 + this.cellPos < 9) || ((this.objIndex % 8 != 1) && (this.objIndex % 8 != 2)))
                    continue;
                  this.flagBits = 63;
                }

              }

            }

            if ((this.buffer[2623] & 0x1) == 0)
            {
              if (this.buffer[2621] > 0)
              {
                this.countA += (this.buffer[2621] - 1) * 10;
              }

              if (this.buffer[2622] > 0)
              {
                this.countB += (this.buffer[2622] - 1) * 10;
              }

              if (this.countA > this.buffer[2620])
              {
                this.buffer[2620] = this.countA;
              }

              if (this.countB > this.buffer[2626])
              {
                this.buffer[2626] = this.countB;
              }

              if (this.buffer[(2400 + (this.blinkTimer << 3) + this.stepIndex)] != 1)
              {
                this.buffer[2623] |= 4;
              }

              if (this.choice >= 0)
              {
                for (this.cellPos = 10 - this.blinkPhase; this.cellPos < 10; this.cellPos += 1)
                {
                  if (this.buffer[(2400 + (this.cellPos << 3) + this.choice)] == 1)
                  {
                    this.buffer[2623] |= 8;
                  }

                }

              }

              if ((this.buffer[2624] >= 0) && (this.buffer[(2400 + (this.buffer[2625] << 3) + this.buffer[2624])] == 1))
              {
                this.buffer[2623] |= 16;
              }

              this.buffer[(2480 + this.halfIndex)] = (this.countA << 23 | this.countB << 17 | this.objX << 11 | this.flagBits << 5 | this.buffer[2623]);

              if ((this.objX > 0) || (this.flagBits > 0))
              {
                this.buffer[2623] |= 1;
              }

            }

            if (this.dropCol == 13)
            {
              this.flagBits = this.buffer[(2400 + (this.dropRow << 3) + 7)];
              for (this.objIndex = 7; this.objIndex > 0; this.objIndex += -1)
              {
                this.buffer[(2400 + (this.dropRow << 3) + this.objIndex)] = this.buffer[(2400 + (this.dropRow << 3) + this.objIndex - 1)];
              }
              this.buffer[(2400 + (this.dropRow << 3))] = this.flagBits;
            }

            this.halfIndex += 1;
          }

          this.buffer[61] = (500 + (this.buffer[400] << 6));

          if (this.buffer[65] > this.buffer[66])
          {
            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 250)
            {
              this.buffer[61] = (500 + (this.buffer[402] << 6));
            }

            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 500)
            {
              this.buffer[61] = (500 + (this.buffer[404] << 6));
            }

            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 750)
            {
              this.buffer[61] = (500 + (this.buffer[406] << 6));
            }

          }
          else
          {
            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 250)
            {
              this.buffer[61] = (500 + (this.buffer[401] << 6));
            }

            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 500)
            {
              this.buffer[61] = (500 + (this.buffer[403] << 6));
            }

            if (Math.abs(this.buffer[65] - this.buffer[66]) >= 750)
            {
              this.buffer[61] = (500 + (this.buffer[405] << 6));
            }

          }

          if (Math.abs(this.buffer[65] - this.buffer[66]) <= 100)
          {
            if ((this.buffer[65] >= 250) && (this.buffer[66] >= 250))
            {
              this.buffer[61] = (500 + (this.buffer[407] << 6));
            }

            if ((this.buffer[65] >= 500) && (this.buffer[66] >= 500))
            {
              this.buffer[61] = (500 + (this.buffer[408] << 6));
            }

            if ((this.buffer[65] >= 750) && (this.buffer[66] >= 750))
            {
              this.buffer[61] = (500 + (this.buffer[409] << 6));
            }

          }

          this.choice = 0;
          this.blinkPhase = 0;
          this.stepIndex = 0;
          this.blinkTimer = 0;
          this.dropRow = 0;

          if ((this.random.nextInt() & 0xF) <= 5)
          {
            this.choice = 1;
          }
          if (this.buffer[95] >= 3)
          {
            this.choice = 1;
          }
          if ((this.random.nextInt() & 0xF) <= 5)
          {
            this.blinkPhase = 1;
          }
          if (this.buffer[96] >= 3)
          {
            this.blinkPhase = 1;
          }
          if ((this.random.nextInt() & 0xF) <= 5)
          {
            this.stepIndex = 1;
          }
          if (this.buffer[97] >= 3)
          {
            this.stepIndex = 1;
          }
          if ((this.random.nextInt() & 0xF) <= 5)
          {
            this.blinkTimer = 1;
          }
          if (this.buffer[98] >= 3)
          {
            this.blinkTimer = 1;
          }
          if ((this.random.nextInt() & 0xF) <= 5)
          {
            this.dropRow = 1;
          }
          if (this.buffer[99] >= 3)
          {
            this.dropRow = 1;
          }
          this.objX = this.buffer[61];
          // walk the tactic list until a tactic picks a move
          pickMove: while (this.buffer[this.objX] != 255)
          {
            if (((this.choice == 0) || (this.buffer[this.objX] != 7)) && ((this.blinkPhase == 0) || (this.buffer[this.objX] != 3)) && ((this.stepIndex == 0) || (this.buffer[this.objX] != 4)) && ((this.blinkTimer == 0) || (this.buffer[this.objX] != 5)))
            {
              this.flagBits = -1;
              this.countA = -1;
              this.countB = -1;
              this.halfIndex = -1;
              this.cellPos = (this.buffer[61] + this.buffer[(this.objX + 1)]);
              scanRules: while (this.buffer[this.cellPos] != 255)
              {
                this.objIndex = 0;
                scanMoves: while (this.objIndex < 140)
                {
                  if (((this.buffer[(2480 + this.objIndex)] & 0x1) == 0) && ((this.buffer[(2480 + this.objIndex)] >>> 23 & 0x3F) <= 0))
                  {
                    this.columnX = -1;
                    tested:
                    {
                      gainTest:
                      {
                        columnTest:
                        {
                          switch (this.buffer[this.objX])
                          {
                          case 0:
                            if (this.buffer[2626] * 10 >= 1000 - this.buffer[66])
                            {
                              break gainTest;
                            }
                            break scanRules;
                          case 1:
                            break gainTest;
                          case 2:
                            if (((this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F) - (this.buffer[(2480 + this.objIndex)] >>> 11 & 0x3F) > 0) && ((this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F) != 63))
                            {
                              this.columnX = this.objIndex;
                            }
                            break tested;
                          case 3:
                            if (this.buffer[2620] * 10 >= 1000 - this.buffer[65])
                            {
                              break;
                            }
                            break scanRules;
                          case 4:
                            break;
                          case 5:
                            break columnTest;
                          case 6:
                            if ((this.buffer[(2480 + this.objIndex)] & 0x2) != 0)
                            {
                              this.columnX = this.objIndex;
                            }
                            break tested;
                          case 7:
                            if ((this.buffer[(2480 + this.objIndex)] & 0x4) != 0)
                            {
                              this.columnX = this.objIndex;
                            }
                            break tested;
                          case 8:
                            this.columnX = ((this.random.nextInt() >>> 1) % 126 + 14);
                            break pickMove;
                          default:
                            break tested;
                          }
                          if (this.buffer[2620] < 15)
                          {
                            break scanRules;
                          }
                          if ((this.buffer[(2480 + this.objIndex)] & 0x10) != 0)
                          {
                            this.columnX = this.objIndex;
                            break tested;
                          }
                        }
                        if ((this.buffer[(2480 + this.objIndex)] & 0x8) != 0)
                        {
                          this.columnX = this.objIndex;
                        }
                        break tested;
                      }
                      if ((this.buffer[(2480 + this.objIndex)] >>> 17 & 0x3F) - (this.buffer[(2480 + this.objIndex)] >>> 23 & 0x3F) > 0)
                      {
                        this.columnX = this.objIndex;
                      }
                    }

                    if (this.columnX >= 0)
                    {
                      this.columnX = -1;
                      if (this.buffer[this.objX] == 1)
                      {
                        if (this.countB < (this.buffer[(2480 + this.objIndex)] >>> 17 & 0x3F))
                        {
                          this.countB = (this.buffer[(2480 + this.objIndex)] >>> 17 & 0x3F);

                          this.halfIndex = this.objIndex;
                        }
                      }
                      else if (this.buffer[this.objX] == 2)
                      {
                        if (this.flagBits < (this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F))
                        {
                          this.flagBits = (this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F);

                          this.countA = this.objIndex;
                        }
                      }
                      else
                      {
                        noMatch:
                        {
                          match:
                          {
                            switch (this.buffer[this.cellPos])
                            {
                            case 0:
                              if ((this.buffer[(2480 + this.objIndex)] >>> 17 & 0x3F) - (this.buffer[(2480 + this.objIndex)] >>> 23 & 0x3F) > 0)
                              {
                                break match;
                              }
                              break noMatch;
                            case 1:
                              if (((this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F) - (this.buffer[(2480 + this.objIndex)] >>> 11 & 0x3F) > 0) && ((this.buffer[(2480 + this.objIndex)] >>> 5 & 0x3F) != 63))
                              {
                                break match;
                              }
                              break noMatch;
                            case 2:
                              if (this.buffer[2620] >= 15)
                              {
                                if ((this.buffer[(2480 + this.objIndex)] & 0x10) == 0)
                                {
                                  break;
                                }
                                break match;
                              }
                              break scanMoves;
                            case 3:
                              break;
                            case 4:
                              if ((this.buffer[(2480 + this.objIndex)] & 0x2) != 0)
                              {
                                break match;
                              }
                              break noMatch;
                            case 5:
                              if ((this.buffer[(2480 + this.objIndex)] & 0x4) != 0)
                              {
                                break match;
                              }
                              break noMatch;
                            case 6:
                              break match;
                            default:
                              break noMatch;
                            }
                            if ((this.buffer[(2480 + this.objIndex)] & 0x8) == 0)
                            {
                              break noMatch;
                            }
                          }
                          this.columnX = this.objIndex;
                        }

                        if (this.columnX >= 0)
                        {
                          break pickMove;
                        }
                      }
                    }
                  }
                  this.objIndex += 1;
                }

                if ((this.buffer[this.objX] == 1) && (this.halfIndex >= 0))
                {
                  this.columnX = this.halfIndex;
                  break pickMove;
                }
                if ((this.buffer[this.objX] == 2) && (this.countA >= 0))
                {
                  this.columnX = this.countA;
                  break pickMove;
                }
                this.cellPos += 1;
              }
            }

            this.objX += 2;
          }

          if (this.buffer[this.objX] == 7)
          {
            this.buffer[95] += 1;
          }
          else {
            this.buffer[95] = 0;
          }

          if (this.buffer[this.objX] == 3)
          {
            this.buffer[96] += 1;
          }
          else {
            this.buffer[96] = 0;
          }

          if (this.buffer[this.objX] == 4)
          {
            this.buffer[97] += 1;
          }
          else {
            this.buffer[97] = 0;
          }

          if (this.buffer[this.objX] == 5)
          {
            this.buffer[98] += 1;
          }
          else {
            this.buffer[98] = 0;
          }

          if (this.buffer[this.objX] == 3)
          {
            this.buffer[99] += 1;
          }
          else {
            this.buffer[99] = 0;
          }

          if (this.columnX < 0)
            this.columnX = ((this.random.nextInt() >>> 1) % 126 + 14);
          this.buffer[80] = (this.columnX % 14 < 7 ? -3 : -4);

          this.buffer[77] = (this.columnX / 14);

          this.buffer[79] = (this.columnX % 14 < 7 ? this.columnX % 14 + 1 : this.columnX % 14 + 1 - 7);

          this.objIndex = (this.random.nextInt() & 0xF);

          if (this.buffer[87] == 0)
          {
            if (this.objIndex <= 10)
            {
              this.objIndex = 0;
            }
            else if (this.objIndex <= 11)
            {
              this.objIndex = 1;
            }
            else if (this.objIndex <= 13)
            {
              this.objIndex = 2;
            }
            else {
              this.objIndex = 3;
            }
          }
          else if (this.buffer[87] == 1)
          {
            if (this.objIndex <= 7)
            {
              this.objIndex = 0;
            }
            else if (this.objIndex <= 9)
            {
              this.objIndex = 1;
            }
            else if (this.objIndex <= 12)
            {
              this.objIndex = 2;
            }
            else {
              this.objIndex = 3;
            }
          }
          else
          {
            if (this.objIndex <= 4)
            {
              this.objIndex = 0;
            }
            else if (this.objIndex <= 5)
            {
              this.objIndex = 1;
            }
            else if (this.objIndex <= 10)
            {
              this.objIndex = 2;
            }
            else {
              this.objIndex = 3;
            }
          }

          this.buffer[52] = (this.buffer[(1270 + this.objIndex)]);

          this.buffer[53] = 0;
          this.state = 4;
          break;
        case 20:
          System.gc();
          if (this.buffer[91] == 0)
          {
            for (this.objIndex = 0; this.objIndex < 10; this.objIndex += 1)
            {
              if (mapData[this.objIndex] == 0)
                continue;
              mapData[this.objIndex] = (mapData[this.objIndex] < 6 ? (byte)(mapData[this.objIndex] + 1) : (byte)0);

              System.out.println("mapData[w1]: " + mapData[this.objIndex]);
            }

            do this.cellPos = ((this.random.nextInt() >>> 1) % 20); while (mapData[(this.cellPos % 10)] != 0);

            mapData[(this.cellPos % 10)] = 1;

            this.buffer[94] = this.cellPos;
            this.buffer[92] = 0;
            this.buffer[93] = 0;
          }
          else
          {
            this.cellPos = this.buffer[94];
          }

          dataStream = openResource("/0.dat");

          dataStream.skip(this.cellPos * 20);
          for (this.objIndex = 0; this.objIndex < 20; this.objIndex += 1)
          {
            this.buffer[(2400 + this.objIndex)] = dataStream.read();
          }
          dataStream.close();

          for (this.objIndex = 0; this.objIndex < 20; this.objIndex += 1)
          {
            this.cellPos = this.buffer[(2400 + this.objIndex)];
            this.objX = (2420 + (this.objIndex << 2));
            this.buffer[this.objX] = (this.cellPos >> 6);

            this.buffer[(this.objX + 1)] = (this.cellPos >> 4 & 0x3);

            this.buffer[(this.objX + 2)] = (this.cellPos >> 2 & 0x3);

            this.buffer[(this.objX + 3)] = (this.cellPos & 0x3);
          }

          if ((this.buffer[91] & 0x1) != 0)
          {
            for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
            {
              if (this.buffer[(2420 + this.objIndex)] == 2)
              {
                this.buffer[(2420 + this.objIndex)] = 3;
              }
              else if (this.buffer[(2420 + this.objIndex)] == 3)
              {
                this.buffer[(2420 + this.objIndex)] = 2;
              }

            }

          }

          for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
          {
            this.cellPos = (2 + this.objIndex % 8 * 10);
            this.objX = (2 + this.objIndex / 8 * 10);

            this.flagBits = getFrameOffset(this.objIndex);
            this.buffer[(this.flagBits + 4)] = this.buffer[(2420 + this.objIndex)];

            this.buffer[(this.flagBits + 2)] = this.cellPos;
            this.buffer[(this.flagBits + 3)] = this.objX;

            this.buffer[this.flagBits] = (this.cellPos << 2);
            this.buffer[(this.flagBits + 1)] = (this.objX << 2);

            this.buffer[(this.flagBits + 5)] = 0;
            this.buffer[(this.flagBits + 6)] = 0;
            this.buffer[(this.flagBits + 7)] = 0;
          }

          if (this.buffer[94] == 23)
          {
            this.buffer[42] = 1;

            this.drawFlags = 2097156;
            this.state = 47;
            break;
          }

          this.buffer[71] = 1;

          this.drawFlags = 513;
          this.needsRedraw = 1;

          this.choice = 7488;
          this.blinkPhase = 62;
          this.state = 2;
          break;
        case 21:
          this.buffer[49] += 1;
          if ((this.buffer[85] == 0) && (this.keyCode == -6))
          {
            this.buffer[85] = 1;
            this.buffer[45] = 1;

            this.state = this.buffer[46];
            this.needsRedraw = this.buffer[47];
            this.drawFlags = (this.buffer[48] | 0x4);

            this.buffer[0] = 1;
            this.buffer[1] = 3;
          }
          break;
        case 22:
          this.state = 20;
          this.needsRedraw = 0;
          break;
        case 23:
          this.buffer[45] = 0;

          this.buffer[0] = 1;
          this.buffer[1] = 0;

          this.buffer[86] = 34;
          this.buffer[83] = 4;

          this.drawFlags = 2105349;
          if (this.blinkPhase++ >= 10)
          {
            this.blinkPhase = 0;
            this.state = 24;
          }
          break;
        case 24:
          this.drawFlags = 16516;
          if (this.blinkPhase == 0)
          {
            this.blinkTimer = 0;
            this.buffer[86] = (32 + (this.choice - 1));

            if ((this.choice > 0) && (this.choice < 3))
            {
              this.buffer[4] = 1;
              this.buffer[5] = (this.buffer[82] == 0 ? 11 + this.choice : 12);

              this.buffer[6] = 1;
            }
          }

          if (this.blinkPhase < 44)
          {
            this.blinkPhase += 2;
          }
          if (this.blinkTimer++ > 25)
          {
            this.state = 29;
          }
          this.buffer[67] = 2;
          this.buffer[68] = this.blinkPhase;
          this.buffer[69] = 10;
          this.buffer[70] = 3;
          break;
        case 25:
          if (this.blinkPhase++ == 0)
          {
            this.buffer[(2400 + this.choice)] = 9;

          }
          else if (this.blinkPhase == 3)
          {
            this.buffer[(2400 + this.choice)] = -9;
          }
          else if (this.blinkPhase == 6)
          {
            this.state = 42;
          }
          this.buffer[87] = 0;
          this.buffer[91] = 0;
          break;
        case 26:
          if (this.stepIndex == 0)
          {
            this.buffer[4] = 5;
            this.buffer[5] = 6;
          }

          if ((++this.blinkPhase) > this.buffer[138 + this.stepIndex])
          {
            this.choice ^= 1;
            this.blinkPhase = 0;

            this.buffer[86] = (32 + this.choice);

            if (++this.stepIndex > 30 - this.buffer[76])
            {
              this.buffer[4] = 5;
              this.buffer[5] = 7;

              this.state = 27;
            }
          }
          break;
        case 27:
          this.buffer[86] = (32 + (this.buffer[76] ^ 0x1));

          this.buffer[83] = 2;
          if (this.blinkPhase++ >= 15)
          {
            this.drawFlags = 32772;
            this.buffer[86] = 30;
            if (this.blinkPhase >= 25)
            {
              this.drawFlags = 40964;
            }

            this.buffer[83] = 3;

            this.buffer[86] = 34;

            this.buffer[0] = 1;
            this.buffer[1] = 3;

            this.buffer[45] = 1;
            this.buffer[86] = 30;
            this.drawFlags = 4;

            this.buffer[74] = 0;
            this.buffer[75] = 4;

            this.buffer[76] ^= 1;
            this.buffer[56 + this.buffer[76]] += 1;
            this.state = 5;
            this.needsRedraw = 1;
            if ((this.buffer[82] == 0) && (this.buffer[76] != 0))
            {
              this.state = 19;
            }
            this.choice = 0;
            this.blinkPhase = 0;
            this.stepIndex = 0;
            this.blinkTimer = 0;
            this.buffer[88] = 0;
            this.buffer[89] = 0;
            this.buffer[58] = 0;
            this.buffer[59] = 0;
          }
          break;
        case 28:
          System.out.println("Load String etc..");
          break;
        case 29:
          this.needsRedraw = 0;
          this.state = 30;
          this.choice = 0;
          this.blinkTimer = 0;
          this.buffer[2400] = 1;
          this.objIndex = (this.buffer[50] == 0 ? 2 : 1);
          if (this.buffer[92] >= this.objIndex)
          {
            this.buffer[2401] = 85 + (this.buffer[82] == 0 ? this.buffer[87] : (this.random.nextInt() >>> 1) % 3);
            this.blinkPhase = 1;
            break;
          }
          if (this.buffer[93] >= this.objIndex)
          {
            this.buffer[2401] = (this.buffer[82] == 0 ? 88 : 85 + (this.random.nextInt() >>> 1) % 3);
            this.blinkPhase = 0;
            break;
          }
          this.state = 20;
          break;
        case 30:
          this.needsRedraw = 1;
          this.drawFlags = 65536;

          if ((this.buffer[82] == 0) && (this.buffer[92] == 2))
          {
            if (((this.buffer[87] == 0) && (this.level == 2)) || ((this.buffer[87] == 1) && (this.level == 5)) || ((this.buffer[87] == 2) && (this.level == 8)))
            {
              System.out.println("About to unlock bear " + this.pendingBear + " cos Diff = " + this.buffer[87] + " and level = " + this.level);
              if ((this.unlockedBears < 10) && (this.pendingBear > -1))
              {
                System.out.println("unlocked bear " + this.pendingBear);
                this.bearUnlocked[this.pendingBear] = true;

                this.unlockedBears += 1;
                saveRecord(3);
              }

            }

            this.level += 1;

            if ((this.level >= 0) && (this.level < 3))
            {
              this.buffer[87] = 0;
            }
            if ((this.level >= 3) && (this.level < 6))
            {
              this.buffer[87] = 1;
            }
            if (this.level >= 6)
            {
              this.buffer[87] = 2;
            }

            this.state = 42;
            this.choice = this.buffer[87];
            this.needsRedraw = 0;

            this.musicPlaying = true;
            if (!this.soundDisabled)
            {
              loadMusic(0 + this.buffer[87]);
            }

            this.drawFlags = 65664;
          }

          if (((this.buffer[82] == 0) && (this.buffer[92] < 2)) || (this.buffer[82] == 1))
          {
            this.drawFlags = 1114240;
            if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
              this.choice = 0;

            if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
              this.choice = 1;

            if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
            {
              this.level = 0;
              this.buffer[87] = 0;

              if (this.buffer[82] == 0)
              {
                for (int i = 0; i < 5; i++)
                {
                  System.out.println("highscores[" + i + "}: " + this.highScores[i]);

                  if ((this.totalScores[0] < this.highScores[i]) || (this.totalScores[0] <= 0))
                    continue;
                  for (int j = 4; j > i; j--)
                  {
                    System.out.println("highscores[j" + j + "]: " + this.highScores[j] + "highscores[j - 1: " + (j - 1) + "]: " + this.highScores[(j - 1)]);

                    this.highScores[j] = this.highScores[(j - 1)];

                    this.highScoreNames[j] = this.highScoreNames[(j - 1)];
                  }

                  this.highScores[i] = this.totalScores[0];

                  this.highScoreNames[i] = this.playerNames[0];

                  saveRecord(2);
                  i = 5;
                }

              }

              this.totalScores[0] = 0;
              this.totalScores[1] = 0;
              this.pastRoundScores[0] = 0;
              this.pastRoundScores[1] = 0;
              if (this.choice == 0)
              {
                this.state = (this.buffer[82] == 0 ? 42 : 20);
                this.choice = this.buffer[87];
              }
              else
              {
                stopSound(); this.musicPlaying = false;
                this.state = 41;
                this.extraTimer = 0;
              }

            }
          }

          this.buffer[91] = 0;

          this.buffer[67] = 0;
          this.buffer[68] = 56;
          this.buffer[69] = 15;
          this.buffer[70] = 8;
          break;
        case 35:
          this.drawFlags = 32772;
          if (this.blinkPhase++ >= 6)
          {
            this.blinkPhase = 0;
            this.buffer[67] = 14;
            this.buffer[68] = 22;
            this.buffer[69] = 7;
            this.buffer[70] = 5;

            if (this.buffer[91] > 1)
            {
              this.buffer[83] = 2;

              this.state = 27;
              this.drawFlags = 2138116;
            }
            else
            {
              this.state = 36;
            }
          }
          break;
        case 36:
          this.buffer[83] = 0;
          this.drawFlags = 40960;

          this.blinkPhase = 0;
          this.state = 37;
          break;
        case 37:
          this.drawFlags = 41344;

          this.blinkPhase = 0;
          this.state = 38;
          break;
        case 38:
          this.buffer[83] = 1;
          this.buffer[86] = 34;

          this.blinkPhase = 0;
          this.stepIndex = 0;
          this.state = 26;
          break;
        case 40:
          this.stepIndex += 1;

          this.buffer[86] = (this.stepIndex < 70 ? 30 : 35 + this.stepIndex / 6 % 4);

          if (this.blinkTimer < 36)
          {
            this.blinkTimer += 1;
            this.drawFlags |= 524288;
          }

          this.needsRedraw = 1;
          this.state = this.nextState;
          break;
        case 41:
          this.state = 0;
          break;
        case 42:
          System.gc();
          if (this.choice == 0)
          {
            this.objIndex = (290 + (this.random.nextInt() >>> 1) % 4 * 10);
            this.cellPos = (1290 - (this.objIndex + 10));
          }
          else if (this.choice == 1)
          {
            if ((this.random.nextInt() & 0x1) == 0)
              this.objIndex = (190 + (this.random.nextInt() >>> 1) % 5 * 10);
            else
              this.objIndex = (240 + (this.random.nextInt() >>> 1) % 5 * 10);
            this.cellPos = (970 - (this.objIndex + 10));
          }
          else
          {
            if ((this.random.nextInt() & 0x1) == 0)
              this.objIndex = ((this.random.nextInt() >>> 1) % 10 * 10);
            else {
              this.objIndex = (100 + (this.random.nextInt() >>> 1) % 9 * 10);
            }
            this.cellPos = (330 - (this.objIndex + 10));
          }

          dataStream = openResource("/2.dat");
          dataStream.skip(this.objIndex);
          for (this.objIndex = 0; this.objIndex < 10; this.objIndex += 1)
          {
            this.buffer[(400 + this.objIndex)] = dataStream.read();
          }
          dataStream.skip(this.cellPos);
          for (this.objIndex = 0; this.objIndex < 640; this.objIndex += 1)
          {
            this.buffer[(500 + this.objIndex)] = dataStream.read();
          }
          dataStream.close();

          this.state = 22;
          break;
        case 43:
          this.objIndex = 0;
          if (this.buffer[65] + this.buffer[54] < this.buffer[72])
          {
            this.objIndex += 1;
            this.buffer[54] += 15;

            if (this.buffer[65] + this.buffer[54] >= this.buffer[72])
            {
              this.objIndex -= 1;
              this.buffer[65] = this.buffer[72];
              this.buffer[54] = 0;
            }
          }

          if (this.buffer[66] + this.buffer[55] < this.buffer[73])
          {
            this.objIndex += 1;
            this.buffer[55] += 15;

            if (this.buffer[66] + this.buffer[55] >= this.buffer[73])
            {
              this.objIndex -= 1;
              this.buffer[66] = this.buffer[73];
              this.buffer[55] = 0;
            }

          }

          if (this.objIndex > 0)
          {
            if (this.buffer[84] <= 0)
            {
              this.buffer[84] = 1;
            }
          }
          else if (this.buffer[84] <= 0)
          {
            while (this.buffer[58] > 1)
            {
              this.buffer[(getItemOffset(this.buffer[84]) + 4)] = 64;

              this.buffer[(getItemOffset(this.buffer[84]) + 2)] = 84;

              this.buffer[(getItemOffset(this.buffer[84]) + 1)] = this.buffer[172];

              this.buffer[(getItemOffset(this.buffer[84]) + 6)] = 0;

              this.buffer[(getItemOffset(this.buffer[84]) + 7)] = ((this.buffer[58] - 2) * 14);

              this.buffer[(getItemOffset(this.buffer[84]) + 3)] = -32;

              this.buffer[(getItemOffset(this.buffer[84]) + 8)] = 3;

              this.buffer[84] += 1;

              this.buffer[58] -= 1;
            }

            while (this.buffer[59] > 1)
            {
              this.buffer[(getItemOffset(this.buffer[84]) + 4)] = 64;

              this.buffer[(getItemOffset(this.buffer[84]) + 2)] = 100;

              this.buffer[(getItemOffset(this.buffer[84]) + 1)] = this.buffer[172];

              this.buffer[(getItemOffset(this.buffer[84]) + 6)] = 0;

              this.buffer[(getItemOffset(this.buffer[84]) + 7)] = ((this.buffer[59] - 2) * 14);

              this.buffer[(getItemOffset(this.buffer[84]) + 3)] = -32;

              this.buffer[(getItemOffset(this.buffer[84]) + 8)] = 3;

              this.buffer[84] += 1;

              this.buffer[59] -= 1;
            }

          }

          this.needsRedraw = 0;
          this.state = 7;
          break;
        case 44:
          this.needsRedraw = 1;
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 4194304;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          else if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.soundDisabled = (!this.soundDisabled);
              saveRecord(1);
            }
            if (this.choice == 1)
            {
              this.choice = 3;
              this.state = 1;
              this.drawFlags = 268435456;
            }
          }
          else if (this.keyCode == -7)
          {
            this.choice = 3;
            this.state = 1;
            this.drawFlags = 268435456;
          }
          break;
        case 45:
          this.choice = this.dropRow;
          this.blinkPhase = 0;
          this.stepIndex = 0;
          this.blinkTimer = 0;
          this.dropRow = 0;
          this.buffer[40] = 0;

          this.buffer[0] = 1;
          this.buffer[1] = 1;

          this.buffer[41] = 0;
          this.drawFlags = 268435456;

          this.extraTimer = 0;

          this.state = 1;
          break;
        case 46:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          if (this.buffer[85] == 0)
          {
            if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
            {
              this.choice = (this.choice > 0 ? this.choice - 1 : 3);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }

            if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
            {
              this.choice = (this.choice < 3 ? this.choice + 1 : 0);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }

            if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
            {
              this.blinkPhase = 0;
              this.stepIndex = 0;
              this.blinkTimer = 0;

              this.buffer[39] = this.choice;
              this.buffer[0] = 1;
              this.buffer[1] = 4;
              this.state = 28;
            }

            if (this.keyCode == -6)
            {
              this.state = 45;
            }
          }
          this.buffer[43] = 0;
          this.drawFlags = 67108864;

          this.needsRedraw = 1;
          break;
        case 47:
          this.choice += 1;
          this.needsRedraw = 1;
          this.drawFlags = 12;

          if ((this.buffer[2630 + this.stepIndex] < 128) || (this.buffer[2630 + this.stepIndex] == 140))
          {
            if (this.buffer[85] == 0)
            {
              if ((this.keyCode == -4) || (this.keyCode == KEY_NUM6) || (this.keyCode == -5) || (this.keyCode == KEY_NUM5))
              {
                this.stepIndex += 1;
              }

              if (this.keyCode == -6)
              {
                this.buffer[4] = 1;
                this.buffer[5] = 0;
                this.buffer[6] = 0;

                this.buffer[0] = 1;
                this.buffer[1] = 2;
                this.choice = this.buffer[39];
                this.state = 46;
              }
            }

          }

          if (this.stepIndex == 0)
          {
            this.buffer[75] = 4;
          }

          if (this.buffer[(2630 + this.stepIndex)] < 128)
          {
            this.blinkTimer = this.buffer[(2630 + this.stepIndex)];

            this.drawFlags |= 33554560;
          }
          else
          {
            if (this.buffer[(2630 + this.stepIndex)] == 128)
            {
              this.buffer[43] = 134217728;
              this.blinkPhase = 0;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 129)
            {
              this.buffer[43] = 134217728;
              this.blinkPhase = 1;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 130)
            {
              this.buffer[43] = 0;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 131)
            {
              this.buffer[86] = 32;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 132)
            {
              this.buffer[86] = 33;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 133)
            {
              this.buffer[86] = 30;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 134)
            {
              this.buffer[75] -= 1;
              this.buffer[4] = 5;
              this.buffer[5] = 8;

            }
            else if (this.buffer[(2630 + this.stepIndex)] == 135)
            {
              this.buffer[75] += 1;
              this.buffer[4] = 5;
              this.buffer[5] = 8;

            }
            else if ((this.buffer[(2630 + this.stepIndex)] == 136) || (this.buffer[(2630 + this.stepIndex)] == 137))
            {
              this.buffer[118] = this.choice;
              this.buffer[119] = this.blinkPhase;
              this.buffer[120] = (this.stepIndex + 1);
              this.buffer[121] = this.blinkTimer;

              this.buffer[122] = 0;
              this.state = 4;
            }
            else if (this.buffer[(2630 + this.stepIndex)] == 138)
            {
              Thread.sleep(500L);
            }
            else if (this.buffer[(2630 + this.stepIndex)] == 139)
            {
              this.buffer[76] = 0;
              this.buffer[94] = 23;

              this.buffer[91] = 2;
              this.state = 20;
            }
            else if (this.buffer[(2630 + this.stepIndex)] == 140)
            {
              this.stepIndex -= 1;
            }
            else if (this.buffer[(2630 + this.stepIndex)] == 255)
            {
              this.buffer[4] = 1;
              this.buffer[5] = 0;
              this.buffer[6] = 0;

              this.buffer[0] = 1;
              this.buffer[1] = 2;
              this.choice = this.buffer[39];
              this.state = 46;
            }

            this.stepIndex += 1;
          }

          this.drawFlags |= this.buffer[43];

          break;
        case 100:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.needsRedraw = 1;
          this.drawFlags = 108;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          else if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.state = 116;
            }
            else if (this.choice == 1)
            {
              this.state = 116;
            }
            this.buffer[82] = this.choice;
            if (this.nameLetters[0][0] == -1)
            {
              this.nameLetters[0][0] = 0;
            }
            if ((this.buffer[82] == 1) && (this.nameLetters[1][0] == -1))
            {
              this.nameLetters[1][0] = 0;
            }
            this.currentLine = 0;
            if (this.nameLengths[0] > 0)
            {
              this.characterNo = this.nameLengths[0] - 1;
            }
            else
            {
              this.characterNo = 0;
            }
          }
          if (this.keyCode == -6)
          {
            this.state = 1;
            this.choice = 0;
          }
          break;
        case 103:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = this.messages[43];
          this.choice = 0;
          this.costumeConfirmed[0] = false;
          this.costumeConfirmed[1] = false;
          if (this.buffer[82] == 0)
          {
            this.drawFlags = 104;
          }
          else if (this.buffer[82] == 1)
          {
            this.drawFlags = 104;
          }
          this.state = 104;
          break;
        case 104:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = this.messages[43];
          if (this.costumeConfirmed[0] && this.costumeConfirmed[1])
          {
            this.state = 105;
            this.choice = 0;
          }
          if (this.buffer[82] == 1)
          {
            if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
            {
              if (!this.costumeConfirmed[this.choice - 1])
              {
                this.choice -= 1;
              }
              else if (!this.costumeConfirmed[1])
              {
                this.choice = 1;
              }
            }
            if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < 1))
            {
              if (!this.costumeConfirmed[this.choice + 1])
              {
                this.choice += 1;
              }
              else if (!this.costumeConfirmed[0])
              {
                this.choice = 0;
              }
            }
          }
          if (!this.costumeConfirmed[this.choice])
          {
            if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
            {
              if (this.intSlots2[this.choice] == 9)
              {
                this.intSlots2[this.choice] = 0;
              }
              else
              {
                this.intSlots2[this.choice] += 1;
              }
              System.out.println("tempCostume[" + this.choice + "]: " + this.intSlots2[this.choice] + " bearUnlocked[" + this.intSlots2[this.choice] + "]: " + this.bearUnlocked[this.intSlots2[this.choice]]);
            }
            if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
            {
              if (this.intSlots2[this.choice] == 0)
              {
                this.intSlots2[this.choice] = 9;
              }
              else
              {
                this.intSlots2[this.choice] -= 1;
              }
              System.out.println("tempCostume[" + this.choice + "]: " + this.intSlots2[this.choice] + " bearUnlocked[" + this.intSlots2[this.choice] + "]: " + this.bearUnlocked[this.intSlots2[this.choice]]);
            }
            if (((this.keyCode == -5) || (this.keyCode == KEY_NUM5)) && this.bearUnlocked[this.intSlots2[this.choice]])
            {
              this.iconIds[this.choice] = this.intSlots2[this.choice];
              this.costumeConfirmed[this.choice] = true;
              if (this.buffer[82] == 0)
              {
                this.iconIds[1] = 100;
                this.costumeConfirmed[1] = true;
              }
              System.out.println("tempCostume[" + this.choice + "]: " + this.intSlots2[this.choice] + " bearUnlocked[" + this.intSlots2[this.choice] + "]: " + this.bearUnlocked[this.intSlots2[this.choice]]);
              this.choice = (this.choice == 0 ? 1 : 0);
            }
          }
          if (this.keyCode == -6)
          {
            this.state = 116;
            this.currentLine = 0;
            if (this.nameLengths[0] > 0)
            {
              this.characterNo = this.nameLengths[0] - 1;
            }
            else
            {
              this.characterNo = 0;
            }
            this.choice = 0;
          }
          if (this.keyCode == -7)
          {
            this.message = this.messages[24];
            this.returnState = 103;
            this.state = 120;
            this.choice = 0;
          }
          break;
        case 105:
          this.hudText[0] = null;
          this.hudText[1] = null;
          this.drawFlags = 105;
          if (this.buffer[82] == 0)
          {
            this.level = 0;
          }
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.confirmed = true;
              if (this.buffer[82] == 0)
              {
                this.state = 25;
              }
              else if (this.buffer[82] == 1)
              {
                this.state = 22;
              }
            }
            else if (this.choice == 1)
            {
              this.state = 103;
            }
          }
          this.buffer[91] = 0;
          break;
        case 106:
          this.drawFlags = 106;
          break;
        case 107:
          this.needsRedraw = 1;
          this.drawFlags = 107;
          if (this.buffer[85] == 0)
          {
            if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
            {
              this.choice -= 1;
            }
            if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < this.maxSelection - 1))
            {
              this.choice += 1;
            }
          }
          if (this.keyCode == -6)
          {
            this.choice = 0;
            this.state = 110;
          }
          this.hudText[0] = this.messages[27];
          break;
        case 109:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 109;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.soundDisabled = (!this.soundDisabled);
              saveRecord(1);
            }
            if (this.choice == 1)
            {
              this.state = 114;
            }
          }
          if (this.keyCode == -6)
          {
            this.state = 0;
          }
          break;
        case 110:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 110;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.state = 115;
            }
            if (this.choice == 1)
            {
              this.state = 107;
            }
            this.choice = 0;
            this.hudText[0] = this.messages[27];
            this.hudText[1] = null;
          }
          if (this.keyCode == -6)
          {
            this.state = 0;
          }
          break;
        case 111:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 111;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            if (this.choice == 0)
            {
              this.state = 112;
              this.choice = 0;
            }
            if (this.choice == 1)
            {
              this.state = 113;
              this.choice = 0;
            }
            if (this.choice == 2)
            {
              this.state = 117;
              this.choice = 0;
            }
            if (this.choice == 3)
            {
              this.state = 118;
            }
            this.hudText[0] = this.messages[27];
            this.hudText[1] = null;
          }
          if (this.keyCode == -6)
          {
            if (this.confirmed)
            {
              this.state = 10;
              break;
            }
            this.state = 0;
          }
          break;
        case 112:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 112;
          if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < this.maxSelection - 1))
          {
            this.choice += 1;
          }
          if (this.keyCode == -6)
          {
            this.choice = 0;
            this.state = 111;
          }
          break;
        case 113:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 113;
          if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < this.maxSelection - 1))
          {
            this.choice += 1;
          }
          if (this.keyCode == -6)
          {
            this.choice = 0;
            this.state = 111;
          }
          break;
        case 114:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 114;
          if (this.keyCode == -6)
          {
            this.state = 109;
          }
          break;
        case 115:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 115;
          if ((this.keyCode == -4) || (this.keyCode == KEY_NUM6))
          {
            this.choice = (this.choice < 2 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -3) || (this.keyCode == KEY_NUM4))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 2);
          }
          if (this.keyCode == -6)
          {
            this.choice = 0;
            this.state = 110;
          }
          break;
        case 116:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = this.messages[43];
          this.drawFlags = 116;
          if ((this.keyCode == -1) || (this.keyCode == KEY_NUM2))
          {
            this.nameLetters[this.currentLine][this.characterNo] = (this.nameLetters[this.currentLine][this.characterNo] > 0 ? this.nameLetters[this.currentLine][this.characterNo] - 1 : this.alphabet.length - 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == KEY_NUM8))
          {
            this.nameLetters[this.currentLine][this.characterNo] = (this.nameLetters[this.currentLine][this.characterNo] < this.alphabet.length - 1 ? this.nameLetters[this.currentLine][this.characterNo] + 1 : 0);
          }
          if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.characterNo < 9))
          {
            this.characterNo += 1;
            this.nameLengths[this.currentLine] += 1;
            if (this.nameLetters[this.currentLine][this.characterNo] == -1)
            {
              this.nameLetters[this.currentLine][this.characterNo] = 0;
            }
          }
          if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.characterNo > 0))
          {
            this.nameLetters[this.currentLine][this.characterNo] = -1;
            this.characterNo -= 1;
            this.nameLengths[this.currentLine] -= 1;
          }
          if ((this.keyCode == -5) || (this.keyCode == KEY_NUM5))
          {
            StringBuffer nameText = new StringBuffer();
            for (int letterIndex = 0; letterIndex < 10; letterIndex++)
            {
              if (this.nameLetters[this.currentLine][letterIndex] == -1)
              {
                letterIndex = 10;
              }
              else if (letterIndex == 9)
              {
                nameText.append(this.alphabet[this.nameLetters[this.currentLine][letterIndex]]);
                this.nameLengths[this.currentLine] = 10;
              }
              else
              {
                nameText.append(this.alphabet[this.nameLetters[this.currentLine][letterIndex]]);
              }
            }
            this.nameLengths[this.currentLine] = nameText.length();
            this.playerNames[this.currentLine] = nameText.toString();
            if (this.buffer[82] == 0)
            {
              saveRecord(4);
              this.playerNames[1] = this.messages[4];
              this.state = 103;
              this.intSlots2[0] = 0;
              this.intSlots2[1] = 0;
            }
            else if (this.currentLine == 0)
            {
              this.currentLine = 1;
              if (this.nameLengths[1] > 0)
              {
                this.characterNo = this.nameLengths[1] - 1;
              }
              else
              {
                this.characterNo = 0;
              }
            }
            else
            {
              saveRecord(4);
              this.state = 103;
              this.intSlots2[0] = 0;
              this.intSlots2[1] = 0;
            }
          }
          if (this.keyCode == -6)
          {
            this.state = 100;
            this.choice = 0;
          }
          if (this.keyCode == -7)
          {
            this.message = this.messages[22];
            this.returnState = 116;
            this.state = 120;
            this.choice = 0;
          }
          break;
        case 117:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 117;
          if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < this.maxSelection - 1))
          {
            this.choice += 1;
          }
          if (this.keyCode == -6)
          {
            this.choice = 0;
            this.state = 111;
          }
          break;
        case 118:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 118;
          if (this.keyCode == -6)
          {
            this.state = 111;
          }
          break;
        case 119:
          this.drawFlags = 119;
          if ((this.keyCode == KEY_NUM4) || (this.keyCode == -3))
          {
            if (this.languageIndex == 0)
            {
              this.languageIndex = 4;
            }
            else
            {
              this.languageIndex -= 1;
            }
          }
          if ((this.keyCode == KEY_NUM6) || (this.keyCode == -4))
          {
            if (this.languageIndex == 4)
            {
              this.languageIndex = 0;
            }
            else
            {
              this.languageIndex += 1;
            }
          }
          if ((this.keyCode == KEY_NUM5) || (this.keyCode == -5))
          {
            loadStrings(this.languageIndex);
            saveRecord(0);
            this.state = 0;
            this.drawFlags = 0;
          }
          this.needsRedraw = 1;
          break;
        case 120:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 120;
          if (((this.keyCode == -3) || (this.keyCode == KEY_NUM4)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == KEY_NUM6)) && (this.choice < this.maxSelection - 1))
          {
            this.choice += 1;
          }
          if (this.keyCode == -6)
          {
            this.state = this.returnState;
            this.currentLine = 0;
            if (this.nameLengths[0] > 0)
            {
              this.characterNo = this.nameLengths[0] - 1;
            }
            else
            {
              this.characterNo = 0;
            }
          }
          break;
        case 121:
          this.hudText[0] = this.messages[47];
          this.hudText[1] = this.messages[48];
          this.drawFlags = 536870913;
          this.confirmed = false;
          if (this.keyCode == -6)
          {
            saveRecord(1);
            midlet.exit();
            break;
          }
          if (this.keyCode == -7)
          {
            this.state = 1;
          }
          break;
        case 122:
          this.hudText[0] = this.messages[47];
          this.hudText[1] = this.messages[48];
          this.drawFlags = 536870914;
          this.confirmed = false;
          if (this.keyCode == -6)
          {
            if (midlet.platformRequest("http://games.example"))
            {
              saveRecord(1);
              midlet.exit();
              break;
            }
            this.state = 123;
            break;
          }
          if (this.keyCode == -7)
          {
            this.state = 1;
          }
          break;
        case 123:
          this.hudText[0] = this.messages[27];
          this.hudText[1] = null;
          this.drawFlags = 536870915;
          this.confirmed = false;
          if (this.keyCode == -6)
          {
            this.state = 1;
          }
          break;
        default:
          break;
        }
        if ((this.buffer[45] != 0) && (this.buffer[85] == 0) && (this.keyCode == -6) && (((this.buffer[82] == 0) && (this.buffer[76] == 0)) || (this.buffer[82] == 1)))
        {
          this.buffer[45] = 0;
          this.buffer[46] = this.state;
          this.buffer[47] = this.needsRedraw;
          this.buffer[48] = this.drawFlags;

          this.buffer[49] = 0;
          this.buffer[0] = 1;
          this.buffer[1] = 4;
          this.state = 10;

          this.choice = 0;
        }

        if ((this.keyCode == -7) && (this.musicPlaying))
        {
          this.soundDisabled = (!this.soundDisabled);
          saveRecord(1);

          if (!this.soundDisabled)
            loadMusic(0 + this.buffer[87]);
          else
            stopSound();
          System.out.println("soundDisabled: " + this.soundDisabled);
        }

        if (this.needsRedraw != 0)
        {
          if ((this.drawFlags & 0x200) != 0)
          {
            this.screenGraphics.setColor(148, 149, 152);
            this.screenGraphics.fillRect(0, 0, 128, 118);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(0, 0, 128, 118);
          }

          if ((this.drawFlags & 0x1) != 0)
          {
            drawSprite(this.screenGraphics, 45, 2, 102);

            this.panelGraphics.setColor(148, 149, 152);
            this.panelGraphics.fillRect(0, 0, 128, 118);

            this.panelGraphics.setColor(this.accentColor[0], this.accentColor[1], this.accentColor[2]);

            this.panelGraphics.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, this.images[61].getHeight() + 4 - 1);

            this.panelGraphics.setColor(148, 149, 152);
            this.panelGraphics.fillRect(0, 80, 128, 2);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(3, 82, 128 - this.images[61].getWidth() - 7, 33);

            this.panelGraphics.setColor(255, 197, 57);
            this.panelGraphics.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, 12);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(5, 5, 128 - this.images[61].getWidth() - 11, 8);

            this.panelGraphics.setColor(217, 62, 52);
            this.panelGraphics.fillRect(3, 41, 128 - this.images[61].getWidth() - 7, 12);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(5, 43, 128 - this.images[61].getWidth() - 11, 8);

            this.panelGraphics.setColor(0, 0, 0);
            drawBitmapString(this.panelGraphics, "" + this.totalScores[0], 0, 1, 0, 128 - this.images[61].getWidth() - 7, 1, Graphics.TOP | Graphics.LEFT);

            drawBitmapString(this.panelGraphics, "" + this.totalScores[1], 0, 39, 0, 128 - this.images[61].getWidth() - 7, 1, Graphics.TOP | Graphics.LEFT);

            drawStoredImage(this.panelGraphics, 6, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, Graphics.TOP | Graphics.LEFT);

            drawStoredImage(this.panelGraphics, 7, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, Graphics.TOP | Graphics.LEFT);

            if (this.buffer[72] < 1000)
            {
              this.panelGraphics.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[72] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, Graphics.TOP | Graphics.LEFT);
            }

            if (this.buffer[73] < 1000)
            {
              this.panelGraphics.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[73] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, Graphics.TOP | Graphics.LEFT);
            }

          }

          if ((this.drawFlags & 0x1000) != 0)
          {
            drawStoredImage(this.panelGraphics, 6, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, Graphics.TOP | Graphics.LEFT);

            drawStoredImage(this.panelGraphics, 7, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, Graphics.TOP | Graphics.LEFT);

            if (this.buffer[72] < 1000)
            {
              this.panelGraphics.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[72] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, Graphics.TOP | Graphics.LEFT);
            }

            if (this.buffer[73] < 1000)
            {
              this.panelGraphics.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[73] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, Graphics.TOP | Graphics.LEFT);
            }

            this.panelGraphics.setColor(255, 197, 57);
            this.panelGraphics.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, 12);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(5, 5, 128 - this.images[61].getWidth() - 11, 8);

            this.panelGraphics.setColor(217, 62, 52);
            this.panelGraphics.fillRect(3, 41, 128 - this.images[61].getWidth() - 7, 12);

            this.panelGraphics.setColor(255, 255, 255);
            this.panelGraphics.fillRect(5, 43, 128 - this.images[61].getWidth() - 11, 8);

            this.panelGraphics.setColor(0, 0, 0);
            drawBitmapString(this.panelGraphics, "" + this.totalScores[0], 0, 1, 0, 128 - this.images[61].getWidth() - 7, 1, Graphics.TOP | Graphics.LEFT);

            drawBitmapString(this.panelGraphics, "" + this.totalScores[1], 0, 39, 0, 128 - this.images[61].getWidth() - 7, 1, Graphics.TOP | Graphics.LEFT);

          }

          if ((this.drawFlags & 0x200000) != 0)
          {
            for (this.objIndex = 0; this.objIndex < 88; this.objIndex += 1)
            {
              if ((this.objIndex / 8 != this.buffer[75]) && (this.buffer[42] == 0))
                continue;
              drawSprite(boardGraphics, 18 + this.buffer[87], this.objIndex % 8 * 10, this.objIndex / 8 * 10);
            }
            for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
            {
              if ((this.buffer[(getFrameOffset(this.objIndex) + 4)] != 1) || ((this.objIndex / 8 != this.buffer[75]) && (this.buffer[42] == 0))) {
                continue;
              }
              drawSprite(boardGraphics, 21 + this.buffer[87], this.buffer[(getFrameOffset(this.objIndex) + 2)] - 2, this.buffer[(getFrameOffset(this.objIndex) + 3)] - 2);
            }

            if (this.buffer[42] == 0)
            {
              if (this.buffer[(getGridOffset(0, this.buffer[75]) + 5)] > 0)
              {
                if (this.buffer[(getGridOffset(0, this.buffer[75]) + 4)] == 1)
                {
                  drawSprite(boardGraphics, 21 + this.buffer[87], this.buffer[(getGridOffset(0, this.buffer[75]) + 2)] - 80 - 2, this.buffer[(getGridOffset(0, this.buffer[75]) + 3)] - 2);
                }
              }
              else if (this.buffer[(getGridOffset(7, this.buffer[75]) + 5)] < 0)
              {
                if (this.buffer[(getGridOffset(7, this.buffer[75]) + 4)] == 1)
                {
                  drawSprite(boardGraphics, 21 + this.buffer[87], this.buffer[(getGridOffset(7, this.buffer[75]) + 2)] + 80 - 2, this.buffer[(getGridOffset(7, this.buffer[75]) + 3)] - 2);
                }
              }
            }
            drawSprite(this.screenGraphics, 61, 2, 2);

            this.buffer[42] = 0;
          }

          if ((this.state == 5) || (this.state == 40))
          {
            if (((this.buffer[82] == 0) && (this.buffer[76] == 0)) || (this.buffer[82] == 1))
            {
              this.hudText[0] = this.messages[29];
            }
            else {
              this.hudText[0] = null;
            }
          }

          renderFrame();
          if (this.reloadMusic)
          {
            if ((!this.soundDisabled) && (this.musicPlaying))
            {
              Thread.sleep(2000L);
              loadMusic(this.soundId);
            }

            this.reloadMusic = false;
          }
        }
      }
    }
    catch (Exception failure3)
    {
      System.out.println(">>Stopped " + failure3);
      new Thread(this).start();
      return;
    }
  }

    private void renderFrame() {
        if (drawFlags == 107) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawStoredImage(bufferGraphics, 47, 39, 10, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
            bufferGraphics.drawRoundRect(2, 54, 124, 60, 10, 10);
            bufferGraphics.drawRoundRect(3, 55, 122, 58, 10, 10);
            String[] items_split = splitBitmapText(messages[60] + messages[61] + messages[62] + messages[63] + messages[64], 116, 3, 100);
            drawSplitBitmapText(bufferGraphics, items_split, choice, 3, 5, 55, Graphics.TOP | Graphics.LEFT);
            if (choice < maxSelection - 1) {// down arrow
                drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
            }
            if (choice > 0) { // up arrow
                drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
            }
        } else if (drawFlags == 120) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawFrame(bufferGraphics);
            if (message != null) {
                String[] items_split = splitBitmapText(message, 114, 5, 50);
                drawSplitBitmapText(bufferGraphics, items_split, choice, 5, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (choice < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (choice > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (drawFlags == 108) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawFrame(bufferGraphics);
            String[] items_split = splitBitmapText(messages[51], 116, 3, 10);
            drawSplitBitmapText(bufferGraphics, items_split, 0, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[4], 18, 65, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[6], 18, 80, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawStoredImage(bufferGraphics, 10, 2, 67 + choice * 15, Graphics.TOP | Graphics.LEFT);
        } else if (drawFlags == 116) {//enter name screen
            System.out.println("pNo: " + currentLine + " cNo: " + characterNo + " nameLength[0]: " + nameLengths[0] + " nameLength[1]: " + nameLengths[1]);
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            int m = 0, n = 0;
            drawFrame(bufferGraphics);
            String[] msg = splitBitmapText(messages[21], 116, 3, 10);
            drawSplitBitmapText(bufferGraphics, msg, 0, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
            int row = 0;
            drawBitmapString(bufferGraphics, messages[3], 0, 61, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            if (buffer[82] == 1) {
                drawBitmapString(bufferGraphics, messages[5], 0, 86, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < 10; i++) {
                bufferGraphics.setColor(0, 0, 0);
                if (nameLetters[0][i] > -1) {
                    m += drawBitmapChar(bufferGraphics, alphabet[nameLetters[0][i]], m + 12, 73, Graphics.TOP | Graphics.LEFT);
                }
                if (nameLetters[1][i] > -1 && buffer[82] == 1) {
                    n += drawBitmapChar(bufferGraphics, alphabet[nameLetters[1][i]], n + 12, 97, Graphics.TOP | Graphics.LEFT);
                }
            }
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
            bufferGraphics.drawRect(8, 75 + currentLine * 24, 112, 12);
        } else if (drawFlags == 104) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawFrame(bufferGraphics);
            String[] items_split = splitBitmapText(messages[23], 116, 3, 10);
            drawSplitBitmapText(bufferGraphics, items_split, 0, 3, 5, 22, Graphics.TOP | Graphics.LEFT);
            int i = 0;
            // intSlots2 values index bearUnlocked and images[35 + intSlots2], so they must be 0 to 9.
            if (bearUnlocked[intSlots2[0]]) {
                loadImage(35 + intSlots2[0]);
                bufferGraphics.drawImage(images[35 + intSlots2[0]], 15 + (40 - images[35 + intSlots2[0]].getWidth()) / 2,
                        106 - images[35 + intSlots2[0]].getHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
                drawBitmapString(bufferGraphics, messages[52], 0, 81, 0, 64, 2, Graphics.TOP | Graphics.LEFT);
            }
            drawBitmapString(bufferGraphics, "" + (intSlots2[0] + 1), 0, 54, 16, 64, 2, Graphics.TOP | Graphics.LEFT);

            if (buffer[82] == 0) {
                loadImage(34);
                bufferGraphics.drawImage(images[34], 75 + (40 - images[34].getWidth()) / 2, 106 - images[34].getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (buffer[82] == 1) {
                if (bearUnlocked[intSlots2[1]]) {
                    loadImage(35 + intSlots2[1]);
                    bufferGraphics.drawImage(images[35 + intSlots2[1]], 75 + (40 - images[35 + intSlots2[1]].getWidth()) / 2,
                            106 - images[35 + intSlots2[1]].getHeight(), Graphics.TOP | Graphics.LEFT);
                } else {
                    drawBitmapString(bufferGraphics, messages[52], 0, 81, 64, 64, 2, Graphics.TOP | Graphics.LEFT);
                }
                drawBitmapString(bufferGraphics, "" + (intSlots2[1] + 1), 0, 54, 48, 64, 2, Graphics.TOP | Graphics.LEFT);
            }

            if (choice == 0 && !costumeConfirmed[0]) {
                drawStoredImage(bufferGraphics, 3, 30, 60, Graphics.TOP | Graphics.LEFT); //minus
                drawStoredImage(bufferGraphics, 4, 30, 107, Graphics.TOP | Graphics.LEFT); //plus
            } else if (choice == 1 && !costumeConfirmed[1]) {
                drawStoredImage(bufferGraphics, 3, 90, 60, Graphics.TOP | Graphics.LEFT); //minus
                drawStoredImage(bufferGraphics, 4, 90, 107, Graphics.TOP | Graphics.LEFT); //plus
            }

            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
            if (!costumeConfirmed[0]) {
                bufferGraphics.drawRect(9, 66, 50, 40);
                bufferGraphics.drawRect(10, 67, 48, 40);
            }
            if (!costumeConfirmed[1] && buffer[82] == 1) {
                bufferGraphics.drawRect(69, 66, 50, 40);
                bufferGraphics.drawRect(70, 67, 48, 40);
            }
            drawBitmapString(bufferGraphics, messages[3], 0, 45, 0, 64, 2, Graphics.TOP | Graphics.LEFT); //player1
            if (buffer[82] == 0) {
                drawBitmapString(bufferGraphics, messages[4], 0, 45, 64, 64, 2, Graphics.TOP | Graphics.LEFT);
            } else {
                drawBitmapString(bufferGraphics, messages[5], 0, 45, 64, 64, 2, Graphics.TOP | Graphics.LEFT); //player2
            }
        } else if (drawFlags == 105) {
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);//rect
            bufferGraphics.drawRect(34, 29, 60, 60);
            bufferGraphics.setColor(255, 255, 255);
            bufferGraphics.fillRect(35, 30, 59, 59);
            drawBitmapString(bufferGraphics, messages[53], 0, 34, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            // Cursor y = 59 + choice * 15 lines up with the two options drawn at y 59 and
            // 74.
            drawStoredImage(bufferGraphics, 10, 34, 59 + choice * 15, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[47], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[48], 0, 74, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
        } else if ((drawFlags & 0x100000) != 0) {
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);//rect
            bufferGraphics.drawRect(34, 29, 60, 60);
            bufferGraphics.setColor(255, 255, 255);
            bufferGraphics.fillRect(35, 30, 59, 59);
            // When buffer[82] is 0 and gameMode is not 1, no heading is drawn.
            if (buffer[82] == 0 && gameMode == 1) {
                drawBitmapString(bufferGraphics, messages[49], 0, 44, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (buffer[82] == 1) {
                drawBitmapString(bufferGraphics, messages[50], 0, 44, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            }
            drawStoredImage(bufferGraphics, 10, 34, 59 + choice * 15, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[47], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[48], 0, 74, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
        } else if (drawFlags != 0x10000000) {
            if (drawFlags == 32) {
                drawScene(messages[31], messages[32], messages[4], messages[43]);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 0, 26, 0, Graphics.TOP | Graphics.LEFT);
                if (cheatEnabled) {
                    bufferGraphics.setColor(255, 0, 0);
                    bufferGraphics.drawString("CHEAT ACTIVATED", 10, 10, 0);
                }
            } else if (drawFlags == 0x20000001) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 128);
                splitBitmapText(messages[57], 116, 3, 10);
                Object o = null;
                drawBitmapString(bufferGraphics, messages[57], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 119) {
                System.out.println("painting LANGUAGE_SELECT_SCREEN");
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.fillRect(0, 0, 128, 128);
                bufferGraphics.drawImage(logoBear, (128 - logoBear.getWidth()) / 2, 5, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.drawImage(logoImage, (128 - logoImage.getWidth()) / 2, 7 + logoBear.getHeight(), Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "(c)Example Studio 2006", 0, 118 - copyrightImage.getHeight() - 15, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.drawImage(copyrightImage, (128 - copyrightImage.getWidth()) / 2, 118 - copyrightImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 1, 20, 10 + logoBear.getHeight() + logoImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 2, 99, 10 + logoBear.getHeight() + logoImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, languageNames[languageIndex], 0, 10 + logoBear.getHeight() + logoImage.getHeight() - 1, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 0x20000002) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 128);
                drawBitmapString(bufferGraphics, messages[58], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 0x20000003) {
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.fillRect(0, 0, 128, 128);
                String[] temp_split = splitBitmapText("Go to the video games section of the portal", 116, 3, 10);
                drawSplitBitmapText(bufferGraphics, temp_split, choice, 5, 5, 59, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 109) {
                drawScene(messages[45 + (soundDisabled ? 1 : 0)], messages[33], null, null);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 110) {
                drawScene(messages[44], messages[42], null, null);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 111) {
                drawScene(messages[34], messages[35], messages[36], messages[37]);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 115) {
                int i = 0;
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                drawFrame(bufferGraphics);
                drawBitmapString(bufferGraphics, messages[54 + choice], 0, 29, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 1, 10, 31, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 2, 109, 31, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.setColor(214, 215, 218);
                // three bears per page; a locked bear shows a grey box with a lock
                if (bearUnlocked[1 + choice * 3]) {
                    loadImage(35 + (1 + choice * 3));
                    bufferGraphics.drawImage(images[35 + (1 + choice * 3)], 10 + (36 - images[35 + (1 + choice * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
                } else {
                    bufferGraphics.fillRect(11, 56, 35, 34);
                    drawStoredImage(bufferGraphics, 55, 23, 63, Graphics.TOP | Graphics.LEFT);
                }
                if (bearUnlocked[2 + choice * 3]) {
                    loadImage(35 + (2 + choice * 3));
                    bufferGraphics.drawImage(images[35 + (2 + choice * 3)], 46 + (36 - images[35 + (2 + choice * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
                } else {
                    bufferGraphics.fillRect(47, 56, 35, 34);
                    drawStoredImage(bufferGraphics, 55, 59, 63, Graphics.TOP | Graphics.LEFT);
                }
                if (bearUnlocked[3 + choice * 3]) {
                    loadImage(35 + (3 + choice * 3));
                    bufferGraphics.drawImage(images[35 + (3 + choice * 3)], 82 + (36 - images[35 + (3 + choice * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
                } else {
                    bufferGraphics.fillRect(83, 56, 35, 34);
                    drawStoredImage(bufferGraphics, 55, 95, 63, Graphics.TOP | Graphics.LEFT);
                }
                bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
                bufferGraphics.drawRect(10, 55, 36, 35);
                bufferGraphics.drawRect(46, 55, 36, 35);
                bufferGraphics.drawRect(82, 55, 36, 35);
            } else if (drawFlags == 112) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                int i = 0;
                drawFrame(bufferGraphics);
                String[] items_split = splitBitmapText(messages[65] + " " + messages[66] + " " + messages[67], 116, 3, 40);
                drawSplitBitmapText(bufferGraphics, items_split, choice, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (choice == 0) {
                    drawStoredImage(bufferGraphics, 6, 24, 79, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 7, 79, 79, Graphics.TOP | Graphics.LEFT);
                    loadImage(5);
                    bufferGraphics.drawRegion(images[5], 0, 0, 25, 10, 0, 24, 79, Graphics.TOP | Graphics.LEFT);
                    bufferGraphics.drawRegion(images[5], 0, 0, 25, 17, 0, 79, 79, Graphics.TOP | Graphics.LEFT);
                }
                if (choice == 1) {
                    drawStoredImage(bufferGraphics, 8, 35, 85, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 9, 75, 75, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 45, 24, 100, Graphics.TOP | Graphics.LEFT);
                }
                if (choice >= 2) {
                    for (int i1 = 0; i1 < 8; i1++) {
                        drawStoredImage(bufferGraphics, 18, 24 + i1 * 10, 94, Graphics.TOP | Graphics.LEFT);
                        drawStoredImage(bufferGraphics, 18, 24 + i1 * 10, 84, Graphics.TOP | Graphics.LEFT);

                        if (i1 != 3 && i1 != 4 && i1 != 5 && i1 != 7) {
                            drawStoredImage(bufferGraphics, 21, 24 + i1 * 10, 84, Graphics.TOP | Graphics.LEFT);
                        }
                        if (i1 != 0 && i1 != 1 && i1 != 4 && i1 != 6 && i1 != 7) {
                            drawStoredImage(bufferGraphics, 21, 24 + i1 * 10, 94, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    drawStoredImage(bufferGraphics, 8, 63, 84, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 8, 93, 94, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 9, 73, 84, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 9, 33, 94, Graphics.TOP | Graphics.LEFT);

                    drawStoredImage(bufferGraphics, 24, 24, 93, Graphics.TOP | Graphics.LEFT);
                }

                if (choice < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (choice > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            } else if (drawFlags == 113) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                drawFrame(bufferGraphics);
                String[] items_split = splitBitmapText(messages[70], 116, 5, 20);
                drawSplitBitmapText(bufferGraphics, items_split, choice, 5, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (choice < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (choice > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            } else if (drawFlags == 117) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                int i = 0;
                drawFrame(bufferGraphics);
                String[] items_split = splitBitmapText(messages[68], 116, 3, 30);
                drawSplitBitmapText(bufferGraphics, items_split, choice, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 11, 56, 84, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 12, 26, 94, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 10, 86, 74, Graphics.TOP | Graphics.LEFT);
                if (choice < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (choice > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            } else if (drawFlags == 118) {//about screen
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                String application_name = midlet.getAppProperty("MIDlet-Name");
                String application_version = midlet.getAppProperty("MIDlet-Version");
                drawBitmapString(bufferGraphics, application_name, 0, 5, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, messages[38] + " " + application_version, 0, 20, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "(c)2006 Example Studio", 0, 35, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "(c)2007 EXAMPLE PUBLISHER", 0, 45, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, messages[40], 0, 55, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "support@", 0, 70, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "publisher.example", 0, 80, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 114) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                drawFrame(bufferGraphics);

                drawBitmapString(bufferGraphics, messages[33], 0, 29, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < 5; i++) {
                    if (highScoreNames[i] == null) {
                        highScoreNames[i] = "-";
                    }
                    drawBitmapString(bufferGraphics, "" + (i + 1), 3, 50 + i * 10, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawBitmapString(bufferGraphics, highScoreNames[i], 13, 50 + i * 10, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawBitmapString(bufferGraphics, "" + highScores[i], 0, 50 + i * 10, 0, 123, 1, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                if ((drawFlags & 4) != 0) {
                    drawSprite(bufferGraphics, 60, 0, 0);
                    index = 0;
                    while (index < 80) {
                        offset = getFrameOffset(index);
                        tile = buffer[offset + 4];
                        if (tile > 1 && tile < 4) {
                            posY = buffer[offset + 2];
                            aux = buffer[offset + 3];
                            pass = 0;
                            // a tile on the row edge is drawn a second time on the other side
                            while (pass < 2) {
                                drawSprite(bufferGraphics, 8 + (tile - 2), posY, aux);
                                if (buffer[offset + 5] > 0) {
                                    if (index % 8 == 0) {
                                        posY -= 80;
                                    }
                                } else {
                                    if (buffer[offset + 5] >= 0) {
                                        break;
                                    }
                                    if (index % 8 == 7) {
                                        posY += 80;
                                    }
                                }
                                pass++;
                            }
                        }
                        index++;
                    }
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(2, images[61].getHeight() + 4 + 3, images[61].getWidth(),
                            118 - (images[61].getHeight() + 4 + 3) - 1);
                }
                if ((drawFlags & 4) != 0 || (drawFlags & 0x20000000) != 0) {
                    drawSprite(bufferGraphics, 59, 82, 0);
                    if (state == 16 || state == 15 || state == 9) {
                        bufferGraphics.setColor(255, 255, 255);
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        if (iconIds[buffer[76]] == 100) {
                            drawStoredImage(bufferGraphics, 34, images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + iconIds[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + iconIds[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + iconIds[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                if ((drawFlags & 4) != 0) {
                    if (state == 16 || state == 15 || state == 9) {
                        bufferGraphics.setColor(255, 255, 255);
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        if (iconIds[buffer[76]] == 100) {
                            loadImage(34);
                            bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + iconIds[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + iconIds[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + iconIds[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // first pass draws the markers, second pass the pieces
                    pass = 0;
                    while (pass < 2) {
                        index = 0;
                        while (index < buffer[84]) {
                            posX = buffer[getItemOffset(index) + 2];
                            posY = buffer[getItemOffset(index) + 3];
                            if (pass != 0 && buffer[getItemOffset(index) + 8] == 0) {
                                kind = buffer[getItemOffset(index) + 4];
                                if (buffer[getItemOffset(index) + 6] < 5) {
                                    aux = 0;
                                    while (aux < 9) {
                                        if (posY < 100) {
                                            if (kind >= 0 && kind < 3) {
                                                drawSprite(bufferGraphics, 10, posX + 3, posY);
                                            } else if (kind >= 3 && kind < 6) {
                                                drawSprite(bufferGraphics, 11, posX + 3, posY);
                                            } else if (kind >= 6 && kind < 9) {
                                                drawSprite(bufferGraphics, 12, posX + 3, posY);
                                            }
                                        }
                                        aux++;
                                    }
                                } else {
                                    aux = buffer[getItemOffset(index) + 6] & 1;
                                    tile = aux ^ 1;
                                    offset = buffer[getItemOffset(index) + 6] - 8 << 1;
                                    int i = 0;
                                    if (kind >= 0 && kind < 3) {
                                        i = 0;
                                    } else if (kind >= 3 && kind < 6) {
                                        i = 2;
                                    } else if (kind >= 6 && kind < 9) {
                                        i = 4;
                                    }
                                    drawSprite(bufferGraphics, 28 + aux + i, posX + 3, posY);
                                    drawSprite(bufferGraphics, 28 + aux + i, posX + 8 + 3, posY);
                                    drawSprite(bufferGraphics, 28 + tile + i, posX + 4 + 3, posY + 8);
                                    drawSprite(bufferGraphics, 28 + aux + i, posX + 3, posY + 16);
                                    drawSprite(bufferGraphics, 28 + aux + i, posX + 8 + 3, posY + 16);
                                    drawSprite(bufferGraphics, 28 + tile + i, posX + 4 + 3, posY + 24);
                                }
                            } else if (pass == 0 && buffer[getItemOffset(index) + 4] == 64 && buffer[getItemOffset(index) + 8] == 1) {
                                if (posX < 90) {
                                    System.out.println("w4: " + posY);
                                    bufferGraphics.setColor(255, 255, 0);
                                    bufferGraphics.fillRect(2, 59 + posY - 33, 40, 18);
                                    bufferGraphics.setColor(255, 255, 255);
                                    bufferGraphics.fillRect(4, 61 + posY - 33, 36, 14);
                                    drawBitmapString(bufferGraphics, messages[0], 0, 61 + posY - 33, 2, 38, 2, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    System.out.println("w4: " + posY);
                                    bufferGraphics.setColor(255, 0, 0);
                                    bufferGraphics.fillRect(42, 59 + posY - 33, 40, 18);
                                    bufferGraphics.setColor(255, 255, 255);
                                    bufferGraphics.fillRect(44, 61 + posY - 33, 36, 14);
                                    drawBitmapString(bufferGraphics, messages[0], 0, 61 + posY - 33, 42, 38, 2, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (pass == 0 && buffer[getItemOffset(index) + 8] == 1) {
                                if (posX <= 32) {
                                    drawStoredImage(bufferGraphics, 58, posX - 5, images[61].getHeight() - 10 + 5, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    drawStoredImage(bufferGraphics, 57, posX - 5, images[61].getHeight() - 10 + 5, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            index++;
                        }
                        pass++;
                    }
                    index = 0;
                    while (index < 80) {
                        offset = getFrameOffset(index);
                        tile = buffer[offset + 4];
                        if (tile >= 4) {
                            posY = buffer[offset + 2] - 1;
                            aux = buffer[offset + 3];
                        }
                        index++;
                    }
                }
                if ((drawFlags & 0x80000) != 0) {
                    drawBottomText("" + playerNames[buffer[76]]);
                    if (frameCounter % 12 >= 6) {
                        index = buffer[56 + buffer[76]];
                    }
                }
                if ((drawFlags & 8) != 0) {
                    drawSprite(bufferGraphics, 24 + buffer[76], 2, 1 + buffer[75] * 10);
                    drawBottomText("" + playerNames[buffer[76]]);
                    if (state != 2 && state != 35 && state != 27) {
                        bufferGraphics.setColor(255, 255, 255);
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        if (iconIds[buffer[76]] == 100) {
                            loadImage(34);
                            bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + iconIds[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + iconIds[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + iconIds[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                if ((drawFlags & 0x1000) != 0 && state != 2 && state != 35 && state != 27) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                    if (iconIds[buffer[76]] == 100) {
                        loadImage(34);
                        bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    } else {
                        loadImage(35 + iconIds[buffer[76]]);
                        bufferGraphics.drawImage(images[35 + iconIds[buffer[76]]],
                                images[61].getWidth() + 8 + (panelWidth - images[35 + iconIds[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if ((drawFlags & 0x200000) != 0 && state != 2 && state != 35 && state != 27) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                    if (iconIds[buffer[76]] == 100) {
                        loadImage(34);
                        bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    } else {
                        loadImage(35 + iconIds[buffer[76]]);
                        bufferGraphics.drawImage(images[35 + iconIds[buffer[76]]],
                                images[61].getWidth() + 8 + (panelWidth - images[35 + iconIds[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if ((drawFlags & 0x10000) != 0) {
                    if (buffer[82] == 0) {
                        if (toggle != 0) {
                            posY = 11;
                        } else {
                            posY = 12;
                        }
                    } else if (toggle != 0) {
                        posY = 13;
                    } else {
                        posY = 14;
                    }
                }
                if ((drawFlags & 0x80) != 0) {
                    index = buffer[67];
                    kind = buffer[68];
                    posX = buffer[69];
                    posY = buffer[70];
                }
                if ((drawFlags & 0x100) != 0) {
                    drawSprite(bufferGraphics, 59, 82, 0);
                    bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
                    bufferGraphics.fillRect(images[61].getWidth() / 2 - 12 - 4, images[61].getHeight() / 2 - 12 - 4, 33, 33);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(images[61].getWidth() / 2 - 12 - 2, images[61].getHeight() / 2 - 12 - 2, 29, 29);
                    // (choice ^ index) - 14 indexes both playerNames and images[6 + ...],
                    // so the XOR must be 14 or 15. For example, 14 gives playerNames[0] and image
                    // 6. index is whatever earlier blocks left; when bit 0x80 is also set it is
                    // buffer[67].
                    drawBottomText("" + playerNames[(choice ^ index) - 14]);
                    loadImage(6 + (choice ^ index) - 14);
                    bufferGraphics.drawImage(images[6 + (choice ^ index) - 14], (images[61].getWidth() - 25) / 2,
                            (images[61].getHeight() - 25) / 2, Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x2000) != 0) {
                    index = buffer[83];
                    if (index != 0 && index != 1 && index == 2) {
                        drawBottomText("" + playerNames[buffer[76] ^ 1]);
                    }
                }
                if ((drawFlags & 0x8000) != 0) {
                    bufferGraphics.setColor(159, 215, 255);
                    if (buffer[82] == 0) {
                        bufferGraphics.fillRect(8, 5, images[61].getWidth() - 16, 25);
                    }
                    if (buffer[82] == 1) {
                        bufferGraphics.fillRect(8, 5, images[61].getWidth() - 16, 15);
                    }
                    bufferGraphics.setColor(255, 255, 255);
                    if (buffer[82] == 0) {
                        bufferGraphics.fillRect(10, 7, images[61].getWidth() - 20, 21);
                    }
                    if (buffer[82] == 1) {
                        bufferGraphics.fillRect(10, 7, images[61].getWidth() - 20, 11);
                    }
                    if (buffer[82] == 0) {
                        drawBitmapString(bufferGraphics, messages[9] + " " + (level + 1), 0, 5, 2, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                        drawBitmapString(bufferGraphics, messages[8] + " " + buffer[91], 0, 15, 2, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                    }
                    if (buffer[82] == 1) {
                        drawBitmapString(bufferGraphics, messages[8] + " " + buffer[91], 0, 5, 2, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if ((drawFlags & 0x4000) != 0) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(2, 2, images[61].getWidth(), images[61].getHeight() + 4);
                    // gameMode 2 is handled on its own. Any other value indexes playerNames and
                    // buffer[92 + gameMode], so it must be 0 or 1.
                    if (gameMode == 2) {
                        drawStoredImage(bufferGraphics, 48, (images[61].getWidth() + 1 - 80) / 2 + 3, images[61].getHeight() + 4 + 1 - 54, Graphics.TOP | Graphics.LEFT);
                        drawBitmapString(bufferGraphics, messages[12], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (buffer[82] == 1) {
                            // buffer[92 + gameMode] below 2 and equal to 2 choose different images
                            // and messages. When buffer[82] is 0, a value above 2 draws no result
                            // at all.
                            if (buffer[92 + gameMode] < 2) {
                                drawStoredImage(bufferGraphics, 49, (images[61].getWidth() + 1 - 80) / 2 + 2, images[61].getHeight() + 4 + 1 - 78,
                                        Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, playerNames[gameMode], 0, -2, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, messages[13], 0, 7, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                            } else {
                                drawStoredImage(bufferGraphics, 50, (images[61].getWidth() + 1 - 80) / 2 + 2, images[61].getHeight() + 4 + 1 - 85,
                                        Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, playerNames[gameMode], 0, -2, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, messages[14], 0, 7, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        if (buffer[82] == 0) {
                            // pendingBear -1 means no reward. A value of 0 or more draws images[35
                            // + pendingBear] over image 13.
                            if (pendingBear == -1) {
                                if (buffer[92 + gameMode] < 2) {
                                    if (gameMode == 0) {
                                        drawStoredImage(bufferGraphics, 49, (images[61].getWidth() + 1 - 80) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 78, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[15], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 51, (images[61].getWidth() + 1 - 38) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[16], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                if (buffer[92 + gameMode] == 2) {
                                    if (gameMode == 0) {
                                        drawStoredImage(bufferGraphics, 50, (images[61].getWidth() + 1 - 80) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 85, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[19], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 52, (images[61].getWidth() + 1 - 42) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[4], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[20], 0, 10, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            } else if (pendingBear > -1) {
                                if (buffer[92 + gameMode] < 2) {
                                    if (gameMode == 0) {
                                        drawStoredImage(bufferGraphics, 13, (images[61].getWidth() - 47) / 2, 30, Graphics.TOP | Graphics.LEFT);
                                        loadImage(35 + pendingBear);
                                        bufferGraphics.drawImage(images[35 + pendingBear], (images[61].getWidth() - images[35 + pendingBear].getWidth()) / 2,
                                                95 - images[35 + pendingBear].getHeight(), Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 14, images[61].getWidth() / 2 - 23 + 5, 31, Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 17, images[61].getWidth() / 2 - 23 + 5 + 21 + 18, 34, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[17], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 51, (images[61].getWidth() + 1 - 38) / 2 + 3,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[16], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                if (buffer[92 + gameMode] == 2) {
                                    if (gameMode == 0) {
                                        drawStoredImage(bufferGraphics, 13, (images[61].getWidth() - 47) / 2, 30, Graphics.TOP | Graphics.LEFT);
                                        loadImage(35 + pendingBear);
                                        bufferGraphics.drawImage(images[35 + pendingBear], (images[61].getWidth() - images[35 + pendingBear].getWidth()) / 2,
                                                95 - images[35 + pendingBear].getHeight(), Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 16, images[61].getWidth() / 2 - 23 + 5 - 13, 34, Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 17, images[61].getWidth() / 2 - 23 + 5 + 21 + 18, 34, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[18], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 52, (images[61].getWidth() + 1 - 42) / 2 + 3,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[4], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[20], 0, 10, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((drawFlags & 0x400000) != 0) {
                    drawScene(messages[45 + (soundDisabled ? 1 : 0)], messages[27], null, null);
                    drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x4000000) != 0) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(0, 0, 128, 118);
                    drawBitmapString(bufferGraphics, messages[43], 10, 20, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x800000) != 0) {
                    drawScene(messages[27], messages[45 + (soundDisabled ? 1 : 0)], messages[43], messages[26]);
                    drawStoredImage(bufferGraphics, 10, 48, cursorYs[choice], Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        repaint();
        serviceRepaints();
        // wait until at least 142 ms have passed since the previous frame
        while (System.currentTimeMillis() < lastFrameTime + 142L) {}
        lastFrameTime = System.currentTimeMillis();
    }

    private static void showError(String text) {
        Alert alert;
        alert = new Alert("", text, null, AlertType.ERROR);
        alert.setTimeout(4000);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    protected final void hideNotify() {
        if (musicPlayer != null)
            stopSound();
    }

    protected final void showNotify() {
        if (musicPlayer != null)
            stopSound();
        reloadMusic = true;
    }
}
