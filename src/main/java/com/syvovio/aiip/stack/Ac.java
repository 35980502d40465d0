/*
 * Holds one air conditioner's settings, readings and identity strings as a mutable object that
 * adds these fields to Device. Each field has its own getter and setter pair, and the pairs store
 * and return the value exactly as given, with no checks, conversions or links between fields. The
 * constructor creates the two timer time objects, so both are non-null on a new instance. Nothing
 * here synchronizes access, so threads that share one instance must coordinate among themselves.
 */
package com.syvovio.aiip.stack;

public class Ac extends Device{
	
	/**
	 * Byte fields read as 0 until their setter runs, and the setters accept any byte from -128 to
	 * 127, including negative values, without checking a range.
	 */
	private byte autoMode;
	/**
	 * Float fields start at 0.0f and are kept as passed, with no rounding or unit conversion.
	 */
	private float temperature;
	private byte mode;
	private byte windSpeed;
	private byte horizontalWind;
	private byte verticalWind;
	private byte fresh;
	private byte sleep;
	private byte electricalHeating;
	private byte antiCondensation;
	private byte timingPowerOn;
	/**
	 * Set in the constructor, so it stays non-null unless setTimingPowerOnTime is later given
	 * null.
	 */
	private AiipDdfTimeT timingPowerOnTime;
	private byte timingPowerOff;
	private AiipDdfTimeT timingPowerOffTime;
	private byte windForUser;
	private float indoorTemperature;
	private float current;
	private byte airQuality;
	private byte light;
	private byte humidity;
	private byte airQualityLevel;//空气质量等级
	/**
	 * A short covers -32768 to 32767; nothing here widens, clamps or checks the value.
	 */
	private short filterNetLeftTime;//滤网剩余时间
	private float outdoorTemperature;//室外温度信息
	private byte wifiMode;//当前空调使用的WIFI模式
	/**
	 * String fields stay null until their setters run, so callers of getAcType, getSocVer, getAcSN
	 * and getSoftVer must handle null.
	 */
	private String acType;
	private String socVer;
	private String acSN;
	private String softVer;
	private byte hWindEnable;
	private byte vWindEnable;
	private byte smartModeQuiet;
	private byte smartModeSavePower;
	private byte smartModeAutoSleep;
	private byte smartModeManSleep;
	private byte smartModeNobodyPowerOff;
	private byte timingPowerOnRepeat;
	private byte timingPowerOffRepeat;
	private byte currentElectricalHeating;

	/**
	 * Creates both timer time objects up front, so callers can fill them in through the getters
	 * without making new ones first.
	 */
	public Ac(){
		this.timingPowerOnTime = new AiipDdfTimeT();
		this.timingPowerOffTime = new AiipDdfTimeT();
	}
	
