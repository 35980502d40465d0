/*
 * Runs the basic control page for the current air conditioner: a temperature wheel, five mode
 * buttons, status texts and power-off overlays, all looked up inside the HomeWidget. The
 * constructor wires these views in a fixed order and reads the initial values from ACDataEngine's
 * single AC. User input goes out through BasicCommand. Wheel slides pass through delayHandler,
 * which merges bursts into one temperature command, and button clicks go through SetMode, which
 * maps a button index to a mode byte. Status pushes come back through refreshSingeUIStatus, whose
 * code picks which views to redraw, and a few codes also reload the BasicAdapter list. Static
 * fields keep the list scroll position and the status text views, shared across instances.
 */
package com.syvovio.acsmart.air.basecontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.ChangeButton;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.HomeWidget;
import com.syvovio.acsmart.air.widget.SlideWheel;

import java.text.DecimalFormat;
import java.util.LinkedList;

//主界面基本页面控制
public class BasicFunction implements IConstants
{
	private static final String TAG = "BasicFunction";
	
    public static int scrolledX =0;
    public static int scrolledY =0;
    /**
     * Static so a newly built BasicFunction can reopen the list where the last one stopped. Both
     * values are saved when scrolling goes idle and passed to setSelectionFromTop in
     * initPageBasic; at start both are 0, the top of the list.
     */
    public static int firstVisiblePosition;
    public static int firstItemTop;
    
    private Context mContext; 
    private HomeWidget mHomeWidget;
    private ListView blistView; 
    /**
     * Created in initPageBasic. It supplies the mode text for modeView and the electric-heating
     * switch, icon and overlay that SetMode greys out.
     */
    public BasicAdapter mBasicAdapter;
    
    private SlideWheel mSlideWheel;
    /**
     * Five buttons filled in by InitMode: index 0 is auto mode, and 1 to 4 are the mutually
     * exclusive modes whose choice is kept in The4ModeType.
     */
    public CheckButton[] mModeCheckButton;
	private BasicCommand basicCommand ;
    ControlSingleAc controlSingleAc;
    /**
     * Static and reassigned on every initialDisplay, so these refer to the views of the most
     * recently built instance; refreshBasicTextViews toggles them by power state.
     */
    public static TextView modeView;
    public static TextView onOffView;
    public static TextView smartModeView;
    public static TextView windForHumanView;
    /**
     * Latest temperature requested through delayHandler, 26.0 until the first request. The delayed
     * runnable sends it and message 258 redraws the wheel with it.
     */
    private static float temperatureNum =(float) 26.0;
    
	/**
	 * The click listeners read it so that tapping the button already chosen keeps it checked;
	 * RefreshMode updates it from the engine's mode byte.
	 */
	private int The4ModeType =0; //四选一模式按钮的选择，1~4对应四个模式按钮，-1表示都不选
    
