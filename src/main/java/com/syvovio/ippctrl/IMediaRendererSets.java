package com.syvovio.ippctrl;

/**
 * Playback and image controls for a media renderer device.
 */
public interface IMediaRendererSets {
	
	/**
	 * Starts playback at the given speed.
	 */
	public boolean play(int speed);

	public boolean stop();

	public boolean pause();

	/**
	 * @FunName--setAVURI   
	 * @param strURI--需要播放的视频URI地址或节目编码或直播地址
	 * @param strMetadata--节目描述IpppmSoftDecoderInfToPlatform
	 * @Description--设置时播地址或点播节目编码或播放的节目URL地址
	 * @return
	 */
	public boolean setAVURI(String strURI, String strMetadata); 
	
	/**
	 * @FunName--setPICURI     
	 * @param fileName--图片名称
	 * @param strImgBase64-bas64编码的图片
	 * @param lenght--图片质量  高：80   中：50   低:10
	 * @Description--设置播放的节目机URL地址
	 * @return
	 */
	public boolean setPICURI(String fileName, byte[] strImgBase64, int lenght);
	
	/**
	 * @FunName--setVolume   
	 * @param nVolume--音量大小，范围0-100
	 * @Description--设置音量
	 * @return
	 */
	public boolean setVolume(int nVolume); 
	
	/**
	 * @FunName--seek   
	 * @param lTarget--定位时间，毫秒
	 * @Description--定位到指定时间
	 * @return
	 */
	public boolean seek(int lTarget); 
	/**
	 * @FunName--getCurrentDuration    
	 * @Description--获取当前媒体时间长度及播放时间
	 * @return
	 */
	public int  getCurrentDuration();
	/**
	 * @FunName--next 
	 * @Description--下一个节目
	 * @return
	 */
	public boolean next();
	
	/**
	 * @FunName--previous
	 * @Description--上一个节目
	 * @return
	 */
	public boolean previous();

	/**
	 * Getters for renderer state, plus image transforms that take an int amount.
	 */
	public int getPlayBackPosition();
	public boolean Verticaltranslation(int value) ;
	public boolean Horizontaltranslation(int value) ;
    public boolean Verticalsliding(int value); 
    public boolean Horizontalsliding(int value); 
    public boolean ZoomInOut(int value);
    public boolean Rotate(int value);
    public boolean Imagetransformation(int value);
    public int  getProtocol();
    public int  getVolume();
    public int getPlayMode();
    public int  getTransport();
    public String getMediaInfo();
    public String getAVURI();
    
}
