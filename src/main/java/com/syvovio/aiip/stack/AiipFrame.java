/*
 * Defines the byte codes of the AIIP protocol and the helpers that build and check its frames.
 * makeAiipFrame and makeAiipLongFrame write a 13-byte header into a buffer the caller supplies:
 * four marker bytes, a length field and the frame type at index 12. They then copy the payload
 * from index 13 and return the total length. verifyAiipFrameOk checks a received buffer's marker
 * and two-byte length against the number of bytes received. The other constants name frame types,
 * function and property identifiers, value encodings and error codes carried inside payloads.
 */
package com.syvovio.aiip.stack;

public class AiipFrame {

    public static final String AIIP_BROADCAST_AC_ERROR = "com.syvovio.aiip.broadcast.ac.error";

    //------TCP解析相关--------
    public static final byte AIIP_FRAME_MIN_LEN = 13;
    /**
     * The four marker bytes occupy indices 0 to 3 of a short-form frame, and verifyAiipFrameOk
     * rejects any buffer whose first four bytes differ from them.
     */
    public static final byte AIIP_FRAME_HEAD_0  = 'A';
    public static final byte AIIP_FRAME_HEAD_1  = 'I';
    public static final byte AIIP_FRAME_HEAD_2  = 'I';
    public static final byte AIIP_FRAME_HEAD_3  = 'P';

    /**
     * Frame type byte written at index 12; request and feedback types come in consecutive pairs,
     * e.g. REQ_FIND 0x01 with FBK_FIND 0x02.
     */
    public static final byte AIIP_FRAME_TYPE_REQ_FIND           = 0x01;
    public static final byte AIIP_FRAME_TYPE_FBK_FIND        = 0x02;
    public static final byte AIIP_FRAME_TYPE_REQ_DEVICE_DESC    = 0x03;
    public static final byte AIIP_FRAME_TYPE_FBK_DEVICE_DESC    = 0x04;
    public static final byte AIIP_FRAME_TYPE_REQ_DEVICE_PRPT_SET = 0x05;
    public static final byte AIIP_FRAME_TYPE_FBK_DEVICE_PRPT_SET = 0x06;
    public static final byte AIIP_FRAME_TYPE_REQ_DEVICE_FUNC_CALL = 0x07;
    public static final byte AIIP_FRAME_TYPE_FBK_DEVICE_FUNC_CALL = 0x08;
    /**
     * In the event pair the feedback code 0x09 comes before the request code 0x0A, the reverse of
     * the order in the other pairs.
     */
    public static final byte AIIP_FRAME_TYPE_FBK_DEVICE_EVENT    = 0x09;
    public static final byte AIIP_FRAME_TYPE_REQ_DEVICE_EVENT    = 0x0A;
    //---------------------------------------

    public static final short AIIP_DDF_DEVICE_FUNC_ASK = 0x0001;
    public static final short AIIP_DDF_DEVICE_FUNC_SET_WIFI = 0x0002;
    public static final short AIIP_DDF_DEVICE_FUNC_SET_ACTIVATE_CODE = 0x0003;
    public static final short AIIP_DDF_DEVICE_FUNC_RESET_AP = 0x0004;
    public static final short AIIP_DDF_DEVICE_FUNC_SET_AP_PASSWORD = 0x0005;
    

    /**
     * Tags for how a property value is encoded, numbered 0x01 (INT8) through 0x0a (DATE); the AC
     * property notes below name these same types, e.g. int16 or uint32.
     */
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_INT8  = 0x01;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_UINT8  = 0x02;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_INT16  = 0x03;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_UINT16 = 0x04;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_INT32 = 0x05;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_UINT32 = 0x06;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_FLOAT = 0x07;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_STRING = 0x08;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_TIME = 0x09;
    public static final byte AIIP_DDF_DEVICE_PRPT_VAL_TYPE_DATE = 0x0a;

    public static final byte AIIP_DDF_DEVICE_PRPT_TYPE_ENUM = 0x01;
    public static final byte AIIP_DDF_DEVICE_PRPT_TYPE_RANGE = 0x02;
    
    /**
     * READ 0x01 and WRITE 0x02 occupy separate bits.
     */
    public static final byte AIIP_DDF_DEVICE_PRPT_OPT_READ = 0x01;
    public static final byte AIIP_DDF_DEVICE_PRPT_OPT_WRITE = 0x02;


