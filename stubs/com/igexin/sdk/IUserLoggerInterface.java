// Stand-in for the Getui push SDK (com.getui:gtsdk, not served): called members only.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
