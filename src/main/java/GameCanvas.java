import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Canvas that loads the text, bitmap font, sprites and MIDI music and draws the screens. Key
 * presses feed the key sequence only while state is 1.
 */
final class GameCanvas extends Canvas implements Runnable {
   // key codes of '2', '2', '7', '2', '6', '6'
   private static final int[] cheatCode = {50, 50, 55, 50, 54, 54};
   private int cheatPos = 0;
   private boolean cheatEnabled = false;
   private static Main midlet;
   private int lastKey;
   private byte[] imageBytes;
   private int[] fontOffsets;
   private String[] messages;
   private Image fontImage;
   private String fontChars;
   private byte[] fontWidths;
   private short[] fontXs;
   private int loadProgress;
   private int frameCounter;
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
   private String[] highScoreNames = new String[2];
   private int[] highScores = new int[2];
   private int[][] playerFlags = new int[2][10];
   private int cursorX;
   private int cursorY;
   private int[] costumeIndex = new int[2];
   private int[] flagIndex = new int[2];
   private int nameCursor;
   private int letterIndex;
   private int[] nameLetters = new int[5];
   private String[] menuTitles = new String[5];
   private char[] alphabet = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
         's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
   private int[] offsets;
   private String[] optionLabels = {"LANGUAGE", "FLAGS", "SCORES", "COSTUMES", "NAMES"};
   private boolean flagSet;
   private int soundId;
   private Player musicPlayer;
   private String[] trackFiles = {"/Tatty.mid", "/Tatty2.mid", "/Tatty3.mid", "/win.mid", "/lose.mid"};
   private int tickCount;
   private static Image offscreenImage;
   private static int[] anchorPositions;
   private static InputStream dataStream;
   private static Graphics menuGraphics;
   private static long lastFrameTime;
   private static byte[] mapData;
   private int[] buffer = new int[3100];
   private int objIndex;
   private int cellPos;
   private int objX;
   private int flagBits;
   private int countA;
   private int countB;
   private int columnX;
   private int halfIndex;
   private int choice;
   private int blinkPhase;
   private int stepIndex;
   private int blinkTimer;
   private int dropRow;
   private int dropCol;
   private int keyCode;
   private int nextState;
   private int needsRedraw;
   private int state;
   private int drawFlags;
   private Image[] images = new Image[62];
   private Random random;
   private Graphics bufferGraphics;
   private Graphics graphicsB;
   private Graphics graphicsC;
   private byte fontFlag = 1;

   static {
      Font.getFont(0, 0, 0);
      mapData = new byte[10];
   }

   GameCanvas( Main app ) {
      midlet = app;
      this.setFullScreenMode( true );
   }

