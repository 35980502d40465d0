package com.syvovio.ippctrl;

/**
 * @class--IAirConditionnerFunsets
 * @Description--空调类型设备增强功能接口
 */
public interface IAirConditionnerFunsets extends ICommFunSets{
	/**
	 * @FunName--getUNManed
	 * @Description--获取待用机模式
	 * @return
	 */
	int getUNManed(); 
	
	/**
	 * @FunName--setUNManed
	 * @param value--模式值
	 * @Description--设置待用机模式
	 * @return
	 */
	boolean setUNManed(int value); 
	
	/**
	 * @FunName--getAdapterMode
	 * @Description--获取适配模式
	 * @return
	 */
	int getAdapterMode(); 
	
	/**
	 * @FunName--setAdapterMode
	 * @param mode--模式值
	 * @Description--设置适配模式
	 * @return
	 */
	boolean setAdapterMode(int mode); 
	
	/**
	 * @FunName--getVipModeAngle1
	 * @Description--获取风向模式1角度
	 * @return
	 */
	int getVipModeAngle1(); 
	
	/**
	 * @FunName--setVipModeAngle1
	 * @param angle--角度
	 * @Description--设置风向模式1角度
	 * @return
	 */
	boolean setVipModeAngle1(int angle); 
	
	/**
	 * @FunName--getVipModeAngle2
	 * @Description--获取风向模式2角度
	 * @return
	 */
	int getVipModeAngle2(); 
	
	/**
	 * @FunName--setVipModeAngle2
	 * @param angle--角度
	 * @Description--设置风向模式2角度
	 * @return
	 */
	boolean setVipModeAngle2(int angle); 
	
	/**
	 * @FunName--getVipModeAngle3
	 * @Description--获取风向模式3角度
	 * @return
	 */
	int getVipModeAngle3(); 
	
	/**
	 * @FunName--setVipModeAngle3
	 * @param angle--角度
	 * @Description--设置风向模式3角度
	 * @return
	 */
	boolean setVipModeAngle3(int angle); 
	
	/**
	 * @FunName--getVipModeAngle4
	 * @Description--获取风向模式4角度
	 * @return
	 */
	int getVipModeAngle4(); 
	
	/**
	 * @FunName--setVipModeAngle4
	 * @param angle--角度
	 * @Description--设置风向模式4角度
	 * @return
	 */
	boolean setVipModeAngle4(int angle); 
	
	/**
	 * @FunName--getFilterMode
	 * @Description--获取滤网模式
	 * @return
	 */
	int getFilterMode(); 
	
	/**
	 * @FunName--setFilterMode
	 * @param mode--模式值
	 * @Description--设置滤网模式
	 * @return
	 */
	boolean setFilterMode(int mode); 
	
	/**
	 * @FunName--getFilterTime
	 * @Description--获取滤网开启时间
	 * @return
	 */
	int getFilterTime(); 
	
	/**
	 * @FunName--setFilterTime
	 * @param time--时间
	 * @Description--设置滤网开启时间
	 * @return
	 */
	boolean setFilterTime(int time); 
	
	/**
	 * @FunName--getWindAsPeopleMove
	 * @Description--获取有人移动风
	 * @return
	 */
	int getWindAsPeopleMove(); 
	
	/**
	 * @FunName--setWindAsPeopleMove
	 * @param value--值
	 * @Description--设置有人移动风
	 * @return
	 */
	boolean setWindAsPeopleMove(int value); 
	
	/**
	 * @FunName--getPopDynident
	 * @Description--获取有人动识别
	 * @return
	 */
	int getPopDynident(); 
	
	/**
	 * @FunName--setPopDynident
	 * @param value--模式值
	 * @Description--设置有人动识别
	 * @return
	 */
	boolean setPopDynident(int value); 
	
	/**
	 * @FunName--getShutDonwTime
	 * @Description--获取关机时间
	 * @return
	 */
	int getShutDonwTime(); 
	
	/**
	 * @FunName--setShutDonwTime
	 * @param time--时间
	 * @Description--设置关机时间
	 * @return
	 */
	boolean setShutDonwTime(int time); 
	
	/**
	 * @FunName--getTimingPowerOn
	 * @Description--获取定时开机时间
	 * @return
	 */
	int getTimingPowerOn(); 
	
	/**
	 * @FunName--setTimingPowerOn
	 * @param time--时间
	 * @Description--设置定时开机时间
	 * @return
	 */
	boolean setTimingPowerOn(int time); 
	
	/**
	 * @FunName--getTimingShutDonwStatus
	 * @Description--获取定时关机状态
	 * @return
	 */
	int getTimingShutDonwStatus(); 
	
