/*
 * Draws a horizontal LED bar: a centre LED flanked by rows of left and right LEDs that fill the
 * view width, each a LevelListDrawable whose level picks its colour. onSizeChanged works out how
 * many LEDs fit per side, their bounds and the text position, and rebuilds the reveal animation.
 * onDraw then lights the first valueLeft/valueRight LEDs of each side in the current level and
 * draws the rest black. The centre shows the icon on a green circle, or the text while the reveal
 * animation runs or when no icon is set. reveal() only animates after a size change has built the
 * animation.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvorix.lanvilin.R;

public class Lightbar extends View
{
	/**
	 * Levels passed to the LED LevelListDrawables; onDraw uses LEVEL_BLACK for unlit LEDs.
	 */
	public final static int LEVEL_BLACK = 0;
	public final static int LEVEL_GREEN = 1;
	public final static int LEVEL_ORANGE = 2;
	public final static int LEVEL_RED = 3;
	
	private Drawable icon;
	private LevelListDrawable ledCenter, ledLeft, ledRight;
	private Rect[] ledLeftBounds, ledRightBounds;
	
	/**
	 * LEDs per side, set in onSizeChanged; it stays 0 before the first size change, so onDraw
	 * draws no side LEDs.
	 */
	private int maxValue = 0;
	/**
	 * Lit LEDs per side: 0 leaves a side dark, and any value outside 0..maxValue-1 lights all of
	 * it.
	 */
	private int valueLeft = 0, valueRight = 0;
	private String text;
	private boolean textEnabled = true;
	private Paint textPaint, circlePaint;
	private AnimatorSet revealAnim = new AnimatorSet();
	private Resources res;
	private int ledSpacer;
	private int halfWidth, halfHeight;
	/**
	 * Text only
	 */
	private int[] textPos = new int[2];
	
	/**
	 * Starts red, the same level the reveal animation starts from.
	 */
	private int level = LEVEL_RED;

	public Lightbar(Context context)
	{
		this(context, null);
	}
	
	public Lightbar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Lightbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Lightbar);
		// Only styleable index 0 is handled (textEnabled); other attributes are ignored.
		for (int i = 0; i < a.getIndexCount(); ++i)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{
			case 0:
				textEnabled = a.getBoolean(attr, textEnabled);
				break;
			}
		}
		a.recycle();
		
		res = getResources();
		
		// The centre drawable depends on textEnabled, so the attribute must be set in XML before
		// construction.
		ledCenter = (LevelListDrawable) res.getDrawable( (textEnabled) ? R.drawable.led_center_top : R.drawable.led_center_bottom );
		ledLeft = (LevelListDrawable) res.getDrawable(R.drawable.led_left);
		ledRight = (LevelListDrawable) res.getDrawable(R.drawable.led_right);
		
		ledSpacer = res.getDimensionPixelSize(R.dimen.lightbar_led_space);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.lightbar_text_size));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(0xFF00A651);
		circlePaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected int getSuggestedMinimumHeight() {
		return ledCenter.getMinimumHeight() * 2;
	}
	
	@Override
	protected int getSuggestedMinimumWidth() {
		return ledCenter.getMinimumWidth() + (ledSpacer * 2) + ledLeft.getMinimumWidth() + ledRight.getMinimumWidth();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        final int width, height;
        
        // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both take the suggested
        // minimum, even above an AT_MOST limit.
        width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : getSuggestedMinimumWidth();
        height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : getSuggestedMinimumHeight();
        
        setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		halfWidth = w / 2;
		halfHeight = h / 2;
		
		setDrawableRect(ledCenter, halfWidth - ledCenter.getMinimumWidth() / 2, halfHeight - ledCenter.getMinimumHeight() / 2);
		final Rect ledCenterRect = ledCenter.getBounds();
		
		// Width left after the centre LED, divided by one left+right pair plus two spacers.
		// Example: w=300, centre 60, LEDs 20 wide, spacer 5 gives 240/50 = 4 per side.
		maxValue = (w - ledCenter.getIntrinsicWidth()) / (ledLeft.getMinimumWidth() + ledRight.getMinimumWidth() + (ledSpacer * 2));
		if (maxValue > 0)
		{
			int ledLeftH = ledLeft.getMinimumHeight();
			int ledRightH = ledRight.getMinimumHeight();
			int ledLeftHalfHeight = ledLeftH / 2;
			int ledRightHalfHeight = ledRightH / 2;
			int ledLeftW = ledLeft.getMinimumWidth();
			int ledRightW = ledRight.getMinimumWidth();
			
			ledLeftBounds = new Rect[maxValue];
			ledRightBounds = new Rect[maxValue];
			
			for (int i = 0 ; i < maxValue ; i++)
			{
				// LED i sits (i+1) steps of spacer+width left of the centre's left edge, so index
				// 0 is innermost. Example: centre left 120, width 20, spacer 5 gives i=0 at
				// 95..115, leaving a 5px gap.
				ledLeftBounds[i] = getRect(ledLeftW, ledLeftH, 
						ledCenterRect.left - ((ledSpacer + ledLeftW) * (i + 1)), halfHeight - ledLeftHalfHeight); 
						
				// Subtracting one LED width makes the gap to the previous LED equal the spacer.
				// Example: centre right 180 gives i=0 at 185..205.
				ledRightBounds[i] = getRect(ledRightW, ledRightH, 
						ledCenterRect.right + ((ledSpacer + ledRightW) * (i + 1)) - ledRightW, halfHeight - ledRightHalfHeight);
			}
		}
		else
		{
			ledLeftBounds = null;
			ledRightBounds = null;
		}
		
		setIconDrawableRect();
		
		textPos[0] = halfWidth;
		// ascent is negative, so subtracting half of descent+ascent moves the baseline down and
		// centres the glyphs on halfHeight.
		textPos[1] = (int) (halfHeight - (textPaint.descent() + textPaint.ascent()) / 2);
		
		// The old set is cancelled before it is replaced because its keyframes use the previous
		// maxValue.
		revealAnim.cancel();
		revealAnim = new AnimatorSet();
		// Both sides sweep 0 to maxValue three times and end at 0. Meanwhile the level steps red,
		// orange, green, green, and the text counts "3", "2", "1", then clears to null.
		revealAnim.playTogether(
				ObjectAnimator.ofInt(this, "valueLeft", 0, maxValue, 0, maxValue, 0, maxValue, 0),
				ObjectAnimator.ofInt(this, "valueRight", 0, maxValue, 0, maxValue, 0, maxValue, 0),
				ObjectAnimator.ofInt(this, "level", 3, 2, 1, 1),
				ObjectAnimator.ofObject(this, "text", new TypeEvaluator<String>() {
					@Override
					public String evaluate(float fraction, String startValue, String endValue) {
						// Returns the start keyframe until the segment ends, so the text jumps
						// between values and is never blended.
						return (fraction == 1) ? endValue : startValue;
					}
				}, "3", "2", "1", null));
		
		// The whole sequence lasts six times the platform long animation time.
		revealAnim.setDuration(res.getInteger(android.R.integer.config_longAnimTime) * 6);
		revealAnim.setInterpolator(new LinearInterpolator());
	}
	
	protected void setDrawableRect(Drawable d, int left, int top) {
		d.setBounds(getRect(d.getMinimumWidth(), d.getMinimumHeight(), left, top));
	}
	
	protected void setIconDrawableRect() {
		if (icon != null) 
			setDrawableRect(icon, halfWidth - icon.getMinimumWidth() / 2, halfHeight - icon.getMinimumHeight() / 2);
	}
	
	protected Rect getRect(int w, int h, int x, int y) {
		return new Rect(x, y, x + w, y + h);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The level is not reset inside the loop. Once index i reaches a side's value, that LED
		// and every LED further out stay black. Example: maxValue 4, valueLeft 2 lights indices 0
		// and 1 and darkens 2 and 3.
		ledLeft.setLevel(level);
		ledRight.setLevel(level);
		
		for (int i = 0 ; i < maxValue ; i++)
		{
			if (i == valueLeft) ledLeft.setLevel(LEVEL_BLACK); 
			if (i == valueRight) ledRight.setLevel(LEVEL_BLACK);
			
			// One drawable per side is re-bounded and drawn for every LED position.
			ledLeft.setBounds(ledLeftBounds[i]);
			ledRight.setBounds(ledRightBounds[i]);
			
			ledLeft.draw(canvas);
			ledRight.draw(canvas);
		}
		
		ledCenter.setLevel(level);
		ledCenter.draw(canvas);
		
		// The icon only replaces the text after the reveal animation ends. The circle's radius
		// equals the centre LED's height.
		if (icon != null && !revealAnim.isRunning())
		{
			canvas.drawCircle(halfWidth, halfHeight, ledCenter.getMinimumHeight(), circlePaint);
			icon.draw(canvas);
		}
		else
		{
			if (textEnabled && text != null)
				canvas.drawText(text, textPos[0], textPos[1], textPaint);
		}
	}
	
	public void reveal() {
		// Before the first size change the set is empty, so nothing plays.
		revealAnim.start();
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int _level) {
		level = _level;
		postInvalidate();
	}
	
	public int getMaxValue() {
		return maxValue;
	}
	
	public int getValueLeft() {
		return valueLeft;
	}
	
	public int getValueRight() {
		return valueRight;
	}
	
	/**
	 * Unlike setValue, this posts no redraw. During reveal, the level animator calls setLevel
	 * every frame, and that call posts the redraws.
	 */
	public void setValueLeft(int value) {
		valueLeft = value;
	}
	
	public void setValueRight(int value) {
		valueRight = value;
	}

	public void setValue(int valueLeft, int valueRight) {
		this.valueLeft = valueLeft;
		this.valueRight = valueRight;
		postInvalidate();
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
		setIconDrawableRect();
		postInvalidate();
	}
}
