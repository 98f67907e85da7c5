/*
 * Draws one day of a calendar grid as a custom View and reports taps, Enter and D-pad centre
 * presses to an OnItemClick listener. A caller fills the cell through setData, which stores the
 * date, price and flags and schedules a redraw. onDraw then paints the selection background and
 * the day number, with the price along the bottom when one is set. Touch and focus state feed
 * IsViewFocused, which picks the text colour. getDate builds a Calendar only for clickable days of
 * the shown month.
 */
package com.belvenix.zyborder.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.belvenix.zyborder.util.StringUtil;

import java.util.Calendar;

public class DateWidgetDayCell extends View
{

	/**
	 * Fade-in length in milliseconds, shared by every cell because startAlphaAnimIn reads this
	 * static on each touch.
	 */
	public static int ANIM_ALPHA_DURATION = 100;
	
	private float fTextSize = 40f; // 字体大小
	
	private float fpriceSize = 32f; // 价格字体大小
	
	// record the date
	private int iDateYear = 0;
	/**
	 * Passed unchanged to Calendar.MONTH in getDate, so it must use Calendar's zero-based month
	 * numbering.
	 */
	private int iDateMonth = 0;
	private int iDateDay = 0;

	private int iDayOfWeek = 0;
	
	private OnItemClick itemClick = null;

	/**
	 * Alpha for the text of non-clickable days; it is applied after the colour because setColor
	 * replaces alpha as well.
	 */
	private static final int iAlphaInactiveMonth = 0x88;

	/**
	 * Shared by the background and the day text, so each draw step resets the shader, underline
	 * and colour it relies on.
	 */
	private Paint pt = new Paint();
	
	private Paint pricePt = new Paint();

	private RectF rect = new RectF();

	private String sDate = "";
	private String sDatePrice = "";

	private boolean bSelected = false;

	/**
	 * Computed in setData; while false the cell paints nothing and getDate returns null.
	 */
	private boolean bIsActiveMonth = false;

	private boolean bToday = false;

	private boolean bHoliday = false;

	/**
	 * True from a touch going down until it lifts or is cancelled, making the cell draw in its
	 * focused colour.
	 */
	private boolean bTouchedDown = false;
	
	/**
	 * Gates getDate and the text colour and alpha, but doItemClick still fires when it is false,
	 * so listeners get null from getDate for such days.
	 */
	private boolean bDateCanClick = false;
	
	public boolean isbDateCanClick() {
		return bDateCanClick;
	}

	public void setbDateCanClick(boolean bDateCanClick) {
		this.bDateCanClick = bDateCanClick;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DateWidgetDayCell(Context context, int width, int height)
	{
		super(context);

		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));

