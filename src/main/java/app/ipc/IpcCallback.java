/*
 * Marker Binder interface with no methods of its own, passed to invoke.
 */
package app.ipc;

import android.os.IInterface;

public interface IpcCallback extends IInterface {
}