	public byte getAutoMode() {
		return autoMode;
	}
	public void setAutoMode(byte autoMode) {
		this.autoMode = autoMode;
	}
	public float getTemperature() {
		return temperature;
	}
	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
	public byte getMode() {
		return mode;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public byte getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(byte windSpeed) {
		this.windSpeed = windSpeed;
	}
	public byte getHorizontalWind() {
		return horizontalWind;
	}
	public void setHorizontalWind(byte horizontalWind) {
		this.horizontalWind = horizontalWind;
	}
	public byte getVerticalWind() {
		return verticalWind;
	}
	public void setVerticalWind(byte verticalWind) {
		this.verticalWind = verticalWind;
	}
	public byte getFresh() {
		return fresh;
	}
	public void setFresh(byte fresh) {
		this.fresh = fresh;
	}
	public byte getSleep() {
		return sleep;
	}
	public void setSleep(byte sleep) {
		this.sleep = sleep;
	}
	public byte getElectricalHeating() {
		return electricalHeating;
	}
	public void setElectricalHeating(byte electricalHeating) {
		this.electricalHeating = electricalHeating;
	}
	public byte getAntiCondensation() {
		return antiCondensation;
	}
	public void setAntiCondensation(byte antiCondensation) {
		this.antiCondensation = antiCondensation;
	}
	public byte getTimingPowerOn() {
		return timingPowerOn;
	}
	public void setTimingPowerOn(byte timingPowerOn) {
		this.timingPowerOn = timingPowerOn;
	}
	/**
	 * Returns the stored object itself, not a copy, so any change made through the returned
	 * reference also changes this Ac.
	 */
	public AiipDdfTimeT getTimingPowerOnTime() {
		return timingPowerOnTime;
	}
	/**
	 * Keeps the caller's reference rather than copying it, so later changes to that object show up
	 * here; passing null makes getTimingPowerOnTime return null.
	 */
	public void setTimingPowerOnTime(AiipDdfTimeT timingPowerOnTime) {
		this.timingPowerOnTime = timingPowerOnTime;
	}
	public byte getTimingPowerOff() {
		return timingPowerOff;
	}
	public void setTimingPowerOff(byte timingPowerOff) {
		this.timingPowerOff = timingPowerOff;
	}
	/**
	 * Follows the same shared-reference rule as getTimingPowerOnTime.
	 */
	public AiipDdfTimeT getTimingPowerOffTime() {
		return timingPowerOffTime;
	}
	/**
	 * Follows the same reference and null rules as setTimingPowerOnTime.
	 */
	public void setTimingPowerOffTime(AiipDdfTimeT timingPowerOffTime) {
		this.timingPowerOffTime = timingPowerOffTime;
	}
	public byte getWindForUser() {
		return windForUser;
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
	 * @param airQualityLevel the airQualityLevel to set
	 */
	public void setAirQualityLevel(byte airQualityLevel) {
		this.airQualityLevel = airQualityLevel;
	}
	/**
	 * @return the airQualityLevel
	 */
	public byte getAirQualityLevel() {
		return airQualityLevel;
	}
	/**
	 * @param filterNetLeftTime the filterNetLeftTime to set
	 */
	public void setFilterNetLeftTime(short filterNetLeftTime) {
		this.filterNetLeftTime = filterNetLeftTime;
	}
	/**
	 * @return the filterNetLeftTime
	 */
	public short getFilterNetLeftTime() {
		return filterNetLeftTime;
	}
	/**
	 * @param outdoorTemperature the outdoorTemperature to set
	 */
	public void setOutdoorTemperature(float outdoorTemperature) {
		this.outdoorTemperature = outdoorTemperature;
	}
	/**
	 * @return the outdoorTemperature
	 */
	public float getOutdoorTemperature() {
		return outdoorTemperature;
	}
	/**
	 * @param wifiMode the wifiMode to set
	 */
	public void setWifiMode(byte wifiMode) {
		this.wifiMode = wifiMode;
	}
	/**
	 * @return the wifiMode
	 */
	public byte getWifiMode() {
		return wifiMode;
	}
	
	
	public void setAcType(String acType){
		this.acType = acType;
	}
	
	public String getAcType(){
		return this.acType;
	}
	public void setSocVer(String socVer){
		this.socVer = socVer;
	}
	
	public String getSocVer(){
		return this.socVer;
	}
	public void setAcSN(String acSN){
		this.acSN = acSN;
	}
	
	public String getAcSN(){
		return this.acSN;
	}
	public void setSoftVer(String softVer){
		this.softVer = softVer;
	}
	public String getSoftVer(){
		return this.softVer;
	}
	/**
	 * The method names keep a lowercase h right after set and get, so callers must use exactly
	 * this spelling, as with the v pair below.
	 */
	public void sethWindEnable(byte hWindEnable){
		this.hWindEnable = hWindEnable;
	}
	public byte gethWindEnable(){
		return this.hWindEnable;
	}
	public void setvWindEnable(byte vWindEnable){
		this.vWindEnable = vWindEnable;
	}
	public byte getvWindEnable(){
		return this.vWindEnable;
	}
	/**
	 * Each of the five smart-mode bytes is stored apart from the others, so setting one never
	 * clears or changes the rest.
	 */
	public void setSmartModeQuiet(byte smartModeQuiet){
		this.smartModeQuiet = smartModeQuiet;
	}
	public byte getSmartModeQuiet(){
		return this.smartModeQuiet;
	}
	public void setSmartModeSavePower(byte smartModeSavePower){
		this.smartModeSavePower = smartModeSavePower;
	}
	public byte getSmartModeSavePower(){
		return this.smartModeSavePower;
	}
	public void setSmartModeAutoSleep(byte smartModeAutoSleep){
		this.smartModeAutoSleep = smartModeAutoSleep;
	}
	public byte getSmartModeAutoSleep(){
		return this.smartModeAutoSleep;
	}
	public void setSmartModeManSleep(byte smartModeManSleep){
		this.smartModeManSleep = smartModeManSleep;
	}
	public byte getSmartModeManSleep(){
		return this.smartModeManSleep;
	}
	public void setSmartModeNobodyPowerOff(byte smartModeNobodyPowerOff){
		this.smartModeNobodyPowerOff = smartModeNobodyPowerOff;
	}
	public byte getSmartModeNobodyPowerOff(){
		return this.smartModeNobodyPowerOff;
	}
	/**
	 * Stored apart from timingPowerOn and timingPowerOnTime; nothing here keeps the flag, the time
	 * and the repeat value in step, so callers must update them together.
	 */
	public void setTimingPowerOnRepeat(byte timingPowerOnRepeat){
		this.timingPowerOnRepeat = timingPowerOnRepeat;
	}
	public byte getTimingPowerOnRepeat(){
		return this.timingPowerOnRepeat;
	}
	/**
	 * Follows the same rule as the power-on repeat value: it is not tied to timingPowerOff or
	 * timingPowerOffTime.
	 */
	public void setTimingPowerOffRepeat(byte timingPowerOffRepeat){
		this.timingPowerOffRepeat = timingPowerOffRepeat;
	}
	public byte getTimingPowerOffRepeat(){
		return this.timingPowerOffRepeat;
	}
	/**
	 * Kept separate from electricalHeating, so setting one leaves the other unchanged, and the two
	 * may hold different values.
	 */
	public void setCurrentElectricalHeating(byte currentElectricalHeating){
		this.currentElectricalHeating = currentElectricalHeating;
	}
	public byte getCurrentElectricalHeating(){
		return this.currentElectricalHeating;
	}
}
