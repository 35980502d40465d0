/*
 * Models an air conditioner on top of ControlDevice. Each property has a cached field with a
 * getter and setter, and the writable ones also have a control method that sends a new value to
 * the device through the inherited DeviceCommunicator. The setters only change this object's copy
 * and send nothing. The control methods send and leave the fields untouched, so after a successful
 * control call the cached value stays as it was until some caller invokes the matching setter.
 * Single-byte settings go out as U8 properties and the target temperature as a float property.
 * Timers, filter reset, power reading and voice data go out as device function calls.
 */
package com.syvovio.aiip.stack;

import java.util.ArrayList;
import java.util.List;

public class ControlAc extends ControlDevice {
	
	// ai-air 空调 独有属性
	private byte autoMode;  //自动模式
	private float temperature;  //温度
	private byte mode; //模式（即自动、制冷、制热、除湿、送风）
	private byte windSpeed; //风速（即自动、1~5风）
	private byte horizontalWind; //水平扫风
	private byte verticalWind; //垂直扫风
	private byte fresh;  //新风
	private byte sleep;  //睡眠
	private byte electricalHeating;  //电热
	private byte antiCondensation;  //防凝露
	private byte timingPowerOn;  //定时开机
	private byte timingPowerOnRepeat;  //定时开机重复
	/**
	 * Starts as a fresh object, so getTimingPowerOnTime returns null only if setTimingPowerOnTime
	 * was given null.
	 */
	private AiipDdfTimeT timingPowerOnTime = new AiipDdfTimeT();  //定时开机时间
	private byte timingPowerOff;  //定时关机
	private byte timingPowerOffRepeat;  //定时关机重复
	/**
	 * Initialised the same way as timingPowerOnTime, and for the same reason.
	 */
	private AiipDdfTimeT timingPowerOffTime = new AiipDdfTimeT();  //定时关机时间
	private byte windForUser;   //人体感应
	/**
	 * Indoor and outdoor temperature, current, air quality and its level, filter life, wifi mode,
	 * light, humidity, the version and type strings and currentElectricalHeating have no control
	 * method in this class. They change only through their setters.
	 */
	private float indoorTemperature;  //室内温度
	private float current;    //电流
	private byte airQuality;  //空气质量
	private byte airQualityLevel;  //空气质量档级
	private short filterNetLeftTime;//滤网剩余寿命时间
	private float outdoorTemperature; //室外温度
	private byte wifiMode;          //wifi配置模式
	private String acType;         //型号
	private String socVer;         //SOC软件版本
	private String acSN;           //空调SN
	private String softVer;        //空调软件版本
	private byte smartModeQuiet;   //智能模式安静
	private byte smartModeSavePower;   //智能模式节能
	private byte smartModeAutoSleep;   //智能模式自动睡眠
	private byte smartModeManSleep;   //智能模式手动睡眠
	private byte smartModeNobodyPowerOff;   //智能模式无人关机
	private byte light;  //显示灯
	private byte humidity;   //湿度
	/**
	 * Kept apart from electricalHeating. controlElectricalHeating sends a request but updates
	 * neither of the two fields.
	 */
	private byte currentElectricalHeating; //当前电热
	
