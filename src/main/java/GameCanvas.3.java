import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends Canvas implements Runnable
{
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
    this.buffer[62] = 0;
    this.buffer[63] = 0;
    this.buffer[51] = 1;

    GameCanvas.anchorPositions = this.buffer;

    this.images[61] = Image.createImage(80, 100);

    menuGraphics = this.images[61].getGraphics();
    try
    {
      background = Image.createImage(128, 118);
      this.bufferGraphics = background.getGraphics();
      this.images[60] = Image.createImage(128, 118);
      this.graphicsB = this.images[60].getGraphics();
      this.images[59] = Image.createImage(128 - this.images[61].getWidth() - 3, 115);
      this.graphicsC = this.images[59].getGraphics();

      if (Font.getDefaultFont().charWidth('?') > 12)
      {
        this.bufferGraphics.setFont(Font.getFont(32, 0, 8));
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

      this.bufferGraphics.drawImage(logoBear, (128 - logoBear.getWidth()) / 2, 5, 20);
      this.bufferGraphics.drawImage(logoImage, (128 - logoImage.getWidth()) / 2, 7 + logoBear.getHeight(), 20);

      drawBitmapString(this.bufferGraphics, "(c)Example Games 2006", 0, 118 - copyrightImage.getHeight() - 15, 0, 128, 2, 20);
      this.bufferGraphics.drawImage(copyrightImage, (128 - copyrightImage.getWidth()) / 2, 118 - copyrightImage.getHeight(), 20);

      repaint();
      serviceRepaints();

      this.loadProgress = 0;
      this.frameCounter = 59;
      repaint();
      serviceRepaints();

      drawProgressBar(19, 9 + logoBear.getHeight() + logoImage.getHeight(), this.bufferGraphics);

      this.fontOffsets = new int[60];
      loadImageOffsets(this.fontOffsets, 59);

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

      loadRecord(0);
      loadRecord(1);
      loadRecord(2);
      loadRecord(3);
      loadRecord(4);

      this.state = 119;

      this.languageNames = loadHeaders();

      while (true)
      {
        this.buffer[85] = this.keyCode;

        this.keyCode = takePendingKey();

        switch (this.state)
        {
        case 0:
          this.buffer[12] = 4245;
          this.buffer[13] = 4211;
          this.buffer[14] = 4219;
          this.buffer[15] = 4215;
          this.buffer[16] = 4223;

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
          this.buffer[169] = 217;
          this.buffer[170] = 196;
          this.buffer[171] = 175;
          this.buffer[172] = 238;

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
          this.maxes[0] = 0;
          this.maxes[1] = 0;
          this.mins[0] = 0;
          this.mins[1] = 0;
          this.confirmed = false;

          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          else if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == 53))
          {
            this.state = 12;
            break;
          }
          else if (this.keyCode == -7)
          {
            this.state = 121;
          }

          this.panelWidth = (128 - this.images[61].getWidth() - 15);
          this.images[61].getHeight();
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

          this.mins[0] += this.buffer[72];
          this.mins[1] += this.buffer[73];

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
            this.maxes[0] = 0;
            this.maxes[1] = 0;
            this.mins[0] = 0;
            this.mins[1] = 0;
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
          if (!this.flagSet)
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

          if ((this.keyCode == -1) || (this.keyCode == 50))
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
          else if ((this.keyCode == -2) || (this.keyCode == 56))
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
          else if ((this.keyCode == -3) || (this.keyCode == 52))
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
          else if ((this.keyCode == -4) || (this.keyCode == 54))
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
          else if ((this.keyCode == -5) || (this.keyCode == 53))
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
            if ((this.keyCode == -1) || (this.keyCode == 50))
            {
              this.choice = (this.choice > 0 ? this.choice - 1 : 3);
            }

            if ((this.keyCode == -2) || (this.keyCode == 56))
            {
              this.choice = (this.choice < 3 ? this.choice + 1 : 0);
            }

            if ((this.keyCode == -5) || (this.keyCode == 53))
            {
              if (this.choice == 0)
              {
                this.drawFlags = 2101765;
                this.state = 40;

                this.buffer[85] = 1;
                this.buffer[45] = 1;

                this.musicPlaying = true;
                if (!this.flagSet)
                {
                  loadMusic(0 + this.buffer[87]);
                }
              }

              if (this.choice == 1)
              {
                this.flagSet = (!this.flagSet);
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
                    if ((this.maxes[0] >= this.highScores[scoreIndex]) && (this.maxes[0] > 0))
                    {
                      for (int shiftIndex = 4; shiftIndex > scoreIndex; shiftIndex--)
                      {
                        this.highScores[shiftIndex] = this.highScores[(shiftIndex - 1)];

                        this.highScoreNames[shiftIndex] = this.highScoreNames[(shiftIndex - 1)];
                      }

                      this.highScores[scoreIndex] = this.maxes[0];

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
              if (!this.flagSet)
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

                    this.maxes[0] = (this.buffer[72] + this.mins[0]);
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

                    this.maxes[1] = (this.buffer[73] + this.mins[1]);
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

                  this.maxes[0] = (this.buffer[72] + this.mins[0]);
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

                  this.maxes[1] = (this.buffer[73] + this.mins[1]);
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
            if ((this.keyCode == -1) || (this.keyCode == 50))
            {
              this.choice = (this.choice <= 0 ? 0 : this.choice - 1);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }
            else if ((this.keyCode == -2) || (this.keyCode == 56))
            {
              this.choice = (this.choice >= 2 ? 2 : this.choice + 1);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }
            else if ((this.keyCode == -5) || (this.keyCode == 53))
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
            if (!this.flagSet)
            {
              loadMusic(3);
            }

          }
          else if (this.buffer[66] >= 1000)
          {
            this.gameMode = 1;
            this.musicPlaying = true;
            if (!this.flagSet)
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
              if ((this.level2 < 10) && (this.pendingBear > -1))
              {
                System.out.println("unlocked bear " + this.pendingBear);
                this.bearUnlocked[this.pendingBear] = true;

                this.level2 += 1;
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
            if (!this.flagSet)
            {
              loadMusic(0 + this.buffer[87]);
            }

            this.drawFlags = 65664;
          }

          if (((this.buffer[82] == 0) && (this.buffer[92] < 2)) || (this.buffer[82] == 1))
          {
            this.drawFlags = 1114240;
            if ((this.keyCode == -1) || (this.keyCode == 50))
              this.choice = 0;

            if ((this.keyCode == -2) || (this.keyCode == 56))
              this.choice = 1;

            if ((this.keyCode == -5) || (this.keyCode == 53))
            {
              this.level = 0;
              this.buffer[87] = 0;

              if (this.buffer[82] == 0)
              {
                for (int i = 0; i < 5; i++)
                {
                  System.out.println("highscores[" + i + "}: " + this.highScores[i]);

                  if ((this.maxes[0] < this.highScores[i]) || (this.maxes[0] <= 0))
                    continue;
                  for (int j = 4; j > i; j--)
                  {
                    System.out.println("highscores[j" + j + "]: " + this.highScores[j] + "highscores[j - 1: " + (j - 1) + "]: " + this.highScores[(j - 1)]);

                    this.highScores[j] = this.highScores[(j - 1)];

                    this.highScoreNames[j] = this.highScoreNames[(j - 1)];
                  }

                  this.highScores[i] = this.maxes[0];

                  this.highScoreNames[i] = this.playerNames[0];

                  saveRecord(2);
                  i = 5;
                }

              }

              this.maxes[0] = 0;
              this.maxes[1] = 0;
              this.mins[0] = 0;
              this.mins[1] = 0;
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          else if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == 53))
          {
            if (this.choice == 0)
            {
              this.flagSet = (!this.flagSet);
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
            if ((this.keyCode == -1) || (this.keyCode == 50))
            {
              this.choice = (this.choice > 0 ? this.choice - 1 : 3);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }

            if ((this.keyCode == -2) || (this.keyCode == 56))
            {
              this.choice = (this.choice < 3 ? this.choice + 1 : 0);
              this.buffer[4] = 5;
              this.buffer[5] = 4;
            }

            if ((this.keyCode == -5) || (this.keyCode == 53))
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
              if ((this.keyCode == -4) || (this.keyCode == 54) || (this.keyCode == -5) || (this.keyCode == 53))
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          else if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          else if ((this.keyCode == -5) || (this.keyCode == 53))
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
            if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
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
            if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < 1))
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
            if ((this.keyCode == -2) || (this.keyCode == 56))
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
            if ((this.keyCode == -1) || (this.keyCode == 50))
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
            if (((this.keyCode == -5) || (this.keyCode == 53)) && this.bearUnlocked[this.intSlots2[this.choice]])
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == 53))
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
            if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
            {
              this.choice -= 1;
            }
            if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < this.maxSelection - 1))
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == 53))
          {
            if (this.choice == 0)
            {
              this.flagSet = (!this.flagSet);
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 1 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == 53))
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.choice = (this.choice > 0 ? this.choice - 1 : 3);
          }
          if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.choice = (this.choice < 3 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -5) || (this.keyCode == 53))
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
          if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < this.maxSelection - 1))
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
          if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < this.maxSelection - 1))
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
          if ((this.keyCode == -4) || (this.keyCode == 54))
          {
            this.choice = (this.choice < 2 ? this.choice + 1 : 0);
          }
          if ((this.keyCode == -3) || (this.keyCode == 52))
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
          if ((this.keyCode == -1) || (this.keyCode == 50))
          {
            this.nameLetters[this.currentLine][this.characterNo] = (this.nameLetters[this.currentLine][this.characterNo] > 0 ? this.nameLetters[this.currentLine][this.characterNo] - 1 : this.alphabet.length - 1);
          }
          if ((this.keyCode == -2) || (this.keyCode == 56))
          {
            this.nameLetters[this.currentLine][this.characterNo] = (this.nameLetters[this.currentLine][this.characterNo] < this.alphabet.length - 1 ? this.nameLetters[this.currentLine][this.characterNo] + 1 : 0);
          }
          if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.characterNo < 9))
          {
            this.characterNo += 1;
            this.nameLengths[this.currentLine] += 1;
            if (this.nameLetters[this.currentLine][this.characterNo] == -1)
            {
              this.nameLetters[this.currentLine][this.characterNo] = 0;
            }
          }
          if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.characterNo > 0))
          {
            this.nameLetters[this.currentLine][this.characterNo] = -1;
            this.characterNo -= 1;
            this.nameLengths[this.currentLine] -= 1;
          }
          if ((this.keyCode == -5) || (this.keyCode == 53))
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
          if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < this.maxSelection - 1))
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
          if ((this.keyCode == 52) || (this.keyCode == -3))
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
          if ((this.keyCode == 54) || (this.keyCode == -4))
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
          if ((this.keyCode == 53) || (this.keyCode == -5))
          {
            setLanguage(this.languageIndex);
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
          if (((this.keyCode == -3) || (this.keyCode == 52)) && (this.choice > 0))
          {
            this.choice -= 1;
          }
          if (((this.keyCode == -4) || (this.keyCode == 54)) && (this.choice < this.maxSelection - 1))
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
            midlet.quit();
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
              midlet.quit();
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
          this.flagSet = (!this.flagSet);
          saveRecord(1);

          if (!this.flagSet)
            loadMusic(0 + this.buffer[87]);
          else
            stopSound();
          System.out.println("soundDisabled: " + this.flagSet);
        }

        if (this.needsRedraw != 0)
        {
          if ((this.drawFlags & 0x200) != 0)
          {
            this.graphicsB.setColor(148, 149, 152);
            this.graphicsB.fillRect(0, 0, 128, 118);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(0, 0, 128, 118);
          }

          if ((this.drawFlags & 0x1) != 0)
          {
            drawSprite(this.graphicsB, 45, 2, 102);

            this.graphicsC.setColor(148, 149, 152);
            this.graphicsC.fillRect(0, 0, 128, 118);

            this.graphicsC.setColor(this.accentColor[0], this.accentColor[1], this.accentColor[2]);

            this.graphicsC.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, this.images[61].getHeight() + 4 - 1);

            this.graphicsC.setColor(148, 149, 152);
            this.graphicsC.fillRect(0, 80, 128, 2);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(3, 82, 128 - this.images[61].getWidth() - 7, 33);

            this.graphicsC.setColor(255, 197, 57);
            this.graphicsC.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, 12);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(5, 5, 128 - this.images[61].getWidth() - 11, 8);

            this.graphicsC.setColor(217, 62, 52);
            this.graphicsC.fillRect(3, 41, 128 - this.images[61].getWidth() - 7, 12);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(5, 43, 128 - this.images[61].getWidth() - 11, 8);

            this.graphicsC.setColor(0, 0, 0);
            drawBitmapString(this.graphicsC, "" + this.maxes[0], 0, 1, 0, 128 - this.images[61].getWidth() - 7, 1, 20);

            drawBitmapString(this.graphicsC, "" + this.maxes[1], 0, 39, 0, 128 - this.images[61].getWidth() - 7, 1, 20);

            drawStoredImage(this.graphicsC, 6, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, 20);

            drawStoredImage(this.graphicsC, 7, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, 20);

            if (this.buffer[72] < 1000)
            {
              this.graphicsC.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[72] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, 20);
            }

            if (this.buffer[73] < 1000)
            {
              this.graphicsC.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[73] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, 20);
            }

          }

          if ((this.drawFlags & 0x1000) != 0)
          {
            drawStoredImage(this.graphicsC, 6, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, 20);

            drawStoredImage(this.graphicsC, 7, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, 20);

            if (this.buffer[72] < 1000)
            {
              this.graphicsC.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[72] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 16, 20);
            }

            if (this.buffer[73] < 1000)
            {
              this.graphicsC.drawRegion(this.images[5], 0, 0, 25, 25 - this.buffer[73] * 38 / 1000 / 2, 0, (128 - this.images[61].getWidth() - 2 - 25) / 2, 55, 20);
            }

            this.graphicsC.setColor(255, 197, 57);
            this.graphicsC.fillRect(3, 3, 128 - this.images[61].getWidth() - 7, 12);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(5, 5, 128 - this.images[61].getWidth() - 11, 8);

            this.graphicsC.setColor(217, 62, 52);
            this.graphicsC.fillRect(3, 41, 128 - this.images[61].getWidth() - 7, 12);

            this.graphicsC.setColor(255, 255, 255);
            this.graphicsC.fillRect(5, 43, 128 - this.images[61].getWidth() - 11, 8);

            this.graphicsC.setColor(0, 0, 0);
            drawBitmapString(this.graphicsC, "" + this.maxes[0], 0, 1, 0, 128 - this.images[61].getWidth() - 7, 1, 20);

            drawBitmapString(this.graphicsC, "" + this.maxes[1], 0, 39, 0, 128 - this.images[61].getWidth() - 7, 1, 20);

          }

          if ((this.drawFlags & 0x200000) != 0)
          {
            for (this.objIndex = 0; this.objIndex < 88; this.objIndex += 1)
            {
              if ((this.objIndex / 8 != this.buffer[75]) && (this.buffer[42] == 0))
                continue;
              drawSprite(menuGraphics, 18 + this.buffer[87], this.objIndex % 8 * 10, this.objIndex / 8 * 10);
            }
            for (this.objIndex = 0; this.objIndex < 80; this.objIndex += 1)
            {
              if ((this.buffer[(getFrameOffset(this.objIndex) + 4)] != 1) || ((this.objIndex / 8 != this.buffer[75]) && (this.buffer[42] == 0))) {
                continue;
              }
              drawSprite(menuGraphics, 21 + this.buffer[87], this.buffer[(getFrameOffset(this.objIndex) + 2)] - 2, this.buffer[(getFrameOffset(this.objIndex) + 3)] - 2);
            }

            if (this.buffer[42] == 0)
            {
              if (this.buffer[(getGridOffset(0, this.buffer[75]) + 5)] > 0)
              {
                if (this.buffer[(getGridOffset(0, this.buffer[75]) + 4)] == 1)
                {
                  drawSprite(menuGraphics, 21 + this.buffer[87], this.buffer[(getGridOffset(0, this.buffer[75]) + 2)] - 80 - 2, this.buffer[(getGridOffset(0, this.buffer[75]) + 3)] - 2);
                }
              }
              else if (this.buffer[(getGridOffset(7, this.buffer[75]) + 5)] < 0)
              {
                if (this.buffer[(getGridOffset(7, this.buffer[75]) + 4)] == 1)
                {
                  drawSprite(menuGraphics, 21 + this.buffer[87], this.buffer[(getGridOffset(7, this.buffer[75]) + 2)] + 80 - 2, this.buffer[(getGridOffset(7, this.buffer[75]) + 3)] - 2);
                }
              }
            }
            drawSprite(this.graphicsB, 61, 2, 2);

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
          if (this.musicOn)
          {
            if ((!this.flagSet) && (this.musicPlaying))
            {
              Thread.sleep(2000L);
              loadMusic(this.soundId);
            }

            this.musicOn = false;
          }
        }
      }
    }
    catch (Exception failure3)
    {
      System.out.println(">>Stopped " + failure3);
      Display.getDisplay(midlet).callSerially(this);
      return;
    }
  }

  private static final int[] cheatCode = { 50, 50, 55, 50, 54, 54 };
  private int cheatPos = 0;
  private boolean cheatEnabled = false;

  private static Main midlet;

  private static long lastFrameTime;

  private int lastKey;

  private byte[] imageBytes;

  private int[] fontOffsets;

  private String[] messages;

  private int loadProgress;

  private int frameCounter;

  private Image logoBear;

  private Image logoImage;

  private Image copyrightImage;

  private int[] accentColor = { 142, 216, 248 };

  private int level;

  private String[] hudText = new String[2];

  private int[] iconIds = new int[2];

  private int[] intSlots2 = new int[2];

  private int level2 = 1;

  private int pendingBear = -1;

  private boolean[] bearUnlocked = new boolean[10];

  private boolean[] costumeConfirmed = new boolean[2];

  private boolean confirmed;

  private boolean musicPlaying;

  private boolean musicOn;

  private String message;

  private int returnState;

  private int languageIndex;

  private String[] languageNames;

  private int maxSelection;

  private String[] playerNames = new String[2];

  private int[] nameLengths = new int[2];

  private int[][] nameLetters = new int[2][10];

  private int currentLine;

  private int characterNo;

  private int[] maxes = new int[2];

  private int[] mins = new int[2];

  private int gameMode;

  private int panelWidth;

  private int[] highScores = new int[5];

  private String[] highScoreNames = new String[5];

  private char[] alphabet = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
  private int[] cursorYs;
  private boolean flagSet;
  private int soundId;
  private int extraTimer;
  private static Image background;
  private static int[] anchorPositions;
  private static InputStream dataStream;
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
  private static Graphics menuGraphics;
  private static byte[] mapData;
}