	/**
	 * @FunName--setTimingShutDonwStatus
	 * @param status--状态
	 * @Description--设置定时关机状态
	 * @return
	 */
	boolean setTimingShutDonwStatus(int status); 
	
	/**
	 * @FunName--getTimingPowerOff
	 * @Description--获取定时关机时间
	 * @return
	 */
	int getTimingPowerOff(); 
	
	/**
	 * @FunName--setTimingPowerOff
	 * @param time--时间
	 * @Description--设置定时关机时间
	 * @return
	 */
	boolean setTimingPowerOff(int time); 
	
	/**
	 * @FunName--getTimingPowerOnStatus
	 * @Description--获取定时开机状态
	 * @return
	 */
	int getTimingPowerOnStatus(); 
	
	/**
	 * @FunName--setTimingPowerOnStatus
	 * @param status--状态
	 * @Description--设置定时开机状态
	 * @return
	 */
	boolean setTimingPowerOnStatus(int status); 
	
	/**
	 * @FunName--getFreshAir
	 * @Description--获取新风换气状态
	 * @return
	 */
	int getFreshAir(); 
	
	/**
	 * @FunName--setFreshAir
	 * @param status--状态
	 * @Description--设置新风换气状态
	 * @return
	 */
	boolean setFreshAir(int status); 
	
	/**
	 * @FunName--getAutoAirFresh
	 * @Description--获取自动换气状态
	 * @return
	 */
	int getAutoAirFresh(); 
	
	/**
	 * @FunName--setAutoAirFresh
	 * @param status--状态
	 * @Description--设置自动换气状态
	 * @return
	 */
	boolean setAutoAirFresh(int status); 
	
	/**
	 * @FunName--getAlarmTimeBegin
	 * @Description--获取有人移动报警开始时间
	 * @return
	 */
	int getAlarmTimeBegin(); 
	
	/**
	 * @FunName--setAlarmTimeBegin
	 * @param value--时间
	 * @Description--设置有人移动报警开始时间
	 * @return
	 */
	boolean setAlarmTimeBegin(int value); 
	
	/**
	 * @FunName--getAlarmTimeEnd
	 * @Description--获取有人移动报警结束时间
	 * @return
	 */
	int getAlarmTimeEnd(); 
	
	/**
	 * @FunName--setAlarmTimeEnd
	 * @param value--时间
	 * @Description--设置有人移动报警结束时间
	 * @return
	 */
	boolean setAlarmTimeEnd(int value); 
	
	/**
	 * @FunName--getAlarmCameralSwitchState
	 * @Description--获取开关状态拍照功能
	 * @return
	 */
	int getAlarmCameralSwitchState(); 
	
	/**
	 * @FunName--setAlarmCameralSwitchState
	 * @param state--状态
	 * @Description--设置开关拍照功能
	 * @return
	 */
	boolean setAlarmCameralSwitchState(int state); 
	
	/**
	 * @FunName--getVoiceRemindSwitchState
	 * @Description--获取语音提醒信号开关状态
	 * @return
	 */
	int getVoiceRemindSwitchState(); 
	
	/**
	 * @FunName--setVoiceRemindSwitchState
	 * @param state--状态
	 * @Description--设置语音提醒信号开关状态
	 * @return
	 */
	boolean setVoiceRemindSwitchState(int state); 
	
	/**
	 * @FunName--getFilterState
	 * @Description--获取滤网更换状态
	 * @return
	 */
	int getFilterState(); 
	
	/**
	 * @FunName--setResetFilterReplaceTime
	 * @param state--状态
	 * @Description--设置滤网更换状态
	 * @return
	 */
	boolean setResetFilterReplaceTime(int state); 
	
	/**
	 * @FunName--getAirQuality
	 * @Description--获取空气质量
	 * @return
	 */
	int getAirQuality(); 
	
	/**
	 * Air-quality level as opposed to the raw value from getAirQuality.
	 */
	int getAirQualityLevel();
	
	/**
	 * @FunName--getAirFreshTime
	 * @Description--获取本次换气时间
	 * @return
	 */
	float getAirFreshTime();
	
	/**
	 * @FunName--setAirFreshTime
	 * @param time--时间
	 * @Description--设置本次换气时间
	 * @return
	 */
	boolean setAirFreshTime(float time); 
	
	/**
	 * @FunName--getAirFreshLastTime
	 * @Description--获取换气剩余时间
	 * @return
	 */
	int getAirFreshLastTime(); 
	
	/**
	 * @FunName--getFilterReplaceTime
	 * @Description--获取滤网到期时间
	 * @return
	 */
	int getFilterReplaceTime(); 
	