	public byte getAutoMode() {
		return autoMode;
	}
	public void setAutoMode(byte autoMode) {
		this.autoMode = autoMode;
	}
	/**
	 * 控制设备AutoMode属性
	 * @param autoMode
	 * @return 是否控制成功
	 */
	public boolean controlAutoMode(byte autoMode){
		// Sends the value as an unsigned 8-bit property of the device named by the inherited id
		// and returns the communicator's boolean. Property codes run from 1281 to 1290 in field
		// order, from autoMode to antiCondensation. windForUser then jumps to 1295, and the
		// smart-mode flags use 1310 to 1314.
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1281, autoMode);
	}
	
	public float getTemperature() {
		return temperature;
	}
	/**
	 * 控制设备Temperature属性
	 * @param temperature
	 * @return 是否控制成功
	 */
	public boolean controlTemperature(float temperature){
		// The target temperature is the only property here sent through the float setter. The
		// temperature field keeps its old value until setTemperature is called.
		return getDeviceCommunicator().setDevicePropertyFVal(this.id, (short) 1282, temperature);
	}
	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
	public byte getMode() {
		return mode;
	}
	/**
	 * 控制设备Mode属性
	 * @param mode
	 * @return 是否控制成功
	 */
	public boolean controlMode(byte mode){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1283, mode);
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public byte getWindSpeed() {
		return windSpeed;
	}
	/**
	 * 控制设备WindSpeed属性
	 * @param windSpeed
	 * @return 是否控制成功
	 */
	public boolean controlWindSpeed(byte windSpeed){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1284, windSpeed);
	}
	public void setWindSpeed(byte windSpeed) {
		this.windSpeed = windSpeed;
	}
	public byte getHorizontalWind() {
		return horizontalWind;
	}
	/**
	 * 控制设备HorizontalWind(水平扫风)属性
	 * @param horizontalWind
	 * @return 是否控制成功
	 */
	public boolean controlHorizontalWind(byte horizontalWind){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1285, horizontalWind);
	}
	public void setHorizontalWind(byte horizontalWind) {
		this.horizontalWind = horizontalWind;
	}
	public byte getVerticalWind() {
		return verticalWind;
	}
	/**
	 * 控制设备VerticalWind(垂直扫风)属性
	 * @param verticalWind
	 * @return 是否控制成功
	 */
	public boolean controlVerticalWind(byte verticalWind){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1286, verticalWind);
	}
	public void setVerticalWind(byte verticalWind) {
		this.verticalWind = verticalWind;
	}
	public byte getFresh() {
		return fresh;
	}
	/**
	 * 控制设备Fresh(新风)属性
	 * @param fresh
	 * @return 是否控制成功
	 */
	public boolean controlFresh(byte fresh){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1287, fresh);
	}
	/**
	 * Same as the other setters apart from the parameter name: it overwrites only the cached
	 * value.
	 */
	public void setFresh(byte newFresh) {
		this.fresh = newFresh;
	}
	public byte getSleep() {
		return sleep;
	}
	/**
	 * 控制设备Sleep属性
	 * @param sleep
	 * @return 是否控制成功
	 */
	public boolean controlSleep(byte sleep){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1288, sleep);
	}
	public void setSleep(byte sleep) {
		this.sleep = sleep;
	}
	public byte getElectricalHeating() {
		return electricalHeating;
	}
	/**
	 * 控制设备ElectricalHeating属性
	 * @param electricalHeating
	 * @return 是否控制成功
	 */
	public boolean controlElectricalHeating(byte electricalHeating){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1289, electricalHeating);
	}
	public void setElectricalHeating(byte electricalHeating) {
		this.electricalHeating = electricalHeating;
	}
	public byte getAntiCondensation() {
		return antiCondensation;
	}
	/**
	 * 控制设备AntiCondensation(防凝露)属性
	 * @param antiCondensation
	 * @return 是否控制成功
	 */
	public boolean controlAntiCondensation(byte antiCondensation){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1290, antiCondensation);
	}
	public void setAntiCondensation(byte antiCondensation) {
		this.antiCondensation = antiCondensation;
	}
	public byte getTimingPowerOn() {
		return timingPowerOn;
	}
	/**
	 * 控制设备TimingPowerOn(定时开机)属性
	 * @param timingPowerOn
	 * @param timingPowerOnTime
	 * @param repeat
	 * @return 是否控制成功
	 */
	public boolean controlTimingPowerOn(byte timingPowerOn, AiipDdfTimeT timingPowerOnTime, byte repeat){
		// callDeviceFunc receives the arguments as an ordered list, so the order of the adds
		// (enable flag, hour, minute, repeat) decides which value lands in which slot. The byte
		// arguments are autoboxed to Byte.
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(timingPowerOn);
		// Only hour and minute are taken from the time object. A null time throws
		// NullPointerException here, before anything is sent.
		paraList.add(timingPowerOnTime.hour);
		paraList.add(timingPowerOnTime.minute);
		paraList.add(repeat);
		// Function code 1281 goes through callDeviceFunc, not through the property setter that
		// controlAutoMode uses with the same number, so a code means something only together with
		// the call it is passed to. The timingPowerOn, timingPowerOnTime and timingPowerOnRepeat
		// fields are not updated.
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 1281, paraList);
	}
	public void setTimingPowerOn(byte timingPowerOn) {
		this.timingPowerOn = timingPowerOn;
	}
	public AiipDdfTimeT getTimingPowerOnTime() {
		return timingPowerOnTime;
	}
	/**
	 * Stores the reference rather than a copy, so later changes to the passed object show through
	 * getTimingPowerOnTime.
	 */
	public void setTimingPowerOnTime(AiipDdfTimeT timingPowerOnTime) {
		this.timingPowerOnTime = timingPowerOnTime;
	}
	/**
	 * 控制设备TimingPowerOff(定时关机)属性
	 * @param timingPowerOff
	 * @param timingPowerOffTime
	 * @param repeat
	 * @return 是否控制成功
	 */
	public boolean controlTimingPowerOff(byte timingPowerOff, AiipDdfTimeT timingPowerOffTime, byte repeat){
		// Mirrors controlTimingPowerOn with function code 1282 and the same four-item order.
		// Neither this time nor the repeat is copied into the timingPowerOff fields.
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(timingPowerOff);
		paraList.add(timingPowerOffTime.hour);
		paraList.add(timingPowerOffTime.minute);
		paraList.add(repeat);
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 1282, paraList);
	}
	public byte getTimingPowerOff() {
		return timingPowerOff;
	}
	public void setTimingPowerOff(byte timingPowerOff) {
		this.timingPowerOff = timingPowerOff;
	}
	public AiipDdfTimeT getTimingPowerOffTime() {
		return timingPowerOffTime;
	}
	public void setTimingPowerOffTime(AiipDdfTimeT timingPowerOffTime) {
		this.timingPowerOffTime = timingPowerOffTime;
	}
	public byte getWindForUser() {
		return windForUser;
	}
	/**
	 * 控制设备WindForUser(人体感应)属性
	 * @param windForUser
	 * @return 是否控制成功
	 */
	public boolean controlWindForUser(byte windForUser){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1295, windForUser);
	}
	public void setWindForUser(byte windForUser) {
		this.windForUser = windForUser;
	}
	public float getIndoorTemperature() {
		return indoorTemperature;
	}
	public void setIndoorTemperature(float indoorTemperature) {
		this.indoorTemperature = indoorTemperature;
	}
	public float getCurrent() {
		return current;
	}
	public void setCurrent(float current) {
		this.current = current;
	}
	public byte getAirQuality() {
		return airQuality;
	}
	public void setAirQuality(byte airQuality) {
		this.airQuality = airQuality;
	}
	public byte getLight() {
		return light;
	}
	public void setLight(byte light) {
		this.light = light;
	}
	public byte getHumidity() {
		return humidity;
	}
	public void setHumidity(byte humidity) {
		this.humidity = humidity;
	}
	/**
	 * 控制设备ResetFilter(空调滤网清零)属性
	 * @return 是否控制成功
	 */
	public boolean controlResetFilter(){
		// An empty list sends function 1283 with no arguments. filterNetLeftTime stays as it was
		// until its setter is called.
		List<Object> paraList = new ArrayList<Object>();
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 1283, paraList);
	}
	/**
	 * 发送控制命令，获取功率属性值
	 * @return 功率数据
	 */
	public PowerData controlGetPower(){
		// Returns whatever PowerData the communicator builds for function 1284. No field in this
		// class holds power data, so the result is kept only if the caller keeps it.
		return getDeviceCommunicator().callDeviceFuncGetPower(this.id, (short) 1284);
	}
	/**
	 * 发送语音文件给空调
	 * @param voiceData
	 * @return 是否控制成功
	 */
	public boolean controlSendVoice(byte[] voiceData){
		// The byte array is handed unchanged to callDeviceFuncSendVoice under function 1285. This
		// method does not check its length or content.
		return getDeviceCommunicator().callDeviceFuncSendVoice(this.id, (short) 1285, voiceData);
	}
	public void setAirQualityLevel(byte airQualityLevel) {
		this.airQualityLevel = airQualityLevel;
	}
	public byte getAirQualityLevel() {
		return airQualityLevel;
	}
	public void setFilterNetLeftTime(short filterNetLeftTime) {
		this.filterNetLeftTime = filterNetLeftTime;
	}
	public short getFilterNetLeftTime() {
		return filterNetLeftTime;
	}
	public void setOutdoorTemperature(float outdoorTemperature) {
		this.outdoorTemperature = outdoorTemperature;
	}
	public float getOutdoorTemperature() {
		return outdoorTemperature;
	}
	public void setWifiMode(byte wifiMode) {
		this.wifiMode = wifiMode;
	}
	public byte getWifiMode() {
		return wifiMode;
	}
	public void setAcType(String acType) {
		this.acType = acType;
	}
	public String getAcType() {
		return acType;
	}
	public void setSocVer(String socReversion) {
		this.socVer = socReversion;
	}
	public String getSocVer() {
		return socVer;
	}
	public void setAcSN(String acSN) {
		this.acSN = acSN;
	}
	public String getAcSN() {
		return acSN;
	}
	public void setSoftVer(String softVer) {
		this.softVer = softVer;
	}
	public String getSoftVer() {
		return softVer;
	}
	public void setSmartModeQuiet(byte smartModeQuiet) {
		this.smartModeQuiet = smartModeQuiet;
	}
	public byte getSmartModeQuiet() {
		return smartModeQuiet;
	}
	/**
	 * 控制空调智能模式生效/禁用
	 * @param smartModeQuiet 智能模式安静
	 * @return 是否控制成功
	 */
	public boolean controlSmartModeQuiet(byte smartModeQuiet){
		// Each of the five smart-mode flags is its own U8 property, with codes 1310 to 1314.
		// Changing one sends a single request and leaves the other four on the device and in the
		// cache as they were.
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1310, smartModeQuiet);
	}
	public void setSmartModeSavePower(byte smartModeSavePower) {
		this.smartModeSavePower = smartModeSavePower;
	}
	public byte getSmartModeSavePower() {
		return smartModeSavePower;
	}
	/**
	 * 控制空调智能模式生效/禁用
	 * @param smartModeSavePower 智能模式节能
	 * @return 是否控制成功
	 */
	public boolean controlSmartModeSavePower(byte smartModeSavePower){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1311, smartModeSavePower);
	}
	public void setSmartModeAutoSleep(byte smartModeAutoSleep) {
		this.smartModeAutoSleep = smartModeAutoSleep;
	}
	public byte getSmartModeAutoSleep() {
		return smartModeAutoSleep;
	}
	/**
	 * 控制空调智能模式生效/禁用
	 * @param smartModeAutoSleep 智能模式自动睡眠
	 * @return 是否控制成功
	 */
	public boolean controlSmartModeAutoSleep(byte smartModeAutoSleep){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1312, smartModeAutoSleep);
	}
	public void setSmartModeManSleep(byte smartModeManSleep) {
		this.smartModeManSleep = smartModeManSleep;
	}
	public byte getSmartModeManSleep() {
		return smartModeManSleep;
	}
	/**
	 * 控制空调智能模式生效/禁用
	 * @param smartModeManSleep 智能模式手动睡眠
	 * @return 是否控制成功
	 */
	public boolean controlSmartModeManSleep(byte smartModeManSleep){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1313, smartModeManSleep);
	}
	public void setSmartModeNobodyPowerOff(byte smartModeNobodyPowerOff) {
		this.smartModeNobodyPowerOff = smartModeNobodyPowerOff;
	}
	public byte getSmartModeNobodyPowerOff() {
		return smartModeNobodyPowerOff;
	}
	/**
	 * 控制空调智能模式生效/禁用
	 * @param smartModeNobodyPowerOff 智能模式无人关机
	 * @return 是否控制成功
	 */
	public boolean controlSmartModeNobodyPowerOff(byte smartModeNobodyPowerOff){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1314, smartModeNobodyPowerOff);
	}
	/**
	 * The repeat fields are cache only. controlTimingPowerOn and controlTimingPowerOff take the
	 * repeat as a parameter and never read these fields.
	 */
	public void setTimingPowerOnRepeat(byte timingPowerOnRepeat) {
		this.timingPowerOnRepeat = timingPowerOnRepeat;
	}
	public byte getTimingPowerOnRepeat() {
		return timingPowerOnRepeat;
	}
	public void setTimingPowerOffRepeat(byte timingPowerOffRepeat) {
		this.timingPowerOffRepeat = timingPowerOffRepeat;
	}
	public byte getTimingPowerOffRepeat() {
		return timingPowerOffRepeat;
	}
	public void setCurrentElectricalHeating(byte currentElectricalHeating) {
		this.currentElectricalHeating = currentElectricalHeating;
	}
	public byte getCurrentElectricalHeating() {
		return currentElectricalHeating;
	}

}
