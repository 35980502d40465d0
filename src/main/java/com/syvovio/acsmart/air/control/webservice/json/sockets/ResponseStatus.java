/*
 * Device status reply holding a result code, a device type, and one string field for each status
 * code, named ac followed by the code written with a 0x prefix. A code with no matching field here
 * has nowhere to be stored, so supporting a new code means adding a field named the same way.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 设备返回状态给手机
 */

public class ResponseStatus extends CommandBase{
    public String resultcode;
    public String devtype;

    /**
     * Two low codes come first; the rest run from 0x0501 upward with gaps.
     */
    public String ac0x0001;
    public String ac0x0002;
    public String ac0x0501;
    public String ac0x0502;
    public String ac0x0503;
    public String ac0x0504;
    public String ac0x0505;
    public String ac0x0506;
    public String ac0x0507;
    public String ac0x0508;
    public String ac0x0509;
    public String ac0x050A;
    public String ac0x050B;
    public String ac0x050C;
    public String ac0x050D;
    public String ac0x050E;
    public String ac0x050F;
    public String ac0x0510;
    public String ac0x0511;
    public String ac0x0512;
    public String ac0x0513;
    public String ac0x0514;
    public String ac0x0515;
    public String ac0x0516;
    public String ac0x0517;
    public String ac0x0518;
    public String ac0x0519;
    public String ac0x051A;
    public String ac0x051B;
    public String ac0x051C;
    public String ac0x051D;
    public String ac0x051E;
    public String ac0x051F;
    public String ac0x0520;
    public String ac0x0521;
    public String ac0x0522;
    /**
     * 0x0523 to 0x0525 have no field, so the run jumps from 0x0522 to 0x0526.
     */
    public String ac0x0526;
    public String ac0x0527;
    /**
     * 0x0528 is absent, and after 0x052A the codes 0x052B to 0x052E are absent too.
     */
    public String ac0x0529;
    public String ac0x052A;
    public String ac0x052F;
    /**
     * 0x0530 to 0x0538 and 0x053B to 0x053F have no fields.
     */
    public String ac0x0539;
    public String ac0x053A;
    public String ac0x0540;
    public String ac0x0541;
    public String ac0x0542;
    public String ac0x0543;
    public String ac0x0544;
    public String ac0x0545;
    public String ac0x0546;
    public String ac0x0547;
    public String ac0x0548;
    public String ac0x0549;
    public String ac0x054A;
    public String ac0x054B;
    public String ac0x054C;
    public String ac0x054D;
    public String ac0x054E;
    public String ac0x054F;
    public String ac0x0550;
    public String ac0x0551;
    public String ac0x0552;
    /**
     * 0x0553 and 0x0554 are absent; 0x0556 is the last code held.
     */
    public String ac0x0555;
    public String ac0x0556;
}
