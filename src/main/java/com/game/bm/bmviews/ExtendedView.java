/*
 * Draws the human player's hand as rows of overlapping card bitmaps and turns touches into an
 * ordered selection. initView binds the player and drops any selection, startPlaying lets touches
 * select, and stopPlaying ends that and clears the selection; getSelCards hands out a copy. onDraw
 * and onTouchEvent both place cards through getCardRect, so a touch hits exactly the rectangle a
 * card was drawn in, and that rectangle itself depends on whether the card is in mSelCards.
 */
package com.game.bm.bmviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.game.bm.player.GamePlayer;
import com.game.bm.utils.Card;
import com.game.bm.utils.SmallCardBmpImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The human's hand, in rows of up to CARDS_PER_ROW overlapping cards. While playing, a touch on a
 * card selects it and a second touch unselects it; selected cards are drawn raised.
 */
public class ExtendedView extends View {

    /**
     * With 13 per row, 26 cards fill two rows and 27 need three.
     */
    private static final int CARDS_PER_ROW = 13;

    private Paint mBmpPaint = new Paint();
    private GamePlayer mPlayer;
    private boolean mPlaying;
    /**
     * Kept in touch order; Card has no value equality, so two copies of one rank and suit are
     * selected separately.
     */
    private ArrayList<Card> mSelCards;
    /**
     * Sized on the first draw that has cards, then reused by every later draw.
     */
    private SmallCardBmpImage mSmallCardBmpImage;

    public ExtendedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBmpPaint.setAntiAlias(true);
        mBmpPaint.setFilterBitmap(true);
        mPlaying = false;
        mSelCards = new ArrayList<Card>();
        mSmallCardBmpImage = null;
    }

    /**
     * Shows the player's live hand.
     */
    public void initView(GamePlayer player) {
        mPlayer = player;
        mPlaying = false;
        clearAll();
        invalidate();
    }

    public void startPlaying() {
        setPlaying(true);
        setClickable(true);
        invalidate();
    }

    public void stopPlaying() {
        setPlaying(false);
        // Dropping the selection here means the next turn starts with no card raised.
        clearAll();
        invalidate();
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }

    /**
     * A copy of the selected cards, in the order they were selected.
     */
    public ArrayList<Card> getSelCards() {
        return new ArrayList<Card>(mSelCards);
    }

    public void clearAll() {
        mSelCards.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no player or an empty hand the view stays blank and the bitmap cache is not built
        // yet.
        if (mPlayer == null || mPlayer.getCards().isEmpty()) {
            return;
        }
        List<Card> cards = mPlayer.getCards();
        if (mSmallCardBmpImage == null) {
            // Card 0's size stands for the whole hand, since getCardRect derives width and height
            // only from the view size and the hand size.
            Rect rect = getCardRect(0, cards.size());
            mSmallCardBmpImage = SmallCardBmpImage.getInstance(getResources(), rect.width(), rect.height());
            if (!mSmallCardBmpImage.isBitMapInitialized()) {
                mSmallCardBmpImage.initBitMapImages(getResources(), rect.width(), rect.height());
            }
        }
        // Drawing in list order puts each later card over the one before it, which onTouchEvent
        // relies on when it searches backwards.
        for (int itr = 0; itr < cards.size(); itr++) {
            Card pCard = cards.get(itr);
            Bitmap pImage = mSmallCardBmpImage.getBitmapForString(pCard.toString());
            canvas.drawBitmap(pImage, null, getCardRect(itr, cards.size()), mBmpPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN during play changes the selection; moves and the up of the same gesture
        // go to the default View handling.
        if (!mPlaying || mPlayer == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        List<Card> cards = mPlayer.getCards();
        // Later cards are drawn over earlier ones, so the topmost card under the touch is found
        // first.
        for (int itr = cards.size() - 1; itr >= 0; itr--) {
            if (getCardRect(itr, cards.size()).contains((int) event.getX(), (int) event.getY())) {
                Card pCard = cards.get(itr);
                // remove returns false when the card was not selected, so one touch toggles: the
                // first adds the card, the second removes it.
                if (!mSelCards.remove(pCard)) {
                    mSelCards.add(pCard);
                }
                invalidate();
                return true;
            }
        }
        // A touch that misses every card is still consumed.
        return true;
    }

    /**
     * Place of the card at position index in a hand of numOfCards. Each row keeps a raise of a
     * fifth of the card height above it for selected cards.
     */
    private Rect getCardRect(int index, int numOfCards) {
        // Ceiling division: 26 cards give (26 + 12) / 13 = 2 rows, and an empty hand still gives
        // 1.
        int numOfRows = Math.max(1, (numOfCards + CARDS_PER_ROW - 1) / CARDS_PER_ROW);
        int rowHeight = getHeight() / numOfRows;
        // Example: a view 600 high with 2 rows gives rowHeight 300, cardHeight 250, cardWidth 166
        // and raise 50.
        int cardHeight = (rowHeight * 5) / 6;
        int cardWidth = (2 * cardHeight) / 3;
        int raise = rowHeight - cardHeight;
        // Cards overlap when a full row is wider than the view; the last of a row then ends at the
        // right edge.
        int perRow = Math.min(CARDS_PER_ROW, numOfCards);
        // Example: 13 cards of width 166 in a view 1000 wide give min(1992, 834) = 834, so each
        // card starts 834 / 12 = 69 px after the last; when the row fits, the spacing is a full
        // card width.
        int rowWidth = Math.min(cardWidth * (perRow - 1), getWidth() - cardWidth);

        // A lone card sits at the left edge, which also keeps the division from being by zero.
        int left = (perRow > 1) ? ((index % CARDS_PER_ROW) * rowWidth) / (perRow - 1) : 0;
        // Unselected cards sit raise pixels below their row's top; a selected card moves up to the
        // top.
        int top = (index / CARDS_PER_ROW) * rowHeight + raise;
        if (mSelCards.contains(mPlayer.getCards().get(index))) {
            top -= raise;
        }
        return new Rect(left, top, left + cardWidth, top + cardHeight);
    }
}