    //Device
    public static final short AIIP_DDF_DEVICE_PRPT_POWER = 0x0001;
    public static final short AIIP_DDF_DEVICE_PRPT_NAME = 0x0002;


    /*============AC属性编码=============*/
    public static final short AIIP_DEVICE_TYPE_AC = 0x0005;

    //Air Condition
    public static final short AIIP_DDF_AC_PRPT_AUTOMODE = 0x0501;
    /**
     * AC property identifiers run from 0x0501 to 0x0525, and every one has 0x05 in its high byte,
     * the same value as AIIP_DEVICE_TYPE_AC.
     */
    public static final short AIIP_DDF_AC_PRPT_TEMPERATURE = 0x0502;
    public static final short AIIP_DDF_AC_PRPT_MODE = 0x0503;
    public static final short AIIP_DDF_AC_PRPT_WINDSPEED = 0x0504;
    
    public static final short AIIP_DDF_AC_PRPT_H_WIND = 0x0505;
    public static final short AIIP_DDF_AC_PRPT_V_WIND = 0x0506;
    public static final short AIIP_DDF_AC_PRPT_FRESH = 0x0507;
    public static final short AIIP_DDF_AC_PRPT_SLEEP = 0x0508;
    
    public static final short AIIP_DDF_AC_PRPT_E_HEATING = 0x0509;
    public static final short AIIP_DDF_AC_PRPT_A_CON = 0x050a;
    
    public static final short AIIP_DDF_AC_PRPT_TIMING_ON = 0x050b;
    public static final short AIIP_DDF_AC_PRPT_TIMING_ON_TIME = 0x050c;
    public static final short AIIP_DDF_AC_PRPT_TIMING_OFF = 0x050d;
    public static final short AIIP_DDF_AC_PRPT_TIMING_OFF_TIME = 0x050e;
    
    public static final short AIIP_DDF_AC_PRPT_WIND_FOR_USER = 0x050f;	//int8
    /**
     * The raw value is in tenths of a degree, so a raw 253 reads as 25.3 degrees.
     */
    public static final short AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE = 0x0510;	//int16/10,摄氏度
    
    /**
     * The raw value is in hundredths of an ampere, so a raw 150 reads as 1.50 A.
     */
    public static final short AIIP_DDF_AC_PRPT_CURRENT = 0x0511;	//int16/100, A
    public static final short AIIP_DDF_AC_PRPT_AIR_Q = 0x0512;	//uint8, 级别
    public static final short AIIP_DDF_AC_PRPT_LIGHT = 0x0513;	//uint8, %
    public static final short AIIP_DDF_AC_PRPT_HUMIDITY = 0x0514;	//uint8, %
    
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE = 0x0515;	//int8
    public static final short AIIP_DDF_AC_PRPT_AIR_Q_LEVEL = 0x0516;	//uint8, pm2.5
    public static final short AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME= 0x0517;	//uint32, 小时
    public static final short AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE = 0x0518;	//int16, 摄氏度
    public static final short AIIP_DDF_AC_PRPT_WIFI_MODE= 0x0519;	//int8
    
    public static final short AIIP_DDF_AC_PRPT_AC_TYPE = 0x051A;	//uint32, 型号
    public static final short AIIP_DDF_AC_PRPT_SOC_VER = 0x051B;	//uint32, soc
    public static final short AIIP_DDF_AC_PRPT_AC_SN = 0x051C;	//uint32, 序列号
    public static final short AIIP_DDF_AC_PRPT_SOFT_VER = 0x051D;	//uint32, 软件版本
    /**
     * The per-mode properties 0x051E to 0x0522 follow the same order as the smart-mode values
     * below, from QUIET 0x01 through NOBODY_POWER_OFF 0x05.
     */
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE_QUIET= 0x051E;	//int8
    
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE_SAVE_POWER = 0x051F;	//int8
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE_AUTO_SLEEP = 0x0520;	//int8
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE_MAN_SLEEP = 0x0521;	//int8
    public static final short AIIP_DDF_AC_PRPT_SMART_MODE_NOBODY_POWER_OFF = 0x0522;	//int8
    
    public static final short AIIP_DDF_AC_PRPT_TIMING_ON_REPEAT = 0x0523;	//uint8
    public static final short AIIP_DDF_AC_PRPT_TIMING_OFF_REPEAT = 0x0524;	//uint8
    
    /**
     * Same scaling as AIIP_DDF_AC_PRPT_CURRENT: a raw 250 reads as 2.50 A.
     */
    public static final short AIIP_DDF_AC_PRPT_CURRENT_E_HEATING = 0x0525;	//int16/100, A
    
