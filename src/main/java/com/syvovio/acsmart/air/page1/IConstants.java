package com.syvovio.acsmart.air.page1;

import com.syvovio.acsmart.air.application.UserVaIConstants;

/**
 * The app's feature constants, shared by the classes that implement it.
 */
public interface IConstants extends UserVaIConstants {
}
