import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class GameCanvas extends Canvas implements Runnable {
  private static final int[] lengths = {50, 50, 55, 50, 54, 54};
  private boolean cheatEnabled = false;
  private static Main midlet;
  private int lastKey;
  private byte[] imageBytes;
  private int[] fontOffsets;
  private String[] s1;
  private int loadProgress;
  private int frameCounter;
  private int[] accentColor = new int[] {142, 216, 248};
  private int level;
  private String[] hudText = new String[2];
  private int level2 = 1;
  private int pendingBear = -1;
  private boolean[] bearUnlocked = new boolean[10];
  private boolean musicPlaying;
  private boolean[] slotActive = new boolean[20];
  private int[] slotImage = new int[20];
  private int[] slotX = new int[20];
  private int[] slotY = new int[20];
  private int[] slotSpeed = new int[20];
  private int animFrame;
  private int languageIndex;
  private int[] nameLengths = new int[2];
  private int[][] nameLetters = new int[2][10];
  private int[] highScores = new int[5];
  private String[] highScoreNames = new String[5];
  private int[] cursorYs;
  private String[] keys = new String[] {"LANGUAGE", "FLAGS", "SCORES", "COSTUMES", "NAMES"};
  private boolean flagSet;
  private int extraTimer;
  private static Image background;
  private static int[] anchorPositions;
  private int keyCode;
  private Image[] images = new Image[62];
  private Graphics bufferGraphics;

  private void drawFrame(Graphics g) {
    g.setColor(this.accentColor[0], this.accentColor[1], this.accentColor[2]);
    // Two nested rounded rectangles give a two-pixel border.
    g.drawRoundRect(1, 16, 126, 98, 10, 10);
    g.drawRoundRect(2, 17, 124, 96, 10, 10);
    drawStoredImage(this.bufferGraphics, 56, 49, 0, Graphics.LEFT | Graphics.TOP);
  }

  private void drawProgressBar(int barStart, int barY, Graphics g) {
    g.setColor(255, 255, 255);
    g.drawRect(19, barY, 93, 13);
    g.setColor(214, 215, 218);
    g.fillRect(21, barY + 2, 90, 10);
    g.setColor(142, 216, 248);
    if(frameCounter != 0) {
      // Filled width scales to 90 pixels, for example 3 of 6 gives 45; a zero frameCounter draws
      // no fill.
      g.fillRect(21, barY + 2, loadProgress * 90 / frameCounter, 10);
    }
  }

  private static int getFrameOffset(int frameId) {
    return 1500 + frameId * 8;
  }

  private static int getGridOffset(int x, int y) {
    // Rows of eight 8-byte entries, so x 2, y 1 gives 1580, the same as getFrameOffset(10).
    return 1500 + y * 8 * 8 + x * 8;
  }

  private static int getItemOffset(int idx) {
    // 9-byte entries starting just past eighty 8-byte entries from 1500.
    return 2140 + idx * 9;
  }

  private DataInputStream openResource(String name) {
    return new DataInputStream(getClass().getResourceAsStream(name));
  }

  private void drawSprite(Graphics g, int flags, int imageIndex, int anchor) {
    try {
      drawStoredImage(g, flags, imageIndex, anchor, Graphics.LEFT | Graphics.TOP);
    } catch(Exception e) {
      System.out.println("DRAW_IMAGE prob: " + e);
    }
  }

  // The "img" resource holds an offset table followed by the packed image data.
  private void loadImageOffsets(int[] offsets, int count) {
    DataInputStream in = null;
    try {
      in = new DataInputStream(getClass().getResourceAsStream("img"));
      for(int i = 0; i < 59; i++) {
        offsets[i] = in.readInt();
      }
      // Fixed end of the image data, so the entry before it gets a length; offsets must hold at
      // least 60 entries.
      offsets[59] = 29267;
      // imageBytes starts at offsets[0], so it holds everything from the first image to that end.
      int len = offsets[59] - offsets[0];
      imageBytes = new byte[len];
      for(int j = 0; j < len; j++) {
        imageBytes[j] = in.readByte();
      }
    } catch(Exception e) {
      System.out.println("loadOffsets " + e);
    }

    // If the resource could not be opened, in is still null and the close failure is ignored here.
    try {
      in.close();
    } catch(Exception ignored) {
    }
  }

  /**
   * Offsets are absolute within the resource, so subtracting fontOffsets[0] indexes imageBytes.
   * With offsets 240, 1000 and 1300 for entries 0, 3 and 4, sprite 3 reads 300 bytes from index
   * 760. id must stay below 59; any failure returns null.
   */
  private Image createSprite(int id) {
    Image img = null;
    try {
      int lineLen = fontOffsets[id + 1] - fontOffsets[id];
      int dataLen = fontOffsets[id] - fontOffsets[0];
      img = Image.createImage(imageBytes, dataLen, lineLen);
    } catch(Exception ex) {
      img = null;
    } finally {
      System.gc();
    }

    return img;
  }

  /**
   * The background is positioned by entries 62 and 63 of anchorPositions; the strip from y 118
   * down is repainted white every time as the HUD line.
   */
  public final void paint(Graphics g) {
    if (background != null) {
      g.drawImage(background, anchorPositions[62], anchorPositions[63], Graphics.LEFT | Graphics.TOP);
    }
    g.setColor(255, 255, 255);
    g.fillRect(0, 118, 128, 10);
    g.setColor(0, 0, 0);
    if(hudText[0] != null) {
      drawBitmapString(g, hudText[0], 1, 132, 0, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
    }
    // Text in hudText[1] takes the place of the music indicator, which shows image 53 or 54
    // depending on flagSet.
    if(hudText[1] != null) {
      drawBitmapString(g, hudText[1], 0, 132, 0, 128, 1, Graphics.BOTTOM | Graphics.LEFT);
    } else if(hudText[1] == null && musicPlaying) {
      if (!flagSet) {
        drawStoredImage(g, 53, 124, 126, 40);
      } else {
        drawStoredImage(g, 54, 125, 126, 40);
      }
    }
  }

  /**
   * The finally clause runs after the return value is taken, so each key is handed out once and
   * then cleared to 0.
   */
  private int takePendingKey() {
    try {
      return lastKey;
    } finally {
      lastKey = 0;
    }
  }

  private void drawBottomText(String s2) {
    bufferGraphics.setColor(255, 255, 255);
    // Clears the area below image 61 down to y 118 before drawing the text.
    bufferGraphics.fillRect(2, images[61].getHeight() + 4 + 3, images[61].getWidth(), 118 - (images[61].getHeight() + 4 + 3) - 1);
    drawBitmapString(bufferGraphics, s2, 0, images[61].getHeight() + 4, 0, images[61].getWidth(), 2, Graphics.LEFT | Graphics.TOP);
  }

  private void resetSlot(int i1) {
    Random random = new Random();
    // Each frame set uses two neighbouring images; x stays within 0 to 120 and y starts above the
    // top edge.
    slotImage[i1] = Math.abs(random.nextInt()) % 2 + animFrame;
    slotX[i1] = Math.abs(random.nextInt()) % 121;
    slotY[i1] = -7;
    // The raw speed is odd, 1 to 9; a 1 becomes 5, leaving 3, 5, 7 or 9, with 5 twice as likely.
    slotSpeed[i1] = (Math.abs(random.nextInt()) % 5 << 1) + 1;
    slotActive[i1] = true;
    if(slotSpeed[i1] <= 1) {
      slotSpeed[i1] = 5;
    }
  }

  private void drawScene(String s1, String s2, String s3, String s4) {
    bufferGraphics.setColor(255, 255, 255);
    bufferGraphics.fillRect(0, 0, 128, 118);
    // Key code 42 steps animFrame through 0, 2, 4, 6 and back to 0, so images 26 to 33 are used.
    if(keyCode == 42) {
      if(animFrame + 2 > 6) {
        animFrame = 0;
      } else {
        animFrame += 2;
      }
    }
    int j1 = 0;
    // extraTimer is a multiple of 8 only on multiples of 40, so a new slot starts on every fourth
    // call.
    extraTimer += 10;
    if(extraTimer % 8 == 0) {
      // activate at most one free slot
      for (; j1 < 20; j1++) {
        if (!slotActive[j1]) {
          resetSlot(j1);
          // Setting j1 to 20 leaves the loop after the first free slot.
          j1 = 20;
        }
      }
    }
    for(j1 = 0; j1 < 20; j1++) {
      if(slotActive[j1]) {
        // The position moves before drawing; a slot falling past y 118 is restarted at the top.
        bufferGraphics.drawImage(images[26 + slotImage[j1]], slotX[j1], slotY[j1] += slotSpeed[j1], 20);
        if(slotY[j1] > 118) {
          resetSlot(j1);
        }
      }
    }
    drawStoredImage(bufferGraphics, 46, 0, 30, 20);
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

  private void saveRecord(int idx) {
    RecordStore rs = null;

    try {
      try {
        // Deleting first means the new store holds a single record, which loadRecord reads as
        // record 1.
        RecordStore.deleteRecordStore(keys[idx]);
        rs = RecordStore.openRecordStore(keys[idx], true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        switch (idx) {
          case 0:
            dos.writeInt(languageIndex);
            break;
          case 1:
            dos.writeBoolean(flagSet);
            break;
          case 2:
            for (int k1 = 0; k1 < 5; k1++) {
              dos.writeInt(highScores[k1]);
              // Each score is followed by the name length and its chars; names must not be null.
              dos.writeInt(highScoreNames[k1].length());
              dos.writeChars(highScoreNames[k1]);
            }
            break;
          case 3:
            dos.writeInt(level2);
            // The first costume is always marked unlocked before saving.
            bearUnlocked[0] = true;
            for (int j1 = 0; j1 < 10; j1++) {
              dos.writeBoolean(bearUnlocked[j1]);
            }
            break;
          case 4:
            // Both lengths precede the letters; loadRecord reads them in that order.
            dos.writeInt(nameLengths[0]);
            dos.writeInt(nameLengths[1]);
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
              flagSet = dis.readBoolean();
              break;
            case 2:
              for (int i2 = 0; i2 < 5; i2++) {
                highScores[i2] = dis.readInt();
                System.out.println("highscores[" + i2 + "]: " + highScores[i2]);
                // A zero score ends the list; it and all later places become zero with " - " as
                // the name.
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
                    i2 = 5;
                  }
                }
              }
              break;
            case 3:
              level2 = dis.readInt();
              for(int j1 = 0; j1 < 10; j1++) {
                bearUnlocked[j1] = dis.readBoolean();
              }
              bearUnlocked[0] = true;
              for(int j1 = 0; j1 < 10; j1++) {
                System.out.println("bearUnlocked[" + j1 + "]: " + bearUnlocked[j1]);
              }
              break;
            case 4:
              nameLengths[0] = dis.readInt();
              nameLengths[1] = dis.readInt();
              try {
                // Only the first nameLengths letters are read, at most 10; the remaining places
                // are set to -1.
                for(int i2 = 0; i2 < 10; i2++) {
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
          // With no record, the flag keeps its current value.
          switch (idx) {
            case 0:
              languageIndex = 0;
              break;
            case 3:
              level2 = 1;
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
}