    /**
     * OFF and ON below reuse these same bytes 0x00 and 0x01, so a value byte has meaning only
     * together with the property it belongs to.
     */
    public static final byte AIIP_DDF_AC_VAL_FAILED = 0x00;
    public static final byte AIIP_DDF_AC_VAL_OK = 0x01;

    //Automode
    public static final byte AIIP_DDF_AC_VAL_OFF = 0x00;
    public static final byte AIIP_DDF_AC_VAL_ON = 0x01;
    //Mode
    public static final byte AIIP_DDF_AC_VAL_MODE_WARM        = 0x01;
    public static final byte AIIP_DDF_AC_VAL_MODE_COOL        = 0x02;
    public static final byte AIIP_DDF_AC_VAL_MODE_DRY         = 0x03;
    public static final byte AIIP_DDF_AC_VAL_MODE_WIND        = 0x04;
    public static final byte AIIP_DDF_AC_VAL_MODE_AUTO        = 0x05;
    //WindSpeed
    public static final byte AIIP_DDF_AC_VAL_WIND_SPEED_AUTO        = 0x01;
    public static final byte AIIP_DDF_AC_VAL_WIND_SPEED_LOW         = 0x02;
    public static final byte AIIP_DDF_AC_VAL_WIND_SPEED_MID         = 0x03;
    public static final byte AIIP_DDF_AC_VAL_WIND_SPEED_HIGH        = 0x04;
    public static final byte AIIP_DDF_AC_VAL_WIND_SPEED_STRONG      = 0x05;
    
    //smartmode
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_CANCEL        = 0x00;
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_QUIET       	= 0x01;
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_SAVE_POWER    = 0x02;
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_AUTO_SLEEP    = 0x03;
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_MAN_SLEEP     = 0x04;
    public static final byte AIIP_DDF_AC_VAL_SMART_MODE_NOBODY_POWER_OFF  = 0x05;
    
    public static final byte AIIP_DDF_AC_VAL_WIND_FOR_USER_MODE_CANCEL = 0x00;
    public static final byte AIIP_DDF_AC_VAL_WIND_FOR_USER_MODE_POSITIVE = 0x01;
    public static final byte AIIP_DDF_AC_VAL_WIND_FOR_USER_MODE_NEGATIVE = 0x02;
    
    public static final byte AIIP_DDF_AC_PRPT_AIR_QV_VERYGOOD = 0x00;
    public static final byte AIIP_DDF_AC_PRPT_AIR_QV_GOOD = 0x01;
    public static final byte AIIP_DDF_AC_PRPT_AIR_QV_BAD = 0x02;
    
    public static final byte AIIP_DDF_AC_VAL_WIFI_MODE_NULL = 0x00;
    public final static byte AIIP_DDF_AC_VAL_WIFI_MODE_AP = 0x01;
    public final static byte AIIP_DDF_AC_VAL_WIFI_MODE_STA = 0x02;
    
    //AC FUNC
    public static final short AIIP_DDF_AC_FUNC_TIMING_ON = 0x0501;
    /**
     * AC function codes reuse the 0x05xx range of the property and error-type identifiers; for
     * example GET_POWER 0x0504 equals AIIP_DDF_AC_PRPT_WINDSPEED and AIIP_DDF_AC_ERROR_TYPE_IN, so
     * a code cannot be resolved by its value alone.
     */
    public static final short AIIP_DDF_AC_FUNC_TIMING_OFF = 0x0502;
    public static final short AIIP_DDF_AC_FUNC_RESET_FILTER = 0x0503;
    public static final short AIIP_DDF_AC_FUNC_SEND_VOICE = 0x0505;
    public static final short AIIP_DDF_AC_FUNC_GET_POWER = 0x0504;


