import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// Game canvas: draws the menus and the game screen into an off-screen buffer.
final class GameCanvas extends Canvas implements Runnable {
    private static final int[] cheatCode = {50, 50, 55, 50, 54, 54};
    private boolean cheatEnabled = false;
    private static Main midlet;
    private int stateValue;
    private int[] valueTable;
    private String[] messages;
    private int startIndex;
    private int endIndex;
    private Image logoBear;
    private Image logoImage;
    private Image copyrightImage;
    private int[] frameColor = {142, 216, 248};
    private int level;
    private int[] portraits = new int[2];
    private int[] costume = new int[2];
    /**
     * -1 means no reward bear. Any other value selects images[35 + value].
     */
    private int rewardBear = -1;
    /**
     * One flag per bear, 0 to 9, whose images are loaded into slots 35 to 44.
     */
    private boolean[] bearUnlocked = new boolean[10];
    private boolean[] costumeConfirmed = new boolean[2];
    private boolean shown;
    private String msgBuffer;
    private int[] slotValues = new int[20];
    private int currentLanguage;
    private String[] languageNames;
    private int maxSelection;
    private String[] playerNames = new String[2];
    private int[] nameLengths = new int[2];
    /**
     * Up to 10 letters per player. -1 marks an empty slot; other values index alphabet.
     */
    private int[][] nameLetters = new int[2][10];
    private int currentLine;
    private int characterNo;
    private int winner;
    private int panelWidth;
    private int[] highscores = new int[5];
    private String[] highscoreNames = new String[5];
    private char[] alphabet = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    /**
     * Indexed by menuSelection to place the menu cursor.
     */
    private int[] cursorYs;
    private boolean soundOn;
    private Player musicPlayer;
    /**
     * Static, so it is shared by every instance. It stays 0 until the first frame ends.
     */
    private static long lastFrameTime;
    /**
     * Game state held at fixed offsets. For example, [76] is the active player (0 or 1), [82]
     * selects between the two modes, and [84] is the item count.
     */
    private int[] buffer = new int[3100];
    private int index;
    private int kind;
    private int posX;
    private int posY;
    private int aux;
    private int tile;
    private int offset;
    private int pass;
    private int menuSelection;
    private int toggle;
    private int frameCounter;
    private int phase;
    private int drawFlags;
    /**
     * 62 image slots. loadImage is called before each direct images[] access in this file.
     */
    private Image[] images = new Image[62];
    private Graphics bufferGraphics;

