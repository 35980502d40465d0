/*
 * Connects a cloud speech service to air-conditioner control by turning recognised spoken phrases
 * into integer messages on a caller-supplied Handler. The first onStart in a process uploads a
 * keyword list read from the app assets. onDataUploaded then stores the returned grammar id in
 * shared preferences and opens a recognition dialog bound to that grammar. onResults takes only
 * the first result and checks its confidence, the power state, the displayed mode label and the
 * device type. It then speaks and toasts a reply and, for accepted phrases, posts a code through
 * ExeVoiceMsg.
 */
package com.syvovio.acsmart.air.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.acsmart.air.basecontrol.BasicCommand;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.iflytek.ui.SynthesizerDialog;
import com.iflytek.ui.SynthesizerDialogListener;
import com.iflytek.ui.UploadDialog;
import com.iflytek.ui.UploadDialogListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Acts as listener for both the upload dialog and the recognizer dialog, so onDataUploaded and
 * onResults arrive on this same instance.
 */
public class XunFeiVoiceCloud  implements RecognizerDialogListener,UploadDialogListener ,IConstants{
	
	/**
	 * Read by the synthesizer's onEnd callback; each showTtsDialog call overwrites it, so the
	 * latest call decides whether recognition reopens.
	 */
	boolean ttsReVoiceIsr = false;
	private Context mContext;
	/**
	 * Every command this class produces leaves as an empty message with an integer code on this
	 * handler.
	 */
	private Handler  mTitleHandler;

	BasicCommand basicCommand;
	SmartCommand smartCommand;
	
	private SharedPreferences mSharedPreferences;
	/**
	 * Null until an upload has completed or an id was persisted earlier; passed unchanged to the
	 * recognizer engine.
	 */
	private String mGrammarId;
	private static final String KEY_GRAMMAR_ID = "xunfei_grammar_id";
	
	/**
	 * Static, so it is shared by all instances in the process: after one upload succeeds, later
	 * onStart calls on any instance go straight to recognition. A new process starts at true
	 * again, even when a grammar id is already stored.
	 */
	private static boolean mLoadXunFeiFirst = true;

