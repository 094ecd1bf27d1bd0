package com.beldatro.hardware_lib.result;

public class DisConnectDeviceResult extends BaseResult {
}