    /**
     * Draws one frame into bufferGraphics according to drawFlags, then shows it and holds the
     * frame rate. Exact screen codes are tested first, then bit 0x100000. A value with that bit
     * set never reaches the bit tests further down, and 0x10000000 draws nothing. All remaining
     * values are either matched as exact screen codes or treated as a set of independent bits.
     */
    private void renderFrame() {
        if (drawFlags == 107) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            // Only rows 0 to 117 are cleared; rows 118 to 127 keep whatever they held before.
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawStoredImage(bufferGraphics, 47, 39, 10, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
            bufferGraphics.drawRoundRect(2, 54, 124, 60, 10, 10);
            bufferGraphics.drawRoundRect(3, 55, 122, 58, 10, 10);
            String[] items_split = splitBitmapText(messages[60] + messages[61] + messages[62] + messages[63] + messages[64], 116, 3, 100);
            drawSplitBitmapText(bufferGraphics, items_split, menuSelection, 3, 5, 55, Graphics.TOP | Graphics.LEFT);
            // The down arrow shows only while a later page exists, and the up arrow only after the
            // first page.
            if (menuSelection < maxSelection - 1) {// down arrow
                drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
            }
            if (menuSelection > 0) { // up arrow
                drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
            }
        } else if (drawFlags == 120) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawFrame(bufferGraphics);
            if (msgBuffer != null) {
                String[] items_split = splitBitmapText(msgBuffer, 114, 5, 50);
                drawSplitBitmapText(bufferGraphics, items_split, menuSelection, 5, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (menuSelection < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection > 0) { // up arrow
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
            drawStoredImage(bufferGraphics, 10, 2, 67 + menuSelection * 15, Graphics.TOP | Graphics.LEFT);
        } else if (drawFlags == 116) {//enter name screen
            System.out.println("pNo: " + currentLine + " cNo: " + characterNo + " nameLength[0]: " + nameLengths[0] + " nameLength[1]: " + nameLengths[1]);
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            // m and n add up the widths returned by drawBitmapChar, so each row's letters follow
            // one another from x 12.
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
                // A negative entry marks an unused slot and is skipped. Any other value indexes
                // alphabet, so it must be 0 to 25.
                if (nameLetters[0][i] > -1) {
                    m += drawBitmapChar(bufferGraphics, alphabet[nameLetters[0][i]], m + 12, 73, Graphics.TOP | Graphics.LEFT);
                }
                // The second row appears only when buffer[82] is 1.
                if (nameLetters[1][i] > -1 && buffer[82] == 1) {
                    n += drawBitmapChar(bufferGraphics, alphabet[nameLetters[1][i]], n + 12, 97, Graphics.TOP | Graphics.LEFT);
                }
            }
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);
            // y = 75 + currentLine * 24 frames row 0 at 75 and row 1 at 99, around letters drawn
            // at 73 and 97.
            bufferGraphics.drawRect(8, 75 + currentLine * 24, 112, 12);
        } else if (drawFlags == 104) {
            bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
            bufferGraphics.fillRect(0, 0, 128, 118);
            drawFrame(bufferGraphics);
            String[] items_split = splitBitmapText(messages[23], 116, 3, 10);
            drawSplitBitmapText(bufferGraphics, items_split, 0, 3, 5, 22, Graphics.TOP | Graphics.LEFT);
            int i = 0;
            // costume values index bearUnlocked and images[35 + costume], so they must be 0 to 9.
            if (bearUnlocked[costume[0]]) {
                loadImage(35 + costume[0]);
                // The bear is centred in a 40 px slot starting at x 15 and bottom-aligned at y
                // 106. For example, a 30 x 35 image lands at (20, 71).
                bufferGraphics.drawImage(images[35 + costume[0]], 15 + (40 - images[35 + costume[0]].getWidth()) / 2,
                        106 - images[35 + costume[0]].getHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
                drawBitmapString(bufferGraphics, messages[52], 0, 81, 0, 64, 2, Graphics.TOP | Graphics.LEFT);
            }
            // The choice is shown 1-based.
            drawBitmapString(bufferGraphics, "" + (costume[0] + 1), 0, 54, 16, 64, 2, Graphics.TOP | Graphics.LEFT);

            // When buffer[82] is 0, the right slot shows image 34 instead of a second choice.
            if (buffer[82] == 0) {
                loadImage(34);
                bufferGraphics.drawImage(images[34], 75 + (40 - images[34].getWidth()) / 2, 106 - images[34].getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (buffer[82] == 1) {
                if (bearUnlocked[costume[1]]) {
                    loadImage(35 + costume[1]);
                    bufferGraphics.drawImage(images[35 + costume[1]], 75 + (40 - images[35 + costume[1]].getWidth()) / 2,
                            106 - images[35 + costume[1]].getHeight(), Graphics.TOP | Graphics.LEFT);
                } else {
                    drawBitmapString(bufferGraphics, messages[52], 0, 81, 64, 64, 2, Graphics.TOP | Graphics.LEFT);
                }
                drawBitmapString(bufferGraphics, "" + (costume[1] + 1), 0, 54, 48, 64, 2, Graphics.TOP | Graphics.LEFT);
            }

            // The minus and plus marks appear only on the selected player's slot, and only while
            // that choice is unconfirmed.
            if (menuSelection == 0 && !costumeConfirmed[0]) {
                drawStoredImage(bufferGraphics, 3, 30, 60, Graphics.TOP | Graphics.LEFT); //minus
                drawStoredImage(bufferGraphics, 4, 30, 107, Graphics.TOP | Graphics.LEFT); //plus
            } else if (menuSelection == 1 && !costumeConfirmed[1]) {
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
            // This box is drawn over the current buffer without clearing it, so the previous
            // screen stays visible around it.
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);//rect
            bufferGraphics.drawRect(34, 29, 60, 60);
            bufferGraphics.setColor(255, 255, 255);
            bufferGraphics.fillRect(35, 30, 59, 59);
            drawBitmapString(bufferGraphics, messages[53], 0, 34, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            // Cursor y = 59 + menuSelection * 15 lines up with the two options drawn at y 59 and
            // 74.
            drawStoredImage(bufferGraphics, 10, 34, 59 + menuSelection * 15, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[47], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[48], 0, 74, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
        } else if ((drawFlags & 0x100000) != 0) {
            bufferGraphics.setColor(frameColor[0], frameColor[1], frameColor[2]);//rect
            bufferGraphics.drawRect(34, 29, 60, 60);
            bufferGraphics.setColor(255, 255, 255);
            bufferGraphics.fillRect(35, 30, 59, 59);
            // When buffer[82] is 0 and winner is not 1, no heading is drawn.
            if (buffer[82] == 0 && winner == 1) {
                drawBitmapString(bufferGraphics, messages[49], 0, 44, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (buffer[82] == 1) {
                drawBitmapString(bufferGraphics, messages[50], 0, 44, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            }
            drawStoredImage(bufferGraphics, 10, 34, 59 + menuSelection * 15, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[47], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            drawBitmapString(bufferGraphics, messages[48], 0, 74, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
        } else if (drawFlags != 0x10000000) {
            if (drawFlags == 32) {
                drawScene(messages[31], messages[32], messages[4], messages[43]);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 0, 26, 0, Graphics.TOP | Graphics.LEFT);
                if (cheatEnabled) {
                    bufferGraphics.setColor(255, 0, 0);
                    // anchor 0 is treated by MIDP as TOP | LEFT. This text uses the device font
                    // rather than the bitmap font.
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
                // Both logo images are centred on the 128 px width. The language name and its side
                // arrows go below them, at 10 plus the two heights.
                bufferGraphics.drawImage(logoBear, (128 - logoBear.getWidth()) / 2, 5, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.drawImage(logoImage, (128 - logoImage.getWidth()) / 2, 7 + logoBear.getHeight(), Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, "(c)Example Studio 2006", 0, 118 - copyrightImage.getHeight() - 15, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.drawImage(copyrightImage, (128 - copyrightImage.getWidth()) / 2, 118 - copyrightImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 1, 20, 10 + logoBear.getHeight() + logoImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 2, 99, 10 + logoBear.getHeight() + logoImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                drawBitmapString(bufferGraphics, languageNames[currentLanguage], 0, 10 + logoBear.getHeight() + logoImage.getHeight() - 1, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 0x20000002) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 128);
                drawBitmapString(bufferGraphics, messages[58], 0, 59, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 0x20000003) {
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.fillRect(0, 0, 128, 128);
                String[] temp_split = splitBitmapText("Go to the video games section of the portal", 116, 3, 10);
                drawSplitBitmapText(bufferGraphics, temp_split, menuSelection, 5, 5, 59, Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 109) {
                drawScene(messages[45 + (soundOn ? 1 : 0)], messages[33], null, null);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 110) {
                drawScene(messages[44], messages[42], null, null);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 111) {
                drawScene(messages[34], messages[35], messages[36], messages[37]);
                drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
            } else if (drawFlags == 115) {
                int i = 0;
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                drawFrame(bufferGraphics);
                drawBitmapString(bufferGraphics, messages[54 + menuSelection], 0, 29, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 1, 10, 31, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 2, 109, 31, Graphics.TOP | Graphics.LEFT);
                bufferGraphics.setColor(214, 215, 218);
                // three bears per page; a locked bear shows a grey box with a lock
                if (bearUnlocked[1 + menuSelection * 3]) {
                    loadImage(35 + (1 + menuSelection * 3));
                    // The three slots are 36 px wide, at x 10, 46 and 82, and each image is
                    // centred in its slot.
                    bufferGraphics.drawImage(images[35 + (1 + menuSelection * 3)], 10 + (36 - images[35 + (1 + menuSelection * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
                } else {
                    // A locked slot gets a 35 x 34 grey fill inside its frame, plus lock image 55.
                    bufferGraphics.fillRect(11, 56, 35, 34);
                    drawStoredImage(bufferGraphics, 55, 23, 63, Graphics.TOP | Graphics.LEFT);
                }
                if (bearUnlocked[2 + menuSelection * 3]) {
                    loadImage(35 + (2 + menuSelection * 3));
                    bufferGraphics.drawImage(images[35 + (2 + menuSelection * 3)], 46 + (36 - images[35 + (2 + menuSelection * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
                } else {
                    bufferGraphics.fillRect(47, 56, 35, 34);
                    drawStoredImage(bufferGraphics, 55, 59, 63, Graphics.TOP | Graphics.LEFT);
                }
                if (bearUnlocked[3 + menuSelection * 3]) {
                    loadImage(35 + (3 + menuSelection * 3));
                    bufferGraphics.drawImage(images[35 + (3 + menuSelection * 3)], 82 + (36 - images[35 + (3 + menuSelection * 3)].getWidth()) / 2, 57, Graphics.TOP | Graphics.LEFT);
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
                drawSplitBitmapText(bufferGraphics, items_split, menuSelection, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (menuSelection == 0) {
                    drawStoredImage(bufferGraphics, 6, 24, 79, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 7, 79, 79, Graphics.TOP | Graphics.LEFT);
                    loadImage(5);
                    bufferGraphics.drawRegion(images[5], 0, 0, 25, 10, 0, 24, 79, Graphics.TOP | Graphics.LEFT);
                    bufferGraphics.drawRegion(images[5], 0, 0, 25, 17, 0, 79, 79, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection == 1) {
                    drawStoredImage(bufferGraphics, 8, 35, 85, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 9, 75, 75, Graphics.TOP | Graphics.LEFT);
                    drawStoredImage(bufferGraphics, 45, 24, 100, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection >= 2) {
                    // On page 2 and later, eight columns 10 px apart are drawn on two rows, at y
                    // 84 and 94.
                    for (int i1 = 0; i1 < 8; i1++) {
                        drawStoredImage(bufferGraphics, 18, 24 + i1 * 10, 94, Graphics.TOP | Graphics.LEFT);
                        drawStoredImage(bufferGraphics, 18, 24 + i1 * 10, 84, Graphics.TOP | Graphics.LEFT);

                        // Image 21 covers the top row in columns 0, 1, 2 and 6, and the bottom row
                        // in columns 2, 3 and 5.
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

                if (menuSelection < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            } else if (drawFlags == 113) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                drawFrame(bufferGraphics);
                String[] items_split = splitBitmapText(messages[70], 116, 5, 20);
                drawSplitBitmapText(bufferGraphics, items_split, menuSelection, 5, 5, 24, Graphics.TOP | Graphics.LEFT);
                if (menuSelection < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection > 0) { // up arrow
                    drawStoredImage(bufferGraphics, 1, 5, 104, Graphics.TOP | Graphics.LEFT);
                }
            } else if (drawFlags == 117) {
                bufferGraphics.setColor(255, 255, 255);//clear formerly drawn pixels
                bufferGraphics.fillRect(0, 0, 128, 118);
                int i = 0;
                drawFrame(bufferGraphics);
                String[] items_split = splitBitmapText(messages[68], 116, 3, 30);
                drawSplitBitmapText(bufferGraphics, items_split, menuSelection, 3, 5, 24, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 11, 56, 84, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 12, 26, 94, Graphics.TOP | Graphics.LEFT);
                drawStoredImage(bufferGraphics, 10, 86, 74, Graphics.TOP | Graphics.LEFT);
                if (menuSelection < maxSelection - 1) {// down arrow
                    drawStoredImage(bufferGraphics, 2, 114, 104, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSelection > 0) { // up arrow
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
                    // Null names are replaced in the array itself, so the "-" remains after this
                    // screen.
                    if (highscoreNames[i] == null) {
                        highscoreNames[i] = "-";
                    }
                    // Ranks are shown 1-based, on rows 10 px apart starting at y 50.
                    drawBitmapString(bufferGraphics, "" + (i + 1), 3, 50 + i * 10, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawBitmapString(bufferGraphics, highscoreNames[i], 13, 50 + i * 10, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawBitmapString(bufferGraphics, "" + highscores[i], 0, 50 + i * 10, 0, 123, 1, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                // The blocks from here on can combine. Each draws over whatever the earlier blocks
                // left, so their order decides what ends up on top.
                if ((drawFlags & 4) != 0) {
                    drawSprite(bufferGraphics, 60, 0, 0);
                    index = 0;
                    while (index < 80) {
                        offset = getFrameOffset(index);
                        tile = buffer[offset + 4];
                        // Only tile values 2 and 3 are drawn here, as sprites 8 and 9.
                        if (tile > 1 && tile < 4) {
                            posY = buffer[offset + 2];
                            aux = buffer[offset + 3];
                            pass = 0;
                            // a tile on the row edge is drawn a second time on the other side
                            while (pass < 2) {
                                drawSprite(bufferGraphics, 8 + (tile - 2), posY, aux);
                                // Cells form rows of 8 (index % 8). A positive value at offset + 5
                                // on a cell in column 0 draws it again with posY reduced by 80. A
                                // negative value on a cell in column 7 draws it again with posY
                                // increased by 80. Zero stops after the first draw.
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
                    // Clears the strip under panel image 61, from y = h + 7 down to row 116, where
                    // h is that image's height. For example, h = 60 clears 50 rows starting at y
                    // 67.
                    bufferGraphics.fillRect(2, images[61].getHeight() + 4 + 3, images[61].getWidth(),
                            118 - (images[61].getHeight() + 4 + 3) - 1);
                }
                if ((drawFlags & 4) != 0 || (drawFlags & 0x20000000) != 0) {
                    drawSprite(bufferGraphics, 59, 82, 0);
                    if (phase == 16 || phase == 15 || phase == 9) {
                        bufferGraphics.setColor(255, 255, 255);
                        // The clear starts at x = 128 - (128 - w - 7) - 2 = w + 5 and is 128 - w -
                        // 7 wide, where w is the width of images[61]. For example, w = 80 clears
                        // 41 px from x 85, 33 rows down from y 82. The portrait is then centred in
                        // panelWidth starting at w + 8.
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        // A portrait value of 100 selects image 34 instead of a bear. Other values
                        // pick images[35 + value], so they must stay below 27 to fit the 62-slot
                        // array.
                        if (portraits[buffer[76]] == 100) {
                            drawStoredImage(bufferGraphics, 34, images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + portraits[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + portraits[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + portraits[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                if ((drawFlags & 4) != 0) {
                    if (phase == 16 || phase == 15 || phase == 9) {
                        bufferGraphics.setColor(255, 255, 255);
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        if (portraits[buffer[76]] == 100) {
                            loadImage(34);
                            bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + portraits[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + portraits[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + portraits[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // first pass draws the markers, second pass the pieces
                    pass = 0;
                    while (pass < 2) {
                        index = 0;
                        // buffer[84] is the item count. Each item's fields sit at
                        // getItemOffset(index) + 2, 3, 4, 6 and 8. Field 8 decides the pass: 1
                        // draws in the first pass and 0 in the second, so pieces always land on
                        // top of markers.
                        while (index < buffer[84]) {
                            posX = buffer[getItemOffset(index) + 2];
                            posY = buffer[getItemOffset(index) + 3];
                            if (pass != 0 && buffer[getItemOffset(index) + 8] == 0) {
                                kind = buffer[getItemOffset(index) + 4];
                                if (buffer[getItemOffset(index) + 6] < 5) {
                                    aux = 0;
                                    while (aux < 9) {
                                        if (posY < 100) {
                                            // Kinds 0-2, 3-5 and 6-8 select sprites 10, 11 and 12.
                                            // Other kinds draw nothing, and so do pieces whose
                                            // posY is 100 or more.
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
                                    // When field 6 is 5 or more, a two-column, four-row pattern is
                                    // drawn. aux is the low bit of field 6 and tile its
                                    // complement, so the two sprites alternate from row to row. i
                                    // is 0, 2 or 4 for the three kind groups and stays 0 for any
                                    // other kind. Example: field 6 = 9 and kind 4 give aux 1 and
                                    // tile 0, so sprites 31 and 30 alternate.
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
                                // Other first-pass items draw marker 58 when posX is 32 or less
                                // and marker 57 otherwise, 5 px left of posX.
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
                    // Sprite 24 or 25 is chosen by the active player, at y 1 + buffer[75] * 10.
                    drawSprite(bufferGraphics, 24 + buffer[76], 2, 1 + buffer[75] * 10);
                    drawBottomText("" + playerNames[buffer[76]]);
                    // Phases 2, 35 and 27 leave the portrait panel untouched.
                    if (phase != 2 && phase != 35 && phase != 27) {
                        bufferGraphics.setColor(255, 255, 255);
                        bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                        if (portraits[buffer[76]] == 100) {
                            loadImage(34);
                            bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            loadImage(35 + portraits[buffer[76]]);
                            bufferGraphics.drawImage(images[35 + portraits[buffer[76]]],
                                    images[61].getWidth() + 8 + (panelWidth - images[35 + portraits[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                if ((drawFlags & 0x1000) != 0 && phase != 2 && phase != 35 && phase != 27) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                    if (portraits[buffer[76]] == 100) {
                        loadImage(34);
                        bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    } else {
                        loadImage(35 + portraits[buffer[76]]);
                        bufferGraphics.drawImage(images[35 + portraits[buffer[76]]],
                                images[61].getWidth() + 8 + (panelWidth - images[35 + portraits[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if ((drawFlags & 0x200000) != 0 && phase != 2 && phase != 35 && phase != 27) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(128 - (128 - images[61].getWidth() - 7) - 2, 82, 128 - images[61].getWidth() - 7, 33);
                    if (portraits[buffer[76]] == 100) {
                        loadImage(34);
                        bufferGraphics.drawImage(images[34], images[61].getWidth() + 8 + (panelWidth - images[34].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
                    } else {
                        loadImage(35 + portraits[buffer[76]]);
                        bufferGraphics.drawImage(images[35 + portraits[buffer[76]]],
                                images[61].getWidth() + 8 + (panelWidth - images[35 + portraits[buffer[76]]].getWidth()) / 2, 82, Graphics.TOP | Graphics.LEFT);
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
                    // When this block runs it fills index, kind, posX and posY from
                    // buffer[67..70], and the 0x100 block below reads index.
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
                    // (menuSelection ^ index) - 14 indexes both playerNames and images[6 + ...],
                    // so the XOR must be 14 or 15. For example, 14 gives playerNames[0] and image
                    // 6. index is whatever earlier blocks left; when bit 0x80 is also set it is
                    // buffer[67].
                    drawBottomText("" + playerNames[(menuSelection ^ index) - 14]);
                    loadImage(6 + (menuSelection ^ index) - 14);
                    bufferGraphics.drawImage(images[6 + (menuSelection ^ index) - 14], (images[61].getWidth() - 25) / 2,
                            (images[61].getHeight() - 25) / 2, Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x2000) != 0) {
                    index = buffer[83];
                    // Only buffer[83] == 2 draws. In that case the other player's name is shown,
                    // since buffer[76] ^ 1 swaps 0 and 1.
                    if (index != 0 && index != 1 && index == 2) {
                        drawBottomText("" + playerNames[buffer[76] ^ 1]);
                    }
                }
                if ((drawFlags & 0x8000) != 0) {
                    bufferGraphics.setColor(159, 215, 255);
                    // When buffer[82] is 0, a 25 px box holds two lines: the level, shown 1-based,
                    // and buffer[91]. When it is 1, a 15 px box holds buffer[91] alone.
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
                    // winner 2 is handled on its own. Any other value indexes playerNames and
                    // buffer[92 + winner], so it must be 0 or 1.
                    if (winner == 2) {
                        drawStoredImage(bufferGraphics, 48, (images[61].getWidth() + 1 - 80) / 2 + 3, images[61].getHeight() + 4 + 1 - 54, Graphics.TOP | Graphics.LEFT);
                        drawBitmapString(bufferGraphics, messages[12], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                    } else {
                        if (buffer[82] == 1) {
                            // buffer[92 + winner] below 2 and equal to 2 choose different images
                            // and messages. When buffer[82] is 0, a value above 2 draws no result
                            // at all.
                            if (buffer[92 + winner] < 2) {
                                drawStoredImage(bufferGraphics, 49, (images[61].getWidth() + 1 - 80) / 2 + 2, images[61].getHeight() + 4 + 1 - 78,
                                        Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, playerNames[winner], 0, -2, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, messages[13], 0, 7, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                            } else {
                                drawStoredImage(bufferGraphics, 50, (images[61].getWidth() + 1 - 80) / 2 + 2, images[61].getHeight() + 4 + 1 - 85,
                                        Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, playerNames[winner], 0, -2, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                drawBitmapString(bufferGraphics, messages[14], 0, 7, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        if (buffer[82] == 0) {
                            // rewardBear -1 means no reward. A value of 0 or more draws images[35
                            // + rewardBear] over image 13.
                            if (rewardBear == -1) {
                                if (buffer[92 + winner] < 2) {
                                    if (winner == 0) {
                                        drawStoredImage(bufferGraphics, 49, (images[61].getWidth() + 1 - 80) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 78, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[15], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 51, (images[61].getWidth() + 1 - 38) / 2 + 2,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[16], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                if (buffer[92 + winner] == 2) {
                                    if (winner == 0) {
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
                            } else if (rewardBear > -1) {
                                if (buffer[92 + winner] < 2) {
                                    if (winner == 0) {
                                        drawStoredImage(bufferGraphics, 13, (images[61].getWidth() - 47) / 2, 30, Graphics.TOP | Graphics.LEFT);
                                        loadImage(35 + rewardBear);
                                        bufferGraphics.drawImage(images[35 + rewardBear], (images[61].getWidth() - images[35 + rewardBear].getWidth()) / 2,
                                                95 - images[35 + rewardBear].getHeight(), Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 14, images[61].getWidth() / 2 - 23 + 5, 31, Graphics.TOP | Graphics.LEFT);
                                        drawStoredImage(bufferGraphics, 17, images[61].getWidth() / 2 - 23 + 5 + 21 + 18, 34, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[17], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        drawStoredImage(bufferGraphics, 51, (images[61].getWidth() + 1 - 38) / 2 + 3,
                                                images[61].getHeight() + 4 + 1 - 75, Graphics.TOP | Graphics.LEFT);
                                        drawBitmapString(bufferGraphics, messages[16], 0, 0, 0, images[61].getWidth(), 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                if (buffer[92 + winner] == 2) {
                                    if (winner == 0) {
                                        drawStoredImage(bufferGraphics, 13, (images[61].getWidth() - 47) / 2, 30, Graphics.TOP | Graphics.LEFT);
                                        loadImage(35 + rewardBear);
                                        bufferGraphics.drawImage(images[35 + rewardBear], (images[61].getWidth() - images[35 + rewardBear].getWidth()) / 2,
                                                95 - images[35 + rewardBear].getHeight(), Graphics.TOP | Graphics.LEFT);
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
                    drawScene(messages[45 + (soundOn ? 1 : 0)], messages[27], null, null);
                    drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x4000000) != 0) {
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(0, 0, 128, 118);
                    drawBitmapString(bufferGraphics, messages[43], 10, 20, 0, 128, 2, Graphics.TOP | Graphics.LEFT);
                }
                if ((drawFlags & 0x800000) != 0) {
                    drawScene(messages[27], messages[45 + (soundOn ? 1 : 0)], messages[43], messages[26]);
                    drawStoredImage(bufferGraphics, 10, 48, cursorYs[menuSelection], Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // repaint followed by serviceRepaints blocks until paint has run, so the finished buffer
        // is on screen before the frame delay begins.
        repaint();
        serviceRepaints();
        // wait until at least 142 ms have passed since the previous frame
        while (System.currentTimeMillis() < lastFrameTime + 142L) {}
        // The timestamp is taken after the wait, so the 142 ms runs from the end of one frame to
        // the end of the next and drawing time is included in it. A frame that took longer than
        // 142 ms is not delayed at all. On the first call lastFrameTime is still 0, so nothing
        // waits.
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Shows an error alert for 4 seconds in place of the current screen. midlet must already be
     * set.
     */
    private static void showError(String text) {
        Alert alert;
        alert = new Alert("", text, null, AlertType.ERROR);
        alert.setTimeout(4000);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    /**
     * Stops the music when the canvas leaves the screen.
     */
    protected final void hideNotify() {
        if (musicPlayer != null)
            stopSound();
    }

    /**
     * Music is stopped here as well, and shown records that the canvas has been displayed.
     */
    protected final void showNotify() {
        if (musicPlayer != null)
            stopSound();
        shown = true;
    }
}
