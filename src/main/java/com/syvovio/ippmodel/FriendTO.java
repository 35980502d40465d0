package com.syvovio.ippmodel;

/**
 * Named by the ippctrl interfaces only; nothing in the app reads or builds one.
 */
public class FriendTO {
}
