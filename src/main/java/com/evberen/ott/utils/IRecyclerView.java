/*
 * A RecyclerView for D-pad navigation. It hooks every attached child's clicks and focus changes
 * through one shared listener, animates the focused child larger, scrolls it by the chosen
 * strategy, and reports click, selected and pre-selected events to an OnItemListener. A Handler on
 * the creating thread's looper tracks whether focus is anywhere in the list and reports changes
 * through onFocusChanged. dispatchKeyEvent throttles held up/down keys and blocks right moves from
 * the last item. onScrolled stores the last vertical direction, which is passed to onItemSelected.
 */
package com.evberen.ott.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IRecyclerView extends RecyclerView  {
	
	/**
	 * Decides how smoothScrollCenter moves a newly focused child; SCROLL_STRATEGY_NONE skips
	 * scrolling altogether.
	 */
	private int scrollStrategy = SCROLL_STRATEGY_PAGE;
	
	public static final int SCROLL_STRATEGY_NONE = 10;
	public static final int SCROLL_STRATEGY_CENTER = 11;
	public static final int SCROLL_STRATEGY_PAGE = 12;
 
	private int scrollDirection;
	public static int SCROLL_DIRECTION_UP = 0;
	public static int SCROLL_DIRECTION_DOWN = 1;
	
	public static final int SCALE_NONE = 0;
	public static final int SCALE_LARGE = 1;
	public static final int SCALE_MEDIUM = 2;
	
	private boolean isKeyEventEnabled=true;

	private int scaleType = SCALE_LARGE;
	private boolean mHasFocus = false;

	/**
	 * Time of the last vertical key press let through by dispatchKeyEvent, compared with
	 * keyWaitTime in milliseconds.
	 */
	private long currentmilliseconds=0;
	private boolean keyReleased=false;
	private int keyWaitTime=250;
	/**
	 * When true, the right-key block at the last item is skipped; init resets it to false and only
	 * setIsFromSearchFragment sets it.
	 */
	private boolean fromSearchFragment=false;
	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}



	public void setScrollStrategy(int scrollStrategy) {
		this.scrollStrategy = scrollStrategy;
	}

	public IRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public IRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IRecyclerView(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	private ItemListener mItemListener;
	private OnItemListener mOnItemListener;
	
	/**
	 * One object serves as both click and focus listener, so onChildAttachedToWindow can install
	 * the same instance on each child.
	 */
	private interface ItemListener extends View.OnClickListener, View.OnFocusChangeListener{}
	
	private void init(Context context) {
		mItemListener = new ItemListener() {
			
			@Override
			public void onClick(View view) {
				if (mOnItemListener != null) {					
					mOnItemListener.onItemClick(IRecyclerView.this, view, getChildLayoutPosition(view));
				}
			}

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				onItemFocused(view, hasFocus);
			}
		};
		fromSearchFragment=false;
	}
	
	
	/**
	 * Called by the shared listener on every child focus change; the first block tracks list-wide
	 * focus, the second animates and reports the single child.
	 */
	@SuppressLint("HandlerLeak")
	public void onItemFocused(View view, boolean hasFocus) {	
		// A gain posts message 110 at once; a loss posts 111 after 100 ms, replacing any pending
		// 111, so that when focus merely moves between children the handler still finds a focused
		// child and keeps the list marked focused.
		if(hasFocus && !mHasFocus) {
			mHandler.sendEmptyMessage(110);
		} else if(!hasFocus && mHasFocus) {
			mHandler.removeMessages(111);
			mHandler.sendEmptyMessageDelayed(111, 100);
		}
		if (view != null) {
			if (hasFocus) {
				// Any value other than SCALE_NONE scales, including unknown values.
				if(scaleType!=SCALE_NONE)
				scaleSelectedView(view);
				if(scrollStrategy!=SCROLL_STRATEGY_NONE)
					smoothScrollCenter(view);
				
				if (mOnItemListener != null) {
					mOnItemListener.onItemSelected(this, view, getChildLayoutPosition(view), scrollDirection);
				}
			}
			else {
				// Runs whatever scaleType is, so a child always returns to 1.0 when it loses
				// focus.
				descendLastSelectedView(view);
				
				if (mOnItemListener != null) {
					mOnItemListener.onItemPreSelected(this, view, getChildLayoutPosition(view));
				}
				
			}
		}
	}

	public void setKeyEventEnabled(boolean isKeyEventEnabled) {
		this.isKeyEventEnabled = isKeyEventEnabled;
	}
	
	@Override
	public void onChildAttachedToWindow(View child) {
		// Only fills in missing listeners, so children whose adapter set its own click or focus
		// listener bypass the scaling and callbacks here.
		if (!ViewCompat.hasOnClickListeners(child)) {
			child.setOnClickListener(mItemListener);
		}
		if (child.getOnFocusChangeListener() == null) {
			child.setOnFocusChangeListener(mItemListener);
		}
		
	}
	
	@Override
	public void onScrolled(int dx, int dy) {

		
		// Any non-positive dy, including 0, records SCROLL_DIRECTION_DOWN.
		if (dy > 0) {
			scrollDirection = SCROLL_DIRECTION_UP;
		} else {
			scrollDirection = SCROLL_DIRECTION_DOWN;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 110:
				mHasFocus = true;
				onFocusChanged(mHasFocus, View.FOCUS_DOWN, null);
				break;
			case 111:
				// If another child already holds focus, loss of list focus is not reported.
				if(getFocusedChild() == null) {
					mHasFocus = false;
					onFocusChanged(mHasFocus, View.FOCUS_DOWN, null);
				}
				break;
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isKeyEventEnabled){
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
				if(event.getAction()== KeyEvent.ACTION_DOWN){
					keyReleased=false;
				}else if(event.getAction()==KeyEvent.ACTION_UP){
					keyReleased=true;
				}
				// Releases always pass through. Presses and their repeats pass only when more than
				// keyWaitTime has passed since the last one let through; for example, with repeats
				// every 50 ms roughly one in five gets through and the rest are consumed.
				if(keyReleased)
					return super.dispatchKeyEvent(event);
				// throttle held-down vertical keys to one event per keyWaitTime
				if(System.currentTimeMillis()-currentmilliseconds>keyWaitTime){
					currentmilliseconds = System.currentTimeMillis();
					return super.dispatchKeyEvent(event);
				}
				else{
					return true;
				}
				
			}else{
				try {
					// Consumes a right press on the last adapter position; any exception from this
					// lookup is ignored and the key is dispatched normally.
					if (!fromSearchFragment)
						if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && getChildAdapterPosition(getFocusedChild()) == getAdapter().getItemCount() - 1) {
							return true;
						}
				}catch (Exception e){}
					return super.dispatchKeyEvent(event);
			}
		}else {
			// With key events disabled, every key is consumed here and never reaches children.
			return true;
		}
	}
	
	@Override
	public boolean hasFocus() {
		return super.hasFocus();	
	}
	
	public interface OnItemListener {
		public void onReviseFocusFollow(IRecyclerView parent, View view, int position);
		void onItemClick(IRecyclerView parent, View view, int position);
		void onItemSelected(IRecyclerView iRecyclerView, View view, int childLayoutPosition, int scrollDirection);

		void onItemPreSelected(IRecyclerView iRecyclerView, View view, int childLayoutPosition);
	}
	
	public void setOnItemListener(OnItemListener listener) {
		mOnItemListener = listener;
	}

	private void descendLastSelectedView(View view) {


		view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();




	}
	
	private void scaleSelectedView(View view) {

		// SCALE_MEDIUM grows to 1.05; every other value grows to 1.1, each over 250 ms.
		if(scaleType==SCALE_MEDIUM) {
			view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250).start();

		}else{
			view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
		}
	}
	
	@Override
	public boolean isInEditMode () {
		return super.isInEditMode();
	}
	
	public void setIsFromSearchFragment(){
		fromSearchFragment=true;
	}

	private void smoothScrollCenter(View view) {
		// For a horizontal LinearLayoutManager the child's x ends near 300 px; a vertical
		// LinearLayoutManager does not scroll; other layout managers scroll by x horizontally and
		// y minus 150 vertically.
		if(scrollStrategy==SCROLL_STRATEGY_CENTER) {
			if (getLayoutManager() instanceof LinearLayoutManager) {
				if (((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
					smoothScrollBy(Math.round(view.getX()) - 300, Math.round(view.getY()));
				}
			}else{
				smoothScrollBy(Math.round(view.getX()), Math.round(view.getY()) - 150);

			}
		}else if(scrollStrategy == SCROLL_STRATEGY_PAGE) {
			// Scrolls only when the child's top is above 250 px, bringing it to 150 px; for
			// example, y=100 scrolls by -50 vertically, y=400 does nothing.
			if(Math.round(view.getY()) < 250)
				smoothScrollBy(Math.round(view.getX()), Math.round(view.getY()) - 150);
		}
	}

}