	public XunFeiVoiceCloud(Context context,Handler Handler) {
        this.mContext = context;
        mTitleHandler = Handler;
        basicCommand = new BasicCommand(mContext);
        smartCommand = new SmartCommand(mContext);
        
        // 获取语法id.
        mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // Null default means no stored grammar id.
        mGrammarId = mSharedPreferences.getString(KEY_GRAMMAR_ID, null);
        
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		  Log.d("outdoor", "-prev-" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		  // Every construction raises the music stream to its maximum volume, with FLAG_PLAY_SOUND
		  // asking for a feedback sound.
		  mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
		  Log.d("outdoor", "-set max-" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
	
	private static final String APPID = "YOUR_APP_ID";
	
	/**
	 * Uploads the keyword list before the first recognition in the process; otherwise opens
	 * recognition directly.
	 */
	public void onStart() {
		if(mLoadXunFeiFirst){
			showUploadDialog();
		}else{
			showIsrDialog();
		}
	}

	@Override
	public void onEnd(SpeechError error) {
		
	}

	@Override
	public void onDataUploaded(String contentID, String extendID) {
		// The extendID from the upload becomes the grammar id. commit writes synchronously, so the
		// id is saved before the recognition dialog opens.
		mGrammarId = extendID;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_GRAMMAR_ID, mGrammarId);
		editor.commit();
		
		showIsrDialog();
		mLoadXunFeiFirst = false;
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder str = new StringBuilder();
		for(RecognizerResult r : results) {
			// Strictly greater than 30, so a confidence of exactly 30 counts as low and goes to
			// the retry prompt.
			if(r.confidence > 30){
				
				// While power reads 1, every phrase passes the checks below; otherwise only the
				// two power-on phrases are accepted.
				if(ACDataEngine.getSingleAc().getPower() == 1){//开机之后识别语音控制指令
					// Each condition is tested in turn. A command refused by any check is not
					// dispatched.
					if("电加热".equals(r.text)){//允许制热模式下进行电加热操作
						
						// Reads the mode from the text of a shared view. For example, "电加热" with a
						// mode label lacking "制热" is refused with a spoken prompt, and nothing is
						// dispatched.
						if(!BasicFunction.modeView.getText().toString().contains("制热")){
							showTtsDialog("请切换至制热模式",false);
							Toast.makeText(mContext, r.text+"操作取消", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// In fan mode any phrase containing "度" is refused, which covers both absolute
					// settings such as "二十度" and relative ones such as "升高一度".
					if(BasicFunction.modeView.getText().toString().contains("送风")){//送风模式下禁止设置温度
						
						if(r.text.contains("度")){
							showTtsDialog("送风模式不能设置温度",false);
							Toast.makeText(mContext, r.text+"操作取消", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if(ACDataEngine.getSingleAc().getDeviceType() == 5){//此设备类型禁止设置空气清新
						
						if(r.text.contains("空气清新")){
							showTtsDialog("此设备不支持空气清新功能",false);
							Toast.makeText(mContext, r.text+"操作取消", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// Device types 5, 8 and 10 refuse any phrase containing "左右风向".
					if(ACDataEngine.getSingleAc().getDeviceType() == 5 ||
							ACDataEngine.getSingleAc().getDeviceType() == 8||
							ACDataEngine.getSingleAc().getDeviceType() == 10){//这些设备类型禁止设置左右风向
						
						if(r.text.contains("左右风向")){
							showTtsDialog("此设备不支持左右风向功能",false);
							Toast.makeText(mContext, r.text+"操作取消", Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					// The announcement and toast happen before dispatch, and ExeVoiceMsg sends
					// nothing for text it does not match exactly. A phrase that passes every check
					// but has no mapping is therefore announced, yet no message is posted.
					showTtsDialog("正在进行"+r.text+"操作",false);
					Toast.makeText(mContext, "正在进行"+r.text+"操作", Toast.LENGTH_LONG).show();
					ExeVoiceMsg(r.text);
				}else{//开机之前只允许语音控制开机
					String str2 = r.text;
					if(str2.equals("开机") || str2.equals("打开空调")){
						showTtsDialog("正在进行"+r.text+"操作",false);
						Toast.makeText(mContext, "正在进行"+r.text+"操作", Toast.LENGTH_LONG).show();
						ExeVoiceMsg(r.text);
					}else{
						showTtsDialog("请先打开空调",false);
						Toast.makeText(mContext, "请先打开空调", Toast.LENGTH_LONG).show();
					}
				}
				
			}else{
				// Passing redo true makes the synthesizer's onEnd reopen the recognition dialog
				// once the prompt finishes.
				showTtsDialog("请重新语音操作",true);
			}
			// 只处理第一个识别结果
			break;
		}
	}
	
	/**
	 * Decodes the stream as UTF-16. readLine drops line terminators, so the lines are joined with
	 * no separator between them.
	 */
	private String readStringFromInputStream(InputStream inputStream) 
			throws UnsupportedEncodingException,IOException{  
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-16"));  
		        StringBuilder Result = new StringBuilder();  
		        String line="";  
		        while((line=reader.readLine())!=null){  
		            Result.append(line);  
		        }  
		        return Result.toString();  
    }
	public void showUploadDialog() {
				UploadDialog uploadDialog = new UploadDialog(mContext, "appid="+APPID);
				try {
					String fname = "keys_xunfei_cloud";
					// The UTF-16 text is re-encoded as UTF-8 bytes for the upload. If opening or
					// reading the asset throws, setContent is skipped, but the dialog below is
					// still shown.
					uploadDialog.setContent(readStringFromInputStream(mContext.getAssets().open(fname)).getBytes("utf-8"), "dtt=keylist", "contact");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Registers this instance so that a successful upload reaches onDataUploaded.
				uploadDialog.setListener(this);
				uploadDialog.show();
	}
	
	/**
	 * 显示语音识别对话框
	 */
	public void showIsrDialog() {
		RecognizerDialog mRecognizerDlg = new RecognizerDialog(mContext, "appid="+APPID);
		mRecognizerDlg.setListener(this);
		mRecognizerDlg.setSampleRate(SpeechConfig.RATE.rate16k);
		// Binds recognition to the uploaded grammar; a null id is passed on as is.
		mRecognizerDlg.setEngine(null, null, mGrammarId);
		mRecognizerDlg.show();
	}

	/**
	 * 播报语音
	 * @param word 要播报的文字
	 * @param redo 播报结束后是否重新打开语音识别对话框
	 */
	SynthesizerDialog ttsDialog;
	/**
	 * Each call builds a new dialog and replaces the ttsDialog field, so onEnd dismisses whichever
	 * dialog the field holds when it runs.
	 */
	public void showTtsDialog(String word,boolean redo) {
		ttsReVoiceIsr = redo;
		ttsDialog = new SynthesizerDialog(this.mContext, "appid="+APPID);
		SynthesizerDialogListener synListener = new SynthesizerDialogListener() {
	        public void onEnd(SpeechError err) {
	            ttsDialog.dismiss();
	            if(ttsReVoiceIsr){
	            	showIsrDialog();
	            }
	        }
	    };
		ttsDialog.setListener(synListener);
		ttsDialog.setText(word, null);
		ttsDialog.setSpeed(50);
		ttsDialog.setVolume(100);
		ttsDialog.show();
	}
	
	/**
	 * 执行语音控制
	 */
	private  void ExeVoiceMsg(String text){
		
		// Matches by exact equality, so a phrase with extra characters sends no message. Some
		// pairs of phrases share one code, such as "开机" and "打开空调" both sending 801.
		if(text.equals("开机") || text.equals("打开空调")){
		    mTitleHandler.sendEmptyMessage(801);
        }else if(text.equals("关机") || text.equals("关闭空调")){
        	mTitleHandler.sendEmptyMessage(802);
        }else if(text.equals("自动模式")){
        	mTitleHandler.sendEmptyMessage(803);
        }else if(text.equals("除湿")){
        	mTitleHandler.sendEmptyMessage(804);
        }else if(text.equals("制热")){
        	mTitleHandler.sendEmptyMessage(805);
        }else if(text.equals("制冷")){
        	mTitleHandler.sendEmptyMessage(806);
        }else if(text.equals("送风")){
        	mTitleHandler.sendEmptyMessage(807);
        }else if(text.equals("左右摆动")){
        	mTitleHandler.sendEmptyMessage(810);
        }else if(text.equals("关闭左右摆动")){
        	mTitleHandler.sendEmptyMessage(811);
        }else if(text.equals("睡眠模式") || text.equals("风娃娃晚安")){
        	mTitleHandler.sendEmptyMessage(812);
        }else if(text.equals("关闭睡眠模式")){
        	mTitleHandler.sendEmptyMessage(813);
        }else if(text.equals("电加热")){
        	mTitleHandler.sendEmptyMessage(814);
        }else if(text.equals("关闭电加热")){
        	mTitleHandler.sendEmptyMessage(815);
        }else if(text.equals("上下摆动")){
        	mTitleHandler.sendEmptyMessage(816);
        }else if(text.equals("关闭上下摆动")){
        	mTitleHandler.sendEmptyMessage(817);
        }else if(text.equals("低风")){
        	mTitleHandler.sendEmptyMessage(820);
        }else if(text.equals("中风")){
        	mTitleHandler.sendEmptyMessage(821);
        }else if(text.equals("高风")){
        	mTitleHandler.sendEmptyMessage(822);
        }else if(text.equals("强劲风")){
        	mTitleHandler.sendEmptyMessage(823);
        }else if(text.equals("自动风")){
        	mTitleHandler.sendEmptyMessage(824);
        }else if(text.equals("微风")){
        	mTitleHandler.sendEmptyMessage(825);
        }else if(text.equals("节能模式")){
        	mTitleHandler.sendEmptyMessage(830);
        }else if(text.equals("关闭节能模式")){
        	mTitleHandler.sendEmptyMessage(831);
        }else if(text.equals("低噪模式")){
        	mTitleHandler.sendEmptyMessage(832);
        }else if(text.equals("关闭低噪模式")){
        	mTitleHandler.sendEmptyMessage(833);
        }else if(text.equals("空气清新")){
        	mTitleHandler.sendEmptyMessage(834);
        }else if(text.equals("关闭空气清新")){
        	mTitleHandler.sendEmptyMessage(835);
        }else if(text.equals("风随人动")){
        	mTitleHandler.sendEmptyMessage(836);
        }else if(text.equals("关闭风随人动")){
        	mTitleHandler.sendEmptyMessage(837);
        }else if(text.equals("风逆人动")){
        	mTitleHandler.sendEmptyMessage(838);
        }else if(text.equals("关闭风逆人动")){
        	mTitleHandler.sendEmptyMessage(839);
        }else if(text.equals("光感睡眠")){
        	mTitleHandler.sendEmptyMessage(840);
        }else if(text.equals("关闭光感睡眠")){
        	mTitleHandler.sendEmptyMessage(841);
        }else if(text.equals("无人关机")){
        	mTitleHandler.sendEmptyMessage(842);
        }else if(text.equals("关闭无人关机")){
        	mTitleHandler.sendEmptyMessage(843);
        }else if(text.equals("十六度")){
        	mTitleHandler.sendEmptyMessage(850);
        }else if(text.equals("十七度")){
        	mTitleHandler.sendEmptyMessage(851);
        }else if(text.equals("十八度")){
        	mTitleHandler.sendEmptyMessage(852);
        }else if(text.equals("十九度")){
        	mTitleHandler.sendEmptyMessage(853);
        }else if(text.equals("二十度")){
        	mTitleHandler.sendEmptyMessage(854);
        }else if(text.equals("二十一度")){
        	mTitleHandler.sendEmptyMessage(855);
        }else if(text.equals("二十二度")){
        	mTitleHandler.sendEmptyMessage(856);
        }else if(text.equals("二十三度")){
        	mTitleHandler.sendEmptyMessage(857);
        }else if(text.equals("二十四度")){
        	mTitleHandler.sendEmptyMessage(858);
        }else if(text.equals("二十五度")){
        	mTitleHandler.sendEmptyMessage(859);
        }else if(text.equals("二十六度")){
        	mTitleHandler.sendEmptyMessage(860);
        }else if(text.equals("二十七度")){
        	mTitleHandler.sendEmptyMessage(861);
        }else if(text.equals("二十八度")){
        	mTitleHandler.sendEmptyMessage(862);
        }else if(text.equals("二十九度")){
        	mTitleHandler.sendEmptyMessage(863);
        }else if(text.equals("三十度")){
        	mTitleHandler.sendEmptyMessage(864);
        }else if(text.equals("三十一度")){
        	mTitleHandler.sendEmptyMessage(865);
        }else if(text.equals("三十二度")){
        	mTitleHandler.sendEmptyMessage(866);
        }else if(text.equals("升高一度")){
        	mTitleHandler.sendEmptyMessage(870);
        }else if(text.equals("降低一度")){
        	mTitleHandler.sendEmptyMessage(871);
        }else if(text.equals("升高五度")){
        	mTitleHandler.sendEmptyMessage(872);
        }else if(text.equals("降低五度")){
        	mTitleHandler.sendEmptyMessage(873);
        }
	}

}
