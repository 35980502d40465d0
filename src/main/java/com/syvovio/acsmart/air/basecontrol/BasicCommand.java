/*
 * Turns single air-conditioner settings, such as power, temperature, work mode, wind speed, wind
 * direction, sleep, dehumidify and air freshening, into control actions. Each public method wraps
 * one call on the shared ControlSingleAc in an IAirControl. It pairs that action with an
 * IUiCallback and passes both to a newly built AsyncTaskControl that carries the
 * basiccommand_asyn_msg text. The ControlSingleAc is taken once from ACDataEngine when the object
 * is constructed and is reused by every later call. setMode and setAutoMode also store the chosen
 * values through LocalDataManage when ACDataEngine.mMode is 0 or 2, and setMode is the only method
 * whose callback touches a view.
 */
package com.syvovio.acsmart.air.basecontrol;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IAirControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IUiCallback;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.SlideWheel;
import com.syvovio.acsmart.air.widget.WindButton;

/***
 * @description:基本命令接口类
 * 
 */
public class BasicCommand {
    private static final String TAG = "BasicCommand";
    /**
     * Supplies the string resources for the progress message and the mode labels, and is handed to
     * LocalDataManage when settings are saved.
     */
    private Context context;
    /**
     * Assigned once in the constructor from ACDataEngine.getSingleAc(), and every command below
     * goes to this instance, so a different instance that ACDataEngine returns later is not picked
     * up.
     */
    private ControlSingleAc ac;

    /**
     * @description:构造器
     * @param con
     */
    public BasicCommand(Context con) {
        this.context = con;
        ac = ACDataEngine.getSingleAc();
    }