		// calculate text size
		// Text sizes scale with cell width. At width 100 the day text is 40 and the price is 32;
		// at width 150 they become 60 and 48.
		fTextSize = (float) (fTextSize * ((double) width) / 100);
		fpriceSize = (float) (fpriceSize * ((double) width) / 100);
	}

	public boolean getSelected()
	{
		return bSelected;
	}

	@Override
	public void setSelected(boolean bSelc)
	{
		// Redraws only on a real change, so repeated calls with the same state cost nothing.
		if (bSelected != bSelc)
		{
			bSelected = bSelc;
			invalidate();
		}
	}

	/**
	 * 设置本CELL的一些显示效果需要用到的数据
	 * 
	 * @param iYearConst
	 * @param iMonth
	 * @param iDay
	 * @param bToday
	 * @param bHoliday
	 * @param iActiveMonth
	 */
	public void setData(int iYearConst, int iMonth, int iDay, boolean bToday, boolean bHoliday, int iActiveMonth,  int iDayOfWeek, String pActPrice, boolean bDateClick)
	{
		this.iDateYear = iYearConst;
		this.iDateMonth = iMonth;
		this.iDateDay = iDay;
		this.bDateCanClick = bDateClick;
		this.sDatePrice = pActPrice;
		this.sDate = Integer.toString(this.iDateDay);
		// For example, a day of the next month shown in the grid has iMonth different from
		// iActiveMonth, so the cell stays blank.
		this.bIsActiveMonth = (this.iDateMonth == iActiveMonth);
		this.bToday = bToday;
		this.bHoliday = bHoliday;
		this.iDayOfWeek = iDayOfWeek;
		
		invalidate();
	}

	public void setItemClick(OnItemClick pClick)
	{
		this.itemClick = pClick;
	}
	
	private int getTextHeight()
	{
		// ascent is negative, so this is the full line height at pt's current text size; call it
		// only after setTextSize.
		return (int) (-pt.ascent() + pt.descent());
	}
	
	private int getPriceTextHeight(){
		return (int) (-pricePt.ascent() + pricePt.descent());
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The click fires on Enter or D-pad centre, but the method still returns super's result.
		boolean b = super.onKeyDown(keyCode, event);
		
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			
			doItemClick();
		}
		
		return b;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
	public void doItemClick(){
	
		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Focus changes the text colour, so the cell is redrawn.
		invalidate();
	}

	//返回这个DateWidgetDayCell控件代表的日期
	public Calendar getDate()
	{
		Calendar retCal = null;
		//如果这个日期可点击且属于当前显示的月份，则返回日期
		if (bDateCanClick && this.bIsActiveMonth){

			retCal = Calendar.getInstance();
			// clear() zeroes the time fields, so two calls for the same day give equal Calendars.
			retCal.clear();
			retCal.set(Calendar.YEAR, this.iDateYear);
			retCal.set(Calendar.MONTH, this.iDateMonth);
			retCal.set(Calendar.DATE, this.iDateDay);
		}
		return retCal;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		// Trims one pixel on each side; a width of 100 gives a rect from 1 to 99, which leaves a
		// gap between neighbouring cells.
		rect.inset(1, 1);

		boolean bFocused = IsViewFocused();

		if (this.bIsActiveMonth)
		{
			drawDayView(canvas, bFocused);
			drawDayNumber(canvas, bFocused);
		}
	}

	private void drawDayView(Canvas canvas, boolean bFocused)
	{
		if (bSelected)
		{
			// The start and end colours match, so the gradient paints a solid fill.
			LinearGradient lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0, 0xFFF58232, 0xFFF58232, Shader.TileMode.CLAMP);
			if (lGradBkg != null)
			{
				pt.setShader(lGradBkg);
				canvas.drawRect(rect, pt);
			}

			// Cleared so the day text drawn next with pt uses its plain colour instead of the
			// gradient.
			pt.setShader(null);
		}
		else if (this.bIsActiveMonth)
		{
			pt.setColor(0x00000000);
			canvas.drawRect(rect, pt);
		}
	}

	public void drawDayNumber(Canvas canvas, boolean bFocused)
	{
		
		pricePt.setUnderlineText(false);
		pricePt.setTextSize(fpriceSize);
		
		if (StringUtil.isBlank(sDatePrice)) {
			/* set paint option */
			pt.setTypeface(null);
			pt.setAntiAlias(true);
			pt.setShader(null);
			pt.setFakeBoldText(true);
			pt.setTextSize(fTextSize);
			pt.setUnderlineText(false);
			if (this.bToday)
				pt.setUnderlineText(true);

			// Centres the text horizontally: rect.left 1, width 98 and text width 30 give 1 + 49 -
			// 15 = 35.
			int iTextPosX = (int) rect.left + ((int) rect.width() >> 1) - ((int) pt.measureText(sDate) >> 1);
			// Centres the line vertically: height 100 and text height 40 put the baseline at 100 -
			// 30 = 70, minus the font's bottom metric.
			int iTextPosY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt.getFontMetrics().bottom);

			
			if (!bSelected && !bFocused)
			{
				if(bDateCanClick){
					pt.setColor(0xFF000000);
				}
				else{
					pt.setColor(DayStyle.getColorText(this.bHoliday, this.bToday, this.iDayOfWeek));
				}
			}
			else
			{
				if (bSelected)
					pt.setColor(0xffffffff);

				if (bFocused)
					pt.setColor(0xff221100);
			}

			if(!bDateCanClick){
				// This must come after setColor, which would otherwise overwrite the alpha.
				pt.setAlpha(iAlphaInactiveMonth);
				
			}

			// draw text
			if (this.bIsActiveMonth)
				canvas.drawText(sDate, iTextPosX, iTextPosY, pt);

		}
		else{
			
			/* set paint option */
			pt.setTypeface(null);
			pt.setAntiAlias(true);
			pt.setShader(null);
			pt.setFakeBoldText(true);
			pt.setTextSize(fTextSize);

			if (this.bToday)
				pt.setUnderlineText(true);

			int iTextPosX = (int) rect.left + ((int) rect.width() >> 1) - ((int) pt.measureText(sDate) >> 1);
			int iTextPosY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt.getFontMetrics().bottom);
			
			int ipricePosX = (int) rect.centerX() - ((int) pricePt.measureText(sDatePrice) >> 1);
			// This works out to rect.bottom minus the price paint's descent, so the price's lowest
			// strokes rest on the inset bottom edge.
			int ipricePosY = (int) rect.bottom + (int) -pricePt.ascent() - getPriceTextHeight();

			if (!bSelected && !bFocused)
			{
				// Unlike the no-price branch, a clickable day here still takes its colour from
				// DayStyle.
				pt.setColor(DayStyle.getColorText(this.bHoliday, this.bToday, this.iDayOfWeek));

			}
			else
			{
				if (bSelected)
					pt.setColor(0xffffffff);

				if (bFocused)
					pt.setColor(0xff221100);
			}
			
			if(!bDateCanClick){
				pt.setAlpha(iAlphaInactiveMonth);
			}

			// draw text and price
			if (this.bIsActiveMonth) {
				canvas.drawText(sDate, iTextPosX, iTextPosY, pt);

				// The price is always opaque red, whatever the selection, focus or clickability.
				pricePt.setColor(0xFFFF0000);
			
				canvas.drawText(sDatePrice, ipricePosX, ipricePosY, pricePt);
			}
		}
		
		// Clears the underline on the shared paint, because the price branch sets it for today
		// without clearing it first.
		pt.setUnderlineText(false);
	}

	public boolean IsViewFocused()
	{
		return isFocused() || bTouchedDown;
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bRet = false;

		// Down, cancel and up are reported as handled; other actions, such as moves, return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			bRet = true;
			bTouchedDown = true;
			
			startAlphaAnimIn(this);
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bRet = true;
			bTouchedDown = false;
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			bRet = true;
			bTouchedDown = false;
			invalidate();
			// The click fires on every lift, wherever the finger ends up and whatever
			// bDateCanClick holds.
			doItemClick();
		}

		return bRet;
	}
	
	public static void startAlphaAnimIn(View iv)
	{
		// setup animation
		AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
		alpha.setDuration(DateWidgetDayCell.ANIM_ALPHA_DURATION);
		alpha.startNow();
		iv.startAnimation(alpha);
	}
	
	public int getiDateMonth() {
		return iDateMonth;
	}

	/**
	 * Unlike setData, this neither recomputes bIsActiveMonth nor redraws the cell.
	 */
	public void setiDateMonth(int iDateMonth) {
		this.iDateMonth = iDateMonth;
	}

	/**
	* A callback that notifies clients when the DateWidgetDayCell has been clicked
	*/
	public interface OnItemClick{
		/**
		* Called when a cell has been clicked
		* @param cell
			* The cell that was clicked
		*/
	void OnClick(DateWidgetDayCell cell);
	}
}
