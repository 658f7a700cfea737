/*
 * Runs a gift shop built from modal dialogs. One path buys an amount of currency through Billing.
 * The other sends part of the wallet balance, through RankingServer, to the number typed into
 * title. Each screen has a show method that opens the shared dialog in gameState.pool, a draw
 * method that paints it centred on engine.centerX and centerY, and a handle method that turns keys
 * into pushState, popState or closeGiftShop on gameState.tracker with group 10. Choices pass
 * between screens in gameState: slots[0] indexes prices, slots[1] and slots[2] hold dialog
 * selections, slots[6] holds the gift step, title the typed number, count the progress ticks and
 * cursor the caret blink. update must be called on every tick so the progress screens finish and
 * the purchase or gift is carried out.
 */
import javax.microedition.lcdui.Canvas;

public final class GiftShopScreen {
	/**
	 * Shared by every screen; its pool is the single dialog that each show method reopens with new
	 * text and buttons.
	 */
	public SlotBuffer gameState;
	public GameCanvas canvas;
	public Game renderer;
	public BoardData board;

	public GameEngine engine;
	public CacheManager images;
	public Graphics2 graphics;
	public TextRenderer textRenderer;
	public Icon icon;
	public Account account;
	private String introText;
	private String purchaseDoneText;
	/**
	 * Amounts indexed by slots[0].code; the same value is shown as the price, passed to
	 * Billing.pay and added to the balance when payment succeeds.
	 */
	private int prices[];
    /**
     * Only gameState, the texts, prices and canvas are set here; renderer, engine, images,
     * graphics, textRenderer, icon and account must be assigned before any show, draw, handle or
     * update method runs, since each of those uses some of them.
     */
    public GiftShopScreen()
    {
        gameState = new SlotBuffer();
        introText = "/c2\ud1a8/c/\uc740 1\uac1c\uc5d0 /c1\ud604\uae08 1\uc6d0/c/\uc774\uba70 \uc6d4 3\ub9cc\uc6d0 \ud55c\ub3c4\ub0b4\uc5d0\uc11c \uad6c\ub9e4\uac00 \uac00\ub2a5\ud569\ub2c8\ub2e4. \uad6c\ub9e4\uc2dc \ud574\ub2f9 \uae08\uc561\ub9cc\ud07c\uc758 /c1\uc815\ubcf4\uc774\uc6a9\ub8cc/c/\uc640 \uc57d\uac04\uc758 \ud1b5\ud654\ub8cc\uac00 \ubc1c\uc0dd\ud569\ub2c8\ub2e4.";
        purchaseDoneText = "\uac1c\uc758 \ud1a8\uc744 \uad6c\ub9e4\ud558\uc600\uc2b5\ub2c8\ub2e4.";
        prices = new int[] {
            500, 1000, 2000, 3000, 100, 4000
        };
        canvas = GameCanvas.instance;
    }

    public final void showIntro()
    {
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
        renderer.openDialog(gameState.pool, false, 148, 170, "", introText, 0);
    }

    public final void drawPriceScreen()
    {
        // Centres the dialog on the engine's centre point: a pool 148 wide with centerX 120 is
        // drawn from x = 120 - 74 = 46.
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        renderer.drawImage(engine.centerX - 40, engine.centerY + 30, 0, 0, images.getImage(1239), 0, 0, 2);
        graphics.setStyle(0, 0, 2048);
        renderer.drawImage(engine.centerX + 40, engine.centerY + 30, 0, 0, images.getImage(1239), 0, 0, 0);
        graphics.reset();
        renderer.drawPanel((engine.centerX - 25), (engine.centerY - 3 + 31), 51, 13);
        graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
        // Shows the price for the current slots[0], so a step made by the keys appears on the next
        // draw.
        renderer.drawNumber((engine.centerX + 20), (engine.centerY + 31), prices[gameState.slots[0].code]);
    }
    
    public final boolean handlePriceInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -8:
        case -7:
            // Either cancel code pops only the top state of group 10, which returns to whatever
            // lies below this screen.
            renderer.popState(10, gameState.tracker);
            break;

        case -4:
        case Canvas.KEY_NUM6:
            // Steps the price choice in slots[0] forward; Game.stepSelection is given a count of 4
            // for this list.
            Game.stepSelection(gameState.slots[0], 4, true);
            break;

