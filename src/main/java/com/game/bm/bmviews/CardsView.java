/*
 * Draws a hand of small card images, either face-up from a card list or as a number of card backs,
 * in columns of four anchored to the right edge of the view or, when set as a left view, to the
 * left edge. Callers set the mode, side, card list or back count through the setters, and onDraw
 * then lays out one rectangle per card. Card size comes from the current view height, and the
 * shared bitmap holder is fetched lazily on the first draw using that size.
 */
package com.game.bm.bmviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.game.bm.utils.Card;
import com.game.bm.utils.SmallCardBmpImage;

import java.util.ArrayList;

public class CardsView extends View {

    private Paint mBmpPaint = new Paint();
    /**
     * mShowCards chooses face-up cards over backs, and mleftView moves the columns from the right
     * edge to the left edge.
     */
    private boolean mShowCards,mleftView;
    /**
     * Count of backs drawn in face-down mode, kept apart from the size of mShowCardList.
     */
    private int mNumCardsBack;
    private ArrayList<Card> mShowCardList;
    private SmallCardBmpImage mSmallCardBmpImage;

    public CardsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mBmpPaint.setAntiAlias(true);
        mBmpPaint.setFilterBitmap(true);
        mBmpPaint.setDither(true);

        mShowCards = true;
        mleftView = false;
        mShowCardList = new ArrayList<Card>();
        mSmallCardBmpImage = null;
    }

    public void setShowCards(boolean showcards){
        mShowCards = showcards;
    }

    public void setleftView(boolean isLeftView){
        mleftView = isLeftView;
    }

    public void setmNumCardsBack(int numcardsBack){
        mNumCardsBack =numcardsBack;
    }

    /**
     * Replaces the contents of the kept list with the given cards, so the caller's list object
     * itself is not held.
     */
    public void addShowCards(ArrayList<Card> cardList){
        mShowCardList.clear();
        for(Card pCard:cardList){
            mShowCardList.add(pCard);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int heightTotal = getHeight();
        int widthTotal = getWidth();

        if(mShowCards){
            showCards(canvas,heightTotal,widthTotal);
        }else{
            showCardBack(canvas,heightTotal,widthTotal);
        }
    }

    private void showCards(Canvas canvas,int heightTotal,int widthTotal){

        //Set Initial Cards Coordinates and dimensions
        int heightforRect = heightTotal / 4;
        // The gap equals the card height, so the four rows of a column touch and fill the whole
        // view height.
        int heightGap = heightforRect;
        // Cards keep a 2:3 width-to-height ratio; for a height of 400, each card is 100 high and
        // 200/3 = 66 wide.
        int widthforRect = ((2 * heightforRect) / 3);
        int heightOffset = 0;
        int widthOffset = 0;

        if (!mleftView) {
            // On a right view the first column sits flush with the right edge, e.g. x = 300 - 66 =
            // 234 for a width of 300.
            widthOffset = widthTotal - widthforRect;
        }

        // The bitmap holder is obtained only once, so the sizes passed here come from the first
        // draw and are not recomputed on later draws.
        if(mSmallCardBmpImage == null){
            mSmallCardBmpImage = SmallCardBmpImage.getInstance(getResources(),widthforRect,heightforRect);
            if(!mSmallCardBmpImage.isBitMapInitialized()){
                mSmallCardBmpImage.initBitMapImages(getResources(),widthforRect,heightforRect);
            }
        }

        for (int itr = 0; itr < mShowCardList.size(); itr++) {

            Rect pRect = new Rect();
            pRect.set(0, 0, widthforRect, heightforRect);
            Card pCard = mShowCardList.get(itr);
            // The face image is looked up by the card's string form.
            Bitmap pImage = mSmallCardBmpImage.getBitmapForString(pCard.toString());

            if (itr < 4) {
                pRect.offsetTo(widthOffset, heightOffset);
                canvas.drawBitmap(pImage, null, pRect, mBmpPaint);
            } else {
                // The fifth card starts a second column at the top, placed inward next to the
                // first column: x = 300 - 132 = 168 on the right side, or x = 66 on the left side.
                if (itr == 4) {
                    heightOffset = 0;
                    if (!mleftView) {
                        widthOffset = widthTotal - (2 * widthforRect);
                    } else {
                        widthOffset = widthforRect;
                    }
                }
                pRect.offsetTo(widthOffset, heightOffset);
                canvas.drawBitmap(pImage, null, pRect, mBmpPaint);
            }
            heightOffset += heightGap;
        }
    }

    private void showCardBack(Canvas canvas,int heightTotal,int widthTotal){

        //Set Initial Cards Coordinates and dimensions
        int heightforRect = heightTotal / 4;
        int heightGap = heightforRect;
        int widthforRect = ((2 * heightforRect) / 3);
        int heightOffset = 0;
        int widthOffset = 0;

        if (!mleftView) {
            widthOffset = widthTotal - widthforRect;
        }

        if(mSmallCardBmpImage == null){
            mSmallCardBmpImage = SmallCardBmpImage.getInstance(getResources(),widthforRect,heightforRect);
            if(!mSmallCardBmpImage.isBitMapInitialized()){
                mSmallCardBmpImage.initBitMapImages(getResources(),widthforRect,heightforRect);
            }
        }

        // Uses the same two-column layout as showCards, but draws mNumCardsBack copies of the
        // single back bitmap.
        for (int itr = 0; itr < mNumCardsBack; itr++) {

            Rect pRect = new Rect();
            pRect.set(0, 0, widthforRect, heightforRect);

            if (itr < 4) {
                pRect.offsetTo(widthOffset, heightOffset);
                canvas.drawBitmap(mSmallCardBmpImage.getCardBackBitmap(), null, pRect, mBmpPaint);
            } else {
                if (itr == 4) {
                    heightOffset = 0;
                    if (!mleftView) {
                        widthOffset = widthTotal - (2 * widthforRect);
                    } else {
                        widthOffset = widthforRect;
                    }
                }
                pRect.offsetTo(widthOffset, heightOffset);
                canvas.drawBitmap(mSmallCardBmpImage.getCardBackBitmap(), null, pRect, mBmpPaint);
            }
            heightOffset += heightGap;
        }
    }
}
