/*
 * Mutable hour-and-minute pair stored as bytes, copied field by field for power-on and power-off
 * timing.
 */
package com.syvovio.aiip.stack;

public class AiipDdfTimeT {
    public byte hour;
    public byte minute;
 
    public AiipDdfTimeT(byte hour, byte minute){
        this.hour = hour;
        this.minute = minute;
    }
    
    public AiipDdfTimeT(){

    }
}
