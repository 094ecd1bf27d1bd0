/*
 * Empty subclass of the push SDK's PushService; it adds no behavior.
 */
package com.britenix.ekou.thirdpush;

import com.igexin.sdk.PushService;

public class GePushServiceImpl extends PushService {
}