    /**
     * @description：控制冷热
     * @param hotCold
     * @param seekButton
     */
    public void setColdHot(final byte hotCold,
            final CheckButton seekButton) {
        // Each call builds a fresh AsyncTaskControl with the same progress text, and the same
        // pattern repeats in every method below.
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // ac is read when the action runs rather than when setColdHot is called, but the
                // field is set only in the constructor, so it is the same instance either way.
                ac.setHotCold(hotCold);
                // Returning null means this action produces no result text.
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "启动设置冷热task");
    }

    /**
     * @description：控制电加热
     * @param electricalHeating
     * @param seekButton
     */
    public void setElectricalHeating(final int electricalHeating,
            final CheckButton seekButton) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // Unlike the byte-valued setters, the heating flag is passed as an int.
                ac.setElectricalHeating(electricalHeating);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "启动设置电加热task");
    }

    /**
     * @description:设置睡眠
     * @param sleep
     * @param seekButton
     */
    public void setSleep(final byte sleep,
            final CheckButton seekButton) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                ac.setSleep(sleep);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "启动设置睡眠task");
    }

    /**
     * @description:设置垂直风向
     * @param verticalWind
     */
    public void setVerticalWind(final int verticalWind) {
        // Only the captured verticalWind value reaches the action, because this method takes no
        // widget argument.
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                ac.setVerticalWind(verticalWind);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置垂直风向task");
    }

    /**
     * @description:设置水平风向
     * @param horizontalWind
     */
    public void setHorizontalWind(final int horizontalWind) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // Only the horizontal value is sent by this action, and the vertical direction has
                // its own method.
                ac.setHorizontalWind(horizontalWind);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置水平风向睡眠task");
    }

    /**
     * @description:设置风速
     * @param windSpeed
     * @param changeButton
     */
    public void setWindSpeed(final int windSpeed, final WindButton changeButton) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // The int speed goes straight to ControlSingleAc, with no mapping or clamping done
                // here.
                ac.setWindSpeed(windSpeed);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置风速task");
    }

    /**
     * @description:设置除湿
     * @param dehumidify
     * @param seekButton
     */
    public void setDehumidify(final byte dehumidify,
            final CheckButton seekButton) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                ac.setDehumidify(dehumidify);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "除湿task");
    }

    /**
     * @description:设置温度
     * @param temperature
     * @param slideWheel
     */
    public void setTemperature(final double temperature,
            final SlideWheel slideWheel) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // The temperature stays a double all the way to ControlSingleAc, so a fractional
                // value such as 25.5 is forwarded without rounding here.
                ac.setTemperature(temperature);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置温度task");
    }

    /**
     * @description:控制空调开关
     * @param power
     */
    public void setPower(final byte power) {
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // The power byte is passed through without range checks, and any meaning it has is
                // decided in ControlSingleAc.
                ac.setPower(power);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置开关task");
    }
    
    /**
     * Records the auto mode locally when ACDataEngine.mMode allows it, then sends it to the air
     * conditioner.
     */
    public void setAutoMode(final int autoMode) {
        UtilLog.i("lanfeng", "setAutoMode="+autoMode);
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // A failure while saving is printed and swallowed, so it never stops
                // ac.setAutoMode from running.
                try {
                    // Local saving happens only when ACDataEngine.mMode is 0 or 2, and for any
                    // other value, such as 1, only the device call below runs.
                    if(ACDataEngine.mMode==0 || ACDataEngine.mMode==2) {
                        LocalDataManage localDataManage = new LocalDataManage(context);
                        // Stored under the key automode, the same key that setMode resets to 0.
                        localDataManage.save("automode", autoMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ac.setAutoMode(autoMode);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
        Log.i(TAG, "设置自动模式task");
    }
    
    /**
     * Sends a work mode, where 1 to 5 select the warm, cool, wet, wind and auto labels, and saves
     * it locally under the same mMode condition as setAutoMode.
     */
    public void setMode(int mode, View view) {
        // Copies the arguments into final locals so the anonymous action and callback can capture
        // them.
        final int md = mode;
        final View v = view;
        
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, 
                context.getResources().getString(R.string.basiccommand_asyn_msg));
        
        UtilLog.i("lanfeng", "BasicCommand setMode="+md);
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                // Starts empty, so a mode outside 1 to 5, such as 7, still reaches the save and
                // ac.setMode(7) but yields an empty label.
                String modeStr = "";
                switch(md) {
                case 1:
                    modeStr = context.getResources().getString(R.string.warm_mode);
                    break;
                case 2:
                    modeStr = context.getResources().getString(R.string.cool_mode);
                    break;
                case 3:
                    modeStr = context.getResources().getString(R.string.wet_mode);
                    break;
                case 4:
                    modeStr = context.getResources().getString(R.string.wind_mode);
                    break;
                case 5:
                    modeStr = context.getResources().getString(R.string.auto_mode);
                    break;
                }
                try {
                    // Saving a work mode also resets the stored automode to 0; for example,
                    // setMode(3) with mMode 2 leaves workmode 3 and automode 0 in the store.
                    if(ACDataEngine.mMode==0 || ACDataEngine.mMode==2) {
                        LocalDataManage localDataManage = new LocalDataManage(context);
                        localDataManage.save("workmode", md);
                        localDataManage.save("automode", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the save attempt, whether or not saving threw.
                ac.setMode(md);
                // The localized label is the action's return value, unlike the other commands,
                // which return null.
                return modeStr;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {
                // With a null view nothing is shown; only a TextView gets text, written to the
                // setting_result view found through v.
                if (v != null) {
                    if (v instanceof TextView) {
                        TextView resultTextView = (TextView) v.findViewById(R.id.setting_result);
                        resultTextView.setText(ret);
                    } else if (v instanceof SlideWheel) {
                    }
                } 
            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
    }
    
    
    /**
     * 
     * @description:清洁空气
     * @param fresh
     */
    public void cleanAir(final byte fresh) {
        // Forwards the byte to ControlSingleAc.clearAir, and no log line is written for this
        // command.
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                ac.clearAir(fresh);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {

            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
    }
    
    
    
    /**
     * 
     * @description:活能空气
     * @param fresh
     */
    public void setAirFresh(final byte fresh) {
        // Follows the same pattern as cleanAir, but the byte goes to setAirRefresh.
        AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, context.getResources().getString(R.string.basiccommand_asyn_msg));
        IAirControl icontrol = new IAirControl() {
            @Override
            public String airControl() {
                ac.setAirRefresh(fresh);
                return null;
            }
        };
        IUiCallback iCallback = new IUiCallback() {
            @Override
            public void uiCallback(String ret) {

            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
    }
}