    /*=============AC错误编码================*/
    public static final short AIIP_DDF_AC_ERROR_TYPE_IN = 0x0504;	//室内出错类型
    /**
     * Error byte codes are grouped under a two-byte error type (IN 0x0504, OUT 0x0505, PRCT
     * 0x0506, DB_NEC 0x0507, DB_IR 0x0508). Each group numbers its codes from 0x01, so a code such
     * as 0x02 has to be read together with its type.
     */
    public static final byte AIIP_DDF_AC_IN_ERROR_IDTS_CODE = 0x01;	//室内环境温度传感器Ta故障
    public static final byte AIIP_DDF_AC_IN_ERROR_ITS_CODE = 0x02;	//室内管温Tc1、Tc2故障
    public static final byte AIIP_DDF_AC_IN_ERROR_IDC_CODE = 0x03;	//室内通信故障（室内板接收不到信号）
    public static final byte AIIP_DDF_AC_IN_ERROR_IOC_CODE = 0x04;
    public static final byte AIIP_DDF_AC_IN_ERROR_ODU_CODE = 0x05;	//超过室外机容量
    public static final byte AIIP_DDF_AC_IN_ERROR_COP_CODE = 0x06;	//同步电源故障
    /**
     * Indoor codes jump from 0x06 to 0x30.
     */
    public static final byte AIIP_DDF_AC_IN_ERROR_FC_CODE = 0x30;	//室内机风机故障
    public static final byte AIIP_DDF_AC_IN_ERROR_AQB_CODE = 0x31;	//新风模块通信故障
    
    public static final short AIIP_DDF_AC_ERROR_TYPE_OUT = 0x0505;	//室外出错类型
    public static final byte AIIP_DDF_AC_OUT_ERROR_CTP_CODE = 0x01;
    public static final byte AIIP_DDF_AC_OUT_ERROR_OTE_CODE = 0x02;	//室外环境温度传感器故障
    public static final byte AIIP_DDF_AC_OUT_ERROR_OTS_CODE = 0x03;	//室外换热器温度传感器故障
    public static final byte AIIP_DDF_AC_OUT_ERROR_ODS_CODE = 0x04;	//空气排放温度传感器故障
    public static final byte AIIP_DDF_AC_OUT_ERROR_FE_CODE = 0x05;	//室外风机故障
    public static final byte AIIP_DDF_AC_OUT_ERROR_ICE_CODE = 0x06;	//室外通信故障（室外板接收不到信号）
    public static final byte AIIP_DDF_AC_OUT_ERROR_DCE_CODE = 0x07;	//模块管温传感器故障

    public static final short AIIP_DDF_AC_ERROR_TYPE_PRCT = 0x0506;	//保护出错类型
    public static final byte AIIP_DDF_AC_PROTECT_CODE_CO_CODE = 0x01;
    public static final byte AIIP_DDF_AC_PROTECT_CODE_HO_CODE = 0x02;
    public static final byte AIIP_DDF_AC_PROTECT_CODE_OP_CODE = 0x03;
    public static final byte AIIP_DDF_AC_PROTECT_CODE_EP_CODE = 0x04;
    public static final byte AIIP_DDF_AC_PROTECT_CODE_DC_CODE = 0x05;
    public static final byte AIIP_DDF_AC_PROTECT_CODE_CDO_CODE = 0x06;

    public static final short AIIP_DDF_AC_ERROR_TYPE_DB_NEC = 0x0507;	//室内机驱动板发送的故障码(NEC)
    /**
     * NEC drive-board codes run without gaps from 0x01 to 0x16, and per the notes they include a
     * no-fault value 0x08.
     */
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_01 = 0x01;
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_02 = 0x02;	//基板Eeprom错误
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_03 = 0x03;	//基板过载
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_04 = 0x04;	//编码器故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_05 = 0x05;	//新风单板故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_06 = 0x06;	//主板Eeprom错误
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_07 = 0x07;	//驱动板故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_08 = 0x08;	//无故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_09 = 0x09;	//空
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0A = 0x0A;	//上下栅故障-卡纸
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0B = 0x0B;	//过零中断快
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0C = 0x0C;	//过零中断慢
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0D = 0x0D;	//缺水故障（底盘未放水）
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0E = 0x0E;	//空
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_0F = 0x0F;	//电机方向故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_10 = 0x10;	//回关故障报警
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_11 = 0x11;	//旋转式压缩机过电流保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_12 = 0x12;	//回气故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_13 = 0x13;	//室内风机故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_14 = 0x14;	//模块欠压
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_15 = 0x15;	//室外风机故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_NEC_ERROR_CODE_16 = 0x16;	//排气管温保护