	/**
	 * @FunName--getAcEnergySaving
	 * @Description--获取节电优睡模式
	 * @return
	 */
	int getAcEnergySaving(); 
	
	/**
	 * @FunName--setEnergySaving
	 * @param value--模式值
	 * @Description--设置节电优睡模式
	 * @return
	 */
	boolean setEnergySaving(int value); 
	
	/**
	 * @FunName--getAcLightSensation
	 * @Description--获取舒适光感
	 * @return
	 */
	int getAcLightSensation(); 
	
	/**
	 * @FunName--setLightSensation
	 * @param value--模式值
	 * @Description--设置舒适光感
	 * @return
	 */
	boolean setLightSensation(int value); 
	
	/**
	 * @FunName--getAcLowSignalNoise
	 * @Description--获取低信号量静音
	 * @return
	 */
	int getAcLowSignalNoise(); 
	
	/**
	 * @FunName--setLowSignalNoise
	 * @param value--模式值
	 * @Description--设置低信号量静音
	 * @return
	 */
	boolean setLowSignalNoise(int value); 
	
	/**
	 * @FunName--getAcType
	 * @Description--获取空调机型
	 * @return
	 */
	String getAcType(); 
	
	/**
	 * @FunName--getAcSerialNumber
	 * @Description--获取空调序列号
	 * @return
	 */
	String getAcSerialNumber(); 
	
	/**
	 * @FunName--getAcWifiMode
	 * @Description--获取联网类型
	 * @return
	 */
	int getAcWifiMode(); 
	
	/**
	 * @FunName--getAcCameraIP
	 * @Description--获取空调摄像头地址
	 * @return
	 */
	String getAcCameraIP(); 
	
	/**
	 * @FunName--getAcSocVersion
	 * @Description--获取SOC版本
	 * @return
	 */
	String getAcSocVersion(); 
	
	/**
	 * Further getters and setters in the same form: setters return a success flag, and getters
	 * return the device value.
	 */
	int getSleep();
	boolean setSleep(int times);
	/**
	 * Writes the device's system time as an int.
	 */
	boolean setSystermTime(int time);
	double getTemprature();
	boolean setTemprature(double par);
	int getAutoPMRange();
	boolean setAutoPMRange(int range);
	int getPowerOnTime();
	boolean setPowerOnTime(int times);
	double getPower();
	int getTotalPower();
	int getAvaragePower();
	String getSoftwareVersion();
	String getIRArrayParameters();
	int getHumidity();//获取湿度
	boolean setWorkMode(int par);
	int getWorkMode(); //工作模式
	boolean setFanSpeedMode(int par);
	int getFanSpeedMode();//风速模式
	boolean setFanDirectionVMode(int par);
	int getFanDirectionVMode();//风向垂直模式
	boolean setFanDirectionHMode(int par);
	int getFanDirectionHMode();//风向水平模式
	int getFixWindMode();
	boolean setFixWindMode(int par);
	/**
	 * Resets the device's Wi-Fi access point using the given value.
	 */
	boolean setResetWifiAP(int value);
	boolean setVipMode(int par);
	int getVipMode();
	double getOutdoorTemperature();//室外温度
	double getRoomTemperature();//室内温度
	double getElecCurrent();//电流接口
	int getNobodyState();
	boolean setAsistentHot(int par);
	int getAsistentHot();//辅助制热模式
	boolean setActualAssistentHot(int par);
	int getActualAssistentHot();//实际辅助制热模式
	int getConnectedLowConsumptionMode();
	boolean setConnectedLowConsumptionMode(int par);
	/**
	 * Sends an activation code as a string.
	 */
	boolean setActivatonCode(String password);
	boolean setTransferVoice(String par);
	/**
	 * Sets the SSID and the password the device uses to join Wi-Fi.
	 */
	boolean setWIFISSID(String pwd);
	boolean setWIFIPWD(String pwd);
	boolean setAntiCondensation(int par);
	int getAntiCondensation();//防凝露功能
	boolean setManualWork(int par);
	int getManualWork();//进入产测模式
	int getIllumination();
	int getFullAutomatic();
	boolean setFullAutomatic(int par);
	int getChildLockMode();//童锁功能
	boolean setChildPrect(int par);
	int getChildPrect();//儿童保护
	boolean setComfortAdj(int par);
	int getComfortAdj();//舒适调整
	int getPMLevel();//获取PM2.5显示FA
	int getIntelligentMode();//获取智能模式接口
	boolean setIntelligentMode(int par);//设置智能模式接口
	int getFunSpeedMode();//风量设置
	String getFunctionStatus(); //功能设置
	 int getPowerMode();
	 int getChildKickQuilt();
}