        case -3:
        case Canvas.KEY_NUM4:
            Game.stepSelection(gameState.slots[0], 4, false);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // Pushes state 1 on top of this screen, so a later pop comes back here with the same
            // price still selected.
            renderer.pushState(10, gameState.tracker, 1);
            break;
        }
        return false;
    }

    public final void showPaymentConfirm()
    {
        // The amount is read once at open time; the text does not follow later changes to
        // slots[0].
        String text = "/c1\uc2e4\uc81c \ud604\uae08 " + prices[gameState.slots[0].code] + "\uc6d0\uc758 \ucd94\uac00 \uc815\ubcf4\uc774\uc6a9\ub8cc(\ud1b5\ud654\ub8cc\ubcc4\ub3c4)/c/\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4. \uc544\uc774\ud15c \uad6c\ub9e4\uc911 \uc77c\ubd80 \uc2dc\uac04\uc774 \uc18c\uc694 \ub420 \uc218 \uc788\uc73c\ubbc0\ub85c \uac15\uc81c\uc885\ub8cc \ud558\uc9c0\ub9c8\uc138\uc694./\uacb0\uc7ac \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
        renderer.openDialog(gameState.pool, false, 148, 170, "", text, 1);
        Game.setButtonSizes(gameState.pool.buttons, 47, 19);
        // Preselects button 1, so pressing confirm straight away takes the popState branch in
        // handlePaymentConfirmInput rather than starting payment.
        gameState.pool.selection.code = 1;
        gameState.slots[1] = gameState.pool.selection;
    }

    public final void drawPaymentConfirm()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handlePaymentConfirmInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            // Other keys move the dialog's focus; slots[1] is refreshed afterwards so the confirm
            // branch reads the button now selected.
            renderer.handleKey(gameState.pool, event);
            gameState.slots[1] = gameState.pool.selection;
            break;

        case -8:
        case -7:
            renderer.popState(10, gameState.tracker);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // Button 0 starts the payment progress in state 3; any other button just closes this
            // dialog.
            if(gameState.slots[1].code == 0)
                renderer.pushState(10, gameState.tracker, 3);
            else
                renderer.popState(10, gameState.tracker);
            break;
        }
        return false;
    }

    public final void showPaymentMethodPrompt()
    {
        String text = "/c1\ud604\uae08 " + prices[gameState.slots[0].code] + "\uc6d0/c/ \ud639\uc740 /c1" + prices[gameState.slots[0].code] + "KOIN/c/\uc774 \ud544\uc694 \ud569\ub2c8\ub2e4. \uacb0\uc81c \ubc29\ubc95\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.";
        renderer.openDialog(gameState.pool, false, 148, 160, "", text, 2);
        renderer.setButtonLabel(gameState.pool.buttons[0], 70, 19, "\ud734\ub300\ud3f0 \uacb0\uc81c");
        renderer.setButtonLabel(gameState.pool.buttons[1], 70, 19, "\ucf54 \uc778 \uacb0 \uc81c");
        // Button 0 is preselected here, while the two confirm dialogs preselect button 1.
        gameState.pool.selection.code = 0;
        gameState.slots[2] = gameState.pool.selection;
    }

    public final void drawPaymentMethodPrompt()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handlePaymentMethodInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            renderer.handleKey(gameState.pool, event);
            gameState.slots[2] = gameState.pool.selection;
            break;

        case -8:
        case -7:
            renderer.popState(10, gameState.tracker);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // both payment methods lead to the same state
            if(gameState.slots[2].code == 0)
                renderer.pushState(10, gameState.tracker, 3);
            else
                renderer.pushState(10, gameState.tracker, 3);
            break;
        }
        return false;
    }

    public final void showPaymentProgress()
    {
        // Restarts the tick counter that update advances; without it a second purchase would find
        // count already at 10 and finish on the first tick.
        gameState.count = 0;
        renderer.openDialog(gameState.pool, false, 148, 160, "", "", -1);
    }

    public final void drawPaymentProgress()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        textRenderer.setColor(Graphics2.rgb(255, 255, 255));
        graphics.setStyle(0, 0, 16);
        graphics.fillRect(engine.centerX - 69, engine.centerY, 138, 6);
        graphics.setStyle(Graphics2.rgb(146, 109, 255), 0, 16);
        // The fill grows with count as 136 * count / 10: 5 ticks give 68 pixels, 10 ticks the full
        // 136 inside the 138-pixel track, one pixel in from each edge.
        graphics.fillRect(engine.centerX - 69 + 1, engine.centerY + 1, (136 * gameState.count) / 10, 4);
    }

    public final void showPurchaseDone()
    {
        // Shows the price just paid, which update has already added to the balance before this
        // screen appears.
        String text = prices[gameState.slots[0].code] + purchaseDoneText;
        renderer.openDialog(gameState.pool, false, 148, 160, "", text, 0);
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawPurchaseDone()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        textRenderer.setMaxWidth(120);
        textRenderer.setColor(Graphics2.rgb(182, 219, 85));
        textRenderer.drawAligned(engine.centerX, engine.centerY - 15, icon.currencyName, 1, 0);
        renderer.drawPanel((engine.centerX - 25), (engine.centerY - 3 + 10), 51, 13);
        graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
        // The balance drawn here already includes the purchase, because update adds the price
        // before it switches to state 4.
        renderer.drawNumber((engine.centerX + 20), (engine.centerY + 10), account.wallet.balance);
    }

    public final boolean handlePurchaseDoneInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // Confirm leaves the whole gift shop through the engine instead of popping a single
            // state.
            engine.closeGiftShop();
            break;
        }
        return false;
    }

    /**
     * Only resizes the single button. The payment-failed text is opened in update just before it
     * replaces the progress state with 5.
     */
    public final void showOkButton()
    {
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawPaymentFailed()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handlePaymentFailedInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -5:
        case Canvas.KEY_NUM5:
            engine.closeGiftShop();
            break;
        }
        return false;
    }

    public final void showGiftAmount()
    {
        // Resets the gift step to 0, an amount of 100, before the balance check, so a new visit
        // never starts at an earlier choice.
        gameState.slots[6].code = 0;
        // With less than 100 no step is affordable, so state 7 is pushed instead of opening the
        // amount dialog.
        if(account.wallet.balance < 100)
        {
            renderer.pushState(10, gameState.tracker, 7);
        } else
        {
            renderer.openDialog(gameState.pool, false, 148, 160, "", "\ud1a8\uc744 \uc120\ubb3c\ud569\ub2c8\ub2e4./\ucd5c\ub300 1000\uac1c\uae4c\uc9c0 \uc120\ubb3c \ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.", 0);
            Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
            gameState.pool.selection.code = 0;
        }
    }

    public final void drawGiftAmount()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        textRenderer.setMaxWidth(120);
        textRenderer.setColor(Graphics2.rgb(182, 219, 85));
        textRenderer.drawAligned(engine.centerX, engine.centerY - 15, icon.currencyName, 1, 0);
        renderer.drawPanel((engine.centerX - 25), (engine.centerY - 3 + 10), 51, 13);
        graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
        renderer.drawNumber((engine.centerX + 20), (engine.centerY + 10), account.wallet.balance);
        graphics.reset();
        // The price-screen arrows and panel are reused below the balance, here showing the gift
        // amount instead of a price.
        renderer.drawImage(engine.centerX - 40, engine.centerY + 30, 0, 0, images.getImage(1239), 0, 0, 2);
        graphics.setStyle(0, 0, 2048);
        renderer.drawImage(engine.centerX + 40, engine.centerY + 30, 0, 0, images.getImage(1239), 0, 0, 0);
        graphics.reset();
        renderer.drawPanel((engine.centerX - 25), (engine.centerY - 3 + 31), 51, 13);
        graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
        // Gift amount is (step + 1) * 100: step 0 shows 100, step 9 shows 1000.
        renderer.drawNumber((engine.centerX + 20), (engine.centerY + 31), (gameState.slots[6].code + 1) * 100);
    }

    public final boolean handleGiftAmountInput(KeyEvent event)
    {
        // gifts go in steps of 100, at most 10 steps
        int steps = account.wallet.balance / 100;
        // A balance of 350 gives 3 steps, so only 100, 200 or 300 can be chosen; 1000 or more
        // still caps at 10 steps, an amount of 1000.
        if(steps > 10)
            steps = 10;
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -4:
        case Canvas.KEY_NUM6:
            Game.stepSelection(gameState.slots[6], steps, true);
            break;

        case -3:
        case Canvas.KEY_NUM4:
            Game.stepSelection(gameState.slots[6], steps, false);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // Clears any number typed on an earlier visit before number entry, state 8, is pushed.
            gameState.title = "";
            renderer.pushState(10, gameState.tracker, 8);
            break;
        }
        return false;
    }

    public final void showMinimumWarning()
    {
        renderer.openDialog(gameState.pool, false, 148, 160, "", "\ud1a8\uc774 \ucd5c\uc18c 100\uac1c \uc774\uc0c1 \uc788\uc5b4\uc57c\ub9cc \uc120\ubb3c \ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.", 0);
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawMinimumWarning()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handleMinimumWarningInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -5:
        case Canvas.KEY_NUM5:
            engine.closeGiftShop();
            // The only handler that returns true, and only after closing the shop.
            return true;
        }
        return false;
    }

    public final void showNumberEntry()
    {
        // Restarts the caret counter that update increments while state 8 is active.
        gameState.cursor = 0;
        renderer.openDialog(gameState.pool, false, 148, 160, "", "\ub7ad\ud0b9\ub4f1\ub85d\uc744 \ud55c \uce5c\uad6c\uc5d0\uac8c\ub9cc \uc120\ubb3c\uc744 \ubcf4\ub0bc \uc218 \uc788\uc2b5\ub2c8\ub2e4./\uc120\ubb3c \ud560 \ubc88\ud638\ub97c '-'\uc5c6\uc774 \uc785\ub825\ud558\uc138\uc694.", 0);
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawNumberEntry()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        // The entry field is placed relative to the dialog's top edge, 100 pixels down, so it
        // moves with the dialog height.
        renderer.drawTab(engine.centerX - 65, (engine.centerY - gameState.pool.height / 2 + 100), 130, 20, 2, false);
        textRenderer.setColor(Graphics2.rgb(255, 255, 255));
        textRenderer.drawAligned(engine.centerX + 50, (engine.centerY - gameState.pool.height / 2 + 104), gameState.title, 2, 0);
        // blinking caret
        if(gameState.cursor % 4 != 0)
            textRenderer.drawAligned(engine.centerX + 55, (engine.centerY - gameState.pool.height / 2 + 104), "|", 2, 0);
    }

    public final boolean handleNumberInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        case -7:
        case -8:
            // Cancel acts as backspace: with an empty number it closes the screen, otherwise it
            // drops the last digit, e.g. "0101" becomes "010".
            if(gameState.title.length() == 0)
            {
                renderer.popState(10, gameState.tracker);
            } else
            {
                int length = gameState.title.length();
                gameState.title = gameState.title.substring(0, length - 1);
            }
            break;

        // Each digit key appends its digit while the length limit holds; once the number reaches
        // 11 digits, further digits are ignored.
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
            // phone number of at most 11 digits
            if(gameState.title.length() < 11)
                switch(event.code)
                {
                case -7:
                case -8:
                    renderer.popState(10, gameState.tracker);
                    break;

                case Canvas.KEY_NUM0:
                    gameState.title = gameState.title + "0";
                    break;

                case Canvas.KEY_NUM1:
                    gameState.title = gameState.title + "1";
                    break;

                case Canvas.KEY_NUM2:
                    gameState.title = gameState.title + "2";
                    break;

                case Canvas.KEY_NUM3:
                    gameState.title = gameState.title + "3";
                    break;

                case Canvas.KEY_NUM4:
                    gameState.title = gameState.title + "4";
                    break;

                case Canvas.KEY_NUM5:
                    gameState.title = gameState.title + "5";
                    break;

                case Canvas.KEY_NUM6:
                    gameState.title = gameState.title + "6";
                    break;

                case Canvas.KEY_NUM7:
                    gameState.title = gameState.title + "7";
                    break;

                case Canvas.KEY_NUM8:
                    gameState.title = gameState.title + "8";
                    break;

                case Canvas.KEY_NUM9:
                    gameState.title = gameState.title + "9";
                    break;
                }
            break;

        case -5:
            // Only -5 confirms here, because KEY_NUM5 is taken above as the digit 5.
            renderer.pushState(10, gameState.tracker, 9);
            break;
        }
        return false;
    }

    public final void showGiftConfirm()
    {
        // Built once from title and the chosen step, e.g. step 4 gives 500 in the text.
        String text = "/c3" + gameState.title + "/c/\ub2d8\uaed8 " + (gameState.slots[6].code + 1) * 100 +
            "\ud1a8\uc744 \uc120\ubb3c \ud569\ub2c8\ub2e4. \uc18c\uc815\uc758 \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4./\uc120\ubb3c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
        renderer.openDialog(gameState.pool, false, 148, 160, "", text, 1);
        Game.setButtonSizes(gameState.pool.buttons, 47, 19);
        // Preselects button 1, so confirming at once only closes the dialog; button 0 must be
        // chosen to send.
        gameState.pool.selection.code = 1;
    }

    public final void drawGiftConfirm()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handleGiftConfirmInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            renderer.handleKey(gameState.pool, event);
            break;

        case -8:
        case -7:
            renderer.popState(10, gameState.tracker);
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // The confirm dialog is popped first, so on button 0 the send progress, state 10,
            // takes its place; any other button just returns to the state below.
            renderer.popState(10, gameState.tracker);
            if(gameState.pool.selection.code == 0)
                renderer.pushState(10, gameState.tracker, 10);
            break;
        }
        return false;
    }

    public final void showSendProgress()
    {
        // Restarts the tick counter so the send progress begins empty and runs its full 10 ticks
        // before update contacts the server.
        gameState.count = 0;
        renderer.openDialog(gameState.pool, false, 148, 160, "", "", -1);
    }

    public final void drawSendProgress()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
        textRenderer.setColor(Graphics2.rgb(255, 255, 255));
        graphics.setStyle(0, 0, 16);
        graphics.fillRect(engine.centerX - 69, engine.centerY, 138, 6);
        graphics.setStyle(Graphics2.rgb(146, 109, 255), 0, 16);
        graphics.fillRect(engine.centerX - 69 + 1, engine.centerY + 1, (136 * gameState.count) / 10, 4);
    }

    public final void showSendFailed()
    {
        renderer.openDialog(gameState.pool, false, 148, 160, "", "\uc120\ubb3c \ubcf4\ub0b4\uae30\uc5d0 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4. \ub7ad\ud0b9 \uc11c\ubc84\uc5d0 \uc120\ubb3c \ubc1b\uc740 \uc0ac\ub78c\uc758 \ub370\uc774\ud130\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825 \ud574\uc8fc\uc138\uc694.", 0);
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawSendFailed()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handleSendFailedInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -5:
        case Canvas.KEY_NUM5:
            // Confirm pops only this state, while the other result screens close the whole shop.
            renderer.popState(10, gameState.tracker);
            break;
        }
        return false;
    }

    public final void showGiftDone()
    {
        // Uses the same title and amount as the confirm text, which stay unchanged while the send
        // runs.
        String text = "/c3" + gameState.title + "/c/\ub2d8\uaed8 " + (gameState.slots[6].code + 1) * 100 + "\ud1a8\uc744 \uc120\ubb3c \ud558\uc600\uc2b5\ub2c8\ub2e4. \uc120\ubb3c\uc744 \ubc1b\uc740 \uc0ac\ub78c\uc774 \ub7ad\ud0b9\ub4f1\ub85d\uc744 \ud558\uba74 \uc120\ubb3c\uc744 \ud655\uc778 \ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.";
        renderer.openDialog(gameState.pool, false, 148, 160, "", text, 0);
        Game.setButtonSize(gameState.pool.buttons[0], 47, 19);
    }

    public final void drawGiftDone()
    {
        renderer.drawDialog(gameState.pool, engine.centerX - gameState.pool.width / 2, engine.centerY - gameState.pool.height / 2);
    }

    public final boolean handleGiftDoneInput(KeyEvent event)
    {
        if(event.code == 0)
            return false;
        switch(event.code)
        {
        default:
            break;

        case -5:
        case Canvas.KEY_NUM5:
            engine.closeGiftShop();
            break;
        }
        return false;
    }

    // States 3 and 10 run to 10, then billing answers the payment (unpaid: a message), or the ranking
    // server the gift (an unknown number: state 11); the caret of state 8 blinks
    public final void update(int state)
    {
        // cursor grows on every tick of state 8; drawNumberEntry hides the caret when it is a
        // multiple of 4, so the caret shows on 3 ticks out of 4.
        if(state == 8)
            gameState.cursor++;
        // count is pre-incremented only in states 3 and 10; starting from 0, the first nine calls
        // return and the tenth makes count 10 and falls through.
        if((state != 3 && state != 10) || ++gameState.count < 10)
            return;
        if(state == 3)
        {
            int price = prices[gameState.slots[0].code];
            if(Billing.pay(price))
            {
                // On success the bought amount is added to the balance, and the progress state is
                // replaced by 4 instead of having 4 pushed over it.
                account.wallet.balance += price;
                renderer.replaceState(10, gameState.tracker, 4);
            } else
            {
                // The failure text goes into the shared dialog before state 5 replaces the
                // progress, so drawPaymentFailed finds it already open.
                renderer.openDialog(gameState.pool, false, 148, 160, "", "\uacb0\uc81c\uac00 \uc644\ub8cc\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", 0);
                renderer.replaceState(10, gameState.tracker, 5);
            }
            return;
        }
        // Recomputed from slots[6] as on screen: step 2 sends 300.
        int tol = (gameState.slots[6].code + 1) * 100;
        // The progress state is popped before the server call, so 11 or 12 is pushed in its place.
        renderer.popState(10, gameState.tracker);
        if(RankingServer.gift(gameState.title, tol))
        {
            // The balance is reduced only when the server accepts the gift; on failure it stays
            // unchanged.
            account.wallet.balance -= tol;
            renderer.pushState(10, gameState.tracker, 12);
        } else
        {
            renderer.pushState(10, gameState.tracker, 11);
        }
    }
}
