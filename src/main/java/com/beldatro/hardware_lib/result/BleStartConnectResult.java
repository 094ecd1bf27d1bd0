/*
 * Empty type with no fields, no methods and no BaseResult parent.
 */
package com.beldatro.hardware_lib.result;

public class BleStartConnectResult {
}
