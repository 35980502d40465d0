/*
 * Multi-state image button holding a state from 1 to StateTotal. It draws the drawable named by
 * the prefix plus that number. A released tap picks the state from which of StateTotal equal width
 * slots it landed in. While a finger is down it clears the shared HomeWidget.HomeSwitchEnable
 * flag.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class WindButton extends View{
	private int StateTotal = 2;//状态数
	private int StateNum = 1;//当前状态
	private String FilePath = "";//图片路径
	private int mTouchNum = 0;//手指落点所在的位置
	private boolean isTouchEnable = true;//是否能够触屏
	
    public WindButton(Context context,AttributeSet attrs)   {
    	super(context, attrs);	
    }
    
    //设置状态总数
	public void SetTotal(int N){
		StateTotal = N;
	}
	
    //设置当前状态
	public void SetNum(int N){
		// No range check here; at draw time a value above StateTotal is reset to 1.
		StateNum = N;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	public void setTouchEnable(boolean enable){
		isTouchEnable = enable;
	}
	
	//设置所需图片的前缀(图片名为前缀加状态序号)
	public void SetFile(String File){
		FilePath = File;
	}
	
	//view加1
	public void ChangeView(){
		PlusNum();//State加1
		invalidate();//重画
	}
	
	
	//按钮的stataNum加1
	private void PlusNum(){
		StateNum++;

		//若到了最后一个，重新循环到第一个
		if(StateNum > StateTotal){
			StateNum = 1;
		}
		
        Log.i("ChangeButton", "stateNum:"  + StateNum);
	}
	
	//按状态加载图片
	private void DrawView(Canvas canvas){
		try{
		    //根据状态加载图片
			if(StateNum > StateTotal){
				StateNum = 1;
			}
			String key = FilePath + StateNum;
			// Prefix wind at state 2 looks up drawable wind2. An unknown name gives id 0, the next
			// call throws, and the catch skips drawing.
			int id = getResources().getIdentifier(key, "drawable", getContext().getPackageName());
			Drawable mDrawable = getResources().getDrawable(id);
			
			// Integer scaling keeps the aspect ratio: width 200 and a 100x50 image give height
			// 100, and top 30 in a 160-high view.
			int d_height = (int)(getWidth()*mDrawable.getIntrinsicHeight()/mDrawable.getIntrinsicWidth());//根据图片比例算出控件要显示的高度
			int d_top = (int)Math.abs(getHeight()-d_height)/2;//距离顶部边界的距离(保证图片居中)
			
			//加载图片
			mDrawable.setBounds(0, d_top, 0+getWidth(), d_top+d_height);
			mDrawable.draw(canvas);    
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    //设置触屏事件
	@Override   
    public boolean onTouchEvent(MotionEvent event) {
    	if(isTouchEnable){
    		Log.e("WindButton", "mChangeButton MotionEvent:"+event.getAction());
    		//按下时禁止home页面左右滑动
        	if(event.getAction() == MotionEvent.ACTION_DOWN){
    			HomeWidget.HomeSwitchEnable = false;
    			Log.e("WindButton", "mChangeButton MotionEvent.ACTION_DOWN");
    		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
    			HomeWidget.HomeSwitchEnable = true;
    		}else if(event.getAction() == MotionEvent.ACTION_UP){
    			final int ChangeButtonWidth = getWidth();
    			final float mClickX = event.getX();
    			// Width 300 with 3 states makes 100-pixel slots, so x 250 gives 2 and then slot 3;
    			// an x outside the view is clamped.
    			int n = (int)(mClickX/(float)(ChangeButtonWidth/StateTotal));
    			n = n+1;//触摸位置所在的格子
    			if(n < 1){
    				n = 1;
    			}
    			if(n > StateTotal){
    				n = StateTotal;
    			}
    			mTouchNum = n;
    			SetNum(n);
    			postInvalidate();
    			HomeWidget.HomeSwitchEnable = true;
    			Log.e("WindButton", "mChangeButton MotionEvent.ACTION_UP");
    		}
    		super.onTouchEvent(event);   			
    	}
   		// Returns true even when touch is disabled, so gestures are always consumed.
   		return true;  
    }
   
    //重写ondraw
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawView(canvas);
	}
    
    //获取当前状态
    public int getStateNum(){
    	return StateNum;
    }
}