    /**
     * Bound to the looper of the thread that builds this object, so every message and the delayed
     * runnable below run one at a time on that thread. Message 256 carries a requested
     * temperature, 257 ends a pending send and 258 redraws the wheel.
     */
    private Handler delayHandler = new Handler()
    {
    	// True from the first 256 message until its 257 is handled. While it is true, further 256
    	// messages only overwrite temperatureNum.
    	boolean isExecuteSetTemp = false;
    	
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 256:
                	// obj must be a boxed Float. Both senders in this class box a float, and any
                	// other type throws ClassCastException here.
                	float num = (Float)msg.obj;
                	executeSetModeTemper(num);
                	break;
                case 257: // 设置弃权
                	isExecuteSetTemp = false;
                    break;
                case 258: // 刷新滚轮数字
                	mSlideWheel.SetNum(temperatureNum);
                    break;
                    
                default:
                    break;
            }
        }
        
        // Example: 256 messages with 24.0 and then 25.0 are handled before the 10 ms runnable
        // runs. The first schedules the runnable and the second only stores 25.0, so one
        // setTemperature(25.0) is sent.
        private void executeSetModeTemper(float num)
        {
        	temperatureNum = num;
        	if (!isExecuteSetTemp) //第一个消息进来时设置暂时状态，延时后发送命令，之后的消息都只保存温度，等待最后一条命令的执行
        	{
        		isExecuteSetTemp = true;
        		delayHandler.postDelayed(new Runnable(){
            		@Override
            		public void run() {
            			// Reads the static field at run time, not the value of the message that
            			// scheduled it, so the last stored temperature wins.
            			SetModeTemper(temperatureNum);
            			// The flag is cleared through the queue rather than directly here, so 256
            			// messages already queued ahead of 257 are handled while it is still set.
            			delayHandler.removeMessages(257, null); //将设置弃权的信息取消
            			delayHandler.sendEmptyMessage(257); //恢复设置弃权
            			delayHandler.sendEmptyMessage(258); //刷新最终的滚轮数字
            		}
        		}, 10);
        	}
        }
    };

    /**
     * Builds the basic page from views inside homewidget. The order matters: initPageBasic creates
     * the adapter that initialDisplay reads, and InitMode needs the list adapter for SetMode.
     * initSlideWheel runs before initialDisplay, whose out-of-range branch shows the wheel's value.
     */
    public BasicFunction(Context context, HomeWidget homewidget)
    {
    	try
    	{
    		// Requests a collection before the views are built; an exception is only printed and
    		// construction goes on.
    		System.gc();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	UtilLog.e( "create new basic function");
    	
        mContext = context;
        mHomeWidget = homewidget;
        // Created before the init calls because the wheel and button listeners they install send
        // commands through it.
        basicCommand = new BasicCommand(mContext);
        
        initPageBasic();
		initSlideWheel();
        initialDisplay();
        InitMode();
        		
		try
		{
			System.gc();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

	/**
	 * Puts the engine's set temperature on the wheel and installs the slide-end listener that
	 * feeds delayHandler.
	 */
	private void initSlideWheel() {    	
		mSlideWheel = (SlideWheel) findViewById(R.id.slideWheelHome);
		
		double temperature = ACDataEngine.getSingleAc().getTemperatureCurrent();
		
		UtilLog.e("zaokun", "initSlideWheel temperature="+temperature);
		// Exact 0 is read as no temperature received yet. Example: 0.0 puts 25 on the wheel, while
		// 24.5 is shown unchanged.
		if(temperature == 0){
			Log.e(TAG, "未获取到温度");
			temperature = 25;
		}
		mSlideWheel.SetNum(temperature);
		mSlideWheel.SetonSlideEnd(new SlideWheel.onSlideEnd() {
			
			@Override
			public void onSlideEnd(float num) {
				// Mode byte 4 is the one SetMode sends for button 4. In that mode a slide only
				// shows a toast and no temperature is queued.
				if((ACDataEngine.mControlSingleAc != null)&&(ACDataEngine.mControlSingleAc.getMode() == 4)) {
					Toast.makeText(mContext, mContext.getString(R.string.cannot_set_temper_in_air_mode), Toast.LENGTH_LONG).show();
				} else {
					Log.d("SlideWheel->basic page", String.valueOf(num));
					UtilLog.i("zaokun", "set tem num="+num);
					// Goes through delayHandler instead of calling SetModeTemper directly, so a
					// burst of slide ends yields one command.
					Message msg = new Message();
					msg.what = 256;
					msg.obj = num;
					delayHandler.sendMessage(msg);
				}
			}
		});
		mSlideWheel.SetNum(temperature);
	}
	
	/**
	 * Sends the temperature, then redraws the centre number. It is blank in mode 4, formatted with
	 * pattern 00.0 inside 16 to 32 (26 shows as 26.0, 16.5 as 16.5), and otherwise the wheel's
	 * number with °C appended.
	 */
	private void SetModeTemper(float num)
	{
		basicCommand.setTemperature(num, null);
		
		TextView currentTempView = (TextView)findViewById(R.id.textView_temper_num); //设置基本页面中的当前室温
		if((ACDataEngine.mControlSingleAc != null)&&(ACDataEngine.mControlSingleAc.getMode() == 4)) {
			currentTempView.setText("");
		} else if ((16<=num)&&(num<=32)) {
			currentTempView.setText(new DecimalFormat("00.0").format(num));
        } else {
        	currentTempView.setText(mSlideWheel.GetNum()+"°C");
        }
	}

    /**
     * i picks a button. 0 is auto (mode byte 5), 1 dry (3), 2 heating (1), 3 cooling (2),
     * 4 fan (4), and -1 only clears. Buttons 1..4 other than i are always unchecked.
     */
    private void SetMode(int i) {
    	//设置所有的自动模式等按钮都无效，只保存四选一选了哪一个
    	for (int j=1; j<5; j++) {
    		// Example: i = 3 unchecks buttons 1, 2 and 4; i = 0 or -1 unchecks all four, since no
    		// index from 1 to 4 equals them.
    		if (j!=i) {
    			mModeCheckButton[j].setCheckedStatus(false);
    		}
    	}
    	if ((i!=-1)&&i!=0) { //如果不更改四选一的选择，不设置自动模式
    		mModeCheckButton[0].setCheckedStatus(false);
    	}
    	if (i>0) { //如果i=-1或0，不更改四选一的选择；否则更改四选一的选择
    		The4ModeType = i;
    	}
    	
		byte mode = 0;
		
        // The adapter is read back from the list view. If it or its heating overlay is null, only
        // a log line is written and no command goes out, although the buttons above were already
        // unchecked.
        BasicAdapter adapter = (BasicAdapter) blistView.getAdapter();
        if(adapter != null && adapter.overlayViewElectriHot != null) {
            switch (i) {
            //0:自动模式 -1:default
            case 0:
                // Auto mode returns early, so it sends setAutoMode(1) instead of setMode.
                // RefreshMode then redraws every button from the engine, and its own SetMode(-1)
                // sends nothing, so this does not recurse.
                mode = 5;
                mModeCheckButton[0].setCheckedStatus(true);
                
				UtilLog.i("zaokun", "SetMode="+mode);
                basicCommand.setAutoMode(1);
                ACDataEngine.mStatus.ac0x0507= "1";
                RefreshMode();
                return;
            //1:省电模式
            case 1:
                mode = 3;
                
        		// Shows the heating overlay partly opaque. The empty click listener makes the
        		// overlay take taps, so they go no further. If heating was on, it is switched off
        		// through basicCommand and its icon is set to the off picture.
        		adapter.overlayViewElectriHot.setVisibility(View.VISIBLE);
        		adapter.overlayViewElectriHot.setAlpha(192);
        		if(adapter.mseekButtonElectriHot.getCheckedStatus()) {
                    adapter.mseekButtonElectriHot.setCheckedStatus(false);
                    basicCommand.setElectricalHeating(0, adapter.mseekButtonElectriHot);
                    if(adapter.mDianJiaReImage != null) {
                        try {
                            adapter.mDianJiaReImage.setImageResource(R.drawable.basic_heat_off);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.overlayViewElectriHot.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        			}
        		});
                break;
            //2:制冷模式
            case 2:
                // Button 2 sends mode byte 1, the only case that hides the heating overlay and so
                // leaves the heating switch usable.
                mode = 1;
                adapter.overlayViewElectriHot.setVisibility(View.INVISIBLE);
				break;
            //3:制热模式
            case 3:
            	// Button 3 sends mode byte 2 and greys out heating the same way as button 1.
            	mode = 2;
            	adapter.overlayViewElectriHot.setVisibility(View.VISIBLE);
            	if(adapter.mseekButtonElectriHot.getCheckedStatus()) {
                    adapter.mseekButtonElectriHot.setCheckedStatus(false);
                    basicCommand.setElectricalHeating(0, adapter.mseekButtonElectriHot);
                    if(adapter.mDianJiaReImage != null) {
                        try {
                            adapter.mDianJiaReImage.setImageResource(R.drawable.basic_heat_off);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            	adapter.overlayViewElectriHot.setAlpha(192);
				adapter.overlayViewElectriHot.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    			}
	    		});
				break;
            //4:送风模式
            case 4:
            	// Button 4 sends mode byte 4, the mode in which the wheel refuses temperature
            	// changes; heating is switched off if it was on.
            	mode = 4;
                adapter.overlayViewElectriHot.setVisibility(View.VISIBLE);
                adapter.overlayViewElectriHot.setAlpha(192);
				if (adapter.mseekButtonElectriHot.getCheckedStatus()) {
					adapter.mseekButtonElectriHot.setCheckedStatus(false);
					basicCommand.setElectricalHeating(0, adapter.mseekButtonElectriHot);
				}
				adapter.overlayViewElectriHot.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    			}
	    		});
				break;
				
            default:
                // Any other index, -1 included, ends here without sending anything.
                return;
            }
            
            UtilLog.i("zaokun", "SetMode end="+mode);
            // Only buttons 1 to 4 reach this call, each with its own mode byte.
            basicCommand.setMode(mode, mSlideWheel);
        } else {
			UtilLog.d("basic  adapter == null");
        }
    }
    
    public void RefreshMode() //根据mode字段，设置basic端空调的4种模式和自动模式的显示
    {
    	SetMode(-1); //传-1可以只全部设置为无效，不用再根据不同机型去做不同的分别设置，但是注意SetMode中的判断
         
        // 刷新"自动模式"按钮
		int automode = ACDataEngine.getSingleAc().getAutoMode();
        // Auto value 1 checks button 0; any other value unchecks it.
        if(automode == 1) {
            mModeCheckButton[0].setCheckedStatus(true);
        } else {
        	mModeCheckButton[0].setCheckedStatus(false);
        }
        
        // 刷新四选一模式按钮
        int mode = ACDataEngine.getSingleAc().getMode();
        
		UtilLog.i("zaokun", "RefreshMode automode="+automode +" mode="+ mode);
		UtilLog.d("RefreshMode automode="+automode +" mode="+ mode);
        // Maps the engine's mode byte back to a button, the reverse of SetMode: byte 3 to button
        // 1, 1 to 2, 2 to 3, 4 to 4. Bytes 5 and 6 leave all four unchecked and set The4ModeType
        // to -1. Any other byte leaves The4ModeType as it was, though SetMode(-1) has already
        // unchecked all four.
        switch (mode)
        {
	        case 3:
	            mModeCheckButton[1].setCheckedStatus(true);
	            The4ModeType = 1;
	            break;
	        case 1:
	            mModeCheckButton[2].setCheckedStatus(true);
	            The4ModeType = 2;
	            break;
	        case 2:
	            mModeCheckButton[3].setCheckedStatus(true);
	            The4ModeType = 3;
	            break;
	        case 4:
	            mModeCheckButton[4].setCheckedStatus(true);
	            The4ModeType = 4;
	            break;
	        case 5:
				mModeCheckButton[1].setCheckedStatus(false);
				mModeCheckButton[2].setCheckedStatus(false);
				mModeCheckButton[3].setCheckedStatus(false);
				mModeCheckButton[4].setCheckedStatus(false);
				The4ModeType = -1;
				break;
	        case 6:
				mModeCheckButton[1].setCheckedStatus(false);
				mModeCheckButton[2].setCheckedStatus(false);
				mModeCheckButton[3].setCheckedStatus(false);
				mModeCheckButton[4].setCheckedStatus(false);
				The4ModeType = -1;
				break;
        }
    }
    
    /**
     * Requires blistView from initPageBasic, since RefreshMode calls SetMode, which reads the
     * list's adapter.
     */
    private void InitMode() {
        mModeCheckButton = new CheckButton[5];
        mModeCheckButton[0] = (CheckButton) findViewById(R.id.button_quanzhidong_1);
        mModeCheckButton[1] = (CheckButton) findViewById(R.id.button_quanzhidong_2);
        mModeCheckButton[2] = (CheckButton) findViewById(R.id.button_quanzhidong_3);
        mModeCheckButton[3] = (CheckButton) findViewById(R.id.button_quanzhidong_4);
        mModeCheckButton[4] = (CheckButton) findViewById(R.id.button_quanzhidong_5);
        // Runs after all five buttons are stored because RefreshMode indexes each of them.
        RefreshMode();
        mModeCheckButton[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckButton mButton = (CheckButton) v;
                // Both branches call SetMode(0), so any click on the auto button, whatever state
                // the click left it in, turns auto mode on.
                if (mButton.getCheckedStatus()) {
					UtilLog.i("zaokun", "SmModeCheckButton[0] on");
                    SetMode(0);
                } else {
					UtilLog.i("zaokun", "SmModeCheckButton[0] off");
                    SetMode(0);
                }
            }
        });

        mModeCheckButton[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckButton mButton = (CheckButton) v;
                // When this button is already the chosen mode, it is forced back to checked, so a
                // second tap resends the same mode instead of leaving none selected. When it is
                // not the chosen mode, it sends only if the tap left it checked.
                if (The4ModeType == 1) {
                	mButton.setCheckedStatus(true);
                }
                if (mButton.getCheckedStatus()) {
                    SetMode(1);
                }
            }
        });

        mModeCheckButton[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckButton mButton = (CheckButton) v;
                if (The4ModeType == 2) {
                	mButton.setCheckedStatus(true);
                }
                if (mButton.getCheckedStatus()) {
                    SetMode(2);
                }
            }
        });

        mModeCheckButton[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckButton mButton = (CheckButton) v;
                if (The4ModeType == 3) {
                	mButton.setCheckedStatus(true);
                }
                if (mButton.getCheckedStatus()) {
                    SetMode(3);
                }
            }
        });

        mModeCheckButton[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckButton mButton = (CheckButton) v;
                if (The4ModeType == 4) {
                	mButton.setCheckedStatus(true);
                }
                if (mButton.getCheckedStatus()) {
                    SetMode(4);
                }
            }
        });
    }
	

    /**
     * All lookups go through mHomeWidget, so every id used in this class must belong to that
     * widget's layout.
     */
    private View findViewById(final int id) {
        return mHomeWidget.findViewById(id);
    }

    /**
     * Attaches the adapter, saves and restores the list position, and sets up the power-off
     * overlays.
     */
    private void initPageBasic() {
    	// ListView
    	blistView = (ListView) findViewById(R.id.basiclistView);
    	
        // 定义一个Adapter
    	mBasicAdapter = new BasicAdapter(mContext);
    	blistView.setAdapter(mBasicAdapter);
        // 为Item添加监听消息
    	blistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                switch (position) {
                case 0:
                    Log.i(TAG, "模式");
                    break;
                default:
                    break;
                }
            }
        });
    	blistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // Saves only when scrolling stops. With no visible child, getChildAt(0) is null;
				 // the exception is caught and printed, and firstItemTop keeps its old value.
				 if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ 
		                //存放listview位置，
		                try { 
		                	firstVisiblePosition = blistView.getFirstVisiblePosition();
		                    firstItemTop = view.getChildAt(0).getTop(); 
		                    UtilLog.i("zhubo", "保存listview位置："+"x:"+scrolledX+" y:"+scrolledY+"fist:"+firstVisiblePosition); 
		                    }catch(Exception e) { 
		                        e.printStackTrace(); 
		                } 
		            } 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
								
			}
		});

    	UtilLog.i("zhubo", "listview位置："+"x:"+scrolledX+" y:"+scrolledY+"firstVisiblePosition:"+firstVisiblePosition);
    	

        // Restores the position saved by an earlier instance; both values are static, so a new
        // page reopens where the old one was left.
        blistView.setSelectionFromTop(firstVisiblePosition, firstItemTop);
        
        final ImageView overlayImage = (ImageView)findViewById(R.id.view_disable_image);
        final ImageView StatusOverlayImage = (ImageView)findViewById(R.id.status_view_disable_image);
        
        // 192 of 255 leaves both overlays partly see-through.
        overlayImage.setAlpha(192);
        StatusOverlayImage.setAlpha(192);
        
        // Power value 1 hides both overlays. Any other value shows them, and tapping either one
        // shows a toast.
        if(ACDataEngine.getSingleAc().getPower() == 1) {
            overlayImage.setVisibility(View.GONE);
            StatusOverlayImage.setVisibility(View.GONE);
        } else {
        	overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Toast.makeText(mContext, mContext.getString(R.string.air_off_cannot_operat), Toast.LENGTH_SHORT).show();
                }
            });
            StatusOverlayImage.setVisibility(View.VISIBLE);
            StatusOverlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Toast.makeText(mContext, mContext.getString(R.string.air_off_cannot_operat), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
	
    // 主界面显示
    private void initialDisplay()
    {
    	// Fills the page from the engine's single AC. If that is null, only the static text views
    	// are assigned and every other view keeps its layout text.
    	controlSingleAc =ACDataEngine.getSingleAc();
    	
    	TextView currentTempView = ((TextView)findViewById(R.id.textView_temper_num));

    	TextView shiduInhomeTitleView = (TextView)findViewById(R.id.textView_up);  //显示室内湿度的控件
    	TextView shiduInhomeView = (TextView)findViewById(R.id.textView_up_num);  //显示室内湿度的控件
    	TextView tempInhomeView = (TextView)findViewById(R.id.textView_left_num);  //显示室内温度的控件
    	TextView tempOutdoorView = (TextView)findViewById(R.id.textView_down_num);  //显示室外温度的控件
    	
    	ChangeButton airQualityChangeButton = (ChangeButton) findViewById(R.id.changebutton_kongqi);  //显示空气质量的控件
    	// Given a prefix and a total of 3; getAirQuality below returns a value from 1 to 3 for its
    	// SetNum.
    	airQualityChangeButton.SetFile("basic_lvye_");
    	airQualityChangeButton.SetTotal(3);
        modeView = (TextView)findViewById(R.id.basicTextView);
        smartModeView = (TextView)findViewById(R.id.smart_mode);
        onOffView = (TextView)findViewById(R.id.on_off);
        windForHumanView = (TextView)findViewById(R.id.wind_human_move);
    	
    	if(controlSingleAc != null)
    	{
    		//刷新设置温度
    		double tempCurrent = controlSingleAc.getTemperatureCurrent();
    		
    		//刷新室内温度
    		double tempInHome = controlSingleAc.getTemperatureIndoor();
    		
    		//刷新室内湿度
    		int shiduInHome = (int) controlSingleAc.getHumidityIndoor();
    		
    		//刷新室外温度
    		double tempOutdoor = controlSingleAc.getTemperatureOutdoor();
    		
            if (controlSingleAc != null) {
                // Device types 1 and 3 show the humidity views; types 2, 4, 5 and 7 to 10 hide
                // them; other types keep the layout's visibility. Type 2 in mode 1 also shows the
                // indoor temperature 3 higher, so 24.0 becomes 27.0.
                switch (controlSingleAc.getDeviceType())
                {
                    case 1:
                    case 3:
                    	shiduInhomeTitleView.setVisibility(View.VISIBLE);
                    	shiduInhomeView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    	if (controlSingleAc.getMode() == 1) {
                    		tempInHome = tempInHome+3; //模式1时显示的室内温度加3
                    	}
                    	shiduInhomeTitleView.setVisibility(View.INVISIBLE);
                    	shiduInhomeView.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    	shiduInhomeTitleView.setVisibility(View.INVISIBLE);
                    	shiduInhomeView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
    		
    		UtilLog.i("zaokun", "BasicFunction initialDisplay"+" tempOutdoor="+tempOutdoor+"\t tempCurrent="+tempCurrent +"\ttempInHome="+tempInHome+"\t shiduInHome="+shiduInHome);

    		//刷新空气质量
    		int airQuality = controlSingleAc.getAirQuality();
    		
    		//刷新模式显示
    		String mode = mBasicAdapter.getModeText2();
    		
    		//刷新智能模式
    		String smartMode = getSmartModeText(mContext);
    		
    		controlSingleAc.getWindBlowForHuman();
    		
    		UtilLog.i("zaokun", "BasicFunction initialDisplay tempCurrent:"+ tempCurrent +"tempInHome:"+ tempInHome);
    		
    		//设置主界面中间区域的设置温度
    		if((ACDataEngine.mControlSingleAc != null)&&(ACDataEngine.mControlSingleAc.getMode() == 4)) {
            	currentTempView.setText("");
            } else if ((16<=tempCurrent)&&(tempCurrent<=32)) {
            	// An in-range value is shown by plain float conversion, so 26.0 shows as 26.0,
            	// with no pattern applied as in SetModeTemper.
            	currentTempView.setText(""+(float)tempCurrent);
            } else {
            	currentTempView.setText(mSlideWheel.GetNum()+"°C");
            }
            if (controlSingleAc != null) {
                // For types 2 and 5 in mode 1, the shown indoor temperature is capped at the set
                // temperature. Example: type 2, mode 1, indoor 24 and set 26: 24 + 3 gives 27,
                // which is capped to 26.
                switch (controlSingleAc.getDeviceType())
                {
	                case 2:
	                case 5:
	                	if (controlSingleAc.getMode() == 1) {
	                		if (tempInHome>tempCurrent) {
	                			tempInHome = tempCurrent;
	                		}
	                	}
	                	break;
                }
            }
            
    		//刷新主界面下面区域的内容
    		tempInhomeView.setText(""+(float)tempInHome+"°C");
			// A reading below -50 or above 100 is shown as -50, so 127 appears as -50.0°C.
			if (tempOutdoor < -50 || tempOutdoor > 100) {
				tempOutdoor = -50;
			}
			tempOutdoorView.setText(""+(float)tempOutdoor+"°C");
 			// Humidity was cast to int above, so 55.8 shows as 55%.
 			shiduInhomeView.setText(shiduInHome+"%");
			airQualityChangeButton.SetNum(getAirQuality(airQuality));
			modeView.setText(mode + mContext.getString(R.string.mode_functioning));    			
			// Smart mode 0 yields the cancel text, which, like an empty string, leaves the view
			// blank; other texts get the functioning suffix.
			if(smartMode.equals(mContext.getString(R.string.cancel_smart_mode))) {
				smartModeView.setText("");	
    		} else if (smartMode.equals("")) {
    			smartModeView.setText("");
    		} else {
	    		smartModeView.setText(smartMode + mContext.getString(R.string.mode_functioning));
    		}
    		
			//相关文字都设置为默认不显示的状态，如果需要显示再各自去设置	
			windForHumanView.setText("");	

			//隐藏处于关机状态下的主页相关文字显示
			refreshBasicTextViews();
    	}
    }

    //刷新空气质量
    private int getAirQuality(int airQuality) {
        // Maps quality 0 to 3, 1 to 2, and any other value, negatives included, to 1. The initial
        // 3 is always replaced.
        int num=3;
        if (airQuality==0) {
            num = 3;
        } else if (airQuality==1) {
            num = 2;
        } else {
            num = 1;
        }
        return num;
    }
    
    /**
     * Clamps to 16..32 before queueing, so 35 becomes 32 and 10 becomes 16. It then takes the same
     * merged path as a wheel slide, so the command goes out after the 10 ms delay, not within this
     * call.
     */
    public void SetWheelSetNum(float num) {
    	if(num<16) {
			num = 16;
		}
		if(num>32){
			num = 32;
		}
        Message msg = new Message();
        msg.what = 256;
        msg.obj = num;
        delayHandler.sendMessage(msg);
    }
	
	public float GetWheelSetNum() {
		float num;
		num = mSlideWheel.GetNum();
		return num;
	}


    /**
     * Redraws the page for one status code read from the engine. Nothing happens until
     * initialDisplay has set controlSingleAc. After that, the power overlays are refreshed for
     * every code, even unknown ones. Codes ending in return redraw their own views, and those
     * ending in break fall to the list reload at the bottom.
     */
    public synchronized void refreshSingeUIStatus(int code)
    {
    	if(controlSingleAc != null)
    	{
	        // The %#06x format prints the code with a 0x prefix, as in 0x0502.
	        UtilLog.e(" basic refreshSingeUIStatus == " + String.format("%#06x", code));
	        
	        // 刷新关机遮罩
	        refreshOverlayImageView();
   	
	        String content,mode;
        
	        switch (code)
	        {
            // Code 1 redraws the mode text, buttons and power texts. It then sets the appointment
            // text, by power state, on the first listed device whose acsn matches the current AC,
            // and stops at that device.
            case 1:        // 刷新显示全部数据
	            mode = mBasicAdapter.getModeText2();
	            modeView.setText(mode + mContext.getString(R.string.mode_functioning));    				
	            RefreshMode();
	            
	            refreshBasicTextViews();
	            
	            //刷新预约
	            LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
	            for (Device device : mListDevices) {
					
	            	if (device.acsn.equals(ACDataEngine.mControlSingleAc.controlAcWeb.acsn)){
	            		if (ACDataEngine.getSingleAc().getPower()==1) {
	            			device.setPoitment(mContext.getString(R.string.already_power_on));
	            		} else {
	            			device.setPoitment(mContext.getString(R.string.no_appointment));
	            		}
	            		return;
	            	}
	            }
	            return;
                
            // Same as code 1 without the appointment update.
            case 0x0501:
            	mode = mBasicAdapter.getModeText2();
            	modeView.setText(mode + mContext.getString(R.string.mode_functioning));
            	
	            // 根据mode字段，设置basic端空调的4种模式和自动模式的显示
	            RefreshMode();
	            
	            refreshBasicTextViews();
            	return;
                
            // Redraws the set temperature and resyncs the wheel to the engine, with 0 again shown
            // as 25. It then redraws the indoor temperature with the same type 2 and type 5 rules
            // as initialDisplay.
            case 0x0502: { // 温度
                TextView currentTempView =(TextView)findViewById(R.id.textView_temper_num);
            	double tempCurrent = controlSingleAc.getTemperatureCurrent();
            	TextView tInhomeView = (TextView)findViewById(R.id.textView_left_num);
                double indoorTemperature= controlSingleAc.getTemperatureIndoor();
	            if((ACDataEngine.mControlSingleAc != null)&&(ACDataEngine.mControlSingleAc.getMode() == 4)) {
	            	currentTempView.setText("");
	            } else if ((16<=tempCurrent)&&(tempCurrent<=32)) {
	            	currentTempView.setText(""+(float)tempCurrent);
	            } else {
	            	currentTempView.setText(mSlideWheel.GetNum()+"°C");
	            }
	            double temperature = ACDataEngine.getSingleAc().getTemperatureCurrent();
	            
	    		UtilLog.e("zaokun", "initSlideWheel temperature="+temperature);
	    		if(temperature == 0){
	    			Log.e(TAG, "未获取到温度");
	    			temperature = 25;
	    		}
	    		mSlideWheel.SetNum(temperature);
	            switch (controlSingleAc.getDeviceType())
	            {
		            // Type 2 falls through to the type 5 check, so both the +3 offset and the cap
		            // apply. Example: mode 1, indoor 25, set 27: 28 is capped to 27.
		            case 2:
		            	if (controlSingleAc.getMode() == 1) {
		            		indoorTemperature = indoorTemperature+3; //模式1时显示的室内温度加3
		            	}
		            	// 继续执行下面的上限判断
		            case 5:
		            	if (controlSingleAc.getMode() == 1) {
		            		if (indoorTemperature>tempCurrent) {
		            			indoorTemperature = tempCurrent;
		            		}
		            	}
		            	break;
	            }
	            tInhomeView.setText(""+(float)indoorTemperature+"°C");
	            
	            refreshBasicTextViews();
            	return;
            }
            // Only writes a line to the habit file, then breaks to the list reload.
            case 0x0504: // 风速
            	content = "01： Ipp上报风速";
            	RecordHabitUtil.writeGroupSwitchFile(content);
            	break;
            // Besides the centre temperature and buttons, this branch reloads the list itself,
            // since it returns instead of breaking.
            case 0x0503: { // 模式
            	UtilLog.d("talvevan", "case 0x0503!!");
            	content = "08: 刷新模式按钮:" + controlSingleAc.getMode();
            	RecordHabitUtil.writeGroupSwitchFile(content);
            	TextView currentTempView =(TextView)findViewById(R.id.textView_temper_num);
            	double tempCurrent = controlSingleAc.getTemperatureCurrent();
            	
            	if((ACDataEngine.mControlSingleAc != null)&&(ACDataEngine.mControlSingleAc.getMode() == 4)) {
                	currentTempView.setText("");
                } else if ((16<=tempCurrent)&&(tempCurrent<=32)) {
                	currentTempView.setText(""+(float)tempCurrent);
                } else {
                	currentTempView.setText(mSlideWheel.GetNum()+"°C");
                }
            	mode = mBasicAdapter.getModeText2();
            	
            	modeView.setText(mode + mContext.getString(R.string.mode_functioning));
            	
            	mBasicAdapter.getData();
            	mBasicAdapter.notifyDataSetChanged();
	            // 根据mode字段，设置basic端空调的4种模式和自动模式的显示
	            RefreshMode();
	            
	            refreshBasicTextViews();
	    		
            	return;
            }
            // Codes 0x0509 and 0x0505 to 0x0508 only reload the list below.
            case 0x0509:
            	break;
            case 0x0518: { // 室外温度
            	TextView tOutdoorView = (TextView)findViewById(R.id.textView_down_num);  //显示室外温度的控件
            	double tOutdoor=controlSingleAc.getTemperatureOutdoor();
            	// Same -50 to 100 rule as initialDisplay.
            	if (tOutdoor < -50 || tOutdoor > 100) {
					tOutdoor = -50;
				}
            	tOutdoorView.setText(""+(float)tOutdoor+"°C");
	            
	            refreshBasicTextViews();
            	return;
            }
            case 0x0516: { // 空气质量
            	ChangeButton airQualityChangeButton = (ChangeButton) findViewById(R.id.changebutton_kongqi);  //显示空气质量的控件
            	int airQuality = controlSingleAc.getAirQuality();
            	airQualityChangeButton.SetNum(getAirQuality(airQuality));
	            
	            refreshBasicTextViews();
            	return;
            }
            case 0x0515: { // 智能模式
            	String smartModeText = getSmartModeText(mContext);
            	// Same blanking rule as initialDisplay: the cancel text or an empty string clears
            	// the view.
            	if(smartModeText.equals(mContext.getString(R.string.cancel_smart_mode))) {
    	    		smartModeView.setText("");	
    	    	} else if (smartModeText.equals("")) {
        			smartModeView.setText("");
        		} else {
    	    		smartModeView.setText(smartModeText + mContext.getString(R.string.mode_functioning));
    	    	}
	            
	            refreshBasicTextViews();
            	return;
            }
            case 0x050F: // 人体吹风
            	try {
	            	String windText;
	    			// Value 2 picks title6; 1 and any other value pick title5.
	    			if(ACDataEngine.mStatus.ac0x050F.equals("1")) {
	    				windText = mContext.getString(R.string.smart_control_list_item_title5);
	    			} else if(ACDataEngine.mStatus.ac0x050F.equals("2")) {
	    				windText = mContext.getString(R.string.smart_control_list_item_title6);
	    			} else {
	    				windText = mContext.getString(R.string.smart_control_list_item_title5);
	    			}
	            	//显示人体吹风具体内容
	            	if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
						// In engine modes 0 and 2, runMode comes from local storage with default
						// 0; other modes parse ac0x0556. The text is set only when that value is
						// 3, so otherwise the view keeps its previous text. A null field or a
						// non-number throws; the exception is caught, and the power texts are
						// still refreshed.
						LocalDataManage localDataManage = new LocalDataManage(mContext);
						int runMode = localDataManage.getInt("runMode", 0);
						if (runMode == 3) {
		            		windForHumanView.setText(windText + mContext.getString(R.string.functioning));
		            	}
					} else {
						if (Integer.parseInt(ACDataEngine.mStatus.ac0x0556) == 3) {
							windForHumanView.setText(windText + mContext.getString(R.string.functioning));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            
	            refreshBasicTextViews();
            	return;
            case 0x0505:
            	break;
            case 0x0506:
            	break;
            case 0x0507:
            	break;
            case 0x0508:
            	break;
            case 0x0514: { // 室内湿度
            	TextView shiduInhomeView = (TextView)findViewById(R.id.textView_up_num);  //显示室内湿度的控件
        		// The cast to int drops the fraction, as in initialDisplay.
        		int indoorHumidity = (int) controlSingleAc.getHumidityIndoor();
        		shiduInhomeView.setText(indoorHumidity+"%");

            	refreshBasicTextViews();
            	return;
            }
	        case 0x0510: { // 室内温度
                TextView inTemp = ((TextView)findViewById(R.id.textView_left_num));  //显示室内温度的控件
                double indoorTemper = controlSingleAc.getTemperatureIndoor();
                double tempCurrent = controlSingleAc.getTemperatureCurrent();
                // Same type 2 offset and type 2/5 cap as code 0x0502, without touching the set
                // temperature or the wheel.
                switch (controlSingleAc.getDeviceType()) {
                    case 2:
                        if (controlSingleAc.getMode() == 1) {
                            indoorTemper = indoorTemper + 3; //模式1时显示的室内温度加3
                        }
                        // 继续执行下面的上限判断
                    case 5:
                        if (controlSingleAc.getMode() == 1) {
                            if (indoorTemper > tempCurrent) {
                                indoorTemper = tempCurrent;
                            }
                        }
                        break;
                }
                inTemp.setText("" + (float) indoorTemper + "°C");

                refreshBasicTextViews();
                return;
	        }
			// Unknown codes return after only the overlay refresh.
			default:
	            return;
	        }
	        // 仅上面以break结束的分支刷新列表数据
	        Log.d("talvevan", new StringBuilder("BasicFunction code:").append(code).toString());
	        mBasicAdapter.getData();
	        mBasicAdapter.notifyDataSetChanged();
	    }
    }

	/**
	 * Power value 1 shows the mode, smart mode and wind texts and hides the off text; any other
	 * value does the reverse. Reads ACDataEngine.mControlSingleAc directly, not the field cached
	 * by initialDisplay.
	 */
	private void refreshBasicTextViews() {
		if (ACDataEngine.mControlSingleAc.getPower()==1) {
        	onOffView.setVisibility(View.GONE);
        	modeView.setVisibility(View.VISIBLE);
        	smartModeView.setVisibility(View.VISIBLE);
        	windForHumanView.setVisibility(View.VISIBLE);
        } else {
        	onOffView.setVisibility(View.VISIBLE);
        	modeView.setVisibility(View.GONE);
        	smartModeView.setVisibility(View.GONE);
        	windForHumanView.setVisibility(View.GONE);
        }
	}
    
    
    /**
     * Same overlay rule as initPageBasic, run for each status code so the page greys out or clears
     * as power changes. While the power is off, the toast listeners are set again each time.
     */
    private void refreshOverlayImageView() {
    	final ImageView overlayImage = (ImageView)findViewById(R.id.view_disable_image);
        final ImageView StatusOverlayImage = (ImageView)findViewById(R.id.status_view_disable_image);
        
        overlayImage.setAlpha(192);
        StatusOverlayImage.setAlpha(192);
        
        // 如果关机，加载遮罩Imageview
        if(ACDataEngine.getSingleAc().getPower() == 1) {
            overlayImage.setVisibility(View.GONE);
            StatusOverlayImage.setVisibility(View.GONE);
        } else {
        	overlayImage.setVisibility(View.VISIBLE);
        	overlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Toast.makeText(mContext, mContext.getString(R.string.air_off_cannot_operat), Toast.LENGTH_SHORT).show();
                }
            });
            StatusOverlayImage.setVisibility(View.VISIBLE);
            StatusOverlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Toast.makeText(mContext, mContext.getString(R.string.air_off_cannot_operat), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /**
     * 获取智能模式文字
     * @return 智能模式对应的文字，未知模式返回空字符串
     */
    public static String getSmartModeText(Context context) {
    	// Values 1 to 4 map to the named modes. Callers blank the view both for the value 0 text
    	// and for the empty string.
    	byte smartMode = ACDataEngine.getSingleAc().getSmartMode();
    	String text = "";
    	switch (smartMode) {
		case 0:
			text = context.getString(R.string.cancel_smart_mode);
			break;
		case 1:
			text = context.getString(R.string.low_noise);
			break;
		case 2:
			text = context.getString(R.string.save_energe);
			break;
		case 3:
			text = context.getString(R.string.light_sensor_sleep);
			break;
		case 4:
			text = context.getString(R.string.manual_sleep);
			break;
		default:
			break;
		}
    	
    	return text;
    }
}