    public static final short AIIP_DDF_AC_ERROR_TYPE_DB_IR = 0x0508;	//室内机驱动板发送的故障码(IR)
    /**
     * IR drive-board codes are numbered apart from the NEC ones, so one cause sits under different
     * bytes: outdoor fan fault is 0x15 for NEC but 0x03 for IR, and exhaust pipe temperature
     * protection is 0x16 versus 0x01.
     */
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_01 = 0x01;	//排气管温保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_02 = 0x02;	//驱动板故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_03 = 0x03;	//室外风机故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_04 = 0x04;	//压缩机过流保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_05 = 0x05;	//除霜保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_06 = 0x06;	//外机风速故障
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_07 = 0x07;	//内温保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_08 = 0x08;	//欠压保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_09 = 0x09;	//高排保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_0A = 0x0A;	//过压保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_0B = 0x0B;	//IPM Warn保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_0C = 0x0C;	//IPM Fail保护
    public static final byte AIIP_DDF_AC_DRIVE_BOARD_IR_ERROR_CODE_0D = 0x0D;	//缺水故障

    /**
     * Both builders start the payload at this index, and the length field they write counts these
     * 13 bytes plus the payload.
     */
    private static final byte AIIP_FRAME_BASE_LEN  =13;

    /**
     * Builds a frame marked LONG whose total length is written as four bytes at indices 4 to 7, so
     * it can express totals above 32767, which the two-byte field of makeAiipFrame cannot. Bytes 8
     * to 11 keep whatever the caller left there. out needs room for 13 + data_len bytes, and
     * final_out needs at least data_len bytes. Example: data_len 20 writes length 33, places the
     * payload at 13..32 and returns 33.
     */
    public static int makeAiipLongFrame(byte frame_type, byte [] final_out,int data_len,byte [] out)
    {

        out[0] = 'L';
        out[1] = 'O';
        out[2] = 'N';
        out[3] = 'G';
        byte [] lenbuf = Uitl.intToByteArray(AIIP_FRAME_BASE_LEN + data_len);
        out[4] = lenbuf[0];
        out[5] = lenbuf[1];
        out[6] = lenbuf[2];
        out[7] = lenbuf[3];
        out[12] = frame_type;

        // With data_len 0 nothing is copied and final_out is never read, giving a bare 13-byte
        // header.
        if (data_len >0)
        {
            System.arraycopy(final_out, 0, out, 13, data_len);
        }
        return AIIP_FRAME_BASE_LEN + data_len;
    }

    /**
     * Builds a short-form frame with the same layout as makeAiipLongFrame, but with the AIIP
     * marker and the total cast to short and written as two bytes at indices 4 and 5. Bytes 6 to
     * 11 are left untouched, and a total above 32767 wraps negative in the cast. Example: data_len
     * 7 writes length 20 and returns 20, the value verifyAiipFrameOk then expects as len.
     */
    public static int makeAiipFrame(byte frame_type, byte [] final_out,int data_len,byte [] out)
    {

        out[0] = AIIP_FRAME_HEAD_0;
        out[1] = AIIP_FRAME_HEAD_1;
        out[2] = AIIP_FRAME_HEAD_2;
        out[3] = AIIP_FRAME_HEAD_3;
        byte [] lenbuf = Uitl.shortToByteArray((short) (AIIP_FRAME_BASE_LEN + data_len));
        out[4] = lenbuf[0];
        out[5] = lenbuf[1];
        out[12] = frame_type;

        if (data_len >0)
        {
            System.arraycopy(final_out, 0, out, 13, data_len);
        }

        return AIIP_FRAME_BASE_LEN + data_len;
    }
    ///校验AIIP协议帧
    public static boolean verifyAiipFrameOk(byte [] rcv,int len)
    {
        // Only the marker and the two-byte length field are checked; the frame type and payload
        // are not inspected. A 20-byte frame passes with len 20 and fails with 19, or with 25 if
        // five bytes of a following frame were read into the same buffer.
        byte [] tempBuf = new byte [2];
        // For any len above zero, rcv must hold at least six bytes, or the reads of indices 0 to 5
        // throw ArrayIndexOutOfBoundsException.
        if (len <=0)
        {
            return false;
        }
        //head check
        if (rcv[0] != AIIP_FRAME_HEAD_0 || rcv[1] != AIIP_FRAME_HEAD_1
                || rcv[2] != AIIP_FRAME_HEAD_2 || rcv[3] != AIIP_FRAME_HEAD_3)
        {
            return false;
        }
        //length check

        tempBuf[0] = rcv[4];
        tempBuf[1] = rcv[5];
        short rcvDataLen = Uitl.byteArrayToShort(tempBuf);
        // The decoded length counts the header too, so it is compared with the whole received
        // count rather than with the payload size.
        if (rcvDataLen == len)
        {
            return true;
        }
        return false;
    }

}
