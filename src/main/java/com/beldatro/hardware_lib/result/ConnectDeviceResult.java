/*
 * BaseResult subtype with no fields or methods of its own.
 */
package com.beldatro.hardware_lib.result;

public class ConnectDeviceResult extends BaseResult {

}