   protected final void keyPressed( int key ) {
      this.lastKey = key;

      // A matching key advances cheatPos; the last key toggles cheatEnabled and falls through to
      // reset the position. A wrong key resets to 0 without being re-checked as a first key, so
      // "2,2,2" leaves the sequence at its start.
      if ( state == 1 ) {
         if ( cheatCode[cheatPos] == key ) {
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

   private void playSound( int loop ) {
      if ( musicPlayer == null ) {
         return;
      }

      try {
         // The loop count is set before start, since MMAPI rejects setLoopCount on a started
         // player. -1 repeats forever.
         musicPlayer.setLoopCount( loop );
         // 300 = Player.PREFETCHED
         if ( musicPlayer.getState() == 300 ) {
            musicPlayer.start();
         }

      } catch ( Exception e ) {
         System.out.println( "play " + e );
      }
   }

   private void stopSound() {
      if ( musicPlayer == null ) {
         return;
      }

      // 400 = Player.STARTED
      if ( musicPlayer.getState() == 400 ) {
         try {
            musicPlayer.stop();
         } catch ( Exception e ) {
            System.out.println( "soundStop " + e );
         }
      }

   }

   /**
    * A sound outside 0..4 leaves soundId unchanged; -1 only stops the music. A value of 5 or more
    * throws on trackFiles and ends in the outer catch. While flagSet is true the call does
    * nothing, not even stop the current track.
    */
   private void loadMusic( int sound ) {
      String soundFile;
      if ( sound > -1 && sound < 5 ) {
         this.soundId = sound;
      }

      if ( !flagSet ) {
         try {
            for ( int i = 0; i < 5; ++i ) {
               stopSound();
            }

            if ( sound > -1 ) {
               soundFile = trackFiles[sound];
               GameCanvas soundCanvas = this;
               if ( soundCanvas.musicPlayer != null ) {
                  try {
                     if ( soundCanvas.musicPlayer != null ) {
                        soundCanvas.stopSound();

                        // wait until the player has left the started state
                        while ( true ) {
                           if ( soundCanvas.musicPlayer.getState() != 400 ) {
                              // The old player is closed and cleared before a new one is created,
                              // so only one player holds the MIDI device.
                              soundCanvas.musicPlayer.close();
                              soundCanvas.musicPlayer = null;
                              break;
                           }
                        }
                     }
                  } catch ( Exception e ) {
                     System.out.println( "destroySound " + e );
                  }
               }

               try {
                  // The order matters: VolumeControl is available only once the player is
                  // realized, and prefetch leaves it in the PREFETCHED state that playSound needs
                  // before it will start.
                  soundCanvas.musicPlayer = Manager.createPlayer( soundCanvas.getClass().getResourceAsStream( soundFile ), "Audio/midi" );
                  soundCanvas.musicPlayer.realize();
                  VolumeControl vc = ( VolumeControl ) ( ( Controllable ) soundCanvas.musicPlayer ).getControl( "VolumeControl" );
                  vc.setLevel( 100 );
                  soundCanvas.musicPlayer.prefetch();
                  ( ( Controllable ) soundCanvas.musicPlayer ).getControl( "MIDIControl" );
               } catch ( Exception e ) {
                  // Any setup failure shows the message and leaves musicPlayer null or not
                  // prefetched. playSound then never starts it, because its state check fails.
                  showError( new StringBuffer( "Game Paused" ).toString() );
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
                  // Falls into default, which returns.
                  this.playSound( 1 );
               default:
                  return;
               }
            }
         } catch ( Exception e ) {
            soundFile = "Game Paused";
            showError( new StringBuffer( "Game Paused" ).toString() );
         }
      }
   }

   /**
    * Returns the first 5 strings of all.txt. After a read error, or a missing file, the remaining
    * entries stay null and the array is still returned.
    */
   private final String[] loadHeaders() {
      DataInputStream dis = null;
      new StringBuffer();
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
    * all.txt holds 5 headers, then 71 strings per language. For val 2, 5 + 71 * 2 = 147 strings
    * are skipped. messages is replaced before reading, so a failed load leaves nulls rather than
    * the earlier language.
    */
   private final void loadStrings( int val ) {
      DataInputStream dis = null;
      int msgNum = 0;
      new StringBuffer();
      messages = new String[71];
      // skip the headers and the strings of the preceding languages
      int s = 5 + 71 * val;

      try {
         dis = new DataInputStream( this.getClass().getResourceAsStream( "all.txt" ) );

         for ( int i = 0; i < s; ++i ) {
            dis.readUTF();
         }

         String buf;
         // readUTF never returns null. The loop ends only through the catch: at end of stream, or
         // when a 72nd string overflows messages.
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
    * Sprites are created lazily and cached. If creation throws, the slot stays null and a later
    * call retries.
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
    * Nothing is drawn when the sprite cannot be created.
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

   private void loadBitmapFont( String fontName ) {
      // The font is loaded only while fontImage is null.
      if ( fontImage == null ) {
         try {
            InputStream there = this.getClass().getResourceAsStream( new StringBuffer().append( "/" ).append( fontName ).append( ".bmf" ).toString() );
            DataInputStream there1 = new DataInputStream( there );
            Boolean bmfSpaceBetweenLetters = new Boolean( there1.readBoolean() );
            String bmfChars = there1.readUTF();
            byte[] bmfWidths = new byte[bmfChars.length()];
            short[] bmfXs = new short[bmfWidths.length];
            short s = 0;

            // fontXs is the running sum of the widths, so widths 3, 5, 4 give strip positions 0,
            // 3, 8.
            for ( int i = 0; i < bmfChars.length(); ++i ) {
               bmfWidths[i] = there1.readByte();
               bmfXs[i] = s;
               s = ( short ) ( s + bmfWidths[i] );
            }

            // the rest of the stream is the font's image
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();

            // Reads the underlying stream directly. DataInputStream adds no buffering, so this
            // continues right after the last width byte.
            while ( true ) {
               int imageEnd = there.read();
               if ( imageEnd == -1 ) {
                  byte[] imageData = imageStream.toByteArray();

                  try {
                     imageStream.close();
                     there1.close();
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

               imageStream.write( ( byte ) imageEnd );
            }
         } catch ( IOException e ) {
            System.out.println( new StringBuffer( "can't load bmf: " ).append( fontName ).toString() );
         }

      }
   }

   private void drawBitmapString( Graphics g, String s, int x, int y, int xOff, int sWidth, int font, int anchor ) {
      int width = 0;
      try {
         int fxOffset;
         int i;
         char c;
         // 2 centres the text, 1 aligns it to the right
         if ( font == 2 || font == 1 ) {
            for ( fxOffset = 0; fxOffset < s.length(); ++fxOffset ) {
               c = s.charAt( fxOffset );
               // A character missing from the font gives index -1 and throws here, so an aligned
               // string with one is not drawn. Unaligned strings only skip such characters.
               width += fontWidths[fontChars.indexOf( c )];
            }

            if ( font == 2 ) {
               x = sWidth / 2 - width / 2;
            } else if ( font == 1 ) {
               x = sWidth - width - x;
            }
         }

         for ( fxOffset = 0; fxOffset < s.length(); ++fxOffset ) {
            c = s.charAt( fxOffset );
            i = fontChars.indexOf( c );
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
    * Returns the advance width, or 0 when the character is not in the font. Anchor 20 is TOP |
    * LEFT.
    */
   private int drawBitmapChar( Graphics g, char c, int x, int y, int width ) {
      byte rWidth = 0;
      int i = fontChars.indexOf( c );
      if ( i >= 0 ) {
         g.drawRegion( fontImage, fontXs[i], 0, fontWidths[i], fontImage.getHeight(), 0, x, y, 20 );
         rWidth = fontWidths[i];
      }

      return rWidth;
   }

   /**
    * Wraps text into lines narrower than width. It also sets maxSelection to the number of pages
    * of max lines.
    */
   private String[] splitBitmapText( String text, int width, int max, int maxSplit ) {
      String[] split = new String[maxSplit];
      int isTxt = 0;
      int si = 0;
      int sWidth = 0;

      try {
         for ( int p = 0; p < text.length(); ++p ) {
            char c = text.charAt( p );
            if ( sWidth + fontWidths[fontChars.indexOf( c )] < width ) {
               sWidth += fontWidths[fontChars.indexOf( c )];
            } else {
               // break the line after the last space
               while ( text.charAt( p ) != 32 ) {
                  --p;
               }

               ++p;
               String s = text.substring( isTxt, p );
               split[si] = s;
               ++si;
               isTxt = p;
               sWidth = 0;
            }
         }
      } catch ( Exception e ) {
         System.out.println( new StringBuffer( "splitBitmapFont prob: " ).append( e ).toString() );
      }

      if ( si == 0 ) {
         split[0] = text;
      }

      String s = text.substring( isTxt );
      split[si] = s;
      String[] d = new String[si + 1];
      System.arraycopy( split, 0, d, 0, d.length );
      // number of pages of max lines each
      if ( d.length < max ) {
         // Fewer lines than max is a single page, stored as 0. Exactly max lines gives 1. With max
         // of 0 or less, maxSelection keeps its old value.
         this.maxSelection = 0;
      } else if ( max > 0 ) {
         // 7 lines with max 3 give 2 full pages plus 1 for the remainder, 3 in all.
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
                     g.drawRegion( fontImage, fontXs[c1], 0, fontWidths[c1], fontImage.getHeight(), 0, xPlacement + 5, yoff + yPlacement, 20 );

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

}
